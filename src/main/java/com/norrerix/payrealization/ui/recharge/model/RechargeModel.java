/*
 * Runs one top-up of a secure element on a Bluetooth bracelet. readSeData reads card data from the
 * element and prepares the recharge, getFrOrder and getMac2 call the server, and sendWriteCard
 * writes the card. After the write, the code itself starts either acceptanceBillReq or
 * reversalBillReq. Every outcome goes back through the IRechargeModel callback, which must be set
 * before any async step finishes. State is shared through mCurrent, writeCardResult and the static
 * BraceletEntrance.bluetoothDeviceContent, which later steps read back for the order id, TAC and
 * card fields.
 */
package com.norrerix.payrealization.ui.recharge.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.bluetooth.common.BluetoothConstant;
import com.norrerix.payrealization.data.bean.FrOrderBean;
import com.norrerix.payrealization.data.bean.Mac2Bean;
import com.norrerix.payrealization.data.bean.NoReturnResp;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.WriteCardDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.norrerix.payrealization.util.ToastUtil;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.util.HashMap;
import java.util.Map;

public class RechargeModel {

    /**
     * Used for every BlePlatform.restore call and for the login redirect, and held for the
     * lifetime of this object.
     */
    private Context context;
    private final int RECHARGE_DEFAULT = 0;//默认状态
    private final int GET_MAC2_FINISH = 1;//获取Mac2完成
    private final int WRITE_CARD_FINISH = 2;//写卡完成
    /**
     * Recharge stage, with values 0, 1 or 2. readSeData resets it, getMac2's onSuccess and
     * writeCard's onPostExecute advance it, and only finishRecharge reads it to choose the result
     * code.
     */
    public int mCurrent = RECHARGE_DEFAULT;

    /**
     * Called without a null check in every result path, so setiRechargeModel must run before any
     * async method here completes, or a NullPointerException follows.
     */
    private IRechargeModel iRechargeModel;

    /**
     * TAC string returned by seDebit; null or empty means the write failed. finishRecharge and
     * saveWriteCardStatus both read it.
     */
    private String writeCardResult = null;

    public RechargeModel(Context context) {
        this.context = context;
    }

    /**
     * Talks to the element on a background thread and delivers the collected fields on the main
     * thread. Nothing here copies them into bluetoothDeviceContent; they reach the caller only
     * through setReadSeDataResult.
     */
    public void readSeData(String money) {
        // Clears the previous attempt, so finishRecharge reports code 1 and saveWriteCardStatus
        // stores "n/a" until a new stage is reached.
        mCurrent = RECHARGE_DEFAULT;
        writeCardResult = null;
        new AsyncTask<Void, Void, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                // Filled with up to eight keys: balance, cardNumber, validityDate,
                // cardNumberInner, consumptionTranNumber, rechargeTranNumber, mac1 and
                // pseudoRandomNumber.
                Map<String, String> data = new HashMap<>();
                // 检查蓝牙是否支持
                if (!BlePlatform.restore(context).powerOnSe()) {
                    // Returns before any later step, and before any powerOffSe call.
                    return data;
                }
                // 检查蓝牙是否准备就绪
                if (!BlePlatform.restore(context).verifySe()) {
                    return data;
                }
                // 余额
                float balance = BlePlatform.restore(context).getSeBalance();
                // SE卡号
                SeCardNumberBean seCardNumberBean = BlePlatform.restore(context).getSeCardNumber();
                if (seCardNumberBean == null) {
                    // On failure powerOffSe is still called before returning the empty map. The same
                    // happens after prepareRecharge fails.
                    BlePlatform.restore(context).powerOffSe();
                    return data;
                }
                String seCardNumber = seCardNumberBean.cardNumber;
                // SE内号
                String seInternalCardNumber = BlePlatform.restore(context).getSeInfo();
                // SE消费交易流水号
                String seConsumptionTranNumber = BlePlatform.restore(context).getSeRechargeStatus();
                // SE准备充值
                SeRechargeBean seRechargeBean = BlePlatform.restore(context).seRecharge(money);
                if (seRechargeBean == null) {
                    BlePlatform.restore(context).powerOffSe();
                    return data;
                }
                String seRechargeTranNumber = seRechargeBean.rechargeTranNumber;
                String mac1 = seRechargeBean.mac1;
                // The float is turned into text by concatenation, e.g. 12.5f becomes "12.5". This
                // key is always present once the code gets this far.
                data.put("balance", balance + "");
                if (!TextUtils.isEmpty(seCardNumber)) {
                    data.put("cardNumber", seCardNumber);
                }
                if (!TextUtils.isEmpty(seCardNumberBean.validityDate)) {
                    data.put("validityDate", seCardNumberBean.validityDate);
                }
                if (!TextUtils.isEmpty(seInternalCardNumber)) {
                    data.put("cardNumberInner", seInternalCardNumber);
                }
                if (!TextUtils.isEmpty(seConsumptionTranNumber)) {
                    data.put("consumptionTranNumber", seConsumptionTranNumber);
                }
                if (!TextUtils.isEmpty(seRechargeTranNumber)) {
                    data.put("rechargeTranNumber", seRechargeTranNumber);
                }
                if (!TextUtils.isEmpty(mac1)) {
                    data.put("mac1", mac1);
                }
                if (!TextUtils.isEmpty(seRechargeBean.pseudoRandomNumber)) {
                    data.put("pseudoRandomNumber", seRechargeBean.pseudoRandomNumber);
                }
                return data;
            }

            @Override
            protected void onPostExecute(Map<String, String> data) {
                // Exactly eight keys are needed, so any empty field also counts as failure. For
                // example, an empty validityDate leaves seven entries and reports failure, even
                // though the element was prepared.
                if (data.size() != 8) {
                    iRechargeModel.setReadSeDataResult(false, null, "获取数据失败");
                    return;
                }
                iRechargeModel.setReadSeDataResult(true, data, "获取数据成功");
            }
        }.execute();
    }

    public void writeCard(String data) {

        // This check runs on the calling thread; on failure no task starts and no callback fires,
        // so mCurrent keeps its old value.
        if (!BlePlatform.restore(context).isConnected()) {
            ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                // Checked again in the background because the link can drop in between. Returning
                // null sends onPostExecute down the reversal path.
                if (!BlePlatform.restore(context).isConnected()) {
                    ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
                    return null;
                }
                // SE充值
                String update = BlePlatform.restore(context).seDebit(data);
                // Runs whatever seDebit returned, closing the element session that readSeData left
                // open.
                BlePlatform.restore(context).powerOffSe();
                return update;
            }

            @Override
            protected void onPostExecute(String result) {
                // Set even when result is null, so finishRecharge then reports 1 rather than the
                // code for the MAC2 stage.
                mCurrent = WRITE_CARD_FINISH;
                writeCardResult = result;
                // Must come before acceptanceBillReq, which reads the TAC back from
                // bluetoothDeviceContent, not from writeCardResult.
                BraceletEntrance.bluetoothDeviceContent.setTac(result);
                if (!TextUtils.isEmpty(writeCardResult)) {
                    acceptanceBillReq();
                } else {
                    reversalBillReq();
                }
            }
        }.execute();
    }

    /**
     * The command sent to the element is rechargeData followed by mac2, e.g. "AB" plus "CD" gives
     * "ABCD". If either part is empty, nothing is written and finishRecharge reports from the
     * current stage, which is 2 after getMac2 has answered.
     */
    public void sendWriteCard(String mac2, String rechargeData) {
        if (!TextUtils.isEmpty(mac2) && !TextUtils.isEmpty(rechargeData)) {
            BraceletEntrance.bluetoothDeviceContent.setMac2(mac2);
            writeCard(rechargeData + mac2);
        } else {
            finishRecharge();
        }
    }

    /**
     * Maps the stage to a result code. The MAC2 stage gives 2, a write with a TAC gives 0, and a
     * write without one or the default stage gives 1.
     */
    public void finishRecharge() {
        if (mCurrent == GET_MAC2_FINISH) {
            iRechargeModel.setRechargeResult(2);
        } else if (mCurrent == WRITE_CARD_FINISH) {
            if (TextUtils.isEmpty(writeCardResult)) {
                iRechargeModel.setRechargeResult(1);
            } else {
                iRechargeModel.setRechargeResult(0);
            }
        } else {
            iRechargeModel.setRechargeResult(1);
        }
    }

    /**
     * Stores the write outcome under the current order number. If DBUtil returns no record,
     * nothing is saved.
     */
    public void saveWriteCardStatus() {
        WriteCardDB db = DBUtil.createWriteCard(BraceletEntrance.bluetoothDeviceContent.getSmkFrOrderNo());
        if (db != null) {
            db.orderId = BraceletEntrance.bluetoothDeviceContent.getSmkFrOrderNo();
            db.tac = writeCardResult;
            // An empty TAC is stored as "n/a"; otherwise the TAC gets BluetoothConstant.SUCCEED
            // appended, e.g. "1A2B" plus that suffix.
            db.writeCard = TextUtils.isEmpty(db.tac) ? "n/a" : db.tac + BluetoothConstant.SUCCEED;
            db.saveTime = System.currentTimeMillis();
            db.saveOrUpdate();
        }
    }

    public void clearWriteCardStatus() {
        DBUtil.clearWriteCard(BraceletEntrance.bluetoothDeviceContent.getSmkFrOrderNo());
    }

    /**
     * Sends five card fields taken from bluetoothDeviceContent, so they must be filled there
     * before this runs. Only returnCode "0" with a non-null result counts as success. No onError
     * override is given here, unlike the other three requests.
     */
    public void getFrOrder() {
        HttpRequest.getFrOrder(BraceletEntrance.bluetoothDeviceContent.getCardWithinNumber(),
                BraceletEntrance.bluetoothDeviceContent.getCardNumber(),
                BraceletEntrance.bluetoothDeviceContent.getBalance(),
                BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber(),
                BraceletEntrance.bluetoothDeviceContent.getConsumptionTranNumber(),
                new JsonCallback<BaseResp<FrOrderBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<FrOrderBean>> response) {
                        BaseResp<FrOrderBean> result = response.body();
                        if (result == null) {
                            iRechargeModel.setGetFrOrderResult(false, null, "查询失败");
                            return;
                        }
                        if (!"0".equals(result.returnCode)) {
                            // Code 9998 disconnects the bracelet if it is connected, opens the
                            // login screen, and still reports failure.
                            if ("9998".equals(result.returnCode)) {
                                if (BlePlatform.restore(context).isConnected()) {
                                    BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                                }
                                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                            }
                            iRechargeModel.setGetFrOrderResult(false, null, "查询失败");
                            return;
                        }
                        FrOrderBean frOrderBean = result.result;
                        if (frOrderBean == null) {
                            iRechargeModel.setGetFrOrderResult(false, null, "查询失败");
                            return;
                        }
                        iRechargeModel.setGetFrOrderResult(true, frOrderBean, "查询成功");
                    }
                });
    }

    /**
     * Any parsed response, good or bad, moves the stage to GET_MAC2_FINISH. A transport error
     * leaves the stage as it was.
     */
    public void getMac2() {
        HttpRequest.getMac2(new JsonCallback<BaseResp<Mac2Bean>>() {
            @Override
            public void onSuccess(Response<BaseResp<Mac2Bean>> response) {
                // Set before the body is checked, so a rejected request still makes finishRecharge
                // report 2.
                mCurrent = GET_MAC2_FINISH;
                BaseResp<Mac2Bean> result = response.body();
                if (result == null) {
                    iRechargeModel.setGetMac2Result(false, null, "获取Mac2失败");
                    return;
                }
                // Accepts codes "0" and "4007"; prepositionCheck also shows the toasts or login
                // redirect for the other codes.
                if (!prepositionCheck(result.returnCode)) {
                    iRechargeModel.setGetMac2Result(false, null, "获取Mac2失败");
                    return;
                }
                Mac2Bean mac2Bean = result.result;
                if (mac2Bean == null) {
                    iRechargeModel.setGetMac2Result(false, null, "获取Mac2失败");
                    return;
                }
                iRechargeModel.setGetMac2Result(true, mac2Bean, "获取Mac2成功");
            }

            @Override
            public void onError(Response<BaseResp<Mac2Bean>> response) {
                super.onError(response);
                iRechargeModel.setGetMac2Result(false, null, "获取Mac2失败");
            }
        });
    }

    /**
     * Reports the written card to the server with the order id and TAC stored in
     * bluetoothDeviceContent. Any returnCode other than "0" is a failure.
     */
    public void acceptanceBillReq() {
        HttpRequest.acceptanceBill(BraceletEntrance.bluetoothDeviceContent.getOrderId(),
                BraceletEntrance.bluetoothDeviceContent.getTac(), new JsonCallback<BaseResp<NoReturnResp>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnResp>> response) {
                        BaseResp<NoReturnResp> result = response.body();
                        if (result == null) {
                            iRechargeModel.setAcceptanceBillReq(false, "勾兑失败");
                            return;
                        }
                        if (!"0".equals(result.returnCode)) {
                            if ("9998".equals(result.returnCode)) {
                                if (BlePlatform.restore(context).isConnected()) {
                                    BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                                }
                                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                            }
                            // The server's own message is shown if it has one; otherwise the
                            // default failure text is used.
                            iRechargeModel.setAcceptanceBillReq(false, TextUtils.isEmpty(result.msg) ? "勾兑失败" : result.msg);
                            return;
                        }

                        iRechargeModel.setAcceptanceBillReq(true, "勾兑成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnResp>> response) {
                        super.onError(response);
                        iRechargeModel.setAcceptanceBillReq(false, "勾兑失败");
                    }
                });
    }

    /**
     * Reverses the order with the id from bluetoothDeviceContent. writeCard starts it when no TAC
     * came back.
     */
    public void reversalBillReq() {
        HttpRequest.reversalBill(BraceletEntrance.bluetoothDeviceContent.getOrderId(),
                new JsonCallback<BaseResp<NoReturnResp>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnResp>> response) {
                        BaseResp<NoReturnResp> result = response.body();
                        if (result == null) {
                            iRechargeModel.setReversalBillReq(false, "冲正失败");
                            return;
                        }
                        // Code "4001" is treated as success here, just like "0".
                        if (!"0".equals(result.returnCode) && !"4001".equals(result.returnCode)) {
                            if ("9998".equals(result.returnCode)) {
                                if (BlePlatform.restore(context).isConnected()) {
                                    BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                                }
                                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                            }
                            iRechargeModel.setReversalBillReq(false, "冲正失败");
                            return;
                        }

                        iRechargeModel.setReversalBillReq(true, "冲正成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnResp>> response) {
                        super.onError(response);
                        iRechargeModel.setReversalBillReq(false, "冲正失败");
                    }
                });
    }

    /**
     * Returns true only for "0" or "4007". Every other code returns false after its side effect:
     * "9998" opens login, "4001" and "4003" show long toasts, and anything else does nothing.
     */
    private boolean prepositionCheck(String returnCode) {
        // Never set to true, so every path that reaches the switch returns false.
        boolean flag = false;
        if ("0".equals(returnCode) || "4007".equals(returnCode)) {
            return true;
        }
        // A switch on a null String throws NullPointerException, so null is mapped to "" and falls
        // into the default branch.
        switch (returnCode == null ? "" : returnCode) {
            case "9998":
                // Unlike the handlers in getFrOrder, acceptanceBillReq and reversalBillReq, this
                // path does not disconnect the bracelet before redirecting.
                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);// 用户认证失败
                break;
            case "4001":
                ToastUtil.showLongToast("订单异常，超过24小时不处理将会自动退款或者选择联系客服。");// 存在订单异常未处理记录，无法继续充值
                break;
            case "4003":
                ToastUtil.showLongToast("已存在存在尚未写卡的预约订单，无法继续充值");// 存在尚未写卡的预约订单，无法继续充值
                break;
            case "4000":
            default:
                break;
        }
        return flag;
    }

    public void setiRechargeModel(IRechargeModel iRechargeModel) {
        this.iRechargeModel = iRechargeModel;
    }

    /**
     * Receives every result of this model. The boolean flag is true on success, and the message is
     * the text to show.
     */
    public interface IRechargeModel {
        void setReadSeDataResult(boolean result, Map<String, String> data, String msg);

        void setGetFrOrderResult(boolean result, FrOrderBean frOrderBean, String msg);

        void setGetMac2Result(boolean result, Mac2Bean mac2Bean, String msg);

        void setAcceptanceBillReq(boolean result, String msg);

        void setReversalBillReq(boolean result, String msg);

        /**
         * Receives 0, 1 or 2, chosen by finishRecharge from the stage and the TAC.
         */
        void setRechargeResult(int result);
    }
}
