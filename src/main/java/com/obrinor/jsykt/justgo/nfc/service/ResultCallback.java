/*
 * Delivers an operation's outcome: either onSuccess with the typed result, or onFail with a code
 * and a message.
 */
package com.obrinor.jsykt.justgo.nfc.service;

/**
 * @desc: 结果回调
 */
public interface ResultCallback<T> {

	void onSuccess(T result);

	void onFail(String code, String errorMessage);
}
