package com.obrinor.sdk.net.api;

/**
 * YTApiRequestContorler 的应答：{responseCode, responseDesc, result}
 */
public class ResultVo<T> extends AbstractResultVo<T> {
}
