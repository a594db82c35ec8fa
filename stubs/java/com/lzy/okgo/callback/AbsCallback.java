// Stand-in for OkGo 3's base callback (com.lzy.okgo.callback.AbsCallback), which payrealization's
// JsonCallback extends, not served by any registry here. The request (request.base.Request) calls onStart
// and then onSuccess or onError on the main thread, and convertResponse on its worker thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Converter<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }
}
