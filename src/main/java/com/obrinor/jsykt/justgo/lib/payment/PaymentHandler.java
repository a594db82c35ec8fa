/*
 * Contract that every payment handler meets: it exposes its pay style and two flags, and pay
 * reports back through PayCallback with either an order result or an error code and message.
 */
package com.obrinor.jsykt.justgo.lib.payment;

import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;

public interface PaymentHandler {

    boolean isSilent();

    boolean isEnabled();

    PayStyleResult.PayStyle getPayStyle();

    void pay(TsmPayOrderParam param, final PayCallback callback);

    interface PayCallback {
        void onPaySuccess(TsmOrderResult obj);

        void onPayError(int errorCode, String errorMessage);
    }
}
