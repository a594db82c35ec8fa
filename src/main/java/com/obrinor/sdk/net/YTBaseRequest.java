/*
 * Builds the form parameters for a service call and the forwarding address for a wealth product
 * page.
 */
package com.obrinor.sdk.net;

import android.content.Context;
import android.net.Uri;

import com.lidroid.xutils.http.RequestParams;
import com.obrinor.sdk.pref.YTUserInfoPref;

import java.util.Map;

/**
 * 请求报文：表单（application/x-www-form-urlencoded, UTF-8）POST，字段为
 * serviceCode=接口编号，token=登录令牌（未登录为空），其后 body 中的每一项各为一个同名字段。
 * 应答见 YTRequestCallBack（DES 密文 + sign 头）。格式另见 README “Request envelope”。
 */
public class YTBaseRequest {

	public static RequestParams getBasicRequest(String serviceCode, Map<String, String> body, Context context) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("serviceCode", serviceCode);
		// A token the caller puts in body is used as is; only when it is absent is the stored
		// member token added.
		if (!body.containsKey("token")) {
			params.addBodyParameter("token", YTUserInfoPref.getInstance(context).getMemberToken());
		}
		// Body fields are added after serviceCode and the token, in the map's iteration order.
		for (Map.Entry<String, String> entry : body.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		return params;
	}

	/**
	 * 理财产品转发页：YTHttpUrl.ACCREDIT_FORWARD?data=服务端给出的 aesEncrypt（URL 编码）
	 */
	public static String getForwardJqyUrl(String aesEncrypt) {
		// Uri.encode escapes reserved characters so the whole value stays one query parameter.
		return YTHttpUrl.ACCREDIT_FORWARD + "?data=" + Uri.encode(aesEncrypt);
	}
}
