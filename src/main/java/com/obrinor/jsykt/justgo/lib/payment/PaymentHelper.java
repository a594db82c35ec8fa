/*
 * Static entry points for the payment flow: query which pay styles the server offers, create an
 * order, pick a PaymentHandler for a chosen style, and query an order's status with or without a
 * loading view. Each request builds an ApiService and handles the reply in an anonymous
 * SimpleCallback. That callback casts the response to the expected result type and hands it to the
 * caller's callback, which may be null. Server errors and network failures are shown to the user
 * as toasts, and only the order query also tells its callback about them.
 */
package com.obrinor.jsykt.justgo.lib.payment;

import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.payment.impl.AlipayPayment;
import com.obrinor.jsykt.justgo.lib.payment.impl.DirectPayment;
import com.obrinor.jsykt.justgo.lib.payment.impl.UnsupportedPayment;
import com.obrinor.jsykt.justgo.lib.payment.impl.WeixinPayment;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryOrderInfoParam;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderInfoResult;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;

public class PaymentHelper {

    /**
     * Sends no parameters and shows the loading view. Callers hear only about success, because
     * both error paths end in a toast.
     */
    public static void queryPaymentWay(final UiHost ui, final PayWayCallback callback) {
        ApiService apiService = ServiceFactory.createService(ApiService.class);
        apiService.queryPayStyle(true, ui, null, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                handlePayWayResult((PayStyleResult) obj);
            }

            @Override
            public void onServerReturnError(int errorCode, String errorMessage) {
                ui.showToastMessage(errorMessage);
            }

            public void handlePayWayResult(PayStyleResult result) {
                if (callback != null) {
                    callback.onGetPaymentWayResult(result);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                ui.showToastMessage(msg);
            }
        });
    }

    /**
     * The caller's callback gets the created order only on success. Errors are shown as a toast
     * with the message from the server or the network layer.
     */
    public static void createTsmOrder(final UiHost ui, TsmCreateOrderParam param, final TsmCreateCallback callback) {
        ApiService apiService = ServiceFactory.createService(ApiService.class);
        apiService.createTsmOrder(true, ui, param, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleCreateResult((TsmOrderResult) obj);
            }

            @Override
            public void onServerReturnError(int errorCode, String errorMessage) {
                ui.showToastMessage(errorMessage);
            }

            public void handleCreateResult(TsmOrderResult result) {
                if (callback != null) {
                    callback.onCreateSuccess(result);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                ui.showToastMessage(msg);
            }
        });
    }


    /**
     * 根据支付方式创建支付处理器
     */
    public static PaymentHandler createPayment(UiHost ui, PayStyleResult.PayStyle payStyle) {
        // Checks run in a fixed order: WeChat, then Alipay, then payment type "1", and anything
        // else gets UnsupportedPayment. A null style returns null, so callers must check before
        // calling pay. A style whose payment type is null fails every equals test and gets
        // UnsupportedPayment.
        if (payStyle == null) {
            return null;
        }

        if (isWeixinPay(payStyle)) {
            return new WeixinPayment(ui, payStyle);
        }

        if (isAlipay(payStyle)) {
            return new AlipayPayment(ui, payStyle);
        }

        // For example, a payment type of "1" yields DirectPayment, while "card" falls through to
        // UnsupportedPayment.
        if ("1".equals(payStyle.getPaymentType())) {
            return new DirectPayment(ui, payStyle);
        }
        return new UnsupportedPayment(ui, payStyle);
    }


    /**
     * 是否是微信支付
     *
     * @return true：微信支付 false：非微信支付
     */
    public static boolean isWeixinPay(PayStyleResult.PayStyle payStyle) {
        // The comparison is exact and case-sensitive, and the constant sits on the left, so a null
        // payment type returns false.
        return payStyle != null && "weixin_pay".equals(payStyle.getPaymentType());
    }

    /**
     * 是否是支付宝支付
     *
     * @return true：支付宝支付 false：非支付宝支付
     */
    public static boolean isAlipay(PayStyleResult.PayStyle payStyle) {
        // Matches only the exact string "ali_pay_1688"; a null style or a null type returns false.
        return payStyle != null && "ali_pay_1688".equals(payStyle.getPaymentType());
    }

    /**
     * 查询订单的支付状态，并显示loading进度条
     */
    public static void queryOrderInfo(UiHost ui, String orderNo, OrderQueryCallback callback) {
        requestOrderInfo(ui, true, orderNo, callback);
    }

    /**
     * 查询订单的支付状态，不显示loading进度条
     */
    public static void queryOrderInfoSilently(UiHost ui, String orderNo, OrderQueryCallback callback) {
        requestOrderInfo(ui, false, orderNo, callback);
    }

    /**
     * 请求订单信息
     */
    private static void requestOrderInfo(final UiHost ui, boolean showLoadingView, String orderNo, final OrderQueryCallback callback) {
        // Both public order queries end up here and differ only in showLoadingView, which becomes
        // the first argument to queryOrderInfo.
        QueryOrderInfoParam param = new QueryOrderInfoParam();
        param.setOrderId(orderNo);

        ApiService apiService = ServiceFactory.createService(ApiService.class);
        apiService.queryOrderInfo(showLoadingView, ui, param, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleOrderInfo((OrderInfoResult) obj);
            }

            @Override
            public void onServerReturnError(int errorCode, String errorMessage) {
                // Both failure paths here call onGetOrderError after the toast, so when a callback
                // is given it hears back on success, on server error and on network failure.
                ui.showToastMessage(errorMessage);
                if (callback != null) {
                    callback.onGetOrderError();
                }
            }

            public void handleOrderInfo(OrderInfoResult result) {
                if (callback != null) {
                    callback.onGetOrderSuccess(result);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                ui.showToastMessage(msg);
                if (callback != null) {
                    callback.onGetOrderError();
                }
            }
        });
    }

    /**
     * 支付方式查询结果回调
     */
    public interface PayWayCallback {
        void onGetPaymentWayResult(PayStyleResult result);
    }

    /**
     * tsm平台创建订单结果回调
     */
    public interface TsmCreateCallback {
        void onCreateSuccess(TsmOrderResult result);
    }

    /**
     * 订单查询结果回调
     */
    public interface OrderQueryCallback {
        void onGetOrderSuccess(OrderInfoResult result);

        void onGetOrderError();
    }


}
