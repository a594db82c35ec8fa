/*
 * Sends a POST to /trafficCard/banding with a BindTrafficCardParam and expects no typed payload.
 * The result type is BaseResult<Object>, so the callback receives whatever Gson builds for Object.
 * The constructor only hands its four arguments to ApiRequest.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.BindTrafficCardParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 绑定交通卡请求
 */

public class BindTrafficCardRequest extends ApiRequest<BindTrafficCardParam, Object> {

    public BindTrafficCardRequest(boolean showDialog, UiHost host, BindTrafficCardParam param, SimpleCallback<Object> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        // Using Object as the type argument leaves the data field without a declared class.
        return new TypeToken<BaseResult<Object>>() {}.getType();
    }

    @Override
    protected String getPath() {
        return "/trafficCard/banding";
    }
}
