/*
 * Looks up one order with a GET whose path ends in the order id taken from the
 * QueryOrderInfoParam, and parses the reply as BaseResult<OrderInfoResult>. The constructor only
 * passes its arguments to ApiRequest.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryOrderInfoParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderInfoResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 查询订单信息
 */

public class QueryOrderInfoRequest extends ApiRequest<QueryOrderInfoParam, OrderInfoResult> {

    public QueryOrderInfoRequest(boolean showDialog, UiHost uiHost, QueryOrderInfoParam params, SimpleCallback<OrderInfoResult> callback) {
        super(showDialog, uiHost, params, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // getPath reads param, so param must be non-null when the path is built. An id of 42 gives
        // /order/queryOrderInfo/42.
        return "/order/queryOrderInfo/" + param.getOrderId();
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<OrderInfoResult>>() {
        }.getType();
    }
}
