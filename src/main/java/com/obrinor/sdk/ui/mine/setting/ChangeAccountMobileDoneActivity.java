/*
 * Shows the old and new numbers that ChangeAccountMobileActivity passes in the "oldMobile" and
 * "newMobile" extras. Both the done button and the title back button return to the main screen
 * through one shared listener.
 */
package com.obrinor.sdk.ui.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

/**
 * 账户详情更换绑定手机号码完成界面“下一步”之后的操作
 * 
 */
public class ChangeAccountMobileDoneActivity extends YTBaseTitleActivity{

	private Button  yt_recharge_btn_done;
	private TextView tv_old_mobile;
	private TextView tv_new_mobile;
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_mobile_done);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("更换完成");
		tv_old_mobile = (TextView) findViewById(R.id.tv_old_mobile);
		tv_new_mobile = (TextView) findViewById(R.id.tv_new_mobile);
		yt_recharge_btn_done = (Button) findViewById(R.id.yt_recharge_btn_done);
	}

	@Override
	protected void setUpDatas() {
		// The extra keys must match the ones written by ChangeAccountMobileActivity. A missing
		// extra gives null here.
		String oldMobile = getIntent().getStringExtra("oldMobile");
		String newMobile = getIntent().getStringExtra("newMobile");
		tv_new_mobile.setText(newMobile);
		tv_old_mobile.setText(oldMobile);
	}

	@Override
	protected void setListenner() {
		yt_recharge_btn_done.setOnClickListener(onBackClickListener);
		// back comes from YTBaseTitleActivity. Overriding it means the title back arrow also goes
		// to the main screen instead of returning to the change form.
		back.setOnClickListener(onBackClickListener);
	}
	

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {//回到主界面
			Intent intent = new Intent();
			// The target is named by a string, so the compiler does not check this class name. A
			// renamed or moved main activity would only fail when the button is tapped.
			intent.setClassName(ChangeAccountMobileDoneActivity.this, "com.obrinor.njcitizencard.ui.MainActivity");
			// With CLEAR_TOP, if the main activity is already in the task, the activities above it
			// are removed, including this one. That is why no finish() call is made here.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		     
		}

	};

}
