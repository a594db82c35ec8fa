/*
 * Builds a GET request for a verification code and puts both inputs in the path. The reply is read
 * as BaseResult<CaptchaResult>. The constructor just passes the dialog flag, UI host, MessageParam
 * and callback up to ApiRequest.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.MessageParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.CaptchaResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 获取验证码请求
 */
public class CaptchaRequest extends ApiRequest<MessageParam, CaptchaResult> {

    public CaptchaRequest(boolean showDialog, UiHost host, MessageParam param, SimpleCallback<CaptchaResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // The mobile number and the code type become two path segments, so mobile 123 with type 1
        // gives /message/checkCode/123/1.
        return "/message/checkCode/" + param.getMobileNo() + "/" + param.getCheckCodeType();
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<CaptchaResult>>() {
        }.getType();
    }
}
