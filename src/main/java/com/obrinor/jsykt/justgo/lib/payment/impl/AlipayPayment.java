/*
 * Pays through Alipay in two steps. First, submitPayOrder sends the pay call to the server. Then
 * the returned order's Alipay keys are handed, together with the host's Activity, to the a_2
 * object from the com.alipay package, and its listener decides the final PayCallback outcome.
 * Server errors skip the second step and go straight to onPayError.
 */
package com.obrinor.jsykt.justgo.lib.payment.impl;

import android.app.Activity;

import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.ui.UiHost;

/**
 * Alipay
 */
public class AlipayPayment extends com.obrinor.jsykt.justgo.lib.payment.BasePayment {

    public AlipayPayment(UiHost activity, PayStyleResult.PayStyle payStyle) {
        super(activity, payStyle);
    }

    @Override
    public void pay(TsmPayOrderParam payParam, final com.obrinor.jsykt.justgo.lib.payment.PaymentHandler.PayCallback callback) {
        super.submitPayOrder(payParam, new ResultCallback() {
            @Override
            public void onPayRequestSuccess(TsmOrderResult result) {
                payWithAlipay(result, callback);
            }

            @Override
            public void onPayRequestError(int errorCode, String errorMessage) {
                callback.onPayError(errorCode, errorMessage);
            }
        });
    }

    private void payWithAlipay(final TsmOrderResult result, final com.obrinor.jsykt.justgo.lib.payment.PaymentHandler.PayCallback callback) {
        com.alipay.a_2 payManager = new com.alipay.a_2();
        // The host's context is cast to Activity, so it must be one or a ClassCastException is
        // thrown.
        payManager.a(false, (Activity) activity.getContext(), result.getInvokeAliPayKeys(), new com.alipay.a_2.a_3() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onPaySuccess(result);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    // The message "支付取消" is reported with -111112 and any other failure message
                    // with -111111, so callers can tell the two apart.
                    if ("支付取消".equals(msg)) {
                        callback.onPayError(-111112, msg);
                    } else {
                        callback.onPayError(-111111, msg);
                    }
                }
            }
        });
    }

    @Override
    public boolean isSilent() {
        return false;
    }
}
