/*
 * Fetches the order list with a POST to /order/queryOrderList, passing a QueryOrderParam through
 * ApiRequest, and expects a BaseResult<OrderResult>. QueryOrderInfoRequest puts the order id in a
 * GET path, but nothing from this parameter appears in this path.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 订单列表请求
 */

public class QueryOrderListRequest extends ApiRequest<QueryOrderParam, OrderResult> {

    public QueryOrderListRequest(boolean showDialog, UiHost host, QueryOrderParam param, SimpleCallback<OrderResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        // This token keeps OrderResult visible to Gson at runtime.
        return new TypeToken<BaseResult<OrderResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/order/queryOrderList";
    }
}
