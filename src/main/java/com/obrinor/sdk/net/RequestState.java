/*
 * Generic result callback: a typed value on success, otherwise an error or an exception message.
 */
package com.obrinor.sdk.net;

/**
 * 请求结果回调
 */
public interface RequestState<T> {

	void success(T t);

	void error(String errorMessage);

	void exception(String exceptionMessage);
}
