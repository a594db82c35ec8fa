/*
 * Posts a RechargeRequest to /TSM/recharge and reads BaseResult<TsmRechargeResult>, the same
 * payload as the APDU-result and enroll-card requests. Through TsmBaseRequest and its
 * ServerErrorCallback, accepted codes reach the caller via onError(data, code). Any other code
 * becomes onServerReturnError.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmRechargeResult;
import com.obrinor.jsykt.justgo.lib.location.ServerErrorCallback;
import com.obrinor.jsykt.justgo.nfc.entity.RechargeRequest;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * TSM充值接口
 */

public class TsmRechargeRequest extends TsmBaseRequest<RechargeRequest, TsmRechargeResult> {

    public TsmRechargeRequest(boolean showDialog, UiHost host, RechargeRequest param, ServerErrorCallback<TsmRechargeResult> callback) {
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
        return "/TSM/recharge";
    }
}
