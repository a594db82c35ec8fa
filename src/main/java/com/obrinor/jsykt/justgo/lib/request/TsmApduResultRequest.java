/*
 * Posts to /TSM/apduResult carrying an ApduRequest and expects a BaseResult<TsmRechargeResult>. It
 * extends TsmBaseRequest and takes a ServerErrorCallback, so the accepted codes 0000, 8888, 9002
 * and 9003 arrive through onError(data, code) rather than onSuccess. The caller can then tell
 * those codes apart.
 */
package com.obrinor.jsykt.justgo.lib.request;

import com.google.gson.reflect.TypeToken;
import com.obrinor.jsykt.justgo.lib.entity.result.BaseResult;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmRechargeResult;
import com.obrinor.jsykt.justgo.lib.location.ServerErrorCallback;
import com.obrinor.jsykt.justgo.nfc.entity.ApduRequest;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;

import java.lang.reflect.Type;

/**
 * APDU结果提交
 */

public class TsmApduResultRequest extends TsmBaseRequest<ApduRequest, TsmRechargeResult> {

    public TsmApduResultRequest(boolean showDialog, UiHost host, ApduRequest param, ServerErrorCallback<TsmRechargeResult> callback) {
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
        return "/TSM/apduResult";
    }
}
