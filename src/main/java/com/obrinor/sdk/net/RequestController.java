package com.obrinor.sdk.net;

/**
 * 旧网关（smkYing.action）请求
 */
public interface RequestController<T> {

	/**
	 * @param method Volley 的 Request.Method（1 = POST）
	 * @param url    地址
	 * @param body   JSON 报文（YTHttpUtil.getBasicRequestData）
	 * @param tag    请求标记
	 */
	void loadData(int method, String url, String body, String tag);
}
