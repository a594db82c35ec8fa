/*
 * Generic envelope in which the type parameter T fixes the shape of data, so one class can serve
 * every endpoint. For example, BaseResult<OrderResult> could wrap the order list. The code and the
 * description are plain strings.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

/**
 * 服务端统一返回：responseCode（"0000" 为成功）、responseDesc、data
 */
public class BaseResult<T> {

    private String responseCode;
    private String responseDesc;
    private T data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
