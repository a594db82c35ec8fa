package com.obrinor.sdk.net.api;

import com.obrinor.response.ApiResponse;

/**
 * ResultVo / ResultListVo 的共同父类（字段见 ApiResponse）
 */
public abstract class AbstractResultVo<T> extends ApiResponse<T> {
}
