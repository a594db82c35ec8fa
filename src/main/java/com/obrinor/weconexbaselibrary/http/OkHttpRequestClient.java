/*
 * Sends HTTP requests through OkHttp asynchronously and hands every result to the caller on the
 * Android main thread. GET calls go through send, which appends URL-encoded query parameters.
 * Other methods go through doRequest, which builds a form, multipart or raw body from
 * RequestOptions. Both paths build a fresh OkHttpClient per request, applying the SSL settings
 * from getConverter to https URLs, then enqueueCall runs the call and posts handleSuccess or
 * handleError through the shared main-thread Handler. addCommonParams, buildUrl,
 * buildUrlWithParams and shouldRetryOnFailure are overridable hooks that here pass data through
 * unchanged or turn retry off.
 */
package com.obrinor.weconexbaselibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.obrinor.ui.UiHost;
import com.obrinor.weconexbaselibrary.http2.AbstractHttpEngine;
import com.obrinor.weconexbaselibrary.http2.FormFile;
import com.obrinor.weconexbaselibrary.http2.HttpCallback;
import com.obrinor.weconexbaselibrary.http2.HttpMethod;
import com.obrinor.weconexbaselibrary.http2.RequestOptions;
import com.obrinor.weconexbaselibrary.network.ssl.DefaultSslConfig;
import com.obrinor.weconexbaselibrary.network.ssl.SslSettings;
import com.obrinor.weconexbaselibrary.utils.CommonUtils2;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.obrinor.weconexbaselibrary.http.model.NameValuePair;
import com.obrinor.weconexbaselibrary.http.model.NameValueList;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.ByteString;

/**
 * OkHttp3实现的请求客户端
 */
public class OkHttpRequestClient extends AbstractHttpEngine {

    /**
     * Shared by all instances. Each constructor replaces it with a Handler on the main looper, and
     * enqueueCall uses it to move OkHttp callbacks off the dispatcher threads.
     */
    private static Handler mainHandler;

    private static final long readTimeout = 15; // 读取超时时间:秒

    private static final long writeTimeout = 15; // 写入超时时间:秒

    private static final long connectTimeout = 15; // 连接超时时间:秒

    /**
     * Built from the runtime class, so subclasses log under their own simple name.
     */
    protected final String logTag = getClass().getSimpleName();

    /**
     * The prefixes tell log lines apart: headers, parameters after common params are added, the
     * caller's parameters before that ("real body"), and uploaded file names.
     */
    private static final String headerLogPrefix = "header-->";

    private static final String bodyLogPrefix = "body-->";

    private static final String realBodyLogPrefix = "real body-->";

    private static final String fileLogPrefix = "file-->";

    public OkHttpRequestClient() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public SslSettings getConverter() {
        // buildClient applies the socket factory, trust manager and optional hostname verifier
        // from here only when the URL scheme is https.
        return DefaultSslConfig.getSslConfig();
    }

    @Override
    public long getDefaultTimeout() {
        // Used for the connect, read and write timeouts alike, in seconds.
        return 15;
    }

    @Override
    public void execute(HttpMethod method, boolean showLoading, String tag, UiHost uiHost, String urlString, RequestOptions options, HttpCallback<String> callback) {
        // A null method returns at once, without showing loading or ever calling the callback.
        if (method == null) {
            return;
        }
        if (method == HttpMethod.GET) {
            Map<String, String> params = null;
            // For GET, options must be non-null, and the body becomes query parameters only if it
            // is a Map; any other body is dropped.
            Object value = options.getBody();
            if (value != null && (value instanceof Map)) {
                params = (Map) value;
            }
            // In this class, options.getEncoder() carries the request headers, as sendWithFiles
            // shows by storing its header list there.
            send(showLoading, tag, uiHost, urlString, params, options.getEncoder(), callback);
        } else {
            doRequest(method, showLoading, tag, uiHost, urlString, options, callback);
        }
    }

    @Override
    public void send(boolean showLoading, String tag, UiHost uiHost, String urlString, Map<String, String> params, NameValueList headers, HttpCallback<String> callback) {
        // Loading is shown only when a UiHost is present and showLoading is set.
        if (uiHost != null && showLoading) {
            uiHost.showLoadding(tag);
        }
        // Logs the caller's parameters before addCommonParams can extend them.
        logParams(realBodyLogPrefix, params);
        params = addCommonParams(params);
        Logger.info(logTag, urlString);
        try {
            StringBuilder sb = new StringBuilder(urlString);
            URL url = null;
            sb.append("?");
            // 参数值做URL编码
            if (null != params && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    sb.append("&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(params.get(key) == null ? null : URLEncoder.encode(params.get(key), "UTF-8"));
                    logKeyValue(bodyLogPrefix, key, params.get(key));
                }
            }
            // A malformed URL throws into the catch below, so such errors reach handleError
            // synchronously on the calling thread, not through mainHandler.
            url = new URL(sb.toString());
            OkHttpClient client = buildClient(url);
            Request.Builder requestBuilder = new Request.Builder();
            addHeaders(requestBuilder, headers);
            Request request = buildRequest(HttpMethod.GET, url, null, requestBuilder);
            enqueueCall(client, request, uiHost, showLoading, callback);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
            handleError(showLoading, callback, uiHost, e);
        }
    }

    @Override
    public void sendWithFiles(boolean showLoading, String tag, UiHost uiHost, String urlString, Map<String, String> params, Map<String, String> headers, List<FormFile> files, HttpCallback<String> callback) {
        RequestOptions options = new RequestOptions();
        // A timeout value of 1 marks the body as map parameters, so buildRequestBody takes the
        // form or multipart path.
        options.setTimeout(1); // 1：Map类型参数
        options.setFiles(files);
        options.setBody(params);
        NameValueList headerList = toHeaderList(headers);
        options.setEncoder(headerList);
        // Uploads always use POST, with headers passed in the encoder slot.
        execute(HttpMethod.POST, showLoading, tag, uiHost, urlString, options, callback);
    }

    private void doRequest(HttpMethod method, boolean showLoading, String tag, UiHost uiHost, String urlString, RequestOptions options, HttpCallback<String> callback) {
        if (uiHost != null && showLoading) {
            uiHost.showLoadding(tag);
        }
        Logger.info(logTag, urlString);
        try {
            // Unlike send, the URL is used exactly as given; parameters travel only in the body.
            URL url = new URL(urlString);
            OkHttpClient client = buildClient(url);
            // Returns null when options is null or its type value is neither 1 nor 2.
            RequestBody body = buildRequestBody(options);
            Request.Builder requestBuilder = new Request.Builder();
            addHeaders(requestBuilder, options.getEncoder());
            Request request = buildRequest(method, url, body, requestBuilder);
            enqueueCall(client, request, uiHost, showLoading, callback);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
            handleError(showLoading, callback, uiHost, e);
        }
    }

    private void enqueueCall(OkHttpClient okClient, Request request, UiHost uiHost, boolean showLoading, HttpCallback<String> callback) {
        // The call runs asynchronously. OkHttp invokes the callback on its own threads, so every
        // outcome is posted to mainHandler before the callback sees it.
        Logger.error(logTag, "do http exec");
        Logger.error(logTag, "request : " + request);
        okClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                Logger.error(logTag, e.getMessage());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleError(showLoading, callback, uiHost, e);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The status code is not checked, so a non-2xx response is still delivered
                    // through handleSuccess with its body text.
                    String responseStr = response.body().string(); // 未解析的原始返回值
                    Logger.info(logTag, "responseStr : " + responseStr);
                    NameValueList list = parseHeaders(response);
                    // buildUrl gets every header as a list. If its result has the same content as
                    // the raw response, buildUrlWithParams then gets the headers as a map. In this
                    // class both return the input, so the raw text is delivered.
                    String str = buildUrl(list, responseStr);
                    if (str.equals(responseStr)) {
                        str = buildUrlWithParams(toMap(list), responseStr);
                    }
                    Logger.info(logTag, str); // 最终处理后的响应结果
                    final String finalResult = str;
                    // The local copy is needed because str is reassigned, and a lambda can only
                    // capture effectively final variables.
                    mainHandler.post(() -> handleSuccess(showLoading, callback, finalResult, uiHost));
                } catch (Exception e) {
                    Logger.error(logTag, e.getMessage());
                    // Exceptions while reading or transforming the response are reported on the
                    // main thread, like network failures.
                    mainHandler.post(() -> handleError(showLoading, callback, uiHost, e));
                }
            }
        });
    }

    private NameValueList toHeaderList(Map<String, String> headers) {
        // A null result is treated by addHeaders as "no headers".
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        NameValueList list = new NameValueList();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            NameValuePair pair = new NameValuePair(entry.getKey(), entry.getValue());
            list.add(pair);
        }
        return list;
    }

    /**
     * Later duplicates overwrite earlier ones; for example, two Set-Cookie headers leave only the
     * second. No headers gives null, not an empty map.
     */
    private Map<String, String> toMap(NameValueList headers) {
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (NameValuePair pair : headers) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }

    private void addHeaders(Request.Builder builder, NameValueList headers) {
        if (headers != null && !headers.isEmpty()) {
            for (NameValuePair pair : headers) {
                // addHeader keeps repeated names as separate headers instead of replacing them.
                builder.addHeader(pair.getName(), pair.getValue());
                logKeyValue(headerLogPrefix, pair.getName(), pair.getValue()); // 只为日志输出使用
            }
        }
    }

    private Request buildRequest(HttpMethod method, URL url, RequestBody body, Request.Builder requestBuilder) {
        Request request = null;
        // Any method other than these four yields a null request.
        if (method == HttpMethod.GET) {
            request = requestBuilder.url(url).get().build();
        } else if (method == HttpMethod.POST) {
            request = requestBuilder.url(url).post(body).build();
        } else if (method == HttpMethod.DELETE) {
            request = requestBuilder.url(url).delete(body).build();
        } else if (method == HttpMethod.PUT) {
            request = requestBuilder.url(url).put(body).build();
        }
        return request;
    }

    private OkHttpClient buildClient(URL url) {
        // A new client per request means connections are not reused between calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(shouldRetryOnFailure())
                .connectTimeout(getDefaultTimeout(), TimeUnit.SECONDS) // 设置连接超时
                .readTimeout(getDefaultTimeout(), TimeUnit.SECONDS) // 设置读取超时时间
                .writeTimeout(getDefaultTimeout(), TimeUnit.SECONDS); // 设置写入超时时间
        // The scheme is compared case-insensitively. Both casts require the SslSettings objects to
        // have those types; a ClassCastException lands in the caller's catch.
        if (url.getProtocol().toLowerCase().equals("https")) {
            builder.sslSocketFactory((SSLSocketFactory) getConverter().getSocketFactory(), (X509TrustManager) getConverter().getTrustManager());
            // Without a verifier from SslSettings, OkHttp's default hostname check stays in place.
            if (getConverter().getHostnameVerifier() != null) {
                builder.hostnameVerifier(getConverter().getHostnameVerifier());
            }
        }
        return builder.build();
    }

    private RequestBody buildBody(RequestOptions options) {
        Object value = options.getBody();
        RequestBody body;
        // String, ByteString and File bodies go to OkHttp directly. Any other object, null
        // included, is turned into bytes by CommonUtils2.serialize. All of them use
        // options.getContentType().
        if (value instanceof String) {
            body = RequestBody.create(options.getContentType(), (String) value);
        } else if (value instanceof ByteString) {
            body = RequestBody.create(options.getContentType(), (ByteString) value);
        } else if (value instanceof File) {
            body = RequestBody.create(options.getContentType(), (File) value);
        } else {
            byte[] str = CommonUtils2.serialize(value);
            body = RequestBody.create(options.getContentType(), str);
        }
        Logger.debug(logTag, value == null ? "null" : value.toString()); // 仅仅用于debug日志
        return body;
    }

    @SuppressWarnings("unchecked")
    private RequestBody buildRequestBody(RequestOptions options) {
        if (options == null) {
            return null;
        }
        RequestBody body = null;
        // 1：Map类型参数，2：请求体
        if (options.getTimeout() == 1) {
            Object object = options.getBody();
            if (object != null && !(object instanceof Map)) {
                // This exception propagates to doRequest, which reports it through handleError.
                throw new ClassCastException("HttpParam.TYPE_MAP类型的请求参数传入必须为Map集合或者NULL，详见HttpParam params");
            }
            // This media type applies only to uploaded file parts. It defaults to
            // application/octet-stream.
            MediaType mediaType = options.getMediaType();
            if (mediaType == null) {
                mediaType = MediaType.parse("application/octet-stream");
            }
            // Map 类型
            body = buildMultipartBody((object == null || !(object instanceof Map)) ? null : ((Map<String, String>) object), options.getFiles(), mediaType);
        } else if (options.getTimeout() == 2) {
            body = buildBody(options);
        }
        return body;
    }

    private RequestBody buildMultipartBody(Map<String, String> map, List<FormFile> files, MediaType mediaType) {
        logParams(realBodyLogPrefix, map);
        map = addCommonParams(map);
        RequestBody body;
        // Without files, the parameters become a URL-encoded form. With files, a
        // multipart/form-data body holds text parts first and then one part per file.
        if (files == null || files.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (map != null && !map.isEmpty()) {
                for (String key : map.keySet()) {
                    formBuilder.add(key, map.get(key));
                    logKeyValue(bodyLogPrefix, key, map.get(key));
                }
            }
            body = formBuilder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (map != null && !map.isEmpty()) {
                for (String key : map.keySet()) {
                    // In the multipart path, parameters with null values are skipped.
                    if (map.get(key) != null) {
                        builder.addFormDataPart(key, map.get(key));
                        logKeyValue(bodyLogPrefix, key, map.get(key));
                    }
                }
            }
            RequestBody fileBody;
            for (FormFile formFile : files) {
                // Every file is sent with the same media type, under its own field name and file
                // name.
                fileBody = RequestBody.create(mediaType, formFile.file);
                builder.addFormDataPart(formFile.fieldName, formFile.fileName, fileBody);
                logKeyValue(fileLogPrefix, formFile.fieldName, formFile.fileName); // 目前只为记录 file-name 位置
            }
            body = builder.build();
        }
        return body;
    }

    /**
     * 将响应头全部转换为 NameValueList
     * @param response
     * @return
     */
    private NameValueList parseHeaders(Response response) {
        NameValueList list = new NameValueList();
        if (response != null) {
            Headers headers = response.headers();
            // Headers are read by index, so repeated names each become their own pair, in response
            // order.
            for (int i = 0, size = headers.size(); i < size; i++) {
                NameValuePair pair = new NameValuePair(headers.name(i), headers.value(i));
                list.add(pair);
            }
        }
        return list;
    }

    @Override
    public String buildUrl(NameValueList headers, String responseStr) {
        // 默认直接返回原始响应
        return responseStr;
    }

    @Override
    public String buildUrlWithParams(Map<String, String> headers, String responseStr) {
        // 默认直接返回原始响应
        return responseStr;
    }

    //-- 工具类方法

    private void logKeyValue(String type, String key, String value) {
        // For example, prefix "header-->", key "Accept" and value "text/plain" log
        // "header-->Accept:text/plain".
        Logger.debug(logTag, type + key + ":" + value);
    }

    private void logParams(String type, Map<String, String> map) {
        // Null or empty maps log nothing.
        if (map == null || map.isEmpty()) {
            return;
        }
        for (String key : map.keySet()) {
            logKeyValue(type, key, map.get(key));
        }
    }

    @Override
    public Map<String, String> addCommonParams(Map<String, String> params) {
        // do nothing 由子类实现
        return params;
    }

    protected boolean shouldRetryOnFailure() {
        // Passed to retryOnConnectionFailure, so failed connections are not retried by default.
        return false;
    }

}
