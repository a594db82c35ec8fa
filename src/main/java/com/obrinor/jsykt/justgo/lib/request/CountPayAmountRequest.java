/*
 * Sends a POST to /order/countOrderUnpaidPreviewData that takes a CountPayAmountParam and returns
 * a CountPayAmountResult inside the BaseResult envelope. Unlike the GET requests in this package,
 * it builds no path from the parameter. The parameter object reaches ApiRequest unchanged,
 * together with the other constructor arguments, and is left to that class.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.CountPayAmountParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.CountPayAmountResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 计算费用请求
 */

public class CountPayAmountRequest extends ApiRequest<CountPayAmountParam, CountPayAmountResult> {

    public CountPayAmountRequest(boolean showDialog, UiHost host, CountPayAmountParam param, SimpleCallback<CountPayAmountResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<CountPayAmountResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/order/countOrderUnpaidPreviewData";
    }
}
