package com.weltemex.citizencard.network;

import com.android.volley.VolleyError;

/**
 * 需要在网络请求结束后，处理返回数据的回调接口
 */
public interface StringCallback {
    /**
     * 请求成功以后的回调函数
     * @param tag 请求的标记
     * @param response 返回的字符串
     */
    void requestSuccess(Object tag, String response);

    void requestError(Object tag, VolleyError error);
}
