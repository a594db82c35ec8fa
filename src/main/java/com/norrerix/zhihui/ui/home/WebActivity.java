/*
 * A browser screen where the user types a URL and presses the button to load it in a web view that
 * always carries the JavaScript bridge. The button only loads input that passes the app-page
 * check, and links clicked inside pages go through the shared web view client, which keeps app
 * pages in this view and hands others to external apps. Progress is shown with the same bar
 * handling as WebViewActivity.
 */
package com.norrerix.zhihui.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.norrerix.payrealization.R;
import com.norrerix.zhihui.base.BaseActivity2;
import com.norrerix.zhihui.bridge.JsApiFactory;
import com.norrerix.zhihui.bridge.WebViewConfigurer;
import com.norrerix.zhihui.webclient.AppWebViewClient;

import wendu.dsbridge.DWebView;

public class WebActivity extends BaseActivity2 {
    EditText urlInput;
    Button goButton;

    ProgressBar progressBar;

    DWebView webView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar("浏览器");
        urlInput = findViewById(R.id.et_url);
        goButton = findViewById(R.id.btn_go);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        WebViewConfigurer.configure(webView);

        webView.setWebChromeClient(new WebActivityChromeClient());
        webView.setWebViewClient(new AppWebViewClient(context));
        // Unlike WebViewActivity, the bridge is attached once up front regardless of URL; the
        // button check below and the client's link routing decide what loads here.
        webView.setJavascriptInterface(JsApiFactory.create(context));
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString();
                // Rejected input returns silently; for example "portal.example" typed without a
                // scheme fails isAppPage because it does not start with http.
                if(TextUtils.isEmpty(url)){
                    return;
                }
                if(!JsApiFactory.isAppPage(url)){
                    return;
                }
                webView.loadUrl(url);
            }
        });
    }


    class WebActivityChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the bar once progress reaches 100.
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
