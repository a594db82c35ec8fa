/*
 * Shows the details of one card order fetched from the server and turns its single action button
 * into the next step that the order's state allows. initActivity reads the order id from the
 * launching intent, binds the views, wires the button and then sends the query. The async callback
 * passes the result to showInfo, which stores it in infoResult and fills the labels. The click
 * listener reads that stored result, so it does nothing until a response has arrived. Depending on
 * business type and status, a click opens the payment, card-opening or recharge screen, each
 * started for result with request code 1001.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.entity.RechargeOrderInfo;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryOrderInfoParam;
import com.obrinor.jsykt.justgo.lib.entity.result.CouponResult;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderInfoResult;
import com.obrinor.jsykt.justgo.lib.util.CommonUtils;
import com.obrinor.jsykt.justgo.lib.util.HuaweiUtils;
import com.obrinor.jsykt.justgo.lib.util.StringUtils;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;
import com.obrinor.weconexbaselibrary.nfc.NfcManager;

public class JsyktOrderDetailActivity extends JsyktBaseTitleActivity {
    /**
     * Labels filled by showInfo. For recharge types mMoneyService holds the card number, and for
     * opening types it holds the opening fee, while mCardInfo carries the matching caption.
     */
    private TextView mOrderNo, mBizType, mMoneyCard, mMoneyService, mCardInfo, mMoneyRecharge, mMoneyReal, mDate,
            mPayType, mStatus;
    /**
     * Single action button. showInfo sets its text and visibility per status, and setListenner
     * handles its click.
     */
    private TextView mPayView;

    /**
     * Latest server response. It is null until showInfo runs, and every click path reads from it.
     */
    private OrderInfoResult infoResult;

    private RechargeOrderInfo rechargeOrderInfo;
    /**
     * Order id taken from the launching intent. When it is empty the query is skipped.
     */
    private String mainOrderId;
    /**
     * Amount from the last row whose product code is 1 or 3, or 0 when no row matches. It is
     * forwarded as a string to the card-opening screen.
     */
    private int productOrderAmount;
    private LinearLayout mLayoutOrderType;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set before views are looked up, and the id must be read before the
        // request that uses it, so this order of calls matters.
        setContentView(R.layout.activity_jsykt_oder_detail);
        getIntentParams();
        setUpViews();
        setUpDatas();
        setListenner();
        sendOrderDetailRequest();
    }

    private void getIntentParams() {
        mainOrderId = getIntent().getStringExtra("key_open_card_order_id");
    }

    @Override
    protected void setUpViews() {
        // Base views are bound first. setUpDatas runs afterwards and uses the inherited mTitle.
        super.setUpViews();
        mOrderNo = (TextView) findViewById(R.id.jsykt_order_detail_order_no);
        mBizType = (TextView) findViewById(R.id.jsykt_order_detail_type);
        mMoneyCard = (TextView) findViewById(R.id.jsykt_order_detail_money_card);
        mMoneyService = (TextView) findViewById(R.id.jsykt_order_detail_money_service);
        mCardInfo = (TextView) findViewById(R.id.jsykt_card_info_show);
        mMoneyRecharge = (TextView) findViewById(R.id.jsykt_order_detail_money_recharge);
        mMoneyReal = (TextView) findViewById(R.id.jsykt_order_detail_money_real);
        mDate = (TextView) findViewById(R.id.jsykt_order_detail_date);
        mPayType = (TextView) findViewById(R.id.jsykt_order_detail_pay_type);
        mStatus = (TextView) findViewById(R.id.jsykt_order_detail_status);
        mPayView = (TextView) findViewById(R.id.jsykt_order_detail_pay_bt);
        // Row that is hidden when the business type is unknown.
        mLayoutOrderType = (LinearLayout) findViewById(R.id.jsykt_layout_type);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("订单详情");
    }

    @Override
    protected void setListenner() {
        mPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a response arrives are ignored.
                if (null != infoResult) {
                    String status = infoResult.getMainOrderStatus();
                    // Only business types 1 and 3 are handled here. Clicks on orders of any other
                    // type do nothing.
                    if ("1".equals(infoResult.getDisplayBizType())) { //手机卡充值
                        // NFC must be enabled at click time. Otherwise a toast asks the user to
                        // turn it on and nothing is launched.
                        if (NfcManager.getInstance().isNfcEnabled(getContext())) {
                            switch (status) {
                                case "20":
                                case "21":
                                    //去充值
                                    go2Recharge();
                                    break;
                                case "0":
                                case "5":
                                case "7": {
                                    //去支付
                                    String uCardNO = YTUserInfoPref.getInstance(getContext()).getCardNO();
                                    // A stored card number must contain the order's card number,
                                    // and an empty stored number skips the check. For example,
                                    // stored 12345678 with order card 5678 passes, while order
                                    // card 9999 shows the toast and the break leaves the switch
                                    // without launching.
                                    if (!TextUtils.isEmpty(uCardNO) && !uCardNO.contains(infoResult.getCardNumber())) {
                                        showToastMessage("订单绑定的卡号与当前卡号不符，不支持支付。");
                                        break;
                                    }
                                    Intent intent = new Intent(getContext(), JsyktCardPayActivity.class);
                                    intent.putExtra("key_open_card_order_id", infoResult.getMainOrderId());
                                    intent.putExtra("key_open_card_real_pay_amount", infoResult.getTotalAmount());
                                    // KEY_OPERATE is 1 for this recharge-type payment and 0 in the
                                    // opening-type payment branch below.
                                    intent.putExtra("KEY_OPERATE", 1);
                                    startActivityForResult(intent, 1001);
                                    break;
                                }
                                case "8": {
                                    // 去开卡
                                    Intent intent = new Intent(JsyktOrderDetailActivity.this, JsyktOpeningActivity.class);
                                    // productOrderAmount is sent as a decimal string, so 3000
                                    // becomes "3000".
                                    intent.putExtra("key_open_card_real_pay_amount", productOrderAmount + "");
                                    intent.putExtra("tsm_order_id", infoResult.getTsmOrderId());
                                    intent.putExtra("order_id", infoResult.getMainOrderId());
                                    startActivityForResult(intent, 1001);
                                    break;
                                }
                                default:
                                    // 其他状态不做处理
                                    break;
                            }
                        } else {
                            showToastMessage("请开启NFC");
                        }
                    } else if ("3".equals(infoResult.getDisplayBizType())) { //手机卡开卡
                        // Same NFC gate as the recharge branch, checked against this activity as
                        // context.
                        if (NfcManager.getInstance().isNfcEnabled(JsyktOrderDetailActivity.this)) {
                            switch (status) {
                                case "8": {
                                    //去开卡
                                    Intent intent = new Intent(JsyktOrderDetailActivity.this, JsyktOpeningActivity.class);
                                    intent.putExtra("key_open_card_real_pay_amount", productOrderAmount + "");
                                    intent.putExtra("tsm_order_id", infoResult.getTsmOrderId());
                                    intent.putExtra("order_id", infoResult.getMainOrderId());
                                    startActivityForResult(intent, 1001);
                                    break;
                                }
                                case "0":
                                case "5":
                                case "7": {
                                    //去付款
                                    Intent intent = new Intent(JsyktOrderDetailActivity.this, JsyktCardPayActivity.class);
                                    intent.putExtra("KEY_OPERATE", 0);
                                    intent.putExtra("key_open_card_order_id", infoResult.getMainOrderId());
                                    intent.putExtra("key_open_card_real_pay_amount", infoResult.getTotalAmount());
                                    // putExtraOpen runs after the two puts above, so its amount
                                    // and order id replace them. The id then comes from
                                    // mainOrderId, the intent value, rather than from the
                                    // response.
                                    putExtraOpen(intent, 0);
                                    startActivityForResult(intent, 1001);
                                    break;
                                }
                                case "20":
                                case "21":
                                    //去充值
                                    go2Recharge();
                                    break;
                                default:
                                    // 其他状态不做处理
                                    break;
                            }
                        } else {
                            showToastMessage("请开启NFC");
                        }
                    }
                }
            }
        });
    }

    /**
     * 去充值
     */
    private void go2Recharge() {
        // Uses the same card-number check as the payment branch, with its own message. On a match
        // it builds a RechargeOrderInfo from the stored response and opens the recharge screen.
        String uCardNO = YTUserInfoPref.getInstance(getContext()).getCardNO();
        if (!TextUtils.isEmpty(uCardNO) && !uCardNO.contains(infoResult.getCardNumber())) {
            showToastMessage("订单绑定的卡号与当前卡号不符，无法执行进行充值。");
        } else {
            Intent intent = new Intent(getContext(), JsyktRechargingActivity.class);
            // Kept in a field and sent as an extra, so putExtra must accept it as a Serializable
            // or Parcelable value.
            rechargeOrderInfo = new RechargeOrderInfo();
            // Pay amount takes the order total, while order amount takes the write amount shown as
            // the card amount.
            rechargeOrderInfo.setPayAmount(infoResult.getTotalAmount());
            rechargeOrderInfo.setOrderAmount(infoResult.getWriteAmount());
            rechargeOrderInfo.setRechargeOrderID(infoResult.getMainOrderId());
            intent.putExtra("tsm_order_id", infoResult.getTsmOrderId());
            intent.putExtra("tsm_order_result", rechargeOrderInfo);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Adds the opening-card type, amount, order id and a coupon to a payment intent. It is called
     * after other extras are set, so it overwrites any earlier amount and order id.
     */
    private void putExtraOpen(Intent intent, int openCardType) {
        intent.putExtra("OpenCardType", openCardType);
        intent.putExtra("key_open_card_real_pay_amount", infoResult.getTotalAmount());
        intent.putExtra("key_open_card_order_id", mainOrderId);
        CouponResult.CouponInfo couponInfo = new CouponResult.CouponInfo();
        // Takes the coupon code from the first row with product code 4 and stops. If no such row
        // exists, an empty CouponInfo is still sent. For example, rows coded 1 then 4 take the
        // code from the second row.
        for (int i = 0; i < infoResult.getRows().size(); i++) {
            if ("4".equals(infoResult.getRows().get(i).getProductCode())) {

                couponInfo.setCouponCode(infoResult.getRows().get(i).getCouponCode());
                break;
            }
        }
        intent.putExtra("couponInfo", couponInfo);
    }

    /**
     * 订单详情请求
     */
    private void sendOrderDetailRequest() {
        // Without an order id no request is made, so infoResult is never set and clicks stay
        // ignored.
        if (StringUtil.isEmpty(mainOrderId)) return;
        QueryOrderInfoParam param = new QueryOrderInfoParam();
        param.setOrderId(mainOrderId);
        ApiService apiService = ServiceFactory.createService(ApiService.class);
        // The error and failure paths only show a toast with the message, so infoResult keeps its
        // earlier value.
        apiService.queryOrderInfo(false, this, param, new SimpleCallback<OrderInfoResult>() {
            @Override
            public void onServerReturnError(int errorCode, String errorMessage) {
                showToastMessage(errorMessage);
            }

            @Override
            public void onSuccess(OrderInfoResult orderDetailResult) {
                showInfo(orderDetailResult);
            }

            @Override
            public void onFailure(String result, Exception e) {
                showToastMessage(result);
            }
        });
    }

    /**
     * 显示信息
     */
    private void showInfo(OrderInfoResult orderDetailResult) {
        // A null result leaves the earlier labels and infoResult untouched.
        if (orderDetailResult == null) {
            return;
        }
        // Stored before the views are filled so that the click listener acts on the same data that
        // is shown.
        infoResult = orderDetailResult;
        mOrderNo.setText(infoResult.getMainOrderId());
        if ("1".equals(infoResult.getDisplayBizType())) {
            mBizType.setText("手机卡充值");
            mCardInfo.setText("卡号");
            mMoneyService.setText(orderDetailResult.getCardNumber());
        } else if ("2".equals(infoResult.getDisplayBizType())) {
            mBizType.setText("实体卡充值");
            mCardInfo.setText("卡号");
            mMoneyService.setText(orderDetailResult.getCardNumber());
        } else if ("3".equals(infoResult.getDisplayBizType())) {
            mBizType.setText("手机卡开卡");
            mCardInfo.setText("开卡服务费");
            // When the fee is empty the fee view keeps its layout text.
            if (!TextUtils.isEmpty(infoResult.getOpenCardFee())) {
                mMoneyService.setText("￥ " + CommonUtils.formatMoney(infoResult.getOpenCardFee()));
            }

        } else if ("4".equals(infoResult.getDisplayBizType())) {
            mBizType.setText("手机卡开卡券");
            mCardInfo.setText("开卡服务费");
            if (!TextUtils.isEmpty(infoResult.getOpenCardFee())) {
                mMoneyService.setText("￥ " + CommonUtils.formatMoney(infoResult.getOpenCardFee()));
            }
        } else {
            mBizType.setText("未知业务类型");
            // Unknown types hide the type row and leave the card-info and fee views unchanged.
            mLayoutOrderType.setVisibility(View.GONE);
        }
        // The paid total is always formatted. The card amount below falls back to a zero amount
        // when the write amount is empty.
        mMoneyReal.setText("￥ " + CommonUtils.formatMoney(infoResult.getTotalAmount()));
        if (!TextUtils.isEmpty(infoResult.getWriteAmount())) {
            mMoneyCard.setText("￥ " + CommonUtils.formatMoney(infoResult.getWriteAmount()));
        } else {
            mMoneyCard.setText("￥ 0.00");
        }
        // The creation timestamp is shown as date and time to the second.
        mDate.setText(StringUtils.formatTimestamp(infoResult.getCreated(), "yyyy-MM-dd HH:mm:ss"));
        boolean isRecharge = false;
        // Scans every row. Rows coded 1 or 3 set both the recharge label and productOrderAmount,
        // so with several matches the last one wins. For example, rows coded 4 and 1 with amount
        // "3000" give productOrderAmount 3000.
        for (int i = 0; i < orderDetailResult.getRows().size(); i++) {
            OrderInfoResult.OrderInfo orderInfo = orderDetailResult.getRows().get(i);
            if ("1".equals(orderInfo.getProductCode())) {
                String productOrderAmount = orderInfo.getProductOrderAmount();
                // parseInt expects the row amount as a plain integer string in the same unit
                // passed on to the opening screen.
                this.productOrderAmount = Integer.parseInt(productOrderAmount);
                mMoneyRecharge.setText("￥ " + CommonUtils.formatMoney(productOrderAmount));
                isRecharge = true;
            } else if ("3".equals(orderInfo.getProductCode())) {
                String productOrderAmount = orderInfo.getProductOrderAmount();
                this.productOrderAmount = Integer.parseInt(productOrderAmount);
                isRecharge = true;
                mMoneyRecharge.setText("￥ " + CommonUtils.formatMoney(productOrderAmount));
            }
        }
        // When no row matches, the amount resets to 0 so that a value from an earlier response is
        // not forwarded.
        if (!isRecharge) {
            mMoneyRecharge.setText("￥ 0.00");
            productOrderAmount = 0;
        }

        // An empty payment name falls back to a fixed label.
        if (!TextUtils.isEmpty(orderDetailResult.getPaymentName())) {
            mPayType.setText(orderDetailResult.getPaymentName());
        } else {
            mPayType.setText("支付宝");
        }
        // The button starts hidden on every refresh. Only statuses 5, 7 and 9, and under device
        // checks 8, 20 and 21, make it visible again.
        mPayView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(orderDetailResult.getMainOrderStatus())) {
            String status = orderDetailResult.getMainOrderStatus();
            switch (status) {
                case "0": // 交易失败
                    mStatus.setText("交易失败");
                    // Failure-type statuses use color_C2, pending ones color_C4 and completed ones
                    // color_C3.
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C2));
                    break;
                case "5": // 支付处理中
                    mStatus.setText("支付处理中");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C4));
                    mPayView.setVisibility(View.VISIBLE);
                    mPayView.setText("重新支付");
                    break;
                case "6": // 交易关闭
                    mStatus.setText("交易关闭");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C7));
                    break;
                case "7": // 待付款
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C4));
                    mStatus.setText("待支付");
                    mPayView.setVisibility(View.VISIBLE);
                    mPayView.setText("去付款");
                    break;
                case "8": // 待开卡
                    mStatus.setText("待开卡");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C4));
                    // The open-card button appears only when the device support check passes.
                    // Otherwise a waiting order shows no action.
                    if (HuaweiUtils.isHuaweiSupported(getContext())) {
                        mPayView.setVisibility(View.VISIBLE);
                        mPayView.setText("去开卡");
                    }
                    break;
                case "9": // 再次预约
                    mStatus.setText("再次预约");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C4));
                    mPayView.setVisibility(View.VISIBLE);
                    mPayView.setText("再次预约");
                    break;
                case "10": // 写卡成功
                    mStatus.setText("写卡成功");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C3));
                    break;
                case "11": // 交易成功
                    mStatus.setText("交易成功");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C3));
                    break;
                case "12": // 预约成功
                    mStatus.setText("预约成功");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C3));
                    break;
                case "13": // 写卡成功
                    mStatus.setText("写卡成功");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C3));
                    break;
                case "14": // 开卡成功
                    mStatus.setText("开卡成功");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C3));
                    break;
                case "20": // 待充值
                case "21":
                    mStatus.setText("待充值");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C4));
                    // Here NFC must be supported, not only enabled. Type 1 orders also need the
                    // device support check, while other types show the button on NFC support
                    // alone.
                    if (NfcManager.getInstance().isNfcSupported(getContext())) {

                        // Type 1 is the recharge type whose click path, like type 3, leads to
                        // go2Recharge for these statuses.
                        if ("1".equals(infoResult.getDisplayBizType())) {
                            if (HuaweiUtils.isHuaweiSupported(getContext())) {
                                mPayView.setVisibility(View.VISIBLE);
                                mPayView.setText("去充值");
                            }
                        } else {
                            mPayView.setVisibility(View.VISIBLE);
                            mPayView.setText("去充值");

                        }
                    }

                    break;
                case "30":
                case "31":
                    mStatus.setText("退款成功");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C3));
                    break;
                case "40":
                case "41":
                    mStatus.setText("退款失败");
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C2));
                    break;
                // Status codes not listed leave the status text and color as they are in the
                // layout.
                default:
                    break;
            }
        } else {
            // An empty status shows the unknown-state label in the same color used for failed
            // trades.
            mStatus.setText("未知状态");
            mStatus.setTextColor(getContext().getResources().getColor(R.color.color_C2));
        }


    }
}
