/*
 * Sends every HTTP request of this package through one Volley RequestQueue. Each public method
 * builds a ByteArrayRequest, either a GET with parameters appended to the URL or a POST with a
 * JsonObject body. It attaches a success listener and an error listener from the factories below,
 * then hands the request to enqueue, which tags it so cancel(tag) can drop it. Loading variants
 * first show a LoadingFragment on the tag, cast to FragmentActivity, and pass that fragment to the
 * listeners, which dismiss it when the request ends. The listeners decrypt the byte response and
 * report to a StringCallback or TypedCallback.
 */
package com.weltemex.citizencard.network;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.weltemex.citizencard.WelteMexApplication;
import com.obrinor.weconexbaselibrary.utils.Logger;
import com.weltemex.citizencard.ui.fragment.LoadingFragment;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一的接口请求方式，返回的数据需要解密。
 */
public class RequestManager {
    /**
     * One queue for the whole process, shared by every request and by cancel. It is built from
     * WelteMexApplication.applicationContext when this class is first loaded, so that context is
     * read at that moment.
     */
    public static RequestQueue requestQueue;

    static {
        requestQueue = Volley.newRequestQueue(WelteMexApplication.applicationContext);
    }

    private RequestManager() {}

    /**
     * http请求的头部修改公共函数。暂时为空
     */
    public static Map<String, String> createHeaders() {
        return new HashMap<>();
    }

    /**
     * 把参数拼接到url后面
     */
    public static String buildUrl(String url, Map<String, Object> data) {
        // A null map returns the url untouched; an empty map still adds a trailing '?'.
        if (data == null)
            return url;
        StringBuilder requestUrl = new StringBuilder(url);
        // Adds '?' only when the url has none, so an existing query string is extended with '&'
        // pairs.
        if (requestUrl.indexOf("?") < 0) {
            requestUrl.append('?');
        }
        if (data != null) {
            String value;
            for (String key : data.keySet()) {
                // Every pair is written as &key=value; the extra '&' right after '?' is removed at
                // the end.
                requestUrl.append('&');
                requestUrl.append(key);
                requestUrl.append('=');
                // String.valueOf turns a null value into the text "null". Only the value is
                // URI-encoded; keys are appended as they are.
                value = String.valueOf(data.get(key));
                requestUrl.append(Uri.encode(value));
            }
        }
        // Example: "a/b.action" with {id=5} builds "a/b.action?&id=5", which becomes
        // "a/b.action?id=5"; with "a?x=1" it gives "a?x=1&id=5".
        return requestUrl.toString().replace("?&", "?");
    }

    // 返回数据，封装在StringCallback callback中
    public static void get(String url, Map<String, Object> data, Object tag, StringCallback callback) {
        String requestUrl = buildUrl(url, data);
        Logger.info("RequestManager", "requestUrl-->" + requestUrl);

        // No body and no dialog: the listeners get loading false and a null fragment.
        ByteArrayRequest stringRequest = new ByteArrayRequest(Request.Method.GET,
                requestUrl, null, createStringSuccessListener(callback, false, null, tag),
                createStringErrorListener(callback, false, null, tag));

        enqueue(stringRequest, tag);
    }

    public static void getWithLoading(String url, Map<String, Object> data, Object tag, String loadingMessage, StringCallback callback) {
        String requestUrl = buildUrl(url, data);
        Logger.info("RequestManager", "requestUrl-->" + requestUrl);
        LoadingFragment loadingFragment = new LoadingFragment();
        // A null tag or a tag that is not a FragmentActivity throws here, before anything is
        // queued.
        loadingFragment.show(((FragmentActivity) tag).getSupportFragmentManager(), "Loading");
        // The message is set after show(). The listeners dismiss this same fragment when the
        // response or error arrives.
        loadingFragment.setMsg(loadingMessage);

        ByteArrayRequest stringRequest = new ByteArrayRequest(Request.Method.GET,
                requestUrl, null, createStringSuccessListener(callback, true, loadingFragment, tag),
                createStringErrorListener(callback, true, loadingFragment, tag));
        enqueue(stringRequest, tag);
    }

    /////////////////////////////////// 请求字节流  自动返回解密后封装成实体 ////////////////////////////////
    public static <T> void getTyped(String url, Map<String, Object> data, Object tag, Class<T> typeClass, TypedCallback<T> callback) {
        String requestUrl = buildUrl(url, data);
        Logger.info("RequestManager", "requestUrl-->" + requestUrl);
        // Same as get, except that the success listener parses the decrypted text into typeClass.
        ByteArrayRequest stringRequest = new ByteArrayRequest(Request.Method.GET,
                requestUrl, null, createTypedSuccessListener(callback, typeClass, false, null, tag),
                createTypedErrorListener(callback, false, null, tag));
        enqueue(stringRequest, tag);
    }

    public static <T> void getTypedWithOptionalLoading(String url, Map<String, Object> data, Object tag, Class<T> typeClass, String loadingMessage, boolean loading, TypedCallback<T> callback) {
        String requestUrl = buildUrl(url, data);
        Logger.info("RequestManager", "requestUrl-->" + requestUrl);

        // A fragment is created even when loading is false, so the listeners always receive one.
        // It is only shown, and later only dismissed, when loading is true.
        LoadingFragment loadingFragment = new LoadingFragment();
        if (loading) {
            loadingFragment.show(((FragmentActivity) tag).getSupportFragmentManager(), "Loading");
            loadingFragment.setMsg(loadingMessage);
        }

        ByteArrayRequest stringRequest = new ByteArrayRequest(Request.Method.GET,
                requestUrl, null, createTypedSuccessListener(callback, typeClass, loading, loadingFragment, tag),
                createTypedErrorListener(callback, loading, loadingFragment, tag));
        enqueue(stringRequest, tag);
    }

    //////////////////////////////post请求，参数放在json体中//////////////////

    public static void post(String url, Object tag, JsonObject data, StringCallback callback) {
        // data must not be null, because its toString is logged before the request is built. The
        // whole body goes to the log.
        Logger.info("RequestManager", "url-->" + url);
        // 打印请求参数
        Logger.info("RequestManager", "jsonObject-->" + data.toString());
        // The JsonObject is passed to ByteArrayRequest as the POST body; ByteArrayRequest decides
        // how it is serialized.
        ByteArrayRequest stringRequest = new ByteArrayRequest(Request.Method.POST,
                url, data, createStringSuccessListener(callback, false, null, tag),
                createStringErrorListener(callback, false, null, tag));
        enqueue(stringRequest, tag);
    }

    public static void postWithLoading(String url, Object tag, JsonObject data, String loadingMessage, StringCallback callback) {
        Logger.info("RequestManager", "url-->" + url);
        // 打印请求参数
        Logger.info("RequestManager", "jsonObject-->" + data.toString());

        LoadingFragment loadingFragment = new LoadingFragment();
        loadingFragment.show(((FragmentActivity) tag).getSupportFragmentManager(), "Loading");
        loadingFragment.setMsg(loadingMessage);

        ByteArrayRequest stringRequest = new ByteArrayRequest(Request.Method.POST,
                url, data, createStringSuccessListener(callback, true, loadingFragment, tag),
                createStringErrorListener(callback, true, loadingFragment, tag));
        enqueue(stringRequest, tag);
    }

    public static <T> void postTyped(String url, Object tag, Class<T> typeClass, JsonObject data, String loadingMessage, boolean loading, TypedCallback<T> callback) {
        Logger.info("RequestManager", "url-->" + url);
        // 打印请求参数
        Logger.info("RequestManager", "jsonObject-->" + data.toString());

        // As in getTypedWithOptionalLoading, the fragment always exists but is shown only when
        // loading is true.
        LoadingFragment loadingFragment = new LoadingFragment();
        if (loading) {
            loadingFragment.show(((FragmentActivity) tag).getSupportFragmentManager(), "Loading");
            loadingFragment.setMsg(loadingMessage);
        }
        ByteArrayRequest stringRequest = new ByteArrayRequest(Request.Method.POST,
                url, data, createTypedSuccessListener(callback, typeClass, loading, loadingFragment, tag),
                createTypedErrorListener(callback, loading, loadingFragment, tag));

        enqueue(stringRequest, tag);
    }

    ///////////////////////////////////////////////////////////////////////////
    // listener factories
    //////////////////////////////////////////////////////////////////////////
    protected static <T> Response.Listener<byte[]> createTypedSuccessListener(TypedCallback<T> callback, Class<T> typeClass, boolean loading, LoadingFragment loadingFragment, Object tag) {
        // The listener is created as a raw type. T is carried only by typeClass, which the
        // listener uses to parse the response.
        return new TypedResponseListener(tag, callback, typeClass, loading, loadingFragment);
    }

    protected static <T> Response.ErrorListener createTypedErrorListener(TypedCallback<T> callback, boolean loading, LoadingFragment loadingFragment, Object tag){
        return new TypedErrorListener(callback, tag, loading, loadingFragment);
    }

    protected static Response.Listener<byte[]> createStringSuccessListener(StringCallback callback, boolean loading, LoadingFragment loadingFragment, Object tag){
        return new StringResponseListener(tag, callback, loading, loadingFragment);
    }

    protected static Response.ErrorListener createStringErrorListener (StringCallback callback, boolean loading, LoadingFragment loadingFragment, Object tag){
        return new StringErrorListener(callback, tag, loading, loadingFragment);
    }


    public static void enqueue(Request<?> request, Object tag) {
        // A null tag leaves the request untagged, so cancel can never match it.
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    public static void cancel(Object tag) {
        // Cancels every queued or running request whose tag equals this one, e.g. all requests
        // started by one activity. Volley then delivers to neither listener, so neither listener
        // dismisses an open loading dialog.
        requestQueue.cancelAll(tag);
    }
}
