/*
 * Shows a web page, whose address arrives as the "url" intent extra, in an embedded WebView under
 * the base class's title bar. initActivity runs setup in a fixed order: setUpViews starts the page
 * load, setUpDatas styles the title, and setListenner attaches clients. Those clients keep link
 * clicks inside the view, cancel loads on certificate errors and copy each page title into the
 * title bar. The back key steps through WebView history before leaving the screen.
 */
package com.obrinor.sdk.ui.banking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * <p>
 * <b>Description:内嵌网页界面</b>
 * <p>
 */
public class YTForwardActivity extends YTBaseTitleActivity {

	private WebView webview;
	private String url;
	@SuppressWarnings("unused")
	private String data;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(YTFindIdUtils.findLayoutByName(this,
				"yingtong_activity_forward"));
		Intent intent = getIntent();
		// There is no default if the extra is absent; the value goes unchanged to loadUrl in
		// setUpViews.
		url = intent.getStringExtra("url");
		setUpViews();
		setUpDatas();
		setListenner();

	}

	protected void setUpViews() {
		super.setUpViews();
		webview = (WebView) findViewById(YTFindIdUtils.findWidgetById(this,
				"webview"));
		WebSettings ws = webview.getSettings();
		ws.setSavePassword(false);
		// These three bridge objects are removed by name so that page scripts cannot reach them
		// once setListenner enables JavaScript.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");
		webview.loadUrl(url);// 加载地址
	}

	protected void setUpDatas() {
		mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee scroll without end.
		mTitle.setMarqueeRepeatLimit(-1);
		mTitle.setTextSize(13);
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void setListenner() {
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here keeps every navigated link inside
				// this WebView rather than passing it on.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancelling the handler stops the load whenever the certificate check fails, so
				// that page is not shown.
				handler.cancel();
			}

		});

		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each title the page reports replaces the header text, so the title bar follows
				// navigation.
				mTitle.setText(title);
			}
		});

		WebSettings ws = webview.getSettings();
		ws.setJavaScriptEnabled(true);
		webview.requestFocus();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops one history entry while one exists; otherwise the key goes to the base
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
