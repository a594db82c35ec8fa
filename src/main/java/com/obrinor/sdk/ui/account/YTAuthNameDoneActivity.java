/*
 * Confirms a finished real-name authentication. It shows the login id from preferences, plus the
 * alias code and social code of the YTCardInfo passed as EXTRA_MAIN_CARD. The done button finishes
 * the login and registration screens, reached through their static instance fields, and then
 * closes this screen. The title-bar back button instead returns to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.obrinor.sdk.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.weconexbaselibrary.utils.Logger;

/**
 * <p>
 * 实名认证完成
 * </p>
 */
public class YTAuthNameDoneActivity extends YTBaseTitleActivity {

	public static final String EXTRA_MAIN_CARD = "EXTRA_MAIN_CARD";

	private TextView yt_tv_auth_name, yt_tv_auth_card, yt_tv_auth_prove;

	private Button yt_btn_auth_done;

	private Register mRegister;
	
	/**
	 * Stays null if the intent lacks EXTRA_MAIN_CARD, because setUpDatas returns before assigning
	 * it.
	 */
	public YTCardInfo mainCard;//默认卡

	private String loginFrom;
	 
	public static final String MINE = "MINE";

	public static YTLoginActivity.OnHomeLoginSuccessListenner loginSccess;

	public static YTLoginActivity.OnmMineLoginSuccessListenner mineLoginSccess;

	private String flag;

	/**
	 * Filled when this activity object is created, so it holds whatever those static instance
	 * fields referenced at that moment; null entries are skipped in clearTop.
	 */
	private Activity[] activitiesToFinish = { YTLoginActivity.instance,
			YTRegisterActivity.instance, YTRegisterBankActivity.instance,
			YTRegisterStep2Activity.instance, YTRegisterStep3Activity.instance, };

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_auth_name_done);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("实名认证");
		yt_tv_auth_name = (TextView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_tv_auth_name"));
		yt_tv_auth_card = (TextView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_tv_auth_card"));
		yt_tv_auth_prove = (TextView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_tv_auth_prove"));
		yt_btn_auth_done = (Button) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_btn_auth_done"));
	}

	@Override
	protected void setUpDatas() {
		
		// Without the card extra, a toast is shown and the labels keep their layout defaults.
		if(!getIntent().hasExtra(EXTRA_MAIN_CARD)){
			showToastLong("参数错误");
			return;
		}
		
		mainCard = (YTCardInfo) getIntent().getSerializableExtra(EXTRA_MAIN_CARD);
		yt_tv_auth_name.setText(YTUserInfoPref.getInstance(context).getLoginId());
		yt_tv_auth_card.setText(mainCard.getAliasCode());
		yt_tv_auth_prove.setText(mainCard.getSocialCode());
		
	}

	@Override
	protected void setListenner() {
		yt_btn_auth_done.setOnClickListener(doneListener);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// MainActivity is named by a class-name string, not a class reference.
				intent.setClassName(YTAuthNameDoneActivity.this, "com.obrinor.njcitizencard.ui.MainActivity");
				// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
				// activities above it are closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	private View.OnClickListener doneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearTop();
			finish();
		}
	};

	private void clearTop() {
		for (Activity mActivity : activitiesToFinish) {
			if (mActivity != null) {
				 // Each finish is wrapped on its own, so one failure is logged and the remaining
				 // activities are still finished.
				 try {
					 mActivity.finish();
				 } catch (Exception e) {
					 Logger.error(TAG, e.getMessage());
				 }
			}
		}
	}

}
