/*
 * Shared base for the payment handlers. It holds the UI host and the chosen pay style, and gives
 * subclasses submitPayOrder, which sends the pay call to the server and passes the returned order
 * back through ResultCallback. Subclasses implement pay, usually by calling submitPayOrder and
 * then finishing with their own step. isEnabled and isSilent default to true.
 */
package com.obrinor.jsykt.justgo.lib.payment;

import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;

/**
 * 支付处理器基类
 */
public abstract class BasePayment implements PaymentHandler {

    protected static final String TAG = "ObrinorPaymentService";

    /**
     * Used by submitPayOrder both as the request's UI host and to show the network-failure toast.
     */
    protected UiHost activity;
    protected PayStyleResult.PayStyle payStyle;

    public BasePayment(UiHost activity, PayStyleResult.PayStyle payStyle) {
        this.activity = activity;
        this.payStyle = payStyle;
    }

    @Override
    public final PayStyleResult.PayStyle getPayStyle() {
        return payStyle;
    }

    public interface ResultCallback {
        void onPayRequestSuccess(TsmOrderResult result);

        void onPayRequestError(int errorCode, String errorMessage);
    }

    /**
     * Creates a new ApiService on each call and passes true as the loading flag, the same argument
     * that PaymentHelper fills from showLoadingView.
     */
    protected void submitPayOrder(TsmPayOrderParam payParam, final ResultCallback callback) {
        ApiService apiService = ServiceFactory.createService(ApiService.class);
        apiService.payTsmOrder(true, activity, payParam, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The response object is cast to TsmOrderResult, so any other type throws
                // ClassCastException before the callback runs.
                handleTsmOrderResult((TsmOrderResult) obj);
            }

            @Override
            public void onServerReturnError(int errorCode, String errorMessage) {
                callback.onPayRequestError(errorCode, errorMessage);
            }

            public void handleTsmOrderResult(TsmOrderResult result) {
                if (callback != null) {
                    callback.onPayRequestSuccess(result);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                activity.showToastMessage("订单支付失败，网络异常");
            }
        });
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSilent() {
        return true;
    }
}
