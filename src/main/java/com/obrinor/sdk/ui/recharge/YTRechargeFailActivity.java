/*
 * Shows the recharge failure screen and unwinds the recharge flow from it. It follows the
 * exception screen's sequence, except that it closes WalletRechargeActivity instead of
 * YTRechargeActivity. The done button closes that screen and the recharge-info screen, reopens the
 * main screen and then finishes. The back button closes and finishes in the same way but does not
 * reopen anything.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.weconexbaselibrary.utils.Logger;

public class YTRechargeFailActivity extends YTBaseTitleActivity {

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_nfc_fail);
		setUpViews();
		setUpDatas();
		// This runs after setUpViews because the done button it wires is only looked up there.
		setListenner();
	}

	private Button	yt_recharge_btn_done;

	private View.OnClickListener	doneListener	= new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// A null instance throws inside its own try and is
													// only logged, so the other screen and the
													// navigation below still run.
													try {
														WalletRechargeActivity.getInstance().finish();
													} catch (Exception e) {
														Logger.error(TAG, e.getMessage());
													}
													try {
														YTRechargeInfoActivity.getInstance().finish();
													} catch (Exception e) {
														Logger.error(TAG, e.getMessage());
													}
													Intent intent = new Intent();
                            			        	intent.setClassName(YTRechargeFailActivity.this, "com.obrinor.njcitizencard.ui.MainActivity");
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
		mTitle.setText("充值失败");
	};

	@Override
	protected void setListenner() {
		yt_recharge_btn_done.setOnClickListener(doneListener);
		// Back skips the main-screen intent, so the user returns to whatever lies below the closed
		// recharge screens.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					WalletRechargeActivity.getInstance().finish();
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
