// Stand-in for OkGo 3's request base class (com.lzy.okgo.request.base.Request), which payrealization's
// JsonCallback imports, not served by any registry here. execute(callback) sends the request
// through the served OkHttp off the main thread, with OkGo's common headers and retry count: the
// callback's onStart runs on the main thread first, its convertResponse on the worker thread, then
// onSuccess or onError on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    /** Adds the map to the request's parameters. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    protected abstract RequestBody requestBody();

    /** Sends the request; the callback hears of it on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable begin = new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
                client.dispatcher().executorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        final Response<T> result = send(client, callback);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result.getException() == null) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onError(result);
                                }
                            }
                        });
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            begin.run();
        } else {
            main.post(begin);
        }
    }

    private Response<T> send(OkHttpClient client, AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).post(requestBody());
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().asMap().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        okhttp3.Request request = builder.build();
        okhttp3.Response response = null;
        try {
            IOException failure = null;
            for (int attempt = 0; response == null && attempt <= OkGo.getInstance().getRetryCount(); attempt++) {
                try {
                    response = client.newCall(request).execute();
                } catch (IOException ioe) {
                    failure = ioe;
                }
            }
            if (response == null) {
                throw failure;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + url);
            }
            return new Response<T>(callback.convertResponse(response), null);
        } catch (Throwable t) {
            return new Response<T>(null, t);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
