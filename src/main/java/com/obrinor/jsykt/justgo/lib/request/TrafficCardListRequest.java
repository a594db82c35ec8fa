/*
 * Loads one page of traffic cards with a GET whose last path segment is the page number from
 * TrafficCardListParam, and reads the reply as BaseResult<CardResult>. The constructor forwards
 * its arguments to ApiRequest.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.TrafficCardListParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.CardResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 交通卡列表请求
 */

public class TrafficCardListRequest extends ApiRequest<TrafficCardListParam, CardResult> {

    public TrafficCardListRequest(boolean showDialog, UiHost host, TrafficCardListParam param, SimpleCallback<CardResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // The page number is concatenated as text, so page 2 gives /trafficCard/list/2. param must
        // be set before the path is requested.
        return "/trafficCard/list/" + param.getPageNO();
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<CardResult>>() {
        }.getType();
    }
}
