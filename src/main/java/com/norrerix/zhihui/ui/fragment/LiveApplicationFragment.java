package com.norrerix.zhihui.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norrerix.payrealization.R;
import com.norrerix.zhihui.base.BaseFragment2;
import com.norrerix.zhihui.bridge.JsApiFactory;
import com.norrerix.zhihui.bridge.WebViewConfigurer;
import com.norrerix.zhihui.jsapi.JsApi;
import com.norrerix.zhihui.webclient.AppWebViewClient;

import wendu.dsbridge.DWebView;

public class LiveApplicationFragment extends BaseFragment2 {
    DWebView webView;

    ProgressBar progressBar;

    private JsApi mEtuJsApi;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_life;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        progressBar = root.findViewById(R.id.progress_bar);
        webView = root.findViewById(R.id.web_view);
        WebViewConfigurer.configure(webView);
        webView.setWebChromeClient(new FragmentChromeClient());
        webView.setWebViewClient(new AppWebViewClient(mContext));
        mEtuJsApi = JsApiFactory.create(mContext);
        webView.setJavascriptInterface(mEtuJsApi);

        webView.loadUrl("https://portal.example:23001/life/index.html");
    }

    class FragmentChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if(newProgress>=100){
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
