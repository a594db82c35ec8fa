/*
 * Shows the detail screen for a single transaction. It inflates its layout, looks up eight text
 * views for the transaction's fields and sets the screen title.
 */
package com.obrinor.sdk.ui.bill;

import android.os.Bundle;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

/**
 * 类说明：账户明细详情
 */

public class BillItemDetailActivity extends YTBaseTitleActivity {

	/**
	 * These views are bound by id in setUpViews. Their order follows the layout's detail fields.
	 */
	private TextView tvBillName;
	private TextView tvTransValue;
	private TextView tvTransStatus;
	private TextView tvBillBalance;
	private TextView tvOtherAcc;
	private TextView tvBeizhu;
	private TextView tvOrderNo;
	private TextView tvCreateTime;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The views are looked up before setUpDatas runs, keeping the same setup order the other
		// bill screens use.
		setContentView(R.layout.activity_bill_item_detail);
		setUpViews();
		setListenner();
		setUpDatas();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		tvBillName = (TextView) findViewById(R.id.tv_bill_name);
		tvTransValue = (TextView) findViewById(R.id.tv_trans_value);
		tvTransStatus = (TextView) findViewById(R.id.tv_trans_status);
		tvBillBalance = (TextView) findViewById(R.id.tv_bill_balance);
		tvOtherAcc = (TextView) findViewById(R.id.tv_other_acc);
		tvBeizhu = (TextView) findViewById(R.id.tv_beizhu);
		tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
		tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
	}

	@Override
	protected void setUpDatas() {
		// The title is set here rather than in setUpViews. mTitle is available only after
		// super.setUpViews has run.
		mTitle.setText("交易详情");
	}

	@Override
	protected void setListenner() {

	}
}
