/*
 * Runs the recharge screen's checks as a chain of model calls and callbacks. init or
 * rechargeProcessing starts getRechargeData, which reads the card through the model;
 * setReadSeDataResult stores the card fields and requests the pending order; setGetFrOrderResult
 * then does one of three things: settles a hung order from the local write-card record, offers an
 * existing order, or validates and opens the SDK order page.
 * BraceletEntrance.bluetoothDeviceContent carries balance, card numbers, amount and order number
 * between these steps. isFromCreate decides whether a clean order check only shows a toast
 * (initial load) or goes on to validation (user-started recharge).
 */
package com.norrerix.payrealization.ui.recharge.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norrerix.payrealization.bluetooth.common.BluetoothConstant;
import com.norrerix.payrealization.bluetooth.receiver.NetworkStateReceiver;
import com.norrerix.payrealization.data.bean.FrOrderBean;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.data.database.WriteCardDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.ui.recharge.activity.RechargeResultActivity;
import com.norrerix.payrealization.ui.recharge.model.RechargeSelectModel;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.ToastUtil;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RechargeSelectPresenter implements RechargeSelectModel.IRechargeSelectModel {

    private Context context;
    private HomeActivityInterface.IRechargeSelectView iRechargeSelectView;
    private FragmentManager fragmentManager;
    private RechargeSelectModel rechargeSelectModel;
    private int inputPswCount = 0;
    /**
     * Recharge amount. init sets it and rechargeProcessing replaces it; it is passed to readSeData
     * and sent as rechargeAmount to the SDK order page.
     */
    private String amount;
    /**
     * Starts true and only rechargeProcessing sets it to false; init does not reset it. While
     * true, a clean order check ends with a success toast instead of calling validateRequest.
     */
    private boolean isFromCreate = true;

    /**
     * The view and model must be assigned before getRechargeData runs, because it uses both. The
     * model must also be registered with this presenter first, so the readSeData result comes back
     * here.
     */
    public void init(Context context, String amount, FragmentManager fragmentManager, HomeActivityInterface.IRechargeSelectView iRechargeSelectView) {
        this.iRechargeSelectView = iRechargeSelectView;
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.amount = amount;
        rechargeSelectModel = new RechargeSelectModel(this.context);
        rechargeSelectModel.setiRechargeSelectModel(this);
        inputPswCount = 0;
        getRechargeData();
    }

    public void setInputPswCount(int inputPswCount) {
        this.inputPswCount = inputPswCount;
    }

    /**
     * Shows the card number already in the shared device content. It may be stale until
     * setReadSeDataResult stores the freshly read one.
     */
    public void setCardNumber() {
        iRechargeSelectView.setCardNumber(BraceletEntrance.bluetoothDeviceContent.getCardNumber());
    }

    /**
     * The loading shown here is dismissed by whichever callback the model calls next, starting
     * with setReadSeDataResult.
     */
    public void getRechargeData() {
        setCardNumber();
        iRechargeSelectView.showRechargeLoading("正在校验充值环境...");
        rechargeSelectModel.readSeData(amount);
    }

    /**
     * Checks network, then device state, then the wallet limit, and stops at the first failure.
     * The shared amount is set before the limit check, so a rejected amount stays stored.
     */
    public void rechargeProcessing(String amount){
        this.amount = amount;
        if(!NetworkStateReceiver.isNetworkConnected(context)){
            ToastUtil.showShortToast("网络未连接，请连接后重试");
            return;
        }
        if(BraceletEntrance.paPaAbnormalJudgment(context)){
            return;
        }
        String balance = BraceletEntrance.bluetoothDeviceContent.getBalance();
        BraceletEntrance.bluetoothDeviceContent.setAmount(this.amount);
        // An empty balance skips the check. The sum is compared exactly, fraction included: 940.50 +
        // 59.99 = 1000.49 is rejected, as is 950.50 + 60 = 1010.50. A non-numeric
        // amount throws NumberFormatException.
        if(!TextUtils.isEmpty(balance) && new BigDecimal(balance).add(new BigDecimal(this.amount)).compareTo(new BigDecimal(1000)) > 0){
            ToastUtil.showLongToast("超过手环钱包最大充值限额");
            return;
        }
        // Marks the flow as user-started, so that once no blocking order is found,
        // setGetFrOrderResult goes on to validateRequest.
        isFromCreate = false;
        getRechargeData();
    }

    /**
     * Checks device state and network again before leaving the screen. The loading is dismissed
     * only if both checks pass.
     */
    private void jumRechargeResultActivity(int resultType, String amount) {
        Log.d("Magic", "jumRechargeResultActivity跳转了");
        if(BraceletEntrance.paPaAbnormalJudgment(context)){
            return;
        }
        if(!NetworkStateReceiver.isNetworkConnected(context)){
            ToastUtil.showShortToast((Activity) context, "网络未连接，请连接后重试");
            return;
        }
        iRechargeSelectView.dismissRechargeLoading();
        RechargeResultActivity.start(context, amount, resultType);
    }

    /**
     * Sends the amount, the card number and the inner card number to the SDK order page. context
     * must be an Activity because of the cast.
     */
    public void showInputPassword(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("rechargeAmount", amount);
        params.put("aliasCode", BraceletEntrance.bluetoothDeviceContent.getCardNumber());
        params.put("psgnCode", BraceletEntrance.bluetoothDeviceContent.getCardWithinNumber());
        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToCreateOrder((Activity) context, 1024, 1024, params);
    }

    /**
     * Cancel finishes the host activity. Confirm opens the result screen with type 2 and the
     * order's own amount, not this.amount. The caller only gets here when model.amount is
     * non-null.
     */
    public void showHaveOrderDialog(Context context, FrOrderBean fastRechargeResp) {
        DialogUtil.showHaveOrderDialog(context, fastRechargeResp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Magic", "rechargePresenter走到了");
                jumRechargeResultActivity(2, fastRechargeResp.amount.toString());
            }
        });
    }

    public void showOrderErrorDialog(Context context) {
        DialogUtil.showOrderErrorDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Confirm opens the SDK recharge page. Cancel only closes the dialog, because basicDialog
     * dismisses before calling listeners.
     */
    private void showBalanceNotEnoughDialog() {
        DialogUtil.showBalanceNotEnoughDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToRecharge(context);
            }
        });
    }

    private void showPayPwdErrorDialog(Context context) {
        DialogUtil.showPayPwdErrorDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToForgotPayPassword(context);
            }
        });
    }

    /**
     * On failure it shows the model's message and the chain stops. On success it copies the five
     * card fields into the shared content; rechargeProcessing later checks the limit against the
     * balance stored here. It then asks for the pending order.
     */
    @Override
    public void setReadSeDataResult(boolean status, Map<String, String> params, String message) {
        iRechargeSelectView.dismissRechargeLoading();
        if(!status){
            ToastUtil.showShortToast(message);
            return;
        }
        BraceletEntrance.bluetoothDeviceContent.setBalance(params.get("balance"));
        BraceletEntrance.bluetoothDeviceContent.setCardNumber(params.get("cardNumber"));
        BraceletEntrance.bluetoothDeviceContent.setCardWithinNumber(params.get("cardNumberInner"));
        BraceletEntrance.bluetoothDeviceContent.setRechargeTranNumber(params.get("rechargeTranNumber"));
        BraceletEntrance.bluetoothDeviceContent.setConsumptionTranNumber(params.get("consumptionTranNumber"));
        rechargeSelectModel.getFrOrder();
    }

    /**
     * A failed lookup shows the generic error dialog. A null model means no pending order: a
     * success toast on first load, otherwise validation.
     */
    @Override
    public void setGetFrOrderResult(boolean status, FrOrderBean model, String message) {
        iRechargeSelectView.dismissRechargeLoading();
        if(!status){
            showOrderErrorDialog(context);
            return;
        }
        if(model != null){
            BraceletEntrance.bluetoothDeviceContent.setSmkFrOrderNo(model.smkFrOrderNo);
            // For a hung order, the local write-card record decides the next step. If its result
            // ends with SUCCEED, the stored TAC is set and acceptance is requested. Any other
            // non-empty result requests reversal. A missing record or an empty result is treated
            // like having no order.
            if (model.hung) {
                WriteCardDB writeCardDB = DBUtil.getWriteCard(model.smkFrOrderNo);
                Log.d("Magic", "writeCardDB: "+writeCardDB);
                if(writeCardDB != null){
                    if(!TextUtils.isEmpty(writeCardDB.writeCard)){
                        if(writeCardDB.writeCard.endsWith(BluetoothConstant.SUCCEED)){
                            BraceletEntrance.bluetoothDeviceContent.setTac(writeCardDB.tac);
                            rechargeSelectModel.acceptanceBillReq(writeCardDB.orderId);
                        }else{
                            rechargeSelectModel.reversalBillReq(writeCardDB.orderId);
                        }
                    }else{
                        if(isFromCreate){
                            ToastUtil.showShortToast("充值环境校验成功！");
                        }else {
                            iRechargeSelectView.showRechargeLoading("正在校验手环状态...");
                            rechargeSelectModel.validateRequest();
                        }
                    }
                }else{
                    if(isFromCreate){
                        ToastUtil.showShortToast("充值环境校验成功！");
                    }else {
                        iRechargeSelectView.showRechargeLoading("正在校验手环状态...");
                        rechargeSelectModel.validateRequest();
                    }
                }
            } else {
                // An existing order with an amount overrides the shared amount and is offered in a
                // dialog. With a null amount the flow simply ends here.
                if(model.amount != null){
                    BraceletEntrance.bluetoothDeviceContent.setAmount(model.amount.toString());
                    showHaveOrderDialog(context, model);
                }
            }
        }else{
            if(isFromCreate){
                ToastUtil.showShortToast("充值环境校验成功！");
            }else {
                iRechargeSelectView.showRechargeLoading("正在校验手环状态...");
                rechargeSelectModel.validateRequest();
            }
        }
    }

    @Override
    public void setValidateRechargeResult(boolean status, String code, String message) {
        iRechargeSelectView.dismissRechargeLoading();
        // A null code (no reply or a transport error) and unlisted codes fall through to the
        // generic error dialog.
        if (!status) {
            switch (code == null ? "" : code) {
                case "4004":        //4004	超过手环钱包最大充值限额
                    ToastUtil.showShortToast("超过手环钱包最大充值限额");
                    break;
                case "9998":        //9998	登录已失效
                    ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    break;
                case "4006":        //4006	账户余额不足
                    showBalanceNotEnoughDialog();
                    break;
                case "4005":
                    showPayPwdErrorDialog(context);
                    break;
                default:
                    showOrderErrorDialog(context);
            }
            return;
        }
        // Validation passed, so the user moves on to the SDK order page to pay.
        showInputPassword(context);
    }

    /**
     * On success the local record is cleared and the card is read again. That restarts the chain,
     * which reaches getFrOrder again with the hung order settled. On failure only the message is
     * shown.
     */
    @Override
    public void setAcceptanceBillReq(boolean status, String orderId, String message) {
        iRechargeSelectView.dismissRechargeLoading();
        if(status) {
            DBUtil.clearWriteCard(orderId);
            rechargeSelectModel.readSeData(amount);
        }else{
            ToastUtil.showShortToast(message);
        }
    }

    /**
     * Same as acceptance: clear the record and reread on success, show the message on failure.
     */
    @Override
    public void setReversalBillReq(boolean status, String orderId, String message) {
        iRechargeSelectView.dismissRechargeLoading();
        if(status) {
            DBUtil.clearWriteCard(orderId);
            rechargeSelectModel.readSeData(amount);
        }else{
            ToastUtil.showShortToast(message);
        }
    }
}
