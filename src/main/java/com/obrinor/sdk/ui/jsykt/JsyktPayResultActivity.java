/*
 * Shows a payment error message passed in the intent. Every exit path, whether the title back
 * view, the system back key or the result button, opens the main activity and then finishes this
 * screen.
 */
package com.obrinor.sdk.ui.jsykt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;

public class JsyktPayResultActivity extends JsyktBaseTitleActivity {
	
	private static final String TAG = "JsyktPayResultActivity";
	TextView mTxtResult;
	Button mBtnResult;
	private View mBackView;
	
	private String mErrMsg;
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jsykt_pay_result);
		mTxtResult = (TextView) findViewById(R.id.tv_show_pay_result);
		mBtnResult = (Button) findViewById(R.id.jsykt_pay_result_btn);
		// The views are looked up here before setUpViews because its override only calls the
		// superclass.
		mBackView = findViewById(R.id.yt_back_button);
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
		Intent intent = getIntent();
		// With no intent there is no message to show, so the screen toasts and closes at once.
		if(intent==null){
			showToastMessage("系统异常=.=");
			finish();
			return;
		}
		mErrMsg = intent.getStringExtra("pay_err_msg");
		mTxtResult.setText(mErrMsg);
	}
	
	@Override
	protected void setListenner() {
		mBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		mBtnResult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intentToJsyktMainActivity(getContext());
				finish();
			}
		});
	}
	
	/**
	 * System back is routed through back() so it behaves like the title back view.
	 */
	@Override
	public void onBackPressed() {
		back();
	}
	
	private void back(){
		intentToJsyktMainActivity(getContext());
		finish();
	}
	
	/**
	 * Returns the activity itself, which is used as the context for navigation intents.
	 */
	@Override
	public Activity getContext() {
		return this;
	}
	
}
