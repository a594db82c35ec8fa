/*
 * Shows a bank payment page for an account top-up inside an embedded WebView. The URL comes from
 * an intent extra and is loaded after the views and settings are ready. Every later navigation
 * stays inside the same view, and a certificate error cancels the load. A chrome client drives the
 * progress bar. The title-bar back button and the hardware back key both open one confirmation
 * dialog that returns to YTValueInOrOutActivity, and destroying the screen starts a fresh fetch of
 * card info.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.ObrinorViewDialog;

/***
 * 网银支付 WebView
 */

public class YTPayWebViewActivity extends YTBaseTitleActivity {
	private WebView mWebView;
	private String url;

	/**
	 * Read from the "skip" extra; Bundle.getInt gives 0 when the key is absent.
	 */
	private int hasSkip = 0;

	private ProgressBar mProgressBar;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// setUpViews must run first, since setUpDatas and setListenner both use mWebView and
		// mProgressBar, which it assigns.
		setContentView(YTFindIdUtils.findLayoutByName(context, "yingtong_activity_payweb"));
		setUpViews();
		setUpDatas();
		setListenner();

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// View ids are resolved by resource name at run time through YTFindIdUtils, not through
		// generated R constants.
		mWebView = (WebView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_webView"));
		mProgressBar = (ProgressBar) findViewById(YTFindIdUtils.findWidgetById(context, "yt_progress"));
		WebSettings settings = mWebView.getSettings();
		// 设置WebView不保存密码
		settings.setSavePassword(false);
		// 设置是否允许执行JavaScript脚本
		settings.setJavaScriptEnabled(true);
		// Lets the loaded page use localStorage and sessionStorage.
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("转入");
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a "url" string, because the bundle is used
		// without a null check.
		url = bundle.getString("url");
		hasSkip = bundle.getInt("skip");
		YTLogUtil.Log.v("网银URL", url);

		mWebView.loadUrl(url);

	}

	@Override
	protected void setListenner() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHintDialog();
			}
		});

		// WebViewClient 处理页面跳转
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each link in this same WebView and returns true, so the navigation is
				// never handed to an outside browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancelling means a page with a certificate error is not shown.
				handler.cancel();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar hides. Any lower value makes it visible again if hidden and sets
				// its position, so a new navigation after a finished one brings the bar back.
				if (newProgress == 100) {
					// 网页加载完成
					mProgressBar.setVisibility(View.INVISIBLE);
				} else {
					// 加载中
					if (View.INVISIBLE == mProgressBar.getVisibility()) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
			}
		});
	}

	private void showHintDialog() {

		TextView content = new TextView(context);
		content.setText("是否要退出支付？");
		ObrinorViewDialog dialog = new ObrinorViewDialog(context, "提示", content, "确定", "取消");
		dialog.setOnConfirmClickListener(new ObrinorViewDialog.OnConfirmClickListener() {

			@Override
			public void onConfirmClick(View v) {
				Intent intent = new Intent(context, YTValueInOrOutActivity.class);
				// CLEAR_TOP removes the activities above an existing YTValueInOrOutActivity in the
				// task. finish() then closes this payment screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		});
		dialog.setOnCancelClickListener(new ObrinorViewDialog.OnCancelClickListener() {

			// Cancel does nothing here, so the payment page stays loaded.
			@Override
			public void onCancelClick(View v) {
			}
		});
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 从服务器重新获取一次卡信息
		YTLoadCardsUtil.getCardInfo(getContext(), null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted. It shows the exit dialog and returns true, so the
		// default back handling never finishes the screen; other keys keep the base behaviour.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		showHintDialog();
		return true;
	}
}
