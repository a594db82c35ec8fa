/*
 * Checks a verification code with a POST to /message/verifyCheckCode, carrying a
 * VerifyCheckCodeParam, and reads BaseResult<VerifyCheckCodeResult>. CaptchaRequest builds its GET
 * path from the mobile number and code type, but this request puts nothing from its parameter into
 * the path.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.VerifyCheckCodeParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.VerifyCheckCodeResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 校验验证码请求
 */

public class VerifyCheckCodeRequest extends ApiRequest<VerifyCheckCodeParam, VerifyCheckCodeResult> {

    public VerifyCheckCodeRequest(boolean showDialog, UiHost host, VerifyCheckCodeParam param, SimpleCallback<VerifyCheckCodeResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        // This type token lets Gson bind VerifyCheckCodeResult.
        return new TypeToken<BaseResult<VerifyCheckCodeResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/message/verifyCheckCode";
    }
}
