package com.norrerix.zhihui.bridge;

import android.webkit.WebSettings;

import wendu.dsbridge.DWebView;

/**
 * 网页的统一设置: 开启 JavaScript 与 DOM 存储, 页面按屏幕宽度显示
 */
public class WebViewConfigurer {

    public static void configure(DWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
