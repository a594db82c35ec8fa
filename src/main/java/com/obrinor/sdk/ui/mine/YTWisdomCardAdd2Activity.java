/*
 * Offers a choice of card kinds and opens YTWisdomCardAdd3Activity for the chosen one. The intent
 * carries the kind's drawable resource id and a two-digit kind code, and all of this screen's own
 * extras are forwarded with it. Views and drawables are looked up by resource name through
 * YTFindIdUtils. When the next screen returns RESULT_OK under request code 12345, this screen also
 * returns RESULT_OK and closes, so the whole add flow unwinds to its caller. Opened with
 * isFromLoss true, the c and yynk options are hidden.
 */
package com.obrinor.sdk.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;

/**
 * 添加方式
 * 注册二的页面
 */
public class YTWisdomCardAdd2Activity extends YTBaseTitleActivity implements View.OnClickListener {


	/**
	 * Read in setUpDatas, which initActivity runs before setListenner, so the hiding step sees the
	 * right value.
	 */
	private boolean isFromLoss;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_mine_wisdom_card_add2);
		setUpViews();
		setUpDatas();
		setListenner();
	}
	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("添加方式");
	}

	@Override
	protected void setUpDatas() {
		isFromLoss = getIntent().getBooleanExtra("isFromLoss", false);
	}

	@Override
	protected void setListenner() {
		// Each option view is resolved by its resource name, not by a generated R id.
		View yt_registor_a_card = findViewById(YTFindIdUtils.findWidgetById(this, "yt_registor_a_card"));
		View yt_registor_b_card = findViewById(YTFindIdUtils.findWidgetById(this, "yt_registor_b_card"));
		View yt_registor_c_card = findViewById(YTFindIdUtils.findWidgetById(this, "yt_registor_c_card"));
		View yt_registor_jlt_card = findViewById(YTFindIdUtils.findWidgetById(this, "yt_registor_jlt_card"));
		View yt_registor_yynk_card = findViewById(YTFindIdUtils.findWidgetById(this, "yt_registor_yynk_card"));
		View yt_registor_zj_card = findViewById(YTFindIdUtils.findWidgetById(this, "yt_registor_zj_card"));
		View yt_registor_jtz_card = findViewById(YTFindIdUtils.findWidgetById(this, "yt_registor_jtz_card"));
		yt_registor_a_card .setOnClickListener(this);
		yt_registor_b_card.setOnClickListener(this);
		yt_registor_jlt_card.setOnClickListener(this);
		yt_registor_zj_card.setOnClickListener(this);
		yt_registor_c_card.setOnClickListener(this);
		yt_registor_yynk_card.setOnClickListener(this);
		yt_registor_jtz_card.setOnClickListener(this);

		// GONE views take no taps, so in the loss flow the c option (code 05) and the yynk option
		// cannot be chosen.
		if(isFromLoss){
			yt_registor_c_card.setVisibility(View.GONE);
			yt_registor_yynk_card.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// Copying the incoming extras first passes values such as isFromLoss on to the next
		// screen; card_type and card_type_no are added on top.
		Intent intent = new Intent(this,YTWisdomCardAdd3Activity.class);
		intent.putExtras(getIntent());
		if (v.getId() == YTFindIdUtils.findWidgetById(this, "yt_registor_a_card")) {
			// card_type is a drawable id that the next screen shows in its image view;
			// card_type_no is what it sends as cardKind.
			intent.putExtra("card_type", YTFindIdUtils.findDrawableById(this, "yingtong_card_type_a"));
			intent.putExtra("card_type_no", "01");
		} else if (v.getId() == YTFindIdUtils.findWidgetById(this, "yt_registor_b_card")) {
			intent.putExtra("card_type", YTFindIdUtils.findDrawableById(this, "yingtong_card_type_b"));
			intent.putExtra("card_type_no", "02");
		}else if (v.getId() == YTFindIdUtils.findWidgetById(this, "yt_registor_c_card")) {
			intent.putExtra("card_type", YTFindIdUtils.findDrawableById(this, "yingtong_card_type_c"));
			intent.putExtra("card_type_no", "05");
		} else if (v.getId() == YTFindIdUtils.findWidgetById(this, "yt_registor_jlt_card")) {
			intent.putExtra("card_type", YTFindIdUtils.findDrawableById(this, "yingtong_card_type_jlt"));
			intent.putExtra("card_type_no", "04");
		} else if (v.getId() == YTFindIdUtils.findWidgetById(this, "yt_registor_zj_card")) {
			intent.putExtra("card_type", YTFindIdUtils.findDrawableById(this, "yingtong_card_type_zjk"));
			intent.putExtra("card_type_no", "03");
		}else if (v.getId() == YTFindIdUtils.findWidgetById(this, "yt_registor_jtz_card")) {
			intent.putExtra("card_type", YTFindIdUtils.findDrawableById(this, "yingtong_card_type_jtzk"));
			intent.putExtra("card_type_no", "07");
		} else {
			return;
		}
		// The same code 12345 is what onActivityResult checks for.
		startActivityForResult(intent , 12345);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or any other request code leaves this screen open for another choice.
		if(requestCode == 12345 && resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
			return;
		}
	}
}
