/*
 * Presenter for the recharge screen that drives recharging in order. It checks network and
 * Bluetooth, then `PaPaRecharge.init` reads the card. `getMac2` asks the backend for mac2 and
 * passes it to the write-card step, and `acceptanceBillReq` reports the write. Failed steps either
 * reverse the order (new orders) or fall back to `fastRechargeOrders` (external orders). That
 * fallback may reverse a hung order or retry `getMac2`. `isReversalBill` remembers a reversal that
 * got a business error, so the next `init` retries that order first. `isEndFail` is passed to
 * `PaPaRecharge.finishRecharge` whenever the flow ends.
 */
package com.norrerix.payrealization.bluetooth.business.recharge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;
import com.norrerix.etublecore.business.ZhihuiBleBizProxy;
import com.norrerix.etublecore.business.recharge.zhihui.FrOrderBean;
import com.norrerix.etublecore.business.recharge.zhihui.Mac2Bean;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.bluetooth.receiver.NetworkStateReceiver;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.event.EventBusUtil;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.ToastUtil;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

/**
 * @Description: 充值界面Presenter
 */
public class RechargePresenter implements RechargeInterface.IRechargePresenter {

    /**
     * Write-card codes go to `setRechargeResult`, and order-type codes go to `init`. The two
     * groups share the value 0 but are never compared with each other.
     */
    public static final int WRITE_CARD_SUCCESS = 0; //写卡成功
    public static final int WRITE_CARD_FAIL = 1; //写卡失败
    public static final int WRITE_CARD_UNKNOWN = 2; //写卡异常
    public static final int NEW_ORDER = 0; //新订单
    public static final int EXTERNAL_ORDER = 2; //重圈存订单

    /**
     * Chooses the `getMac2` branch. A value other than `NEW_ORDER` or `EXTERNAL_ORDER` makes
     * `getMac2` do nothing.
     */
    private int orderType = NEW_ORDER;
    /**
     * Set to false only when a reversal returns a non-negative code other than 0 or 4001. It is
     * set back to true by any mac2 response and by a successful retried reversal.
     */
    private boolean isReversalBill = true;
    /**
     * Order id of the last reversal request; the next init retries this one if it failed.
     */
    private String reversalOrderId = "";
    private Context context;
    private PaPaRecharge paPaRecharge = new PaPaRecharge();
    private RechargeInterface.IRechargeView iRechargeView;
    private String amount = "";
    /**
     * Becomes true once a mac2 response is accepted and the write starts. It is reset by
     * `prepositionCheck`, a successful reversal, or an acceptance that returns 0.
     */
    private boolean isEndFail = false;

    /**
     * 在不同界面进入充值界面要初始化不一样的数据
     *
     * @param context
     * @param type
     */
    public void init(Context context, int type, String amount) {
        Log.d("Magic", "[RechargePresenter] init(): orderType=" + type + ", amount=" + amount);
        this.context = context;
        this.orderType = type;
        this.amount = amount;
        isEndFail = false;
        // The retried reversal uses the order id of the failed reversal. On success, reversalBillReq calls
        // rechargeConnect.
        if (!isReversalBill) {
            reversalBillReq(reversalOrderId);
        } else
            rechargeConnect();

    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setiRechargeView(RechargeInterface.IRechargeView iRechargeView) {
        Log.d("RechargeResultActivity", "iRechargeView走到了");
        this.iRechargeView = iRechargeView;
    }

    //拿到mac2及交易时间
    public void sendWriteCard(String mac2, String transTime) {
        paPaRecharge.sendWriteCard(mac2, transTime);
    }

    /**
     * `context` must be an `Activity` because of the cast, and `iRechargeView` must already be
     * set. Without network, only a toast is shown. With Bluetooth off, the view is asked to open
     * it. Neither case starts the recharge.
     */
    public void rechargeConnect() {
        //网络未连接
        if (!NetworkStateReceiver.isNetworkConnected(context)) {
            ToastUtil.showShortToast((Activity) context, "网络未连接，请连接后重试");

            return;
        }
        if (!BluetoothReceiver.isBlueToothOpen()) {
            iRechargeView.openBluetooth();
            return;
        }
        iRechargeView.showRecharging();

        rechargeInit();
    }

    /**
     * 发快速充值订单接口
     */

    private void fastRechargeOrders() {
        //获取卡内编号  获取卡号  获取余额 圈存读取 消费读取
        ZhihuiBleBizProxy.getDefault().getFrOrder(BraceletEntrance.bluetoothDeviceContent.getCardWithinNumber()
                , BraceletEntrance.bluetoothDeviceContent.getCardNumber()
                , BraceletEntrance.bluetoothDeviceContent.getBalance()
                , BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber()
                , BraceletEntrance.bluetoothDeviceContent.getConsumptionTranNumber(), new OnBleRespListener2<RespBean<FrOrderBean>>() {
                    @Override
                    public void onResponse(RespBean<FrOrderBean> respBean) {
                        // Codes at or below -1, and codes other than 0 and 9998, show the error
                        // dialog. For 9998, the device is disconnected and the user is sent to
                        // login.
                        int returnCode = respBean.returnCode;
                        if (returnCode <= -1) {
                            finishRechargeActivity();
                        } else if (returnCode == 0) {
                            FrOrderBean res = respBean.result;
                            if (res != null) {
                                // A hung order is reversed, and that reversal's success restarts
                                // the flow through `rechargeInit`. Otherwise mac2 is requested
                                // again.
                                if (res.hung) {
                                    reversalBillReq(String.valueOf(res.orderId));
                                } else {
                                    //获取mac2
                                    getMac2();
                                }
                            } else {
                                finishRechargeActivity();

                            }
                        } else {
                            if (9998 == returnCode) {
                                if (ZhihuiBleBizProxy.getDefault().getConnState()) {
                                    ZhihuiBleBizProxy.getDefault().disconnDevice(null);
                                }
                                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                            } else {
                                //其他状态码下通用提示
                                finishRechargeActivity();
                            }
                        }
                    }
                }
        );
    }

    /**
     * The recharge is ended at once. The dialog's click then asks the recharge activity to close
     * through the event bus.
     */
    private void finishRechargeActivity() {
        finishRecharge();
        DialogUtil.showOrderErrorDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(EventCode.FINISH_RECHARGE_ACTIVITY);
            }
        });
    }

    //获取mac2
    @Override
    public void getMac2() {
        // External (re-load) orders look mac2 up by order number plus the card identity read
        // earlier. Every failure here falls back to `fastRechargeOrders` rather than a reversal.
        if (orderType == EXTERNAL_ORDER) {//重圈存
            boolean isAbnormal = BraceletEntrance.paPaAbnormalJudgment();
            if (isAbnormal) {
                finishRecharge();
                return;
            }

            //根据订单号获取mac2

            ZhihuiBleBizProxy.getDefault().getMac2ByOrderNo(BraceletEntrance.bluetoothDeviceContent.getOrderNo()
                    , BraceletEntrance.bluetoothDeviceContent.getCardWithinNumber()        //卡内编号
                    , BraceletEntrance.bluetoothDeviceContent.getCardNumber()  //卡号
                    , BraceletEntrance.bluetoothDeviceContent.getBalance()       //余额
                    , BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber()  //圈存交易信息
                    , BraceletEntrance.bluetoothDeviceContent.getConsumptionTranNumber() //消费记录信息
                    , BraceletEntrance.bluetoothDeviceContent.getPseudoRandomNo()   //伪随机数
                    , BraceletEntrance.bluetoothDeviceContent.getMac1()      //mac1
                    , BraceletEntrance.accountReq.getTerminalCode()
                    , BraceletEntrance.bluetoothDeviceContent.getValidityDate()
                    , BraceletEntrance.bluetoothDeviceContent.getLastRechargeAuthCode(),
                    new OnBleRespListener2<RespBean<Mac2Bean>>() {
                        @Override
                        public void onResponse(RespBean<Mac2Bean> respBean) {
                            int returnCode = respBean.returnCode;
                            if (returnCode <= -1) {
                                //自动圈存失败要请求快速充值订单
                                fastRechargeOrders();
                            } else {
                                // This is set before the code is checked, so any reply from the
                                // server clears a pending retry.
                                isReversalBill = true;
                                if (!prepositionCheck(returnCode)) {
                                    fastRechargeOrders();
                                    return;
                                }
                                if (respBean.result == null) {
                                    fastRechargeOrders();
                                    return;
                                }
                                Mac2Bean mac2Bean = respBean.result;
                                BraceletEntrance.bluetoothDeviceContent.setOrderId(String.valueOf(mac2Bean.orderId));
                                // Set after `prepositionCheck`, which cleared it, so only a
                                // response that will actually be written leaves it true.
                                isEndFail = true;
                                // If mac2 or the transaction time is missing, both are sent as ""
                                // to the write step.
                                if (!TextUtils.isEmpty(mac2Bean.mac2) && !TextUtils.isEmpty(mac2Bean.transTime)) {
                                    sendWriteCard(mac2Bean.mac2, mac2Bean.transTime);
                                } else {
                                    sendWriteCard("", "");
                                }
                            }
                        }
                    });
        } else if (orderType == NEW_ORDER) {

            // New orders use the stored order id. Every failure here reverses that order, and the
            // reversal's outcome decides whether the flow restarts or ends.
            boolean isAbnormal = BraceletEntrance.paPaAbnormalJudgment();
            if (isAbnormal) {
                finishRecharge();
                return;
            }
            ZhihuiBleBizProxy.getDefault().getMac2ByOrderId(BraceletEntrance.bluetoothDeviceContent.getOrderId()
                    , BraceletEntrance.bluetoothDeviceContent.getBalance()       //余额
                    , BraceletEntrance.bluetoothDeviceContent.getRechargeTranNumber()  //圈存交易信息
                    , BraceletEntrance.bluetoothDeviceContent.getConsumptionTranNumber() //消费记录信息
                    , BraceletEntrance.bluetoothDeviceContent.getPseudoRandomNo()   //伪随机数
                    , BraceletEntrance.bluetoothDeviceContent.getMac1()      //mac1
                    , BraceletEntrance.accountReq.getTerminalCode()
                    , BraceletEntrance.bluetoothDeviceContent.getValidityDate()
                    , BraceletEntrance.bluetoothDeviceContent.getLastRechargeAuthCode(),
                    new OnBleRespListener2<RespBean<Mac2Bean>>() {
                        @Override
                        public void onResponse(RespBean<Mac2Bean> respBean) {
                            int returnCode = respBean.returnCode;
                            if (returnCode <= -1) {
                                reversalBillReq(BraceletEntrance.bluetoothDeviceContent.getOrderId());
                            } else {
                                isReversalBill = true;
                                if (!prepositionCheck(returnCode)) {
                                    reversalBillReq(BraceletEntrance.bluetoothDeviceContent.getOrderId());
                                    return;
                                }
                                if (respBean.result == null) {
                                    reversalBillReq(BraceletEntrance.bluetoothDeviceContent.getOrderId());
                                    return;
                                }
                                Mac2Bean mac2Bean = respBean.result;
                                BraceletEntrance.bluetoothDeviceContent.setOrderId(String.valueOf(mac2Bean.orderId));
                                isEndFail = true;
                                if (!TextUtils.isEmpty(mac2Bean.mac2) && !TextUtils.isEmpty(mac2Bean.transTime)) {
                                    sendWriteCard(mac2Bean.mac2, mac2Bean.transTime);
                                } else {
                                    sendWriteCard("", "");
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 确认
     */
    private boolean prepositionCheck(int codeMessageType) {
        // Accepts only 0 and 4007. Codes 4003 and 4001 show a toast, and 9998 sends the user to
        // login. It always resets `isReversalBill` to true and `isEndFail` to false first.
        isReversalBill = true;
        isEndFail = false;
        if (codeMessageType == 0) {
            return true;
        } else if (4003 == codeMessageType) {
            //存在未完成的预约订单，不能继续充值
            ToastUtil.showLongToast("已存在存在尚未写卡的预约订单，无法继续充值");
            return false;
        } else if (9998 == codeMessageType) {
            ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
            return false;
        } else if (4001 == codeMessageType) {
            ToastUtil.showLongToast("订单异常，超过24小时不处理将会自动退款或者选择联系客服。");
            return false;
        } else if (4000 == codeMessageType) {
        } else if (4007 == codeMessageType) {
            return true;
        }
        // Code 4000 and any code not listed end here and are treated as failures without a
        // message.
        return false;
    }


    //向后台发送接受通知
    @Override
    public void acceptanceBillReq() {
        // `Integer.valueOf` throws `NumberFormatException` if the stored order id is not numeric.
        ZhihuiBleBizProxy.getDefault().acceptanceBill(Integer.valueOf(BraceletEntrance.bluetoothDeviceContent.getOrderId())
                , BraceletEntrance.bluetoothDeviceContent.getTac()
                , new OnBleRespListener2<RespBean<Void>>() {
                    @Override
                    public void onResponse(RespBean<Void> respBean) {
                        // The recharge ends before the result is checked, so `finishRecharge`
                        // still sees `isEndFail` as true. Only then does a 0 reply clear it.
                        finishRecharge();
                        int returnCode = respBean.returnCode;
                        if (returnCode <= -1) {
                            if (returnCode == -2) {
                                ToastUtil.showShortToast(respBean.msg);
                            } else {
                                ToastUtil.showShortToast("请求超时");
                            }
                        } else {
                            if (respBean.returnCode == 0) {
                                isEndFail = false;
                            } else if (9998 == returnCode) {
                                if (ZhihuiBleBizProxy.getDefault().getConnState()) {
                                    ZhihuiBleBizProxy.getDefault().disconnDevice(null);
                                }
                                ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                            }
                        }
                    }
                });
    }

    //冲正请求
    @Override
    public void reversalBillReq(String orderId) {
        // Kept so that `init` can retry this exact order if the reversal gets a business error.
        reversalOrderId = orderId;
        ZhihuiBleBizProxy.getDefault().reversalBill(Integer.valueOf(orderId), new OnBleRespListener2<RespBean<Void>>() {
            @Override
            public void onResponse(RespBean<Void> respBean) {
                int returnCode = respBean.returnCode;
                if (returnCode <= -1) {
                    finishRecharge();
                    if (returnCode == -2) {
                        ToastUtil.showShortToast(respBean.msg);
                    } else {
                        ToastUtil.showShortToast("请求超时");
                    }
                } else {
                    // Codes 0 and 4001 both count as a completed reversal. A retried reversal from
                    // `init` continues with `rechargeConnect`. A reversal started inside the flow
                    // restarts it through `rechargeInit`.
                    if (returnCode == 0 || returnCode == 4001) {
                        Log.d("Magic", "call reversalBill isReversalBill: " + isReversalBill);
                        isEndFail = false;
                        if (!isReversalBill) {
                            boolean isAbnormal = BraceletEntrance.paPaAbnormalJudgment();
                            if (isAbnormal) {
                                finishRecharge();
                                return;
                            }
                            rechargeConnect();
                            isReversalBill = true;
                        } else {
                            rechargeInit();
                        }
                    } else {
                        // Other non-negative codes end the recharge and mark the reversal for
                        // retry on the next `init`. Codes at or below -1 end it without marking.
                        finishRecharge();
                        isReversalBill = false;
                        if (9998 == returnCode) {
                            if (ZhihuiBleBizProxy.getDefault().getConnState()) {
                                ZhihuiBleBizProxy.getDefault().disconnDevice(null);
                            }
                            ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void setRechargeResult(int result) {
        // Results are ignored while no view is set, and unknown codes are ignored. On success, the
        // home screen is flagged for refresh.
        switch (result) {
            case WRITE_CARD_SUCCESS:
                if (iRechargeView != null) {
                    BraceletEntrance.isRefreshHome = true;
                    iRechargeView.showRechargeSuccess();
                }
                break;

            case WRITE_CARD_FAIL:
                if (iRechargeView != null) {
                    iRechargeView.showRechargeFail();
                }
                break;
            case WRITE_CARD_UNKNOWN:
                if (iRechargeView != null) {
                    iRechargeView.showAbnormal();
                }
                break;
        }
    }

    public void finishRecharge() {
        paPaRecharge.finishRecharge(isEndFail);
    }

    public void rechargeInit() {
        // `isConn` is true when the device is not connected.
        boolean isConn = !ZhihuiBleBizProxy.getDefault().getConnState();
        paPaRecharge.init(RechargePresenter.this, amount, isConn);
    }

}
