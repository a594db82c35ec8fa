/*
 * Calls the bank card binding callback with a GET whose path ends in the value held by its
 * OneParam, and has the reply read as BaseResult<BindCardCallBackResult>. The constructor only
 * forwards the dialog flag, UI host, parameter and callback to ApiRequest.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.OneParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.BindCardCallBackResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 绑卡回调请求
 */

public class BindCardCallBackRequest extends ApiRequest<OneParam, BindCardCallBackResult> {

    public BindCardCallBackRequest(boolean showDialog, UiHost host, OneParam param, SimpleCallback<BindCardCallBackResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // The parameter's value is added as the last path segment by plain string concatenation,
        // so a value of abc gives /bank/bindCardCallBack/abc.
        return "/bank/bindCardCallBack/" + param.getParam();
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<BindCardCallBackResult>>() {
        }.getType();
    }
}
