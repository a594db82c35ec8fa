/*
 * Builds the JavaScript bridge objects that web views expose to pages, all sharing one static
 * callback, and decides which URLs count as the app's own pages that get the bridge and load
 * inside the app.
 */
package com.norrerix.zhihui.bridge;

import android.content.Context;
import android.net.Uri;

import com.norrerix.zhihui.jsapi.JsApi;
import com.norrerix.zhihui.jsapi.JsApiCallback;

import java.util.Arrays;
import java.util.List;

public class JsApiFactory {
    /**
     * Each bridge copies the value current when create runs, so set it before creating bridges.
     */
    private static JsApiCallback callback;

    /** 应用自己的网页(首页与生活页)所在的站点, 只有这些网页带原生接口打开 */
    private static final List<String> APP_PAGE_HOSTS = Arrays.asList("portal.citycard.example", "portal.example");

    public static void setCallback(JsApiCallback callback) {
        JsApiFactory.callback = callback;
    }

    public static JsApi create(Context context) {
        JsApi jsApi = new JsApi(context);
        jsApi.setCallback(callback);
        return jsApi;
    }

    public static boolean isAppPage(String url) {
        // Null gives false; a host must match a listed one exactly, so subdomains fail.
        return url != null && url.startsWith("http") && APP_PAGE_HOSTS.contains(Uri.parse(url).getHost());
    }
}
