/*
 * Posts an EnrollCardTsmRequest to /TSM/enrollCard and reads BaseResult<TsmRechargeResult>.
 * Response handling comes from TsmBaseRequest: codes other than 0000, 8888, 9002 and 9003 end in
 * onServerReturnError. Because its callback is a ServerErrorCallback, accepted replies come
 * through onError with the data and the code.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmRechargeResult;
import com.obrinor.jsykt.justgo.lib.location.ServerErrorCallback;
import com.obrinor.jsykt.justgo.nfc.entity.EnrollCardTsmRequest;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * 启用领取卡
 */

public class TsmEnrollCardRequest extends TsmBaseRequest<EnrollCardTsmRequest, TsmRechargeResult> {

    public TsmEnrollCardRequest(boolean showDialog, UiHost host, EnrollCardTsmRequest param, ServerErrorCallback<TsmRechargeResult> callback) {
        super(showDialog, host, param, callback);
    }

    @Override
    public HttpMethod getRequestType() {
        return HttpMethod.POST;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<BaseResult<TsmRechargeResult>>() {
        }.getType();
    }

    @Override
    protected String getPath() {
        return "/TSM/enrollCard";
    }
}
