package com.obrinor.weconexbaselibrary.http2;

/**
 * 表示 HTTP 请求方式的枚举
 *
 *
 */
public enum HttpMethod {

	/**
	 * Post 请求
	 */
	POST,

	/**
	 * Get 请求
	 */
	GET,

	/**
	 * DELETE 请求
	 */
	DELETE,

	/**
	 * PUT 请求
	 */
	PUT,;
}
