/*
 * Shows the NFC card-reading hint screen: it loads its layout, runs the base view setup, then sets
 * the title text.
 */
package com.obrinor.sdk.ui.nfc;

import android.os.Bundle;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

/**
 * <b>类名称：</b>YTNfcHintActivity<br>
 * <b>类描述：</b>NFC读卡提示页面<br>
 */
public class YTNfcHintActivity extends YTBaseTitleActivity {

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_nfc_hint);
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

		String nfcHint = "智汇卡充值";

		// Runs after setUpViews in initActivity, so the base class's setup has finished before
		// mTitle is written.
		mTitle.setText(nfcHint);
	}

	@Override
	protected void setListenner() {

	}
}
