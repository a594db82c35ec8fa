/*
 * Queries a bus card's basic information with a POST to /TSM/queryCardInfo carrying a
 * QueryBusCardInfoParam. The path sits under /TSM, but the class extends ApiRequest directly
 * rather than TsmBaseRequest. Its replies therefore do not get TsmBaseRequest's getCallback
 * override, which filters on the codes 0000, 8888, 9002 and 9003.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryBusCardInfoParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.BusCardInfoResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 查询公交卡基本信息接口
 */

public class QueryBusCardInfoRequest extends ApiRequest<QueryBusCardInfoParam, BusCardInfoResult> {

    public QueryBusCardInfoRequest(boolean showDialog, UiHost uiHost, QueryBusCardInfoParam params, SimpleCallback<BusCardInfoResult> callback) {
        super(showDialog, uiHost, params, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<BusCardInfoResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/TSM/queryCardInfo";
    }

}
