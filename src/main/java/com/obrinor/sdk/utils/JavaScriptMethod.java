/*
 * A bridge object exposed to a WebView's JavaScript, whose annotated methods let page script read
 * cached user fields, start a payment with a key, and ask for the camera dialog. Results go back
 * to the host through two optional callbacks. With the first two constructors, the callback not
 * passed stays null, and the calls that need it skip it.
 */
package com.obrinor.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.a_2;
import com.google.gson.JsonObject;
import com.obrinor.sdk.pref.YTUserInfoPref;

public class JavaScriptMethod {

    private static final String TAG = "JavaScriptMethod";
    private Activity mActivity;
    private PaySuccessRefreshCallback mCallback;
    private OpenCameraCallback mOpenCameraCallback;

    public JavaScriptMethod(Activity activity, PaySuccessRefreshCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    public JavaScriptMethod(Activity activity, OpenCameraCallback callback) {
        this.mActivity = activity;
        this.mOpenCameraCallback = callback;
    }

    public JavaScriptMethod(Activity activity, PaySuccessRefreshCallback callback, OpenCameraCallback openCameraCallback) {
        this(activity, callback);
        this.mOpenCameraCallback = openCameraCallback;
    }

    @JavascriptInterface
    public String getUserInfo() {
        YTLogUtil.Log.i(TAG, "**** get user INFO");
        YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(mActivity);
        JsonObject object = new JsonObject();
        object.addProperty("memberCode", userInfoPref.getMemberCode());
        object.addProperty("mobile", userInfoPref.getLoginName());
        object.addProperty("socialCode", userInfoPref.getSocialCode());
        object.addProperty("token", userInfoPref.getMemberToken());
        YTLogUtil.Log.i(TAG, "**** get user INFO return : " +object.toString());
        return object.toString();
    }

    @JavascriptInterface
    public void doAlipayAndUrl(String key, final String returnUrl) {
        YTLogUtil.Log.i(TAG, "**** do alipay : " +key);
        YTLogUtil.Log.i(TAG, "**** return url : " +returnUrl);
        // Hands the page's key to a_2. On success, the message is toasted and the host reloads
        // returnUrl through refreshWebView; on failure, only a toast is shown.
        new a_2().a(true, mActivity, key, new a_2.a_3() {
            @Override
            public void onSuccess(String str) {
                Toast.makeText(mActivity,str,Toast.LENGTH_SHORT).show();
                if (mCallback != null) {
                    mCallback.refreshWebView(returnUrl);
                }
            }

            @Override
            public void onFail(String str) {
                Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void geticons(String tokenMessage){
        YTLogUtil.Log.i(TAG, "**** get uploadUrl"+tokenMessage);
        //拍照
        if(!TextUtils.isEmpty(tokenMessage)&&mOpenCameraCallback!=null){
            mOpenCameraCallback.openHeadCameraDialog(tokenMessage);
        }

    }

    /**
     * Implemented by the host to load the URL the page passed after a successful payment.
     */
    public interface PaySuccessRefreshCallback {
        void refreshWebView(String message);
    }

    /**
     * Implemented by the host to open the head-photo camera dialog using the token string from the
     * page.
     */
    public interface OpenCameraCallback {
        void openHeadCameraDialog(String message);
    }
}
