/*
 * Sends one string request with a body through a shared Volley queue and turns the reply into the
 * type argument of the RequestState implementation. loadData reads that type by reflection and
 * sends the body as UTF-8. Volley then delivers the outcome, and each path calls exactly one of
 * success, exception or error. The queue is static, built on first use from the application
 * context and shared by every instance.
 */
package com.obrinor.sdk.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 旧网关（.../hpService/smkYing.action）请求：以 JSON 报文（YTHttpUtil.getBasicRequestData）为请求体，
 * 应答为明文 JSON（如 BaseData），按 RequestState 的泛型参数用 Gson 解析后交给 success。
 */
public class BaseRequestContorler<T> implements RequestController<T> {

	/**
	 * Static so all instances share one queue; it is built from the application context, so it
	 * keeps no page alive.
	 */
	private static RequestQueue requestQueue;
	private Context context;
	private RequestState<T> requestState;

	public BaseRequestContorler(Context context, RequestState<T> requestState) {
		this.context = context;
		this.requestState = requestState;
	}

	@Override
	public void loadData(int method, String url, final String body, String tag) {
		// 泛型实际类：RequestState<X> 的 X
		final Type type = ((ParameterizedType) requestState.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				YTLogUtil.Log.i("返回报文", response);
				T t;
				try {
					// Any parse exception goes to exception() and returns early, so success is
					// called only after fromJson has returned.
					t = YTGsonUtils.getInstance().getGson().fromJson(response, type);
				} catch (Exception e) {
					requestState.exception("处理异常");
					return;
				}
				requestState.success(t);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// All transport failures, HTTP error statuses included, share this one message;
				// the VolleyError detail is not passed on.
				requestState.error("网络不给力，请重试");
			}
		}) {
			@Override
			public byte[] getBody() {
				// Encodes with UTF-8 explicitly rather than the platform default.
				return body.getBytes(StandardCharsets.UTF_8);
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=" + YTHttpUrl.CHARSET;
			}
		};
		// Marks the request in the queue, where cancelAll with the same tag can match it.
		request.setTag(tag);
		// Created on the first loadData call and reused by every later request.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		requestQueue.add(request);
	}
}
