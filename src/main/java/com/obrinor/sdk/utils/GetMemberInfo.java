/*
 * Fills in the cached identity number for the signed-in user. When the caller passes no value, it
 * sends business code 80030 to the server and stores the returned socialCode and realName in
 * YTUserInfoPref; otherwise it stores the given value directly. The request runs asynchronously
 * through xUtils HttpUtils, so the preferences change only later, inside onSuccess. Server errors
 * and network failures appear only as long toasts.
 */
package com.obrinor.sdk.utils;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GetMemberInfo {

    /**
     * 带回用户身份证号码
     */
    public static void getSocialCode(final Context context, String socialCode) {
        // Fetched before the branch because both paths write to it; the anonymous callback
        // captures it, which is why it is final.
        final YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
        // If the context is null or socialCode is non-empty, no request is made and the else
        // branch stores the argument as given.
        if (context != null && TextUtils.isEmpty(socialCode)) {
            //业务参数
            Map<String, String> map = new HashMap<String, String>();
            //公共参数
            RequestParams params = YTBaseRequest.getBasicRequest("80030", map, context);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params, new YTRequestCallBack<String>(context) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    YTLogUtil.Log.i("返回报文80030", responseInfo.result);
                    Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
                    }.getType();
                    YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                    // Code 0 stores both fields from the result map, and a key absent from the map
                    // yields null. Code 5 and every other code show the server's responseDesc the
                    // same way.
                    if (result.getResponseCode() == 0) {
                        userInfoPref.putSocialCode(result.getResult().get("socialCode"));
                        userInfoPref.putMemberName(result.getResult().get("realName"));
                    } else if (result.getResponseCode() == 5) {
                        ToastUtils.getInstance(context).showLongToast(result.getResponseDesc());
                    } else {
                        ToastUtils.getInstance(context).showLongToast(result.getResponseDesc());
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A network failure only toasts and logs, leaving the stored socialCode and
                    // member name as they were.
                    ToastUtils.getInstance(context).showLongToast("网络不给力，请重试");
                    YTLogUtil.Log.e("网络不给力，请重试", msg);
                }
            });
        } else {
            userInfoPref.putSocialCode(socialCode);
        }
    }

}
