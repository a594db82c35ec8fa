// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry here: the global set-up that
// payrealization's OkGoUtil makes, and post(url), which starts a POST request. The requests
// (com.lzy.okgo.request.*) read their client, common headers and retry count from this instance and
// run on the served OkHttp.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount;
    private final HttpHeaders commonHeaders = new HttpHeaders();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** A POST request to url. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }

    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.okHttpClient = client;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return this;
    }

    public OkGo setCacheTime(long time) {
        this.cacheTime = time;
        return this;
    }

    /** How many times a request is sent again after an I/O failure. */
    public OkGo setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        for (Map.Entry<String, String> header : headers.asMap().entrySet()) {
            commonHeaders.put(header.getKey(), header.getValue());
        }
        return this;
    }

    // Read by the stand-in's requests (com.lzy.okgo.request.base.Request).
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }
}
