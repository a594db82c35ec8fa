/*
 * Sends the login POST to /member/login with a MemberParam and expects a MemberResult in the
 * BaseResult envelope, the same result type MemberInfoRequest reads. The constructor forwards its
 * arguments to ApiRequest in the order it receives them.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.MemberParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.MemberResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 登录
 */

public class MemberLoginRequest extends ApiRequest<MemberParam, MemberResult> {

    public MemberLoginRequest(boolean showDialog, UiHost uiHost, MemberParam params, SimpleCallback<MemberResult> callback) {
        super(showDialog, uiHost, params, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        // This type token lets Gson bind the data field to MemberResult.
        return new TypeToken<BaseResult<MemberResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/member/login";
    }
}
