/*
 * Receives a typed request's result, parsed into T, or its error, together with the tag.
 */
package com.weltemex.citizencard.network;

import com.android.volley.VolleyError;

/**
 * 需要在网络请求结束后，处理返回数据的回调接口
 */
public interface TypedCallback<T> {
    void requestSuccess(Object tag, T response);

    void requestError(Object tag, VolleyError error);
}
