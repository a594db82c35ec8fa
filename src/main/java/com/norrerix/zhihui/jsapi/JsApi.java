/*
 * Methods that page JavaScript can call: close the hosting screen, open another URL in the in-app
 * web view screen, hand a module jump to the shared callback, or ask it for the app's location.
 * Each reads its arguments from a JSON object sent by the page, and a missing or empty required
 * key shows a short toast and stops.
 */
package com.norrerix.zhihui.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.norrerix.zhihui.ui.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {
    private Context context;
    private JsApiCallback callback;
    public JsApi(Context context){
        this.context = context;
    }

    public void setCallback(JsApiCallback callback){
        this.callback = callback;
    }

    @JavascriptInterface
    public void onClose(JSONObject data) {
        // With a non-Activity context the call does nothing.
        if(context instanceof Activity)
            ((Activity)context).finish();
    }

    @JavascriptInterface
    public void toUrl(JSONObject data) {
        try {
            // A missing key and an empty value give the same toast; title and data are optional
            // and only passed on as extras when present.
            if (!data.has("url")) {
                Toast.makeText(context, "url不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String url = data.getString("url");
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(context, "url不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // WebViewActivity reads the url and title extras under these same names.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            if (data.has("title")) {
                intent.putExtra("title", data.getString("title"));
            }
            if (data.has("data")) {
                intent.putExtra("data", data.getString("data"));
            }
            context.startActivity(intent);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toModule(JSONObject data){
        try {
            if (!data.has("module")) {
                Toast.makeText(context, "请设置跳转模块", Toast.LENGTH_SHORT).show();
                return;
            }
            String module = data.getString("module");
            if(TextUtils.isEmpty(module)){
                Toast.makeText(context, "跳转模块不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stays null when the page sends no data key, so the callback must accept a null
            // params.
            String params = null;
            if(data.has("data")){
                params = data.getString("data");
            }
            // Without a callback the jump is dropped with no message to the page.
            if(callback!=null){
                callback.toModule(module, params);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取app端的定位信息
     */
    @JavascriptInterface
    public String getAppLocation(JSONObject data){
        // The page receives null when no callback is set.
        if(callback!=null){
            return callback.getAppLocation();
        }
        return null;
    }
}
