/*
 * Loads the URL passed in the intent into a WebView under a title bar. The URL and title come from
 * intent extras, which initActivity reads before setUpViews, setUpDatas and setListenner run. The
 * WebView is set up for wide viewport, zoom, cache and JavaScript. Link clicks are loaded in
 * place, and downloads are handed to another app through a view intent.
 */
package com.obrinor.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTLogUtil;

/**
 * 通用页面
 */
public class WebViewActivity extends YTBaseTitleActivity {
	private String title;
	private String url;
	private WebView webview;
	private boolean zoomControls;
	private int titleSize = -1;
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yt_webview);
		title = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(title)){
			title = "无标题";
		}
		url = getIntent().getStringExtra("url");
		zoomControls = getIntent().getBooleanExtra("zoomControls", false);
		// The default of -1 means no size was given; setUpDatas applies only a value above zero,
		// so 0 or a negative value keeps the layout's size.
		titleSize = getIntent().getIntExtra("titleSize", -1);
	
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		webview = (WebView) findViewById(R.id.webview);
		WebSettings setting = webview.getSettings();
		setting.setSavePassword(false);
		// These three named JavaScript interfaces are removed before JavaScript is enabled further
		// down.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");
		setting.setUseWideViewPort(true);// 支持HTML的“viewport”标签
		// 自适应屏幕
		setting.setLoadWithOverviewMode(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 开启页面的缩放
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		// 开启页面的缓存
		setting.setAppCacheEnabled(true);
		setting.setJavaScriptEnabled(true);
		setting.setDisplayZoomControls(zoomControls);
	}

	@Override
	protected void setUpDatas() {
		// For example, a titleSize extra of 18 sets the title to 18 scaled pixels.
		if(titleSize > 0){
			mTitle.setTextSize(titleSize);
		}
		mTitle.setText(title);
		webview.loadUrl(url);
		
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void setListenner() {
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				YTLogUtil.Out.println("轮播图:"+url);
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				// Returning true for every URL keeps navigation inside this WebView; http and
				// https links are loaded here, and links with any other scheme are not loaded at
				// all.
				return true;
			}
			@Override
			public void onReceivedSslError(	WebView view,SslErrorHandler handler, SslError error) {
				// 证书校验失败时取消加载
				super.onReceivedSslError(view, handler, error);
			}
		});
		webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
		
		webview.requestFocus();
	}
}
