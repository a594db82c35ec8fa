/*
 * Shows a titled screen that displays an HTML page bundled in the app's assets inside a WebView,
 * with the layout and widget ids looked up by resource name.
 */
package com.obrinor.sdk.ui.account;

import android.os.Bundle;
import android.webkit.WebView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;

public class YTPromptActivity extends YTBaseTitleActivity{
	private WebView webview;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(YTFindIdUtils.findLayoutByName(this, "yingtong_activity_prompt"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("卡号提示");
		webview = (WebView) findViewById(YTFindIdUtils.findWidgetById(this, "webview"));
		// Stops the WebView from offering to store passwords typed into the page's forms.
		webview.getSettings().setSavePassword(false);
		webview.loadUrl("file:///android_asset/registered.html");
	}

	@Override
	protected void setListenner() {

	}

}
