/*
 * Drives the recharge screen. It checks the network, Bluetooth and the bracelet connection, asks
 * RechargeModel to read the bracelet, then copies the fields into the static
 * BraceletEntrance.bluetoothDeviceContent and requests MAC2. After that the card write, reversal
 * and acceptance outcomes come back as RechargeModel.IRechargeModel callbacks, which move the flow
 * on or end it through finishRecharge. Outcomes shown to the user go to IRechargeView. init must
 * run first because it creates the model and registers this presenter, and setiRechargeView must
 * run before recharging because recharging uses the view without a null check. The toasts cast the
 * context to Activity, so the context must be an Activity.
 */
package com.norrerix.payrealization.ui.recharge.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.bluetooth.receiver.NetworkStateReceiver;
import com.norrerix.payrealization.data.bean.FrOrderBean;
import com.norrerix.payrealization.data.bean.Mac2Bean;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.event.EventBusUtil;
import com.norrerix.payrealization.ui.recharge.model.RechargeModel;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.Map;

public class RechargePresenter implements RechargeModel.IRechargeModel {

    /**
     * Order-type values for init. WRITE_CARD_UNKNOWN and EXTERNAL_ORDER both equal 2 but are used
     * for different things.
     */
    public static final int NEW_ORDER = 0;
    // 掉单订单的类型
    public static final int EXTERNAL_ORDER = 2;


    // 写卡失败
    public static final int WRITE_CARD_FAIL = 1;
    // 写卡成功
    public static final int WRITE_CARD_SUCCESS = 0;
    // 写卡失败-状态未知
    public static final int WRITE_CARD_UNKNOWN = 2;

    /**
     * Created in init, so every method that uses it needs init to have run first.
     */
    private RechargeModel rechargeModel;

    private Context context;

    /**
     * Overwritten by init and read nowhere else in this class.
     */
    private int orderType = NEW_ORDER;

    // 默认上次冲正成功
    private boolean isLastReversalSuccess = true;

    // 充值金额
    private String amount = "";

    private IRechargeView iRechargeView;

    /**
     * Stores the arguments, builds a fresh model and registers this presenter as its listener.
     * Then it either runs a reversal first, whose callback restarts recharging, or starts
     * recharging at once.
     */
    public void init(Context context, int orderType, String amount) {
        Log.d("Magic", "[RechargePresenter] init(): orderType=" + orderType + ", amount=" + amount);
        this.context = context;
        this.orderType = orderType;
        this.amount = amount;
        rechargeModel = new RechargeModel(context);
        rechargeModel.setiRechargeModel(this);
        if (!isLastReversalSuccess) {
            rechargeModel.reversalBillReq();
        } else {
            recharging();
        }
    }

    public Context getContext() {
        return this.context;
    }

    public void setiRechargeView(IRechargeView iRechargeView) {
        Log.d("RechargeResultActivity", "iRechargeView走到了");
        this.iRechargeView = iRechargeView;
    }

    /**
     * 充值
     */
    public void recharging() {
        //校验网络是否可用
        if (!NetworkStateReceiver.isNetworkConnected(context)) {
            // This cast fails unless the context given to init is an Activity.
            ToastUtil.showShortToast(((Activity) context), "网络未连接，请连接后重试");
            return;
        }
        //判断蓝牙是否开启
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast(((Activity) context), "蓝牙未开启，请开启后重试");
            return;
        }
        //判断手环是否连接
        if (!BlePlatform.restore(context).isConnected()) {
            ToastUtil.showShortToast(((Activity) context), "手环未连接，请连接后重试");
            return;
        }
        // The view is used here without a null check, unlike in setRechargeResult.
        iRechargeView.showRecharging();
        rechargeModel.readSeData(amount);
    }

    /**
     * 显示订单错误框
     */
    private void finishRechargeActivity() {
        // The model is finished before the dialog opens. Clicking the dialog posts
        // FINISH_RECHARGE_ACTIVITY to close the activity.
        finishRecharge();
        DialogUtil.showOrderErrorDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(EventCode.FINISH_RECHARGE_ACTIVITY);
            }
        });
    }

    /**
     * 获取mac2接口
     */
    public void getMac2() {
        // When paPaAbnormalJudgment returns true the recharge ends and MAC2 is never requested.
        if (BraceletEntrance.paPaAbnormalJudgment(context)) {
            finishRecharge();
            return;
        }
        rechargeModel.getMac2();
    }

    @Override
    public void setRechargeResult(int result) {
        // A result other than the three WRITE_CARD values is ignored, and each case does nothing
        // when no view is attached.
        switch (result) {
            case WRITE_CARD_SUCCESS:
                // 成功
                if (iRechargeView != null) {
                    // The home refresh flag is set only on success with a view attached.
                    BraceletEntrance.isRefreshHome = true;
                    iRechargeView.showRechargeSuccess();
                }
                break;
            case WRITE_CARD_FAIL:
                // 失败
                if (iRechargeView != null) {
                    iRechargeView.showRechargeFail();
                }
                break;
            case WRITE_CARD_UNKNOWN:
                // 写卡状态未知
                if (iRechargeView != null) {
                    iRechargeView.showAbnormal();
                }
                break;
        }
    }

    @Override
    public void setReadSeDataResult(boolean success, Map< String, String > map, String msg) {
        // A failed read shows its message and ends the recharge.
        if (!success) {
            // The no-context toast overload is used here.
            ToastUtil.showShortToast(msg);
            finishRecharge();
            return;
        }
        //设置伪随机数
        BraceletEntrance.bluetoothDeviceContent.setPseudoRandomNo(map.get("pseudoRandomNumber"));
        //设置手环余额
        BraceletEntrance.bluetoothDeviceContent.setBalance(map.get("balance"));
        //设置手环卡号
        BraceletEntrance.bluetoothDeviceContent.setCardNumber(map.get("cardNumber"));

        BraceletEntrance.bluetoothDeviceContent.setValidityDate(map.get("validityDate"));
        //设置手环卡内号
        BraceletEntrance.bluetoothDeviceContent.setCardWithinNumber(map.get("cardNumberInner"));
        //设置充值初始化信息之充值交易序号
        BraceletEntrance.bluetoothDeviceContent.setRechargeTranNumber(map.get("rechargeTranNumber"));
        //设置办公认证初始化信息之交易序号
        BraceletEntrance.bluetoothDeviceContent.setConsumptionTranNumber(map.get
                ("consumptionTranNumber"));
        //设置充值验证信息之ＭＡＣ１
        BraceletEntrance.bluetoothDeviceContent.setMac1(map.get("mac1"));
        //设置手环充值金额
        BraceletEntrance.bluetoothDeviceContent.setAmount(amount);
        getMac2();
    }

    @Override
    public void setGetFrOrderResult(boolean success, FrOrderBean frOrderBean, String msg) {
        if (!success) {
            finishRecharge();
            return;
        }
        // A hung order stores smkFrOrderNo as the order id and is reversed, so no MAC2 is fetched
        // for it.
        if (frOrderBean.hung) {
            BraceletEntrance.bluetoothDeviceContent.setOrderId(frOrderBean.smkFrOrderNo);
            rechargeModel.reversalBillReq();
        } else {
            getMac2();
        }
    }

    @Override
    public void setGetMac2Result(boolean success, Mac2Bean mac2, String msg) {
        if (!success) {
            // A MAC2 failure triggers a reversal, whose callback then ends the flow.
            rechargeModel.reversalBillReq();
            return;
        }
        // The order id is stored before the card write so that later acceptance or reversal calls
        // can find it.
        BraceletEntrance.bluetoothDeviceContent.setOrderId(String.valueOf(mac2.orderId));
        // If either mac2 or transTime is empty, both are sent as empty strings.
        if (TextUtils.isEmpty(mac2.mac2) || TextUtils.isEmpty(mac2.transTime)) {
            rechargeModel.sendWriteCard("", "");
            return;
        }
        rechargeModel.sendWriteCard(mac2.mac2, mac2.transTime);
    }

    @Override
    public void setAcceptanceBillReq(boolean success, String msg) {
        // A failed acceptance keeps the saved write status and a successful one clears it. Both
        // paths end the recharge.
        if (!success) {
            ToastUtil.showShortToast(msg);
            //保存写卡状态
            rechargeModel.saveWriteCardStatus();
            finishRecharge();
            return;
        }
        //清除写卡状态
        rechargeModel.clearWriteCardStatus();
        finishRecharge();
    }


    public void finishRecharge() {
        rechargeModel.finishRecharge();
    }

    @Override
    public void setReversalBillReq(boolean success, String msg) {
        // finishRechargeActivity already calls finishRecharge, so the model's finishRecharge runs
        // twice on this path.
        if (!success) {
            finishRechargeActivity();
            //保存写卡状态
            rechargeModel.saveWriteCardStatus();
            finishRecharge();
            return;
        }
        // After a reversal that was run because the previous one failed, the abnormal-state check
        // runs again, then recharging restarts and the flag is reset.
        if (!isLastReversalSuccess) {
            if(BraceletEntrance.paPaAbnormalJudgment(context)){
                finishRecharge();
                return;
            }
            recharging();
            isLastReversalSuccess = true;
        } else {
            //清除写卡状态
            rechargeModel.clearWriteCardStatus();
            finishRecharge();
        }
    }

    /**
     * The presenter calls these for recharge progress and for the success, failure and
     * unknown-write outcomes.
     */
    public interface IRechargeView {
        void showRecharging();

        void showRechargeSuccess();

        void showRechargeFail();

        void showAbnormal();
    }
}
