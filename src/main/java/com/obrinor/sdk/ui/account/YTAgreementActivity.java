/*
 * Shows a titled web page whose title and URL arrive as the TITLE and URL intent extras. The
 * layout and the web view id are resolved by resource name at runtime.
 */
package com.obrinor.sdk.ui.account;

import android.os.Bundle;
import android.webkit.WebView;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;

public class YTAgreementActivity extends YTBaseTitleActivity {
	private WebView webview;
	public static final String TITLE = "TITLE";
	public static final String URL = "URL";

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
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString(TITLE);
		String url = bundle.getString(URL);
		mTitle.setText(title);
		// The web view is looked up here rather than in setUpViews, which relies on setContentView
		// having already run.
		webview = (WebView) findViewById(YTFindIdUtils.findWidgetById(this, "webview"));
		// Password saving is turned off before any page loads.
		webview.getSettings().setSavePassword(false);
		webview.loadUrl(url);
	}

	@Override
	protected void setListenner() {
	}

}
