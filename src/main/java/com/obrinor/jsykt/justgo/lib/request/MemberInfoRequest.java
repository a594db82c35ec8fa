/*
 * Fetches the member profile with a GET to the fixed path /member/info. The Object parameter is
 * accepted only so the constructor matches ApiRequest, and none of this class's methods read it.
 * The reply is read as BaseResult<MemberResult>, the same payload type MemberLoginRequest uses.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.MemberResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 获取用户信息请求
 */

public class MemberInfoRequest extends ApiRequest<Object, MemberResult> {

    public MemberInfoRequest(boolean showDialog, UiHost host, Object param, SimpleCallback<MemberResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.GET;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<MemberResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/member/info";
    }
}
