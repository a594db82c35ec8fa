/*
 * Base TSM binder that carries out transit card operations through the Huawei wallet service
 * interface and leaves the issuer id, card code, operator name and card type to subclasses.
 * readCard, enrollCard and recharge make the wallet call in BackgroundTaskRunner's fetchResult and
 * parse the JSON reply into a HuaweiResult. They then report to the ResultCallback from
 * handleResult, treating result code "0" as success. checkIssueConditions and deleteCard call the
 * wallet service directly on the caller's thread. createOrder fills the order from AirIssueService
 * and the current location and posts it to the backend, and setHwService must supply the wallet
 * service before any wallet call runs.
 */
package com.obrinor.jsykt.justgo.lib.service.card;

import android.os.RemoteException;

import com.amap.api.location.AMapLocation;
import com.huawei.nfc.sdk.service.IHwTransitOpenService;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.util.codec.GsonUtils;
import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.location.LocationListener;
import com.obrinor.jsykt.justgo.lib.location.LocationManager;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.lib.entity.result.huawei.HuaweiResult;
import com.obrinor.jsykt.justgo.lib.service.airIssue.AirIssueService;
import com.obrinor.jsykt.justgo.lib.util.BackgroundTaskRunner;
import com.obrinor.jsykt.justgo.lib.card.type.CardIssueType;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.entity.CardRecord;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;
import com.obrinor.jsykt.justgo.nfc.entity.TsmCard;
import com.obrinor.jsykt.justgo.nfc.component.binder.TsmBinderBase;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsHuaweiAirIssueBinder extends TsmBinderBase {

    private static final String     TAG             = "AbsHuaweiAirIssueBinder";
    public static final  String     EMPTY_CODE      = "";
    /**
     * Reported when hwService is null in enrollCard, recharge and deleteCard.
     */
    public static final  String     CODE_NOT_CONNECTED   = "-9999";
    /**
     * Reported when a wallet call or the JSON parse throws in enrollCard or recharge.
     */
    public static final  String     CODE_EXCEPTION       = "-8888";
    public static final  String     WALLET_APP_ID = "YOUR_WALLET_APP_ID";
    /**
     * Null until setHwService is called; enrollCard, recharge and deleteCard check it, while
     * readCard and checkIssueConditions rely on their catch blocks instead.
     */
    protected IHwTransitOpenService hwService;
    /**
     * Supplies the CPLC and device info for createOrder and is passed along with the backend order
     * request.
     */
    protected AirIssueService issueService;

    public AbsHuaweiAirIssueBinder(AirIssueService issueService) {
        this.issueService = issueService;
    }


    @Override
    public void readCard(final ResultCallback<TsmCard> callback) {
        BackgroundTaskRunner.execute(new BackgroundTaskRunner.BackgroundJob<HuaweiResult>() {
            @Override
            public HuaweiResult fetchResult() {
                HuaweiResult result;
                try {
                    // A null hwService throws here and lands in the catch, so readCard reports
                    // code "1" rather than CODE_NOT_CONNECTED.
                    String mess = hwService.queryTrafficCardInfo(getIssuerId(), 15);
                    Logger.error("ServiceConnection", "++++++++++++++++++IHwTransitOpenService++++++++++++++readCardInfo:" + mess);
                    result = (HuaweiResult) GsonUtils.fromJson(mess, HuaweiResult.class);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                    result = new HuaweiResult();
                    // Code "1" is not "0", so handleResult takes the onFail branch with code "1".
                    result.setResultCd("1");
                    result.setResultMsg(EMPTY_CODE);
                }
                return result;
            }

            @Override
            public void handleResult(HuaweiResult result) {
                // Any code other than "0" goes to onFail with the wallet's message, a colon and
                // the code; for example, message "busy" with code "5" gives "busy:5".
                if (result.getResultCd().equals("0")) {
                    List<HuaweiResult.DataBean.TransRecordsBean> listData = result.getData().getTransRecords();
                    TsmCard tsmCard = new TsmCard();
                    tsmCard.setSetsmCode(getCardSmCode());
                    tsmCard.setCardNo(result.getData().getCardNo());
                    tsmCard.setValidityDate(result.getData().getValidateDate());
                    tsmCard.setBalance(result.getData().getBalance());
                    ArrayList<CardRecord> recordResults = new ArrayList<>();
                    // Each wallet transaction record becomes one CardRecord in the same order,
                    // with the transaction type converted to a string for the card-type field.
                    for (HuaweiResult.DataBean.TransRecordsBean data : listData) {
                        CardRecord cardRecord = new CardRecord();
                        cardRecord.setCardType(data.getTransType() + "");
                        cardRecord.setAmount(data.getTransAmount());
                        cardRecord.setDateTime(data.getTransDate());
                        recordResults.add(cardRecord);
                    }
                    tsmCard.setCardRecords(recordResults);
                    if (callback != null) {
                        callback.onSuccess(tsmCard);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getResultCd(), result.getResultMsg() + ":" + result.getResultCd());
                    }
                }
            }
        });
    }

    @Override
    public void enrollCard(final EnrollCardTsmRequest request, final ResultCallback<TsmApduResult> callback) {
        BackgroundTaskRunner.execute(new BackgroundTaskRunner.BackgroundJob<HuaweiResult>() {
            @Override
            public HuaweiResult fetchResult() {
                // The same map is sent to both preIssueCard and issueCard, keyed by issuer id and
                // the request's order id.
                Map<String, String> map = new HashMap<>();
                map.put("issuerID", getIssuerId());
                map.put("orderNo", request.getOrderID());
                map.put("", WALLET_APP_ID);
                map.put("operation", "1");
                map.put("cityCode", "00");
                if (hwService == null) {
                    HuaweiResult result = new HuaweiResult();
                    result.setResultCd(CODE_NOT_CONNECTED);
                    result.setResultMsg("与华为钱包断开连接");
                    return result;
                }
                HuaweiResult result;
                try {
                    // 发送预开卡的请求
                    String preIssueCard = hwService.preIssueCard(map);
                    Logger.error("ServiceConnection", "++++++++++++++++++IHwTransitOpenService++++++++++++++preIssueCard:" + preIssueCard);
                    result = (HuaweiResult) GsonUtils.fromJson(preIssueCard, HuaweiResult.class);
                    // issueCard runs only after preIssueCard returns "0"; otherwise the pre-issue
                    // result is returned as it is, so its code and message reach onFail.
                    if (result.getResultCd().equals("0")) {
                        String issueCard = hwService.issueCard(map);
                        Logger.error("ServiceConnection", "++++++++++++++++++IHwTransitOpenService++++++++++++++issueCard:" + issueCard);
                        result = (HuaweiResult) GsonUtils.fromJson(issueCard, HuaweiResult.class);
                    }
                } catch (Exception e) {
                    // Any exception in either step, including a parse failure, yields
                    // CODE_EXCEPTION.
                    Logger.error(TAG, e.getMessage());
                    result = new HuaweiResult();
                    result.setResultCd(CODE_EXCEPTION);
                    result.setResultMsg(EMPTY_CODE);
                }
                return result;
            }

            @Override
            public void handleResult(HuaweiResult result) {
                if (result.getResultCd().equals("0")) {
                    if (callback != null) {
                        // Success carries no TsmApduResult, so callers receive null.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getResultCd(), result.getResultMsg() + ":" + result.getResultCd());
                    }
                }
            }
        });
    }


    @Override
    public void recharge(final RechargeRequest request, final ResultCallback<TsmApduResult> callback) {
        BackgroundTaskRunner.execute(new BackgroundTaskRunner.BackgroundJob<HuaweiResult>() {
            @Override
            public HuaweiResult fetchResult() {
                HuaweiResult result;
                Map<String, String> map = new HashMap<>();
                map.put("issuerID", getIssuerId());
                map.put("orderNo", request.getOrderID());
                map.put("", WALLET_APP_ID);
                map.put("operation", "1");
                map.put("cityCode", "00");
                if (hwService == null) {
                    result = new HuaweiResult();
                    result.setResultCd(CODE_NOT_CONNECTED);
                    result.setResultMsg("与华为钱包断开连接");
                    return result;
                }

                try {
                    // Recharge is a single wallet call with the same map layout as enrollCard,
                    // filled with the recharge request's order id.
                    String mess = hwService.recharge(map);
                    Logger.error("ServiceConnection", "++++++++++++++++++IHwTransitOpenService++++++++++++++tsmRecharge:" + mess);
                    result = (HuaweiResult) GsonUtils.fromJson(mess, HuaweiResult.class);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                    result = new HuaweiResult();
                    result.setResultCd(CODE_EXCEPTION);
                    result.setResultMsg(EMPTY_CODE);
                }
                return result;
            }

            @Override
            public void handleResult(HuaweiResult result) {
                if (result.getResultCd().equals("0")) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getResultCd(), result.getResultMsg() + ":" + result.getResultCd());
                    }
                }
            }
        });
    }

    @Override
    public void createOrder(final TsmCreateOrderParam param, final ResultCallback<TsmOrderResult> callback) {
        // The param is filled before the location request, so both location outcomes send the same
        // CPLC, card type, device info and PRE-ORDER type.
        param.setCplc(issueService.getCplc2());
        param.setCardType(getCardType().getCardTypeCode());
        param.setDeviceInfo(issueService.getDeviceInfo());
        param.setOrderType("PRE-ORDER");
        LocationManager.getInstance().requestLocation(new LocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // Concatenating with a string turns the latitude and longitude doubles into their
                // text form.
                param.setLat("" + aMapLocation.getLatitude());
                param.setLng("" + aMapLocation.getLongitude());
                requestOrder(param, callback);
            }

            // A location error still places the order, just without lat and lng set on the param.
            @Override
            public void onError(int errorCode, String errorInfo) {
                requestOrder(param, callback);
            }
        });
    }

    private void requestOrder(TsmCreateOrderParam param, final ResultCallback<TsmOrderResult> callback) {
        // Posts the order through ApiService and maps its three outcomes onto ResultCallback: the
        // order result, the server's return code converted to a string, or "-1" for a request
        // failure.
        ServiceFactory.createService(ApiService.class)
                .createTsmOrder(true, issueService, param, new SimpleCallback<TsmOrderResult>() {
                    @Override
                    public void onSuccess(TsmOrderResult tsmOrderResult) {
                        if (callback != null) {
                            callback.onSuccess(tsmOrderResult);
                        }
                    }

                    @Override
                    public void onServerReturnError(int returnCode, String msg) {
                        if (callback != null) {
                            callback.onFail(returnCode + "", msg);
                        }
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        if (callback != null) {
                            callback.onFail("-1", msg);
                        }
                    }
                });
    }

    @Override
    public void checkIssueConditions(ResultCallback<Object> callback) {
        // Runs synchronously on the caller's thread and calls the callback without a null check,
        // so the callback must be non-null; a null hwService throws into the catch and yields code
        // "1".
        try {
            int flagResult = hwService.checkIssueCardConditions(getIssuerId());
            // Zero means the issue conditions hold and is passed to onSuccess; any other value
            // goes to onFail with that value as the code.
            if (flagResult != 0) {
                switch (flagResult) {
                    // Codes 1004, 1005, 1006, 1008 and 1009 get a readable message with the code
                    // appended; the rest, including unlisted codes, use the bare code as the
                    // message.
                    case 1001:
                        callback.onFail(flagResult + "", flagResult + "");
                        break;
                    case 1002:
                        callback.onFail(flagResult + "", flagResult + "");
                        break;
                    case 1003:
                        callback.onFail(flagResult + "", flagResult + "");
                        break;
                    case 1004:
                        callback.onFail(flagResult + "", "调用方没有被授权，签名未加入白名单:" + flagResult);
                        break;
                    case 1005:
                        callback.onFail(flagResult + "", "钱包没有读取设备状态权限:" + flagResult);
                        break;
                    case 1006:
                        callback.onFail(flagResult + "", "华为账号未登录:" + flagResult);
                        break;
                    case 1007:
                        callback.onFail(flagResult + "", flagResult + "");
                        break;
                    case 1008:
                        callback.onFail(flagResult + "", "您当前为非公测邀请用户，不能开通该卡:" + flagResult);
                        break;
                    case 1009:
                        callback.onFail(flagResult + "", "当前设备已开卡数量达上限，不支持再开新卡:" + flagResult);
                        break;
                    default:
                        callback.onFail(flagResult + "", flagResult + "");
                        break;
                }
            } else {
                callback.onSuccess(flagResult);
            }
            // Logged only after the callback returns normally, since an exception from the
            // callback skips to the catch.
            Logger.error("ServiceConnection", "++++++++++++++++++IHwTransitOpenService++++++++++++++checkIssueCardConditions:" + flagResult);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            callback.onFail("1", EMPTY_CODE);
        }
    }

    /**
     * Runs synchronously on the caller's thread; on success the wallet's raw reply string goes to
     * onSuccess without being parsed, so callers must read its result code themselves.
     */
    @Override
    public void deleteCard(ResultCallback<Object> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("issuerID", getIssuerId());
        map.put("", WALLET_APP_ID);
        map.put("signData", EMPTY_CODE);
        map.put("timestamp", "1");
        // Checked after the map is built, so a missing wallet service is reported as
        // CODE_NOT_CONNECTED before any call is made.
        if (hwService == null) {
            callback.onFail(CODE_NOT_CONNECTED, "与华为钱包断开连接");
            return;
        }
        try {
            String deleteCardRst = hwService.deleteCard(map);
            callback.onSuccess(deleteCardRst);
            Logger.error("ServiceConnection", "++++++++++++++++++IHwTransitOpenService++++++++++++++deleteCard:" + deleteCardRst);
        } catch (RemoteException e) {
            // A RemoteException is only logged, so no callback fires in that case; other runtime
            // exceptions propagate to the caller.
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Accepts null, which makes enrollCard, recharge and deleteCard report CODE_NOT_CONNECTED.
     */
    public void setHwService(IHwTransitOpenService hwService) {
        this.hwService = hwService;
    }

    /**
     * Copied into the TsmCard built by readCard.
     */
    protected abstract String getCardSmCode();

    protected String getWalletAppId() {
        return WALLET_APP_ID;
    }

    /**
     * Sent as the issuer id in every wallet call made here.
     */
    protected abstract String getIssuerId();

    protected abstract String getOperatorName();

    /**
     * Its card type code is set on the order in createOrder.
     */
    protected abstract CardIssueType getCardType();
}
