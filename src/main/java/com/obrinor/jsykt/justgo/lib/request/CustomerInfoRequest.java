/*
 * Sends a POST to /kstore/member/queryCustomerInfo whose parameter is typed as plain Object, so
 * any value can be supplied. The reply is parsed as BaseResult<MemberInfoResult>.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.MemberInfoResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 客户信息请求
 */
public class CustomerInfoRequest extends ApiRequest<Object, MemberInfoResult> {

    public CustomerInfoRequest(boolean showDialog, UiHost host, Object param, SimpleCallback<MemberInfoResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        // The anonymous TypeToken subclass keeps the nested type argument at runtime, so Gson can
        // build a MemberInfoResult for the data field.
        return new TypeToken<BaseResult<MemberInfoResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/kstore/member/queryCustomerInfo";
    }
}
