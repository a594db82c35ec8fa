/*
 * Shows the outcome of a transfer into or out of the account, filling labels from intent extras
 * and from the stored main-card balance. A "type" of 1 selects the transfer-in texts and any other
 * value selects the redemption texts. In the transfer-in case, a "payType" of 3 also hides the
 * citizen balance row. Amounts are formatted to two decimals before display, and the back and
 * finish buttons both return to YTValueInOrOutActivity.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;

import java.text.DecimalFormat;

public class YTValueInOrOutResultActivity extends YTBaseTitleActivity {

	private Button btnFinish;

	private TextView txtResult;
	private TextView txtBanlanceTitle;
	private TextView txtCardName;
	private TextView txtCard;
	private TextView txtValue;
	private TextView txtBalance;
	private TextView txtHint;

	private int type;
	private String mBanlance;
	private String mCard;
	private String mValue;
	private int payType;
	/**
	 * Public extra key for other screens; this class itself reads only type, payType, card and
	 * value.
	 */
	public static final String RESULT = "RESULT";

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout is referenced through the generated R class, while the widgets below are
		// found by name.
		setContentView(R.layout.yingtong_activity_value_bank);
		setUpViews();
		setUpDatas();
		setListenner();

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		btnFinish = (Button) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_finish"));
		txtCard = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_card"));
		txtValue = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_value"));
		txtBalance = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_balance"));
		txtResult = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_result"));
		txtHint = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_result_hint"));
		txtCardName = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_card_name"));
		txtBanlanceTitle = (TextView) findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_balance_title"));
	}

	@Override
	protected void setUpDatas() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, every label keeps its layout default and none of the fields is set.
		if (bundle != null) {
			type = bundle.getInt("type");
			payType = bundle.getInt("payType");
			mCard = bundle.getString("card");
			// The balance comes from the saved user preferences, not the intent, so it shows
			// whatever main-card data was last stored.
			mBanlance = YTUserInfoPref.getInstance(YTValueInOrOutResultActivity.this).getMainCard().getAccBalance();
			mValue = bundle.getString("value");
			if (type == 1) {
				txtHint.setVisibility(View.GONE);
				txtResult.setText("转入成功");
				txtCardName.setText("智汇账户");
				mTitle.setText("账户转入");
				txtBanlanceTitle.setText("转入金额");
				// INVISIBLE hides the row but keeps its space in the layout.
				if (payType == 3) {
					findViewById(R.id.layout_citizen_balance).setVisibility(View.INVISIBLE);
				}
			} else {
				txtHint.setVisibility(View.VISIBLE);
				txtResult.setText("申请已提交");
				txtCardName.setText("智汇账户");
				mTitle.setText("账户赎回");
				txtBanlanceTitle.setText("转出金额");
			}
			// applyPattern replaces the first pattern, so the format in effect is 0.00: at least
			// one integer digit and exactly two decimals. For example, "12.5" becomes "12.50" and
			// ".3" becomes "0.30".
			DecimalFormat df = new DecimalFormat("###.##");
			df.applyPattern("0.00");

			// 仅带 RESULT 启动时没有 value
			if(mValue!=null) {
				mValue = df.format(Double.parseDouble(mValue));
				txtValue.setText(mValue);
			}

			// Unlike mValue, the balance is parsed without a check, so the stored balance must be
			// numeric text.
			mBanlance = df.format(Double.parseDouble(mBanlance));
			txtBalance.setText(mBanlance);
			txtCard.setText(mCard);
		}
	}

	@Override
	protected void setListenner() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, YTValueInOrOutActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing YTValueInOrOutActivity, which gets
				// the intent through onNewIntent instead of being recreated. The screens above it
				// are removed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});

		btnFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same navigation as the title back button, so both exits leave the task in the
				// same state.
				Intent intent = new Intent(context, YTValueInOrOutActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

}
