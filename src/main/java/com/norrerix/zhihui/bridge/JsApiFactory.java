package com.norrerix.zhihui.bridge;

import android.content.Context;

import com.norrerix.zhihui.jsapi.JsApi;
import com.norrerix.zhihui.jsapi.JsApiCallback;

public class JsApiFactory {
    private static JsApiCallback callback;

    public static void setCallback(JsApiCallback callback) {
        JsApiFactory.callback = callback;
    }

    public static JsApi create(Context context) {
        JsApi jsApi = new JsApi(context);
        jsApi.setCallback(callback);
        return jsApi;
    }
}
