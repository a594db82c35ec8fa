/*
 * Collapses the deprecated send overloads into one chain: sendLegacy adds a null extraParams,
 * sendWithParams adds a null file list, and sendWithFiles, left to subclasses, does the sending.
 * handleSuccess and handleError hide the loading indicator before notifying the callback.
 */
package com.obrinor.weconexbaselibrary.http2;

import com.obrinor.ui.UiHost;

import java.util.Map;

public abstract class AbstractHttpEngine implements HttpEngine {
	@Override
	public void sendLegacy(boolean showLoadding, String url, UiHost uiHost, String tag,
			Map<String, String> requestParams, HttpCallback<String> callback) {
		sendWithParams(showLoadding, url, uiHost, tag, requestParams, null, callback);
	}

	@Override
	public void sendWithParams(boolean showLoadding, String url, UiHost uiHost, String tag,
			Map<String, String> requestParams, Map<String, String> extraParams, HttpCallback<String> callback) {
		sendWithFiles(showLoadding, url, uiHost, tag, requestParams, extraParams, null, callback);
	}

	@Override
	public void handleError(boolean showLoadding, HttpCallback callback, UiHost host, Exception e) {
		// Loading is hidden only when a host exists and showLoadding was requested; the callback
		// still runs without a host.
		if (host != null && showLoadding) {
			host.hidenLoadding();
		}
		if (callback != null) {
			// The error code here is always an empty string; the exception carries the cause.
			callback.onError("", e);
		}
	}

	@Override
	public void handleSuccess(boolean showLoadding, HttpCallback callback, Object result, UiHost host) {
		if (host != null && showLoadding) {
			host.hidenLoadding();
		}
		if (callback != null) {
			callback.onSuccess(result);
		}
	}
}
