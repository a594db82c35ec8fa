/*
 * Unbinds a card with an HTTP DELETE whose path ends in the card ID from UnBindBusCardParam. It
 * expects no typed payload, since the result is BaseResult<Object>.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.UnBindBusCardParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 解绑公交卡请求
 */

public class UnBindBusCardRequest extends ApiRequest<UnBindBusCardParam, Object> {

    public UnBindBusCardRequest(boolean showDialog, UiHost host, UnBindBusCardParam param, SimpleCallback<Object> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.DELETE;
    }

    @Override
    protected String getPath() {
        // The card ID is concatenated as the last segment, so ID 7 gives /trafficCard/unBanding/7.
        // param must be non-null here.
        return "/trafficCard/unBanding/" + param.getCardID();
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<Object>>() {
        }.getType();
    }
}
