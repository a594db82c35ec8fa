/*
 * Shows the confirmation screen after an account transfer. It reads the target account, order
 * amount and remaining balance from the launching intent, shows the amounts to two decimals
 * followed by 元, and sets the title. The done button, the `back` view and the system back key all
 * call `back()`.
 */
package com.obrinor.sdk.ui.wisdom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;

import java.text.DecimalFormat;

public class AccountTansferDoneActivity extends YTBaseTitleActivity {

	private TextView account, amount, yue;
	private String accountStr;
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Read before `setUpViews()`, which puts this value into the account view.
		accountStr = this.getIntent().getStringExtra("inacccode");
		setContentView(R.layout.yingtong_activity_account_tansfer_done);
		setUpViews();
		setUpDatas();
		setListenner();
	}
	@Override
	protected void setUpViews() {
		super.setUpViews();
		account = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_account_tansfer_done_account"));
		this.account.setText(accountStr);
		
		amount = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_account_tansfer_done_amount"));
		yue = (TextView) findViewById(YTFindIdUtils.findWidgetById(context, "yt_account_tansfer_done_yue"));
		DecimalFormat df = new DecimalFormat("###.##");
		// Replaces the constructor pattern, so output always has two decimals, e.g. 5 becomes
		// "5.00" and 0.5 becomes "0.50".
		df.applyPattern("0.00");
		// `Double.parseDouble` throws if the extra is absent (null) or not numeric.
		String amt = df.format(Double.parseDouble(this.getIntent().getStringExtra("orderamt")));
		String balance = df.format(Double.parseDouble(this.getIntent().getStringExtra("outaccbalance")));
		amount.setText(amt+"元");
		yue.setText(balance+"元");
	}
	@Override
	protected void setUpDatas() {
		mTitle.setText("账户转账");
	}
	@Override
	protected void setListenner() {
		findViewById(YTFindIdUtils.findWidgetById(context, "yt_btn_account_tansfer_done")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	private void back(){
		// Set before finishing so the caller receives `RESULT_OK`.
		this.setResult(Activity.RESULT_OK);
		context.finish();
	}
	@Override
	public void onBackPressed() {
		back();
	}
}
