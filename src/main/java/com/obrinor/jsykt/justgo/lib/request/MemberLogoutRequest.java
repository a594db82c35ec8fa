/*
 * Logs out with a GET to /member/logout, using an Object parameter that none of this class's
 * methods read. The result type is the raw BaseResult, so no class is named for the data field,
 * and callers of the Object callback get no typed payload.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 退出登录请求
 */

public class MemberLogoutRequest extends ApiRequest<Object, Object> {
    public MemberLogoutRequest(boolean showDialog, UiHost host, Object param, SimpleCallback<Object> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.GET;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/member/logout";
    }
}
