/*
 * Fallback handler for pay styles that PaymentHelper.createPayment does not recognise.
 */
package com.obrinor.jsykt.justgo.lib.payment.impl;

import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.jsykt.justgo.lib.payment.BasePayment;
import com.obrinor.ui.UiHost;

public class UnsupportedPayment extends BasePayment {

    public UnsupportedPayment(UiHost activity, PayStyleResult.PayStyle payStyle) {
        super(activity, payStyle);
    }

    @Override
    public void pay(TsmPayOrderParam payParam, PayCallback callback) {
        // Only shows a toast; neither PayCallback method is called, so a caller waiting on one
        // gets nothing.
        activity.showToastMessage("暂时不支持该支付方式");
    }
}
