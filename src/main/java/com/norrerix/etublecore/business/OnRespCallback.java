package com.norrerix.etublecore.business;

import org.json.JSONObject;
import org.solsavia.components.http.HttpHandler;

/**
 * Turns a server reply {"returnCode":.., "msg":.., "result":{..}} into the listener's RespBean: returnCode and msg
 * as sent, result from onResponse(the "result" object, null when there is none). A failed request answers
 * returnCode -1 with the error as msg.
 */
public abstract class OnRespCallback<R, T extends RespBean<R>> implements HttpHandler.Callback {
    protected final IGarriRa bleInc;
    private final OnBleRespListener2<T> listener;
    private final T resp;

    public OnRespCallback(IGarriRa bleInc, OnBleRespListener2<T> listener, T resp) {
        this.bleInc = bleInc;
        this.listener = listener;
        this.resp = resp;
    }

    public abstract R onResponse(JSONObject result);

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject json = new JSONObject(body);
            resp.returnCode = json.optInt("returnCode", -1);
            resp.msg = json.optString("msg", null);
            resp.result = onResponse(json.optJSONObject("result"));
        } catch (Exception e) {
            resp.returnCode = -1;
            resp.msg = String.valueOf(e);
        }
        if (listener != null) {
            listener.onResponse(resp);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        resp.returnCode = -1;
        resp.msg = String.valueOf(error);
        if (listener != null) {
            listener.onResponse(resp);
        }
    }
}
