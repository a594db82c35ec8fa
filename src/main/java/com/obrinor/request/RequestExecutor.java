/*
 * Sends HTTP requests through an HttpEngine and turns the raw string reply into a typed result for
 * a ParsingCallback. The file and form overloads all end in sendWithFiles with the base URL. The
 * HttpMethod overload calls the engine's execute with the request options. Subclasses may swap the
 * engine and base URL by overriding createClient and getBaseUrl.
 */
package com.obrinor.request;

import android.text.TextUtils;

import com.obrinor.request.builder.RequestBuilder;
import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.FormFile;
import com.obrinor.weconexbaselibrary.http2.HttpCallback;
import com.obrinor.weconexbaselibrary.http2.HttpEngine;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;
import com.obrinor.weconexbaselibrary.http2.RequestOptions;
import com.obrinor.weconexbaselibrary.http.OkHttpRequestClient;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.util.List;
import java.util.Map;

public class RequestExecutor {

    private static final String TAG = "";
    /**
     * Set once in the constructor; every request goes through this engine.
     */
    protected HttpEngine client;


    /**
     * createClient is called from the constructor, so an override runs before the subclass's own
     * fields are initialised.
     */
    public RequestExecutor() {
        client = createClient();
    }

    /**
     * 执行网络任务
     *
     * @param isShowLoading    是否显示UI
     * @param uiHost
     * @param url      接口地址
     * @param params   请求参数
     * @param headers  请求头
     * @param callback http回调
     */
    public <T> void execute(boolean isShowLoading, final UiHost uiHost, String url, Map<String, String> params, Map<String, String> headers,
                            ParsingCallback<T> callback) {
        execute(isShowLoading, uiHost, url, params, headers, null, callback);
    }

    /**
     * 执行网络任务
     *
     * @param isShowLoading    是否显示UI
     * @param uiHost
     * @param url      接口地址
     * @param params   请求参数
     * @param headers  请求头
     * @param interceptors   form file
     * @param callback http回调
     */
    public <T> void execute(boolean isShowLoading, final UiHost uiHost, String url, Map<String, String> params, Map<String, String> headers,
                            List<FormFile> interceptors, ParsingCallback<T> callback) {
        // The base URL always comes from getBaseUrl here, and params.baseUrl is not read on this
        // path.
        client.sendWithFiles(isShowLoading, getBaseUrl(), uiHost, url, params, headers, interceptors, buildCallback(callback));
    }

    /**
     * 执行网络任务
     *
     * @param params   请求参数
     * @param callback http回调
     */
    public <T> void execute(RequestParams2 params, ParsingCallback<T> callback) {
        execute(params.showLoading, params.uiHost, params.url, params.params, params.headers, params.interceptors, callback);
    }

    public <T> void execute(HttpMethod type, RequestParams2 params, ParsingCallback<T> callback) {
        // A non-empty params.baseUrl takes priority; otherwise getBaseUrl is used.
        client.execute(type, params.showLoading, TextUtils.isEmpty(params.baseUrl) ? getBaseUrl() : params.baseUrl, params.uiHost, params.url, params.config, buildCallback(callback));
    }

    public void execute(RequestBuilder builder) {
        RequestParams2 params = builder.getParams();
        // A null config picks the form and file path. Otherwise the builder's URL suffix becomes
        // baseUrl, and an empty suffix, the builder's default, falls back to getBaseUrl.
        if (params.config == null) {
            execute(params, builder.getCallback());
        } else {
            params.baseUrl = builder.getUrlSuffix();
            execute(builder.getRequestType(), params, builder.getCallback());
        }
    }

    protected HttpEngine createClient() {
        return new OkHttpRequestClient();
    }

    protected String getBaseUrl() {
        return "";
    }

    /**
     * Adapts the engine's string callback: it parses the reply, then passes the typed object to
     * onSuccess.
     */
    private <T> HttpCallback<String> buildCallback(final ParsingCallback<T> callback) {
        return new HttpCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // An exception from parse or from the caller's onSuccess is logged and sent on to
                // onError with an empty message.
                try {
                    if (callback != null) {
                        T obj = callback.parse(result);
                        callback.onSuccess(obj);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                    onError("", e);
                }
            }

            @Override
            public void onError(String message, Exception e) {
                if (e != null) {
                    Logger.error(TAG, e != null ? e.toString() : "");
                }
                // A null or empty message reaches the caller as "", never null; a null callback
                // drops both outcomes.
                if (callback != null) {
                    callback.onError(TextUtils.isEmpty(message) ? "" : message, e);
                }
            }
        };
    }

    /**
     * Subclasses provide parse; buildCallback calls it before delivering the typed result to
     * onSuccess.
     */
    public abstract static class ParsingCallback<T> implements HttpCallback<T> {

        /**
         * 内部处理数据，回调回来的被弄成字符串，内部回调出去的是对象
         *
         * @param data
         * @return
         */
        protected abstract T parse(String data);
    }

    /**
     * Mutable request description; config selects which path the builder overload takes.
     */
    public static class RequestParams2 {

        public boolean showLoading;

        public UiHost uiHost;

        public RequestOptions config;

        public String url;

        public String baseUrl;

        public Map<String, String> params;

        public Map<String, String> headers;

        /**
         * Form files uploaded with the request on the sendWithFiles path.
         */
        public List<FormFile> interceptors;

    }

}
