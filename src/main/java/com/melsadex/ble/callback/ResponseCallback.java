/*
 * Single-method callback that receives a response typed as some BaseResponse subclass.
 */
package com.melsadex.ble.callback;

import com.melsadex.ble.bean.response.BaseResponse;

public interface ResponseCallback<T extends BaseResponse> {
    void onResponse(T response);
}
