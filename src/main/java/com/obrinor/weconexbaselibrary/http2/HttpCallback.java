package com.obrinor.weconexbaselibrary.http2;

/**
 * HTTP回调接口
 * <p>
 * 定义规范请求成功和失败的响应结果,两个回调方法一旦回调,则标记整个请求流程结束
 *
 */
public interface HttpCallback<T> {

    /**
     * 请求成功的回调,注意在SDK内部的请求成功回调中不做业务相关的逻辑
     *
     * @param t 回调的结果数据
     */
    void onSuccess(T t);

    /**
     * 请求失败的回调,注意在SDK内部的请求失败回调中不做业务相关的逻辑
     *
     * @param code 响应失败的业务码，可能是网络错误码也可能是业务错误码，结合上下文综合判断错误原因
     * @param e    请求过程中发生的异常,比如空指针异常等
     */
    void onError(String code, Exception e);
}
