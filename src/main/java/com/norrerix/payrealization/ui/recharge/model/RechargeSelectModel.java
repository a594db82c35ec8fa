/*
 * Runs the bracelet secure-element reads and the backend requests for one recharge, and reports
 * each outcome to the IRechargeSelectModel listener as a success flag, a payload or order id, and
 * a message. readSeData does its BLE calls on a worker thread and returns the collected fields on
 * the main thread as a string map. getFrOrder, validateRequest and acceptanceBillReq take their
 * inputs from the static BraceletEntrance.bluetoothDeviceContent, so that object must already be
 * filled. A "9998" return code from getFrOrder, acceptanceBillReq or reversalBillReq disconnects
 * the bracelet and opens the login screen before the failure is reported. Every callback uses the
 * listener with no null check, so setiRechargeSelectModel must be called before any request
 * finishes.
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
import com.norrerix.payrealization.data.bean.FrOrderBean;
import com.norrerix.payrealization.data.bean.NoReturnResp;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.util.HashMap;
import java.util.Map;

public class RechargeSelectModel {

    private Context context;
    /**
     * Only setiRechargeSelectModel assigns this, and both the AsyncTask and the HTTP callbacks
     * dereference it directly.
     */
    private IRechargeSelectModel iRechargeSelectModel;

    public RechargeSelectModel(Context context) {
        this.context = context;
    }

    /**
     * The amount is passed unchanged to seRecharge. The map can hold balance, cardNumber,
     * cardNumberInner, consumptionTranNumber and rechargeTranNumber, and an empty map means the
     * read failed.
     */
    public void readSeData(String amount) {
        // doInBackground runs the blocking BLE calls off the UI thread, and onPostExecute hands
        // the map to the listener on the UI thread.
        new AsyncTask< Void, Void, Map< String, String > >() {
            @Override
            protected Map< String, String > doInBackground(Void... params) {

                String balance = "";
                String cardNumber = "";
                String cardNumberInner = "";
                String consumptionTranNumber = "";
                String rechargeTranNumber = "";
                // This map is returned empty from every early exit, which is how onPostExecute
                // tells failure from success.
                Map< String, String > seMap = new HashMap< >();

                // 开始读取手环数据
                boolean isBraceletStart = BlePlatform.restore(context).powerOnSe();
                // If the SE does not power on, the empty map is returned before any read.
                if (!isBraceletStart) {
                    return seMap;
                }

                // 连接手环
                boolean isConnect = BlePlatform.restore(context).verifySe();
                // A failed verification also returns the empty map before any read.
                if (!isConnect) {
                    return seMap;
                }

                // 读取手环余额
                float balanceFloat = BlePlatform.restore(context).getSeBalance();
                // 读取手环卡内号
                cardNumberInner = BlePlatform.restore(context).getSeInfo();
                // 读取办公认证初始化数据
                consumptionTranNumber = BlePlatform.restore(context).getSeRechargeStatus();
                // 读取手环卡号
                SeCardNumberBean seCardNumberBean = BlePlatform.restore(context).getSeCardNumber();
                // From this point on, each early exit powers the SE off before it returns.
                if (seCardNumberBean == null) {
                    BlePlatform.restore(context).powerOffSe();
                    return seMap;
                }
                cardNumber = seCardNumberBean.cardNumber;

                // 准备充值
                SeRechargeBean seRechargeBean = BlePlatform.restore(context).seRecharge(amount);
                if (seRechargeBean == null) {
                    BlePlatform.restore(context).powerOffSe();
                    return seMap;
                }
                rechargeTranNumber = seRechargeBean.rechargeTranNumber;

                // String concatenation formats the float, so 12.5f becomes "12.5" and 0f becomes
                // "0.0". Balance is always added once this line is reached, so any read that gets
                // here counts as a success.
                balance = balanceFloat + "";
                seMap.put("balance", balance);

                // TextUtils.isEmpty is true for both null and "", so a missing field is left out
                // of the map rather than stored as null.
                if (!TextUtils.isEmpty(cardNumber)) {
                    seMap.put("cardNumber", cardNumber);
                }

                if (!TextUtils.isEmpty(cardNumberInner)) {
                    seMap.put("cardNumberInner", cardNumberInner);
                }

                if (!TextUtils.isEmpty(consumptionTranNumber)) {
                    seMap.put("consumptionTranNumber", consumptionTranNumber);
                }

                if (!TextUtils.isEmpty(rechargeTranNumber)) {
                    seMap.put("rechargeTranNumber", rechargeTranNumber);
                }

                // 结束读取手环数据
                BlePlatform.restore(context).powerOffSe();
                return seMap;
            }

            @Override
            protected void onPostExecute(Map< String, String > stringStringMap) {
                // The map is empty only after an early exit. A map holding just the balance still
                // counts as success.
                if (stringStringMap.size() <= 0) {
                    iRechargeSelectModel.setReadSeDataResult(false, null, "获取数据失败");
                } else {
                    iRechargeSelectModel.setReadSeDataResult(true, stringStringMap, "获取数据成功");
                }
            }
        }.execute();
    }

    /**
     * Sends the card inner number, card number, balance, recharge and consumption transaction
     * numbers from the shared device content. The result tells the presenter whether the order is
     * hung.
     */
    public void getFrOrder() {
        HttpRequest.getFrOrder(BraceletEntrance.bluetoothDeviceContent.getCardWithinNumber(),
                BraceletEntrance.bluetoothDeviceContent.getCardNumber(), BraceletEntrance
                        .bluetoothDeviceContent.getBalance(),
                BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber(),
                BraceletEntrance.bluetoothDeviceContent.getConsumptionTranNumber(),
                new JsonCallback< BaseResp< FrOrderBean > >() {
                    @Override
                    public void onSuccess(Response< BaseResp< FrOrderBean > > response) {
                        BaseResp< FrOrderBean > resp = response.body();
                        // A null body is reported as a failure with the default message.
                        if (resp == null) {
                            iRechargeSelectModel.setGetFrOrderResult(false, null, "查询失败");
                            return;
                        }

                        // Only return code "0" counts as success. Any other code fails, and the
                        // server's msg replaces the default message when it is non-empty.
                        if (!"0".equals(resp.returnCode)) {
                            if ("9998".equals(resp.returnCode)) {
                                // The bracelet is disconnected only if it is currently connected.
                                // The login jump happens either way.
                                if (BlePlatform.restore(context).isConnected()) {
                                    BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                                }
                                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                            }
                            iRechargeSelectModel.setGetFrOrderResult(false, null, TextUtils.isEmpty(resp.msg) ? "查询失败" : resp.msg);
                            return;
                        }

                        // The result is passed through as received, so the listener must cope with
                        // whatever the body holds.
                        FrOrderBean result = resp.result;
                        iRechargeSelectModel.setGetFrOrderResult(true, result, "查询成功");
                    }

                    @Override
                    public void onError(Response< BaseResp< FrOrderBean > > response) {
                        // super.onError runs first, and then the listener receives the fixed
                        // failure message.
                        super.onError(response);
                        iRechargeSelectModel.setGetFrOrderResult(false, null, "查询失败");
                    }
                });
    }

    /**
     * Sends the account alias code, the card fields and the amount from BraceletEntrance. The
     * eighth argument is passed as null.
     */
    public void validateRequest() {
        HttpRequest.validateRecharge(
                BraceletEntrance.accountReq.getOutAliasCode(),
                BraceletEntrance.bluetoothDeviceContent.getCardWithinNumber(),
                BraceletEntrance.bluetoothDeviceContent.getCardNumber(),
                BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber(),
                BraceletEntrance.bluetoothDeviceContent.getConsumptionTranNumber(),
                BraceletEntrance.bluetoothDeviceContent.getBalance(),
                BraceletEntrance.bluetoothDeviceContent.getAmount(), null,
                new JsonCallback< BaseResp< NoReturnResp > >() {
                    @Override
                    public void onSuccess(Response< BaseResp< NoReturnResp > > response) {
                        BaseResp< NoReturnResp > resp = response.body();
                        if (resp == null) {
                            iRechargeSelectModel.setValidateRechargeResult(false,
                                    null, "校验失败");
                            return;
                        }

                        // Success carries a null payload. Any other code is reported as a failure
                        // with the return code as the second argument.
                        if ("0".equals(resp.returnCode)) {
                            iRechargeSelectModel.setValidateRechargeResult(true, null, "校验成功");
                            return;
                        }

                        iRechargeSelectModel.setValidateRechargeResult(false, resp.returnCode, "校验失败");
                    }

                    @Override
                    public void onError(Response< BaseResp< NoReturnResp > > response) {
                        super.onError(response);
                        iRechargeSelectModel.setValidateRechargeResult(false,
                                null, "校验失败");
                    }
                });
    }

    /**
     * Sends the order id together with the TAC stored in the device content. Every outcome echoes
     * orderId back so the listener can match the result to its order.
     */
    public void acceptanceBillReq(String orderId) {
        HttpRequest.acceptanceBill(orderId, BraceletEntrance.bluetoothDeviceContent.getTac(),
                new JsonCallback< BaseResp< NoReturnResp > >() {
                    @Override
                    public void onSuccess(Response< BaseResp< NoReturnResp > > response) {
                        BaseResp< NoReturnResp > resp = response.body();

                        if (resp == null) {
                            iRechargeSelectModel.setAcceptanceBillReq(false, orderId, "勾兑失败");
                            return;
                        }

                        // Unlike getFrOrder, this ignores resp.msg and always reports the fixed
                        // failure text. Code "9998" still disconnects the bracelet and opens login
                        // first.
                        if (!"0".equals(resp.returnCode)) {
                            if ("9998".equals(resp.returnCode)) {
                                if (BlePlatform.restore(context).isConnected()) {
                                    BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                                }
                                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                            }
                            iRechargeSelectModel.setAcceptanceBillReq(false, orderId,
                                    "勾兑失败");
                            return;
                        }
                        iRechargeSelectModel.setAcceptanceBillReq(true, orderId, "勾兑成功");
                    }

                    @Override
                    public void onError(Response< BaseResp< NoReturnResp > > response) {
                        super.onError(response);
                        iRechargeSelectModel.setAcceptanceBillReq(false, orderId, "勾兑失败");
                    }
                });
    }

    /**
     * Needs only the order id. A "9998" return code is handled in the same way as in the other
     * requests.
     */
    public void reversalBillReq(String orderId) {
        HttpRequest.reversalBill(orderId, new JsonCallback< BaseResp< NoReturnResp > >() {
            @Override
            public void onSuccess(Response< BaseResp< NoReturnResp > > response) {
                BaseResp< NoReturnResp > resp = response.body();
                if (resp == null) {
                    iRechargeSelectModel.setAcceptanceBillReq(false, orderId, "冲正失败");
                    return;
                }

                if (!"0".equals(resp.returnCode)) {
                    if ("9998".equals(resp.returnCode)) {
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    iRechargeSelectModel.setAcceptanceBillReq(false, orderId, "冲正失败");
                    return;
                }

                // Only this path reports through setReversalBillReq.
                iRechargeSelectModel.setReversalBillReq(true, orderId, "冲正成功");
            }

            @Override
            public void onError(Response< BaseResp< NoReturnResp > > response) {
                super.onError(response);
                iRechargeSelectModel.setAcceptanceBillReq(false, orderId, "冲正失败");
            }
        });
    }

    /**
     * Must be called before readSeData or any request, because the callbacks do not check for a
     * missing listener.
     */
    public void setiRechargeSelectModel(IRechargeSelectModel iRechargeSelectModel) {
        this.iRechargeSelectModel = iRechargeSelectModel;
    }

    /**
     * Every method receives a success flag, an optional payload or order id, and a message text
     * that is ready to show.
     */
    public interface IRechargeSelectModel {
        void setReadSeDataResult(boolean success, Map< String, String > map, String msg);

        void setGetFrOrderResult(boolean success, FrOrderBean frOrderBean, String msg);

        void setValidateRechargeResult(boolean success, String orderTaskNo, String msg);

        void setAcceptanceBillReq(boolean success, String externalOrderNo, String msg);

        void setReversalBillReq(boolean success, String externalOrderNo, String msg);
    }
}
