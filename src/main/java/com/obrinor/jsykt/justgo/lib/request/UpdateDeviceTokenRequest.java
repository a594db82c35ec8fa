/*
 * Sends the device token with a POST to /app/updateDeviceToken carrying an UpdateDeviceTokenParam.
 * The result type is the raw BaseResult, so the data field has no declared class and the Object
 * callback gets no typed payload. The constructor forwards its arguments to ApiRequest.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.UpdateDeviceTokenParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 更新设备令牌请求
 */

public class UpdateDeviceTokenRequest extends ApiRequest<UpdateDeviceTokenParam, Object> {

    public UpdateDeviceTokenRequest(boolean showDialog, UiHost host, UpdateDeviceTokenParam param, SimpleCallback<Object> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/app/updateDeviceToken";
    }
}
