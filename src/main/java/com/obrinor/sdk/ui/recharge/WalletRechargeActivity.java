/*
 * Wallet recharge screen on top of BaseRechargeActivity, with the card chooser hidden. The card
 * comes from the intent, then from prefs. If neither has one, the cards are loaded and setUpDatas
 * runs again. The button checks the card and the amount. It then opens RechargeChooseAccActivity
 * in NFCRECHARGE mode, passing the card inside "rechargeBundle" along with the card number and the
 * amount text.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.pop.InputZhPayPwdPopWindow;

import java.text.DecimalFormat;

public class WalletRechargeActivity extends BaseRechargeActivity {

	public static final String RECHARGE = "recharge";
	
	private YTCardInfo cardInfo;
	
	@Override
	protected void setUpViews() {
		super.setUpViews();
		yt_rl_choose_card.setVisibility(View.GONE);
	}
	
	@Override
	protected void setUpDatas() {
		super.setUpDatas();
		cardInfo = (YTCardInfo) getIntent().getExtras()
				.getSerializable("cardinfo");
		if (cardInfo == null) {
			cardInfo = YTUserInfoPref.getInstance(getInstance()).getMainCard();
			if (cardInfo == null) {
				YTLoadCardsUtil.getCardInfo(context,
						new YTLoadCardsUtil.ImpCardsBack() {

							@Override
							public void onSuccess(AccResult.AccListsBean accList) {
								// Runs the whole method again, including super.setUpDatas, so the
								// prefs lookup is retried after loading.
								setUpDatas();
							}

							@Override
							public void onFail(int responseCode,
									String responseMsg) {
								showToastShort(responseMsg);
								finish();
							}
						});
				// Stops here because the steps below use cardInfo.
				return;
			}
		}
		// 电子钱包限额圈存为1000元
		String mainBal = YTUserInfoPref.getInstance(context)
				.getMainAccount().getSubAccBalance();
		// An empty main balance counts as 0. Above 1000, the amount input is limited to 1000.
		if (Double.parseDouble(TextUtils.isEmpty(mainBal) ? "0" : mainBal) > 1000) {
			YTAppUtil.setMoneyRange(yt_value, 1000,
					"卡片电子钱包储值上限为1000元");
		}
		
		YTLogUtil.Log.d(TAG, "立即充值");
		yt_recharge_btn_r.setText("立即充值");
		// The card number is shown but cannot be edited.
		mTvRechargeNum.setEnabled(false);
		mTitle.setText("钱包充值");
		YTCardUtil.setUpCardImage(cardInfo, image, getInstance());
		mTvRechargeNum.setText(cardInfo.getAliasCode());
	}
	
	
	
	@Override
	protected void setListenner() {
		super.setListenner();
		yt_recharge_btn_r.setOnClickListener(doneListener);

	}

	private InputZhPayPwdPopWindow inputDialog = null;
	
	
	private View.OnClickListener doneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(mTvRechargeNum.getText().toString().trim())) {
				showToastShort("卡号不能为空");
				return;
			}
			// Cards of category "09" or "05" are rejected before the amount is checked.
			if (cardInfo != null
					&& !TextUtils.isEmpty(cardInfo.getCardCategory())
					&& cardInfo.getCardCategory().equals("09")) {
				showToastShort("不可对电子卡进行充值预约");
				return;
			}
			if (cardInfo != null
					&& !TextUtils.isEmpty(cardInfo.getCardCategory())
					&& cardInfo.getCardCategory().equals("05")) {
				showToastShort("不可对C卡进行充值预约");
				return;
			}
			if (TextUtils.isEmpty(yt_value.getText().toString().trim())) {
				showToastShort("金额不能为空");
				return;
			}
			double money;
			try {
				money = Double.parseDouble(yt_value.getText().toString()
						.trim());
			} catch (NumberFormatException e) {
				showToastShort("金额格式不正确");
				return;
			}
			if (money < 0.01) {
				showToastShort("金额必须大于0.01元");
				return;
			}
			
			String stringDouble = String.valueOf(money);
			
			// Counts the characters after the dot in the parsed value. For example, 12.345 becomes
			// "12.345", and 6 minus 2 is greater than 3, so it is rejected. 10 becomes "10.0" and
			// passes.
			if(stringDouble.length()-stringDouble.indexOf(".")>3 && stringDouble.indexOf(".")!=-1){
				showToastShort("金额小数点后不能超过两位小数");
				return;
			}
			
			if (cardInfo == null) {
				showToastShort("没有找到智汇卡");
				return;
			}
			// The 1000 cap always applies here, whatever the balance.
			if (Double.parseDouble(yt_value.getText().toString().trim()) > 1000) {
				showToastShort("卡片电子钱包储值上限为1000元");
				return;
			}

			DecimalFormat df = new DecimalFormat("###.##");
			df.applyPattern("0.00");
			String value = df.format(Double.parseDouble(yt_value.getText()
					.toString().trim()));

			String usefalg = "被充值卡片卡号：" + mTvRechargeNum.getText().toString();


			// 跳转选择账户页面
			Intent intent = new Intent(context, RechargeChooseAccActivity.class);
			// 设置充值卡
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardinfo", cardInfo);
			intent.putExtra("rechargeBundle", bundle);
			
			// 设置充值类型
			intent.putExtra("rechargeType", RechargeChooseAccActivity.NFCRECHARGE);
			// 设置充值卡号
			intent.putExtra("rechargeNum", mTvRechargeNum.getText().toString());
			// 设置充值金额
			intent.putExtra("rechargeMoney", yt_value.getText().toString());
			
			startActivity(intent);
			
		}

	};
}
