/*
 * Pays an order with a POST to /order/orderPay, sending a TsmPayOrderParam and expecting a
 * BaseResult<TsmOrderResult>, the payload TsmCreateOrderRequest also produces. As a direct
 * ApiRequest subclass it uses a SimpleCallback and ApiRequest's reply handling instead of
 * TsmBaseRequest's code filter.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmPayOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * TSM订单支付
 */

public class TsmPayOrderRequest extends ApiRequest<TsmPayOrderParam, TsmOrderResult> {

    public TsmPayOrderRequest(boolean showDialog, UiHost uiHost, TsmPayOrderParam params,
                              SimpleCallback<TsmOrderResult> callback) {
        super(showDialog, uiHost, params, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<TsmOrderResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/order/orderPay";
    }


}
