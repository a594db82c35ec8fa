/*
 * Completes a payment with the server pay call alone. It calls payTsmOrder itself instead of using
 * submitPayOrder, and reports the returned order as success with no further step. Every outcome
 * reaches the PayCallback when one is given, including network failures.
 */
package com.obrinor.jsykt.justgo.lib.payment.impl;

import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.lib.payment.BasePayment;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;

/**
 * Direct
 */

public class DirectPayment extends BasePayment {

    public DirectPayment(UiHost activity, PayStyleResult.PayStyle payStyle) {
        super(activity, payStyle);
    }

    @Override
    public void pay(TsmPayOrderParam param, final PayCallback callback) {
        ApiService apiService = ServiceFactory.createService(ApiService.class);
        // Passes true as the loading flag, the same as submitPayOrder does.
        apiService.payTsmOrder(true, activity, param, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleOrderResult((TsmOrderResult) obj);
            }

            @Override
            public void onServerReturnError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onPayError(errorCode, errorMessage);
                }
            }

            public void handleOrderResult(TsmOrderResult result) {
                if (callback != null) {
                    callback.onPaySuccess(result);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                if (callback != null) {
                    // Network failures have no server code, so -111111 is used with the network
                    // layer's message. This is the same code AlipayPayment uses for its failures
                    // other than "支付取消".
                    callback.onPayError(-111111, msg);
                }
            }
        });
    }
}
