package com.obrinor.sdk.net;

import com.obrinor.response.ApiResponse;

/**
 * 接口应答 {responseCode, responseDesc, code, result, resultList}（字段见 ApiResponse）
 */
public class YTBaseResult<T> extends ApiResponse<T> {
}
