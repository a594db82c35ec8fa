/*
 * Shows the result screen after a card maintenance run. It reads the card number, balance, type
 * and, for the ACTIVE type, a validity date from the launching intent's extras and puts them into
 * text views. If the card number, balance or type extra is missing, it shows a toast and finishes.
 * The done button closes the screen.
 */
package com.obrinor.sdk.ui.mine.cardmaintain;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;

import java.text.DecimalFormat;

public class YTMaintainDoneActivity extends YTBaseTitleActivity{
	/**
	 * These keys must match what YTMaintainNfc writes into its result Bundle. EXTRA_TYPE holds the
	 * same string as YTMaintainNfc.EXTRA_TYPE: the sender writes with its own constant and this
	 * class reads with this one.
	 */
	public static final String EXTRA_CARDNUM = "EXTRA_CARDNUM";
	public static final String EXTRA_CARBALANCE = "EXTRA_CARBALANCE";
	public static final String EXTRA_YOUXIAOQI = "EXTRA_YOUXIAOQI";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";

	private TextView yt_recharge_done_card;
	private TextView yt_recharge_done_yue;
	private TextView yt_youxiaoqi;
	private TextView yt_card_balance_value;
	private TextView yt_recharge_done_status;
	private Button yt_recharge_btn_done;
	private boolean result=false;
	/**
	 * Starts at 1, the value of YTMaintainNfc.MAINTAIN; it is replaced from the intent in
	 * setUpDatas.
	 */
	private int type = 1;
	private LinearLayout zhihuika_layout;
	private LinearLayout cardbalance_layout;
	private LinearLayout accountbalance_layout;
	private LinearLayout youxiaoqi_layout;

	/**
	 * The order matters: the layout must be set before views are looked up, and views must exist
	 * before setUpDatas writes text into them.
	 */
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_maintain_done);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// Some widgets are resolved by name through YTFindIdUtils and others by R.id. Either way
		// each one must exist in this layout, or the later setText and setOnClickListener calls
		// throw.
		yt_recharge_done_card = (TextView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_recharge_done_card"));
		yt_recharge_done_yue = (TextView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_recharge_done_yue"));
		yt_recharge_btn_done = (Button) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_recharge_btn_done"));
		yt_card_balance_value = (TextView) this.findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_card_balance_value"));
		yt_recharge_done_status= (TextView) findViewById(R.id.yt_recharge_done_status);
		yt_youxiaoqi = (TextView) findViewById(R.id.yt_youxiaoqi);
		zhihuika_layout= (LinearLayout) findViewById(R.id.zhihuika);
		cardbalance_layout= (LinearLayout) findViewById(R.id.yt_card_balance);
		accountbalance_layout= (LinearLayout) findViewById(R.id.account_layout);
		youxiaoqi_layout= (LinearLayout) findViewById(R.id.youxiaoqi);
	}

	@Override
	protected void setUpDatas() {
		this.mTitle.setText("智汇自助维护");
		DecimalFormat decimalFormat = new DecimalFormat("###.##");
		decimalFormat.applyPattern("0.00");// 保留两位小数

		Bundle extras = getIntent().getExtras();
		// Only the card number, balance and type are required. The validity date is not checked
		// because only the ACTIVE branch reads it. finish() does not end this method, so the else
		// is what keeps the views untouched on bad input.
		if(!extras.containsKey(EXTRA_CARDNUM) || !extras.containsKey(EXTRA_CARBALANCE) || !getIntent().hasExtra(EXTRA_TYPE)){
			showToastLong("参数错误");
			finish();
		}else{
			// The fallback to MAINTAIN is not reached here, because the type extra's presence was
			// already checked above.
			type = getIntent().getIntExtra(EXTRA_TYPE,YTMaintainNfc.MAINTAIN);
			String mCardBalance = extras.getString(EXTRA_CARBALANCE);
			String mCardNum = extras.getString(EXTRA_CARDNUM);


			yt_recharge_done_status.setText("修复成功");
			// These three rows are hidden whatever the type. Text is still set on the balance and
			// validity views below.
			cardbalance_layout.setVisibility(View.GONE);
			accountbalance_layout.setVisibility(View.GONE);
			youxiaoqi_layout.setVisibility(View.GONE);

			// For ACTIVE, the sender supplies either a yyyy-MM-dd date or its placeholder text.
			// For MAINTAIN no date is sent, so the view is left as the layout defines it.
			if(type == YTMaintainNfc.ACTIVE){
				String mYouXiaoQi = extras.getString(EXTRA_YOUXIAOQI);
				yt_youxiaoqi.setText(mYouXiaoQi);
			}
			yt_card_balance_value.setText(mCardBalance);
		    yt_recharge_done_card.setText(mCardNum);
		}
	
	}

	@Override
	protected void setListenner() {
		yt_recharge_btn_done.setOnClickListener(doneListener);

	}
	  /**
	   * Only closes this screen. YTMaintainNfc finishes itself right after starting this activity,
	   * so closing here does not return to the NFC screen.
	   */
	  private View.OnClickListener doneListener= new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};

	private class Clickable extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			showToastLong("功能尚未开通");
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#1e75d9"));// 设置文本颜色
			ds.setUnderlineText(false);// 去掉下划线
		}
	}
}
