/*
 * Pays an existing order and routes the user according to the order status that comes back. The
 * order ID, amount and operate type come from the intent and are displayed. Each time the activity
 * starts, it queries the payment ways and fills the two-slot payStyle array. The user picks Alipay
 * or WeChat, which sets mPayIndex, and the confirm button pays through a PaymentHandler built for
 * that slot. On success, or on error code 10001, the order is queried after a one-second delay.
 * The resulting appStatus decides between the card-opening screen, the recharging screen, the
 * order list and the failure screen. tsmOrderID is filled from that query and passed on to the
 * next screen.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.payment.PaymentHandler;
import com.obrinor.jsykt.justgo.lib.payment.PaymentHelper;
import com.obrinor.jsykt.justgo.lib.util.CommonUtils;
import com.obrinor.jsykt.justgo.lib.entity.RechargeOrderInfo;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderInfoResult;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.util.Logger;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseNfcActivity;

import java.util.List;

/**
 * 支付
 */

public class JsyktCardPayActivity extends JsyktBaseNfcActivity {
    private static final String TAG = "JsyktCardPayActivity";

    // 订单编号
    private TextView mOrderNo;
    // 支付金额
    private TextView mPayMoney;
    // 支付方式 : 支付宝
    private LinearLayout mPaywayAlipay;
    // 支付方式: 微信支付
    private LinearLayout mPaywayWeixin;
    // 支付方式 : 支付宝
    private ImageView mAlipayImg;
    // 支付方式 : 微信支付
    private ImageView mWeixinImg;
    // 确认支付按钮.
    private View mPayConfirmView;
    // 主订单ID
    private String mainOrderId;
    // 主订单总金额
    private String mainOrderTatalAmount;

    // 当前选中支付方式index
    private int mPayIndex = 0;

    // 支付方式数组 : 0 : 支付宝, 1微信支付
    private PayStyleResult.PayStyle[] payStyle = new PayStyleResult.PayStyle[2];
    /**
     * Slots in payStyle and the values of mPayIndex; selectPayWay uses the same constants to
     * decide which check image is pressed.
     */
    private static final int ALIPAY_INDEX = 0;
    private static final int WEIXINPAY_INDEX = 1;

    // 0为开卡流程, 1是给已经开卡的用户充值
    private int mOperateType;


    // tsm订单id
    private String tsmOrderID;

    @Override
    public TsmOperateService initTsmOperateService() {
        // This screen uses no TSM operate service, and the two TSM callbacks below do nothing.
        return null;
    }

    @Override
    protected void tsmServiceSuccess() {

    }

    @Override
    protected void tsmServiceFailed(String msg) {

    }

    /**
     * 初始化activity.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jsykt_card_pay);
        // Intent extras are read first because setTotalMoney needs them. The views are found
        // before setListenner and setTotalMoney, which both use them.
        getIntentParams();
        setUpViews();
        setUpDatas();
        setListenner();
        setTotalMoney();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including when the user comes back from another activity, so the
        // payment ways are queried again each time.
        getPayway();
    }

    private void getIntentParams() {
        mainOrderId = getIntent().getStringExtra("key_open_card_order_id");
        mainOrderTatalAmount = getIntent().getStringExtra("key_open_card_real_pay_amount");
        // Defaults to -1 when the extra is absent. In checkOrderPaymentResult that value leads to
        // the "状态异常" failure page, while paySuccessLater treats any value other than 0 as a
        // recharge.
        mOperateType = getIntent().getIntExtra("KEY_OPERATE",-1);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mPaywayAlipay = (LinearLayout) findViewById(R.id.layout_pay_way_alipay);
        mPaywayWeixin = (LinearLayout) findViewById(R.id.layout_pay_way_weixin);

        mAlipayImg = (ImageView) findViewById(R.id.img_pay_way_alipay);
        mWeixinImg = (ImageView) findViewById(R.id.img_pay_way_weixin);

        mOrderNo = (TextView) findViewById(R.id.jsykt_card_pay_order_no);
        mPayMoney = (TextView) findViewById(R.id.jsykt_card_pay_money);
        mPayConfirmView = findViewById(R.id.jsykt_card_pay_confirm_bt);

        // Both payment rows and the confirm button stay hidden until getPayway finds at least one
        // supported payment way.
        mPaywayAlipay.setVisibility(View.GONE);
        mPaywayWeixin.setVisibility(View.GONE);
        mPayConfirmView.setVisibility(View.GONE);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("NFC钱包");
    }

    /**
     * 设置订单金额.
     */
    private void setTotalMoney() {
        mOrderNo.setText("订单编号：" + StringUtil.nullStrToEmpty(mainOrderId));
        // If formatMoney throws, the error is only logged and the amount view keeps its layout
        // text.
        try {
            String money = CommonUtils.formatMoney(mainOrderTatalAmount);
            mPayMoney.setText("¥" + money);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 设置事件监听.
     */
    @Override
    protected void setListenner() {
        /**
         * 支付点击事件
         */
        mPayConfirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until the selected slot has been filled by getPayway.
                if (payStyle == null || payStyle[mPayIndex] == null) {
                    return;
                }
                //直接支付
                payOrder(null);
            }
        });

        /**
         * 支付方式选择, 支付宝
         */
        mPaywayAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayWay(ALIPAY_INDEX);
            }
        });

        /**
         * 支付方式选择,微信支付.
         */
        mPaywayWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayWay(WEIXINPAY_INDEX);
            }
        });
    }

    /*************************************** 支付 ************************************************************/

    /**
     * 获取支付渠道.
     */
    private void getPayway() {

        PaymentHelper.queryPaymentWay(this, new PaymentHelper.PayWayCallback() {
            @Override
            public void onGetPaymentWayResult(PayStyleResult paystyleResult) {
                // A missing or empty list hides the Alipay row and the confirm button, shows a
                // toast and returns before any slot is filled.
                if (paystyleResult == null || paystyleResult.getPayWayList() == null||paystyleResult.getPayWayList().isEmpty()) {
                    mPaywayAlipay.setVisibility(View.GONE);
                    mPayConfirmView.setVisibility(View.GONE);
                    showToastMessage("未取得有效支付方式");
                    return;
                }
                // 数据初始化
                boolean enableAlipay = false;
                boolean enableWeixinPay = false;

                // 显示初始化
                if (null != paystyleResult) {
                    List<PayStyleResult.PayStyle> paylist = paystyleResult.getPayWayList();
                    for (int i = 0; i < paylist.size(); i++) {
                        PayStyleResult.PayStyle payStyle = paylist.get(i);
                        if (payStyle == null) {
                            continue;
                        }
                        // Entries are matched only by payment type; unknown types are skipped, and
                        // a later entry of the same type overwrites an earlier one in its slot.
                        if ("ali_pay_1688".equals(payStyle.getPaymentType())) {//支付宝
                            JsyktCardPayActivity.this.payStyle[ALIPAY_INDEX] = payStyle;
                            enableAlipay = true;

                        } else if ("weixin_pay".equals(payStyle.getPaymentType())) {//微信
                            JsyktCardPayActivity.this.payStyle[WEIXINPAY_INDEX] = payStyle;
                            enableWeixinPay = true;
                        }
                    }
                }
                // WeChat is selected first and Alipay second, so when both are offered Alipay ends
                // up selected. For example, with both found, mPayIndex goes 1 then 0.
                if (enableWeixinPay) {
                    selectPayWay(WEIXINPAY_INDEX);
                    mPaywayWeixin.setVisibility(View.VISIBLE);
                }

                if (enableAlipay) {
                    selectPayWay(ALIPAY_INDEX);
                    mPaywayAlipay.setVisibility(View.VISIBLE);
                }

                // The confirm button is shown only if at least one of the two recognized types was
                // found.
                if (!enableAlipay && !enableWeixinPay) {
                    mPayConfirmView.setVisibility(View.GONE);

                } else {
                    mPayConfirmView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 支付方式选择.
     * 选择后同时对其他支付方式初始化.
     */
    private void selectPayWay(int index_pay_way) {
        // Stores the choice that payOrder reads and swaps the two check images. Only indexes 0 and
        // 1 change the images.
        mPayIndex = index_pay_way;
        if (index_pay_way == ALIPAY_INDEX) {
            mAlipayImg.setImageResource(R.drawable.jsykt_card_check_pressed);
            mWeixinImg.setImageResource(R.drawable.jsykt_card_check_default);
        } else if (index_pay_way == WEIXINPAY_INDEX) {
            mAlipayImg.setImageResource(R.drawable.jsykt_card_check_default);
            mWeixinImg.setImageResource(R.drawable.jsykt_card_check_pressed);
        }
    }

    /**
     * 订单支付请求.
     */
    private void payOrder(String password) {

        TsmPayOrderParam param = new TsmPayOrderParam();
        // The confirm click passes null here, so the order is paid without a password. goodsInfo
        // and the coupon JSON are fixed values.
        param.setPassword(password);
        param.setMainOrderId(mainOrderId);
        param.setPaymentType(payStyle[mPayIndex].getPaymentType());
        param.setPaymentID(payStyle[mPayIndex].getPaymentId());
        param.setPaymentName(payStyle[mPayIndex].getPaymentName());
        param.setGoodsInfo("2");
        param.setCouponListJson("");

        // The selected PayStyle determines which payment handler PaymentHelper builds.
        PaymentHandler handler = PaymentHelper.createPayment(this, payStyle[mPayIndex]);
        handler.pay(param, new PaymentHandler.PayCallback() {
            @Override
            public void onPaySuccess(TsmOrderResult tsmOrderResult) {
                if (tsmOrderResult == null) {
                    return;
                }
                // 微信支付时不在此处查询订单结果
                if (PaymentHelper.isWeixinPay(payStyle[mPayIndex])) {
                    return;
                }
                // false means a paid order does not trigger the "already paid" toast.
                checkOrderPaymentResult(mainOrderId, false);
            }

            @Override
            public void onPayError(int code, String msg) {
                // Code 10001 still queries the order, passing isPaySuccess=true so that a paid
                // order also shows the "already paid" toast. Any code other than the two listed
                // only shows a failure toast.
                if (code == -111112) {
                    showToastMessage("取消支付");
                } else if (code == 10001) {
                    checkOrderPaymentResult(mainOrderId, true);
                } else {
                    showToastMessage("支付失败");
                }
            }

        });
    }

    /**
     * Waits 1000 ms on the activity handler, then shows the loading indicator and queries the
     * order without its own UI. The indicator is hidden on both query outcomes.
     */
    private void checkOrderPaymentResult(final String mainOrderId, final boolean isPaySuccess) {

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadding("正在查询支付结果，请稍等...");
                // The loading indicator is hidden again if the activity was destroyed during the
                // delay, so no query is made for a gone screen.
                if (isDestroyed()) {
                    hidenLoadding();
                    return;
                }

                PaymentHelper.queryOrderInfoSilently(contextWrapper, mainOrderId, new PaymentHelper.OrderQueryCallback() {
                    @Override
                    public void onGetOrderSuccess(OrderInfoResult orderInfo) {
                        hidenLoadding();

                        String appStatus = orderInfo.getAppStatus();
                        // Stored for paySuccessLater, which forwards it to the opening or
                        // recharging screen.
                        tsmOrderID = orderInfo.getTsmOrderId();

                        Logger.info(TAG, "onGetOrderSuccess : " + appStatus);
                        // 支付成功判定
                        if (mOperateType == 1){
                            if ("2".equals(appStatus) || "1".equals(appStatus) || "9".equals(appStatus)) {
                                if (isPaySuccess) {
                                    showToastMessage("您已支付成功，无需再次支付！");
                                }
                                paySuccessLater();
                            } else if ("5".equals(appStatus)) {
                                showToastMessage("订单处理中，请耐心等待");
                                Intent intent = new Intent(JsyktCardPayActivity.this,JsyktOrderListActivity.class);
                                JsyktCardPayActivity.this.startActivity(intent);
                                JsyktCardPayActivity.this.finish();
                            } else {
                                jump2PayFailActivity("支付失败");
                            }
                        }else if (mOperateType == 0){
                            if ("1".equals(appStatus) || "8".equals(appStatus)) {
                                if (isPaySuccess) {
                                    showToastMessage("您已支付成功，无需再次支付！");
                                }
                                paySuccessLater();
                            } else if ("5".equals(appStatus)) {
                                showToastMessage("订单处理中，请耐心等待");
                                JsyktCardPayActivity.this.startActivity(new Intent(JsyktCardPayActivity.this, JsyktOrderListActivity.class));
                                JsyktCardPayActivity.this.finish();
                            } else {
                                jump2PayFailActivity("支付失败");
                            }
                        }else {
                            // Any other operate type, including the default of -1 when the extra
                            // was missing, ends on the failure page.
                            jump2PayFailActivity("状态异常");
                        }


                    }

                    @Override
                    public void onGetOrderError() {
                        // On a query error the loading indicator is only hidden; the user stays on
                        // this screen and can confirm again.
                        hidenLoadding();
                    }
                });
            }
        }, 1000);
    }

    /**
     * 支付成功后续接口.
     */
    public void paySuccessLater() {
        Logger.info(TAG, "paySuccessLater, amount : " + mainOrderTatalAmount + ", orderID : " + mainOrderId +
                ", tsm order id:" + tsmOrderID);

        // Type 0 continues to card opening with the amount, the order ID and the TSM order ID. Any
        // other type builds a RechargeOrderInfo that uses the same total for both the pay amount
        // and the order amount.
        if (mOperateType == 0) {
            //跳转到开卡操作界面
            Intent intent = new Intent(JsyktCardPayActivity.this, JsyktOpeningActivity.class);
            intent.putExtra("key_open_card_real_pay_amount", mainOrderTatalAmount);
            intent.putExtra("order_id", mainOrderId);
            intent.putExtra("tsm_order_id", tsmOrderID);
            startActivity(intent);
        } else {
            // 跳转到充值流程
            Intent intent = new Intent(getContext(), JsyktRechargingActivity.class);
            RechargeOrderInfo rechargeOrderInfo = new RechargeOrderInfo();

            rechargeOrderInfo.setPayAmount(mainOrderTatalAmount);
            rechargeOrderInfo.setOrderAmount(mainOrderTatalAmount);
            rechargeOrderInfo.setRechargeOrderID(mainOrderId);

            intent.putExtra("tsm_order_id", tsmOrderID);
            intent.putExtra("tsm_order_result", rechargeOrderInfo);
            startActivityForResult(intent,1001);
        }
        // Called in both branches, so the pay screen leaves the back stack once payment is
        // confirmed.
        finish();
    }

    /**
     * 支付失败界面
     * @param content 失败信息
     */
    private void jump2PayFailActivity(String content) {
        // The failure screen receives its message through the pay_err_msg extra, and this screen
        // is finished so back does not return to it.
        Intent intent = new Intent(JsyktCardPayActivity.this, JsyktPayResultActivity.class);
        intent.putExtra("pay_err_msg", content);
        JsyktCardPayActivity.this.startActivity(intent);
        JsyktCardPayActivity.this.finish();
    }
}
