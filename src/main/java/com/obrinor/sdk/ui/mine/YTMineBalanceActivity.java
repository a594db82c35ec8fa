/*
 * Reads the card from the intent during the data step and shows its alias code and its balance
 * with two decimals. With no card, the number is cleared and a zero balance is shown.
 */
package com.obrinor.sdk.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;

import java.text.DecimalFormat;

/**
 * 账户余额：显示传入的主卡（extra "HOME"，YTCardInfo，可能为 null）的卡号和账户余额。
 * 由智汇页余额栏、红包详情“查看账户”打开；手势密码不拦截本页（见 YTBaseActivity.noShoushis）。
 */
public class YTMineBalanceActivity extends YTBaseTitleActivity {

	private TextView cardText;
	private TextView balanceText;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_mine_balance);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		cardText = (TextView) findViewById(R.id.yt_mine_balance_card);
		balanceText = (TextView) findViewById(R.id.yt_mine_balance_value);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("账户余额");
		YTCardInfo card = (YTCardInfo) getIntent().getSerializableExtra("HOME");
		DecimalFormat df = new DecimalFormat("0.00");
		// No card: clear the number and show a zero balance instead of leaving the layout
		// defaults.
		if (card == null) {
			cardText.setText("");
			balanceText.setText("\u00a50.00元");
			return;
		}
		cardText.setText("卡号：" + card.getAliasCode());
		String balance = card.getAccBalance();
		// Example: balance "8" shows ¥8.00元; a null or empty balance counts as 0 and shows ¥0.00元.
		balanceText.setText("\u00a5" + df.format(TextUtils.isEmpty(balance) ? 0d : Double.parseDouble(balance)) + "元");
	}

	@Override
	protected void setListenner() {
	}
}
