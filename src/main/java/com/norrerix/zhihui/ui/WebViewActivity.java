/*
 * Shows one web page given by intent extras: the url to load and an optional title for the title
 * bar. The web view is configured, given a progress-bar chrome client and the shared link-routing
 * client, and gets the JavaScript bridge only when the URL is one of the app's own pages, so other
 * sites load with no native methods exposed.
 */
package com.norrerix.zhihui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norrerix.payrealization.R;
import com.norrerix.zhihui.base.BaseActivity2;
import com.norrerix.zhihui.bridge.JsApiFactory;
import com.norrerix.zhihui.bridge.WebViewConfigurer;
import com.norrerix.zhihui.webclient.AppWebViewClient;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends BaseActivity2 {
    DWebView webView;

    ProgressBar progressBar;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // initTitleBar is skipped when no title extra is passed.
        if(!TextUtils.isEmpty(title)){
            initTitleBar(title);
        }
        WebViewConfigurer.configure(webView);
        webView.setWebChromeClient(new WebViewChromeClient());
        webView.setWebViewClient(new AppWebViewClient(context));
        // The bridge is set up before loadUrl so it is in place for the first page.
        if (JsApiFactory.isAppPage(url)) {
            webView.setJavascriptInterface(JsApiFactory.create(context));
        }
        webView.loadUrl(url);
    }

    class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100; the bar hides at 100 and shows again whenever a new
            // load reports less.
            progressBar.setProgress(newProgress);
            if(newProgress>=100){
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
