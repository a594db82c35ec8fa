// Stand-in for OkGo 3's base callback (com.lzy.okgo.callback.AbsCallback), which payrealization's
// JsonCallback extends, not served by any registry here. The request (com.b.a.k.a.e) calls onStart
// and then onSuccess or onError on the main thread, and convertResponse on its worker thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.b.a.k.a.e;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Converter<T> {

    public void onStart(e<T, ? extends e> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }
}
