/*
 * Public entry point for this package's HTTP calls; every method passes its arguments straight to
 * RequestManager, reordered to match that class. GET variants take a Map that becomes the query
 * string, and POST variants take a JsonObject body. String variants report decrypted text through
 * StringCallback, while typed variants parse it into typeClass and report through TypedCallback.
 * The loading variants show a dialog and need tag to be a FragmentActivity.
 */
package com.weltemex.citizencard.network;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 请求函数
 */
public class RequestApi {

    public static void get(Object tag, String url, Map<String, Object> data, StringCallback callback) {
        RequestManager.get(url, data, tag, callback);
    }

    /**
     * tag must be a FragmentActivity: it is cast to host the loading dialog and also marks the
     * request for cancel.
     */
    public static void getWithLoading(Object tag, String url, Map<String, Object> data, String loadingMessage, StringCallback callback) {
        RequestManager.getWithLoading(url, data, tag, loadingMessage, callback);
    }

    /**
     * Goes through getTypedWithOptionalLoading with loading false, not through
     * RequestManager.getTyped, so no dialog is shown and no message is needed.
     */
    public static <T> void getTyped(Object tag, String url, Map<String, Object> data, Class<T> typeClass, TypedCallback<T> callback) {
        RequestManager.getTypedWithOptionalLoading(url, data, tag, typeClass, null, false, callback);
    }

    public static <T> void getTypedWithLoading(Object tag, String url, Map<String, Object> data, Class<T> typeClass, final String loadingMessage, TypedCallback<T> callback) {
        RequestManager.getTypedWithOptionalLoading(url, data, tag, typeClass, loadingMessage, true, callback);
    }

    public static <T> void getTypedWithOptionalLoading(Object tag, String url, Map<String, Object> data, Class<T> typeClass, String loadingMessage, boolean loading , TypedCallback<T> callback) {
        RequestManager.getTypedWithOptionalLoading(url, data, tag, typeClass, loadingMessage, loading, callback);
    }

    public static void post(Object tag, String url, JsonObject data, StringCallback callback) {
        RequestManager.post(url, tag, data, callback);
    }

    public static void postWithLoading(Object tag, String url, JsonObject data, String loadingMessage, StringCallback callback) {
        RequestManager.postWithLoading(url, tag, data, loadingMessage, callback);
    }

    /**
     * The body follows typeClass here, unlike post, where it comes right after url.
     */
    public static <T> void postTyped(Object tag, String url, Class<T> typeClass, JsonObject requestBody, TypedCallback<T> callback) {
        RequestManager.postTyped(url, tag, typeClass, requestBody, null, false, callback);
    }

    public static <T> void postTypedWithLoading(Object tag, String url, Class<T> typeClass, JsonObject requestBody, final String loadingMessage, TypedCallback<T> callback) {
        RequestManager.postTyped(url, tag, typeClass, requestBody, loadingMessage, true, callback);
    }

    public static <T> void postTypedWithOptionalLoading(Object tag, String url, Class<T> typeClass, JsonObject requestBody, String loadingMessage, boolean loading, TypedCallback<T> callback) {
        RequestManager.postTyped(url, tag, typeClass, requestBody, loadingMessage, loading, callback);
    }
}
