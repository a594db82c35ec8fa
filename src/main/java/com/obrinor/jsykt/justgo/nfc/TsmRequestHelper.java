/*
 * Drives TSM card operations. enrollCard and recharge send a request through NfcManager's handler,
 * and the APDUs returned are run on the card through a TsmOperateService. The responses, tagged
 * SUCCESS or FAILED, are posted back with sendApduRequest. Response code 8888 starts another round
 * with the new APDU batch, 0000, 9002 or 9003 ends in success, and any other code ends in failure.
 * findTsmOperateService chooses an operate service by selecting each AppType AID until one answers
 * 9000.
 */
package com.obrinor.jsykt.justgo.nfc;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.entity.ApduMode;
import com.obrinor.jsykt.justgo.nfc.entity.ApduRequest;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.jsykt.justgo.nfc.entity.TsmApduResult;
import com.obrinor.jsykt.justgo.nfc.entity.TsmReturnApdu;
import com.obrinor.jsykt.justgo.nfc.util.tsm.AppType;
import com.obrinor.jsykt.justgo.nfc.util.tsm.SessionChannel;

import java.util.ArrayList;
import java.util.List;

public class TsmRequestHelper {

    /**
     * 发卡
     *
     * @param service  TsmOperateService对象
     */
    public static void enrollCard(final TsmOperateService service, final EnrollCardTsmRequest request, final ResultCallback<TsmApduResult> callback) {

        // The handler's result is cast to TsmApduResult and run as the first round (isFirstRun
        // true). Failures are reported as msg + ":" + error, so error "E1" with msg "timeout"
        // becomes "timeout:E1".
        NfcManager.getInstance().getTsmHandler().enrollCard(request, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TsmApduResult result = (TsmApduResult) object;
                handleResult(result);
            }

            public void handleResult(final TsmApduResult result) {

                handleTsmResult(service, true, result, callback);
            }

            @Override
            public void onFail(String error, String msg) {
                if (callback != null)
                    callback.onFail(error, msg + ":" + error);
            }
        });

    }

    /**
     * 充值
     *
     * @param service  TsmOperateService对象
     * @param request  充值请求
     * @param callback 结果回调
     */
    public static void recharge(final TsmOperateService service, final RechargeRequest request, final ResultCallback<TsmApduResult> callback) {

        // Same round-trip as enrollCard, started from a recharge request.
        NfcManager.getInstance().getTsmHandler().recharge(request, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TsmApduResult result = (TsmApduResult) object;
                handleResult(result);
            }

            public void handleResult(final TsmApduResult result) {
                handleTsmResult(service, true, result, callback);

            }

            @Override
            public void onFail(String error, String msg) {
                if (callback != null)
                    callback.onFail(error, msg + ":" + error);
            }
        });

    }

    private static void handleTsmResult(final TsmOperateService service,
                                  boolean isFirstRun,
                                  final TsmApduResult result,
                                  final ResultCallback<TsmApduResult> callback) {
        // A null result becomes a null APDU list for executeApdus.
        executeApdus(service, isFirstRun, result == null ? null : result.getApduModelList(), new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                List<TsmReturnApdu> apduList = (List<TsmReturnApdu>) object;
                handleReturnApdus(apduList);
            }

            public void handleReturnApdus(List<TsmReturnApdu> apduList) {
                // Null or empty APDU results end the exchange and report a failure to the callback.
                if (apduList == null || apduList.size() == 0) {
                    if (callback != null)
                        callback.onFail("error", "无法执行APDU指令");
                    return;
                }

                // 解析返回报文
                ApduMode model = result.getApduModelList().get(result.getApduModelList().size() - 1);
                String ret = "FAILED";
                if (apduList.get(apduList.size() - 1).getStatus().matches(model.getExpStatusRegEx())) {
                    ret = "SUCCESS";
                }

                // The report carries the returned APDUs, the verdict, and the transaction, order,
                // card type and city identifiers of the result that supplied the APDUs.
                ApduRequest request = new ApduRequest();
                request.setApduResultList(apduList);
                request.setResult(ret);
                request.setYtTransNum(result.getYtTransNum());
                request.setSpTransNum(result.getSpTransNum());
                request.setSpTransTime(result.getSpTransTime());
                request.setOrderID(result.getOrderID());
                request.setCardType(result.getCardType());
                request.setCityID(result.getCityID());

                sendApduRequest(service, request, callback);

            }

            @Override
            public void onFail(String error, String msg) {
                if (callback != null)
                    callback.onFail(error, msg + ":" + error);
            }
        });

    }

    private static void sendApduRequest(final TsmOperateService service,
                                 ApduRequest request,
                                 final ResultCallback<TsmApduResult> callback) {
        NfcManager.getInstance().getTsmHandler().sendApduRequest(request, new ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                TsmApduResult result = (TsmApduResult) object;
                handleResult(result);
            }

            public void handleResult(final TsmApduResult result) {

                // "8888" means the server sent another batch, which is run with isFirstRun false
                // and the same callback. matches() must match the whole string, so "0000", "9002"
                // and "9003" succeed but "90021" fails. A failure reports getResultCode, which is
                // a different getter from the getResponseCode tested here.
                if (result.getResponseCode().equals("8888")) {
                    handleTsmResult(service, false, result, callback);
                } else if (result.getResponseCode().matches("0000|9002|9003")) {
                    handleTsmResult(service, false, null, null);
                    if (callback != null)
                        callback.onSuccess(null);
                } else {
                    if (callback != null)
                        callback.onFail(result.getResultCode(), "请求写卡指令失败");
                }
            }

            @Override
            public void onFail(String error, String msg) {
                if (callback != null)
                    callback.onFail(error, msg + ":" + error);
            }
        });
    }

    /**
     * Maps each ApduMode to its command string, keeping the order; an empty list yields an empty
     * list.
     */
    private static ArrayList<String> extractApduCommands(List<ApduMode> apduList) {
        ArrayList<String> commands = new ArrayList<String>();

        for (int i = 0; i < apduList.size(); i++) {
            commands.add(apduList.get(i).getApdu());
        }

        return commands;
    }

    private static void executeApdus(final TsmOperateService service,
                                     boolean isFirstRun,
                                     final List<ApduMode> apduList,
                                     @NonNull final ResultCallback<List<TsmReturnApdu>> callback) {

        // With no callback, nothing is executed at all.
        if (callback == null) {
            return;
        }

        if (!isFirstRun) {
            executeApduList(service, apduList, callback);
        } else {
            // Only the first round calls service.isConnected() before transmitting, and its return
            // value is discarded; later rounds go straight to executeApduList.
            service.isConnected();
            executeApduList(service, apduList, callback);
        }
    }

    private static void executeApduList(TsmOperateService service, List<ApduMode> apduList, @NonNull ResultCallback<List<TsmReturnApdu>> callback) {
        List<TsmReturnApdu> tsmReturnApduList = service.transmitApduList(apduList);
        // A null list is the only failure signal here; an empty list is reported as success and then
        // fails in handleReturnApdus.
        if (null == tsmReturnApduList) {
            if (callback != null)
                callback.onFail("error", "无法执行APDU指令");
        } else {
            if (callback != null)
                callback.onSuccess(tsmReturnApduList);
        }
    }

    /***
     * 查找可选中应用对应的TsmOperateService
     *
     * @return TsmOperateService对象，如果找不到，或者异常则返回null
     */
    public static TsmOperateService findTsmOperateService(Intent intent) {
        // Closing before connecting makes the search start from a freshly opened channel. After
        // the loop the channel is closed again whether or not a match was found.
        SessionChannel.getInstance(intent).close();

        SessionChannel.getInstance(intent).connect();

        AppType[] values = AppType.values();
        TsmOperateService result = null;

        // AIDs are tried in AppType declaration order, and the first one to be selected wins.
        for (int i = 0; i < values.length; i++) {
            TsmReturnApdu selectResult = SessionChannel.getInstance(intent).transmit(values[i].getAid());
            // 是否返回选择成功
            if (selectResult == null || !selectResult.getStatus().equals("9000")) {
                continue;
            }
            result = values[i].getTsmOperateService();
            break;
        }

        SessionChannel.getInstance(intent).close();
        return result;
    }

    /**
     * 获取默认的tsm服务
     */
    public static TsmOperateService getDefaultTsmOperateService() {
        return null;
    }
}
