/*
 * Requests the available payment methods with a GET to the fixed path /pay/payWay and reads the
 * reply as BaseResult<PayStyleResult>. Its Object parameter goes to ApiRequest with the other
 * constructor arguments, but no method here uses it to build the path.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.PayStyleResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 支付方式请求
 */

public class PayWayRequest extends ApiRequest<Object, PayStyleResult> {

    public PayWayRequest(boolean showDialog, UiHost host, Object param, SimpleCallback<PayStyleResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.GET;
    }

    @Override
    protected Type getResultType() {
        // Gson needs this token to bind PayStyleResult.
        return new TypeToken<BaseResult<PayStyleResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/pay/payWay";
    }
}
