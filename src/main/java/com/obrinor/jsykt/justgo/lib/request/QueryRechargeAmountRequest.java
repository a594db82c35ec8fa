/*
 * Asks for the recharge and card-opening amounts with a POST to /order/queryRechargeAndOpenAmount,
 * carrying a QueryRechargeAmountParam and reading BaseResult<QueryRechargeAmountResult>. It
 * extends ApiRequest directly, so its responses skip TsmBaseRequest's response-code filter.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryRechargeAmountParam;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.QueryRechargeAmountResult;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 查询充值及开卡金额请求
 */

public class QueryRechargeAmountRequest extends ApiRequest<QueryRechargeAmountParam, QueryRechargeAmountResult> {

    public QueryRechargeAmountRequest(boolean showDialog, UiHost uiHost, QueryRechargeAmountParam params,
                                      SimpleCallback<QueryRechargeAmountResult> callback) {
        super(showDialog, uiHost, params, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        // The anonymous subclass is what lets Gson see QueryRechargeAmountResult as the type of
        // the data field.
        return new TypeToken<BaseResult<QueryRechargeAmountResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/order/queryRechargeAndOpenAmount";
    }

}
