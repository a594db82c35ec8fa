/*
 * Three callbacks for a handled reply: the JSON object on success, otherwise a text message.
 */
package com.obrinor.sdk.net;

import org.json.JSONObject;

/**
 * 应答处理回调：解密、验签后的报文
 */
public interface IHandlerState {

	void onSuccess(JSONObject jsonObject);

	void onError(String msg);

	void onException(String msg);
}
