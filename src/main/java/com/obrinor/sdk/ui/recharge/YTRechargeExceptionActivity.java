/*
 * Shows the recharge error screen and unwinds the recharge flow from it. initActivity inflates the
 * layout, then binds views, sets the title and attaches listeners, in that order. The done button
 * and the back button both close the recharge screen and the recharge-info screen through their
 * static getInstance handles. Only the done button then reopens the main screen before this one
 * finishes.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.weconexbaselibrary.utils.Logger;

public class YTRechargeExceptionActivity extends YTBaseTitleActivity {

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_nfc_exception);
		// setListenner dereferences the button that is only assigned in setUpViews, so this call
		// has to run first.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	private Button	yt_recharge_btn_done;

	private View.OnClickListener	doneListener	= new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Each finish sits in its own try, so a null or
													// absent instance is logged here and the next screen
													// still gets closed.
													try {
														YTRechargeActivity.getInstance().finish();
													} catch (Exception e) {
														Logger.error(TAG, e.getMessage());
													}
													try {
														YTRechargeInfoActivity.getInstance().finish();
													} catch (Exception e) {
														Logger.error(TAG, e.getMessage());
													}
													
													Intent intent = new Intent();
                            			        	intent.setClassName(YTRechargeExceptionActivity.this, "com.obrinor.njcitizencard.ui.MainActivity");
                            			        	// With FLAG_ACTIVITY_CLEAR_TOP, a main screen
                            			        	// already in the task is brought forward and the
                            			        	// activities above it are finished.
                            			        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            			        	startActivity(intent);
                            			            
                            			            finish();													
												}
											};

	@Override
	protected void setUpViews() {
		super.setUpViews();
		yt_recharge_btn_done = (Button) findViewById(R.id.yt_confirm);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("交易异常");
	};

	@Override
	protected void setListenner() {
		yt_recharge_btn_done.setOnClickListener(doneListener);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					YTRechargeActivity.getInstance().finish();
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
				try {
					YTRechargeInfoActivity.getInstance().finish();
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
				finish();
			}
		});
	};
}
