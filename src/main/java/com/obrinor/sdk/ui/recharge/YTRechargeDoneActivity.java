/*
 * Shows the result after a recharge booking (ORDER), a recharge (RECHARGE) or a wallet-to-account
 * transfer (REVERSE). The caller passes a "recharge" FastOrder, a "balance" string, a "result"
 * flag and the mode under EXTRAS. setUpDatas switches on the mode to set titles, hints and
 * visibility. It formats the balance and the transfer amount to two decimals. It then fills the
 * remaining-balance text: for REVERSE from an async card lookup, for ORDER from the order,
 * otherwise from the stored main card. A false result swaps in the failure icon. Both the done
 * button and the title back button return to the main activity.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;

import java.text.DecimalFormat;

public class YTRechargeDoneActivity extends YTBaseTitleActivity {

	/**
	 * This key holds the mode. Bundle.getInt returns 0 when the key is absent, which falls to the
	 * default branch.
	 */
	public static final String EXTRAS = "REDONE";
	public static final int ORDER = 1;
	public static final int RECHARGE = 2;
	public static final int REVERSE = 3;

	private LinearLayout yt_card_balance;
	private TextView yt_card_balance_value;

	private TextView yt_recharge_done_card;
	private TextView yt_recharge_done_money;
	private TextView yt_recharge_done_yue;
	private TextView yt_recharge_done_status;
	private Button yt_recharge_btn_done;
	private ImageView yt_recharge_done_icon;

	private String balance;
	private boolean result = false;
	/**
	 * Always overwritten from the extras in setUpDatas.
	 */
	private int from = ORDER;
	private TextView valueTitle;
	private TextView hint1;
	private TextView hint2;
	private TextView tvZzsb;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_recharge_done);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		yt_recharge_done_card = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_recharge_done_card"));
		yt_recharge_done_money = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_recharge_done_money"));
		yt_recharge_done_yue = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_recharge_done_yue"));
		yt_recharge_done_status = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_recharge_done_status"));
		yt_recharge_btn_done = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_recharge_btn_done"));
		yt_recharge_done_icon = (ImageView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_recharge_done_icon"));
		valueTitle = (TextView) findViewById(R.id.value_title);
		tvZzsb = (TextView) findViewById(R.id.tv_zzsb);
		yt_card_balance = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_card_balance"));
		yt_card_balance_value = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_card_balance_value"));

		hint1 = (TextView) findViewById(R.id.hint1);
		hint2 = (TextView) findViewById(R.id.hint2);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("智汇充值");
		// The extras must be present, because the bundle is read without a null check.
		Bundle bundle = getIntent().getExtras();
		FastOrder fastOrder = (FastOrder) bundle.getSerializable("recharge");
		if (fastOrder == null)
			fastOrder = new FastOrder();
		balance = bundle.getString("balance");
		result = bundle.getBoolean("result");
		from = bundle.getInt(EXTRAS);
		switch (from) {
			case ORDER:
				yt_card_balance.setVisibility(View.GONE);
				hint1.setText("1 、通过“充值预约”为卡片充值后，您需要在24小时内通过NFC充值（选择钱包充值功能）或前往智汇自助设备处刷卡才能完成充值，否则资金将在24小时后自动退回您的主卡智汇账户；");
				SpannableStringBuilder builder = new SpannableStringBuilder("2、充值完成后您可携卡及自助设备小票前往熙南里营业厅换取充值发票。");
				hint2.setText(builder);
				hint2.setMovementMethod(LinkMovementMethod.getInstance());
				yt_recharge_done_status.setText("预约成功");
				valueTitle.setText("充值预约金额");
				mTitle.setText("充值完成");
				// ORDER replaces the passed balance with the order's account balance. That value
				// is formatted below and shown in both balance views.
				balance = fastOrder.getACCBALANCE();
				break;
			case RECHARGE:
				yt_card_balance.setVisibility(View.VISIBLE);
				hint2.setVisibility(View.GONE);
				yt_recharge_done_status.setText("充值成功");
				valueTitle.setText("充值金额");
				mTitle.setText("充值完成");
				YTCardInfo card = YTUserInfoPref.getInstance(context).getMainCard();
				// Without a main card or with an empty alias, the account section is hidden.
				if (card == null || TextUtils.isEmpty(card.getAliasCode())) {
					findViewById(R.id.account_layout).setVisibility(View.GONE);
				}
				break;
			case REVERSE:
				yt_card_balance.setVisibility(View.VISIBLE);
				hint2.setVisibility(View.GONE);
				yt_recharge_done_status.setText("钱包余额转账户成功");
				valueTitle.setText("钱包转账户金额 ");
				mTitle.setText("钱包余额转账户");
				break;
			default:
				hint2.setVisibility(View.GONE);
				yt_recharge_done_status.setText("预约成功");
				valueTitle.setText("充值金额");
				break;
		}
		// The "###.##" pattern is replaced at once by "0.00", so every value shows two decimals:
		// 12.5 gives "12.50" and 3 gives "3.00".
		DecimalFormat format = new DecimalFormat("###.##");
		format.applyPattern("0.00");
		// An empty or missing balance is left unformatted. Any other balance must parse as a
		// double.
		if (!TextUtils.isEmpty(balance)) {
			balance = format.format(Double.parseDouble(balance));
			yt_card_balance_value.setText(balance);
		}
		yt_recharge_done_card.setText(fastOrder.getCdtalias());
		// The transfer amount must parse as a double.
		yt_recharge_done_money.setText(format.format(Double.parseDouble(fastOrder.getTransamt())));
		// REVERSE fetches fresh account data, so a progress dialog stays up until either callback
		// dismisses it.
		if (from == REVERSE) {
			showProgressDialog();
			YTLoadCardsUtil.getCardInfo(context, new YTLoadCardsUtil.ImpCardsBack() {
				@Override
				public void onSuccess(AccResult.AccListsBean balances) {
					dismissProgressDialog();
					// 保留两位小数
					yt_recharge_done_yue.setText(format.format(Double.parseDouble(balances.getSubAccBalance())));
				}

				@Override
				public void onFail(int errCode, String msg) {
					// On failure the balance text keeps whatever the layout set.
					dismissProgressDialog();
				}
			});
		} else if (from == ORDER) {
			// ORDER reuses the balance formatted above. It stays empty or null if none was set.
			yt_recharge_done_yue.setText(balance);
		} else {
			//查询余额
			YTCardInfo card = YTUserInfoPref.getInstance(YTRechargeDoneActivity.this).getMainCard();
			// This branch covers RECHARGE and any unknown mode. A missing main card hides the
			// balance view.
			if (card == null || TextUtils.isEmpty(card.getAliasCode())) {
				yt_recharge_done_yue.setVisibility(View.GONE);
			} else {
				//保留两位小数
				yt_recharge_done_yue.setText(format.format(Double.parseDouble(YTUserInfoPref.getInstance(YTRechargeDoneActivity.this).getMainCard().getAccBalance())));
			}
		}
		// On success the layout's default icon stays. On failure the failure drawable is resolved
		// by name.
		if (!result) {
			yt_recharge_done_icon.setBackgroundResource(YTFindIdUtils.findDrawableById(getContext(), "yingtong_recharge_fail"));
		}
	}

	@Override
	protected void setListenner() {
		yt_recharge_btn_done.setOnClickListener(doneListener);
		// The inherited back view is rebound so it returns to the main screen, the same as the
		// done button.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		//跳转智汇自助设备网点查询页面
		tvZzsb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The outlet page opens in BCardOnlineApplyActivity, which receives its "title"
				// and "url" extras here.
				Bundle bundle = new Bundle();
				bundle.putString("title", "自助设备网点");
				bundle.putString("url", "https://service.example:23001/page/104.html");
				startActivity(BCardOnlineApplyActivity.class, bundle);
			}
		});
	}
	private void goBack() {
		Intent intent = new Intent();
		// The target is named by a string, so that class must exist in the running app's package.
		intent.setClassName(this, "com.obrinor.njcitizencard.ui.MainActivity");
		// CLEAR_TOP finishes any activities above an existing main activity in the task, including
		// this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Built as a field initializer, so it already exists when setListenner attaches it.
	 */
	private View.OnClickListener doneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goBack();
		}
	};

}
