/*
 * Places an order with a POST to /order/orderPlace carrying a TsmCreateOrderParam, and reads
 * BaseResult<TsmOrderResult>, the same payload type TsmPayOrderRequest returns. Despite the Tsm
 * prefix it extends ApiRequest, not TsmBaseRequest, so it takes a SimpleCallback and its replies
 * skip the TSM code filter.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 创建充值订单接口
 */

public class TsmCreateOrderRequest extends ApiRequest<TsmCreateOrderParam, TsmOrderResult> {

    public TsmCreateOrderRequest(boolean showDialog, UiHost uiHost, TsmCreateOrderParam params,
                                 SimpleCallback<TsmOrderResult> callback) {
        super(showDialog, uiHost, params, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<TsmOrderResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/order/orderPlace";
    }

}
