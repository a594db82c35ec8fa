/*
 * Runs a screen for booking an electronic-wallet recharge on a card, built on the parent recharge
 * screen. setUpDatas picks the target card from the launching intent or the stored main card. It
 * makes sure the main account is cached, relabels the screen, and builds a card picker from cached
 * or freshly loaded cards. Picking or typing a card number queries that card's category and
 * redraws its image. The confirm button checks the number, card category and amount, then passes
 * them to RechargeChooseAccActivity; the shared field cardInfo is written by setup, the picker and
 * the query, and read by those checks.
 */
package com.obrinor.sdk.ui.recharge;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.CardInfoWithOrderResult;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.RechargeRepeatDialog;
import com.obrinor.sdk.widget.YTChooseDialog;
import com.obrinor.sdk.widget.pop.InputZhPayPwdPopWindow;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约充值
 */
public class OrderRechargeActivity extends BaseRechargeActivity {

	/**
	 * Bundle key under which orderSuccess passes the FastOrder record to the done screen.
	 */
	public static final String RECHARGE = "recharge";

	private RechargeRepeatDialog repeatDialog;
	private InputZhPayPwdPopWindow inputDialog = null;

	/**
	 * Card being recharged; its category decides whether the booking is refused, and it is
	 * replaced after each successful card query.
	 */
	private YTCardInfo cardInfo;
	private YTChooseDialog.YTChooseAdapter<YTCardInfo> chooseCardAdapter; // 卡号选择的
	private YTChooseDialog chooseCardDialog;

	@Override
	protected void setUpDatas() {
		super.setUpDatas();
		Bundle b = getIntent().getExtras();
		if(b!=null){
			cardInfo = (YTCardInfo) b.getSerializable("cardinfo");
		}
		// Falls back to the stored main card when there are no extras or the extras hold no
		// "cardinfo".
		if (cardInfo == null) {
			cardInfo = YTUserInfoPref.getInstance(context).getMainCard();
		}

		repeatDialog = new RechargeRepeatDialog(getContext(), onRepeatConfirmListener, null);
		AccResult.AccListsBean mainAccount = YTUserInfoPref.getInstance(BaseRechargeActivity.getInstance()).getMainAccount();
		// When no main account is cached, the card data is reloaded and setUpDatas runs again from
		// the top; if the reload still leaves no main account, this branch repeats, and a failed
		// reload closes the screen.
		if (mainAccount == null) { // 重新加载数据
			YTLoadCardsUtil.getCardInfo(context, new YTLoadCardsUtil.ImpCardsBack() {

				@Override
				public void onFail(int errorCode, String des) {
					showToastShort(des);
					finish();
				}

				@Override
				public void onSuccess(AccResult.AccListsBean bean) {
					setUpDatas();
				}

			});
		} else { // 对界面数据进行刷新
			// An empty balance counts as 0; a balance above 1000 caps the amount field at 1000.
			double sub = 0;
			if (!TextUtils.isEmpty(mainAccount.getSubAccBalance())) {
				sub = Double.parseDouble(mainAccount.getSubAccBalance());
			}
			if (sub > 1000) {
				YTAppUtil.setMoneyRange(yt_value, 1000, "卡片电子钱包储值上限为1000元");
			}
			yt_recharge_btn_r.setText("充值预约");
			// The card number cannot be typed here; it changes only through the picker, the
			// manual-entry dialog or a failed query that clears it.
			mTvRechargeNum.setEnabled(false);
			mTitle.setText("充值预约");
			hint1.setText("1、通过“充值预约”功能可通过智汇账户金额为智汇电子钱包进行充值，如智汇账户余额不足可选择“账户转入”功能先进行账户充值；");
			hint2.setText("2、通过“充值预约”为卡片充值后，您需要在24小时内通过NFC充值（选择钱包充值功能）或前往智汇自助设备处刷卡才能完成充值，否则资金将在24小时后自动退回您的主卡智汇账户；");
			hint3.setText("3、您可点击被充值卡片卡号后方卡片按8键，选择或者输入需要充值的智汇卡卡号；");
			hint4.setText("4、智汇电子钱包的最高储值额不超过1000元。");
			// 对数据进行刷新
			List<YTCardInfo> cardInfos = YTUserInfoPref.getInstance(getInstance()).getCardInfos();
			// An empty or missing cache triggers a network load, which ends in initDialog.
			if (cardInfos == null || cardInfos.isEmpty()) {
				loadCardListRequest();
			} else {
				initDialog(cardInfos);
			}
		}
	}

	@Override
	protected void setListenner() {
		super.setListenner();
		yt_recharge_btn_r.setOnClickListener(doneListener);

		// 选择卡号
		yt_rl_choose_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Until the picker exists, for example while the card list is loading or after
					// a failed load, a tap starts another load instead, and the user taps again
					// once it finishes.
					if (chooseCardDialog == null) {
						loadCardListRequest();
						return;
					}
					chooseCardDialog.show("选择卡号", chooseCardAdapter);
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
			}
		});
	}

	/**
	 * 确认按钮的监听
	 */
	private View.OnClickListener onRepeatConfirmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With an enabled NFC adapter, the booked order goes to the scan screen with its
			// amount in cents, so "12.5" becomes "1250"; with no adapter or NFC off, the user is
			// sent to a terminal.
			NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
			if (adapter != null && adapter.isEnabled()) {
				FastOrder record = repeatDialog.getFastOrder();
				String orderno = repeatDialog.getOrderno();
				String rechargeValue = String.valueOf(Math.round(Double.parseDouble(record.getTransamt()) * 100d));
				Bundle bd = new Bundle();
				bd.putSerializable("fastOrder", record);
				bd.putString("rechargeValue", rechargeValue);
				bd.putInt("type", YTNfcScanActivity.RECHARGE);
				bd.putString("orderno", orderno); // 传递orderno过去
				startActivity(YTNfcScanActivity.class, bd);
			} else {
				showToastLong("请到附近自助终端快充");
			}
		}
	};

	// 充值
	private View.OnClickListener doneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String cardNum = mTvRechargeNum.getText().toString().trim();
			// Checks run in order: number, card category, amount format, minimum, decimals, main
			// account, upper limit; the first failure shows a toast and stops.
			if (TextUtils.isEmpty(cardNum)) {
				showToastShort("卡号不能为空");
				return;
			}
			// 电子卡和C卡不允许充值预约
			if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getCardCategory()) && cardInfo.getCardCategory().equals("00")) { // 判断是否是电子卡片
				showToastShort("不可对电子卡进行充值预约");
				return;
			}
			if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getCardCategory()) && cardInfo.getCardCategory().equals("05")) { // 判断是否是C卡
				showToastShort("不可对C卡进行充值预约");
				return;
			}
			String money = yt_value.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				showToastShort("金额不能为空");
				return;
			}
			double value;
			try {
				value = Double.parseDouble(money);
			} catch (NumberFormatException e) {
				showToastShort("金额格式不正确");
				return;
			}
			// Amounts such as 0 or 0.005 fall below the minimum and are rejected.
			if (value < 0.01) {
				showToastShort("金额必须大于0.01元");
				return;
			}
			// The parsed value is printed back to text before counting decimals, so "5.10" becomes
			// "5.1" and passes, while "12.345" gives a length of 6 with the dot at 2, and 6 - 2 =
			// 4 > 3 rejects it.
			money = String.valueOf(value);
			int len = money.length();
			int dotIndex = money.indexOf(".");
			if (len - dotIndex > 3 && dotIndex != -1) {
				showToastShort("金额小数点后不能超过两位小数");
				return;
			}
			AccResult.AccListsBean mainAccount = YTUserInfoPref.getInstance(getInstance()).getMainAccount();
			if (mainAccount == null) {
				showToastShort("没有找到智汇卡");
				return;
			}
			// The raw text is parsed again here; exactly 1000 is still allowed.
			if (Double.parseDouble(yt_value.getText().toString().trim()) > 1000) {
				showToastShort("卡片电子钱包储值上限为1000元");
				return;
			}
			DecimalFormat df = new DecimalFormat("###.##");
			df.applyPattern("0.00");
			String transamt = df.format(Double.parseDouble(yt_value.getText().toString().trim()));
			String cardCode = mTvRechargeNum.getText().toString();
			String  header = "被充值卡片卡号：";
			StringBuilder sb = new StringBuilder();
			sb.append(header);
			sb.append(cardCode);
			// The next screen gets the raw text of the number and amount, plus cardInfo wrapped in
			// the nested "rechargeBundle".
			Intent intent = new Intent(context, RechargeChooseAccActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("cardinfo", cardInfo);
			intent.putExtra("rechargeBundle",b);
			intent.putExtra("rechargeType", RechargeChooseAccActivity.RECHARGE);
			intent.putExtra("rechargeNum", mTvRechargeNum.getText().toString());
			intent.putExtra("rechargeMoney", yt_value.getText().toString());
			startActivity(intent);
		}
	};

	/**
	 * Drops cards whose loss status is "1", then clears and refills the caller's list in place, so
	 * the adapter and the caller share the filtered list.
	 */
	private void initDialog(List<YTCardInfo> cardInfos) {
		List<YTCardInfo> newlistInfo = new ArrayList<YTCardInfo>();
		for(YTCardInfo info : cardInfos){
			String stauts = info.getLossStauts();
			//去除状态为挂失不显示的卡片
			if(!TextUtils.isEmpty(stauts)&&stauts.equals("1")){
				continue;
			}
			newlistInfo.add(info);
		}
		cardInfos.clear();
		cardInfos.addAll(newlistInfo);
		// dialog
		chooseCardDialog = new YTChooseDialog(context, new YTChooseDialog.OnChooseedListener<YTCardInfo>() {

			@Override
			public void onChoodeed(YTCardInfo data) {
				// Choosing a card shows its alias code and queries its category for the image.
				mTvRechargeNum.setText(data.getAliasCode());
				sendCardTypeRequest(mTvRechargeNum.getText().toString());
			}

			@Override
			public void onClose(int position) {
			}

			@Override
			public void onExtras(String str, int postiton) {
				// Manual entry accepts only 12, 16 or 19 digits; empty input just closes, any
				// other length shows a toast, and the dialog closes in every case.
				final Dialog dialog = new Dialog(getContext(),
						YTFindIdUtils.findStyleById(getContext(), "yt_Dialog_No_Border"));
				View layout = LayoutInflater.from(getContext()).inflate(R.layout.yingtong_dialog_input, null, false);
				TextView tv = (TextView) layout.findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_dialog_confirm"));
				final EditText yt_dialog_input = (EditText) layout
						.findViewById(YTFindIdUtils.findWidgetById(getContext(), "yt_dialog_input"));
				yt_dialog_input.setInputType(InputType.TYPE_CLASS_NUMBER);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String cardNo = yt_dialog_input.getText().toString();
						int len = cardNo.length();
						if (cardNo.length() != 0) {
							if (len == 12 || len == 16 || len == 19) {
								mTvRechargeNum.setText(cardNo);
								sendCardTypeRequest(mTvRechargeNum.getText().toString());
							} else {
								showToastLong("输入的卡号不符合要求");
							}
						}

						dialog.dismiss();
					}
				});
				dialog.setTitle(null);
				dialog.setContentView(layout);
				dialog.show();
			}
		});
		// One extra row for manual entry is listed after the cards.
		List<String> extras = new ArrayList<String>();
		extras.add("手动输入卡号");
		chooseCardAdapter = new YTChooseDialog.YTChooseAdapter<YTCardInfo>(cardInfos, getContext(), extras) {

			@Override
			public void setDatas(ViewHolder holder, YTCardInfo beans, int postions, int type) {
				holder.logo.setVisibility(View.GONE);
				holder.info.setText(beans.getAliasCode());
				holder.title.setVisibility(View.GONE);
			}

			@Override
			public void setExtras(ViewHolder holder, String data, int postiton) {
				holder.logo.setVisibility(View.GONE);
				holder.info.setText(data);
				holder.title.setVisibility(View.GONE);
			}
		};
		// If no card is set yet, the first filtered card is used; pos stays 0 when the current
		// card's alias is not in the filtered list, such as a card reported lost.
		if (!cardInfos.isEmpty()) {
            int pos = 0;
			if (cardInfo == null) {
				cardInfo = cardInfos.get(0);
			}
			YTCardUtil.setUpCardImage(cardInfo, image, getInstance());
			mTvRechargeNum.setText(cardInfo.getAliasCode());
			for (int i = 0; i < cardInfos.size(); i++) {
				if (cardInfos.get(i).getAliasCode().equals(cardInfo.getAliasCode())) {
					pos = i;
					break;
				}
			}
			chooseCardAdapter.setSelectPosition(pos);
		}
	}

	// 加载中心下的卡片信息
	private void loadCardListRequest() {
		// The progress dialog stays up until a callback; on success the picker is built from the
		// card list cached in YTUserInfoPref, not from the callback's argument.
		showProgressDialog();
		CardService.getInstance().start(new YTLoadCardsUtil.ImpCardsBack() {
			@Override
			public void onSuccess(AccResult.AccListsBean data) {
				dismissProgressDialog();
				List<YTCardInfo> infos = YTUserInfoPref.getInstance(context).getCardInfos();
				initDialog(infos);
			}

			@Override
			public void onFail(int errorCode, String des) {
				dismissProgressDialog();
				showToastLong("网络不给力，请重试");
			}
		});
	}

	/**
	 * 查询卡片信息和绑卡时间
	 */
	private void sendCardTypeRequest(final String cardNum) {
		// Posts service code "80027" with the member code and the alias number, and shows progress
		// until a callback dismisses it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberCode", YTUserInfoPref.getInstance(this).getMemberCode());
		map.put("aliasCardNo", cardNum);
		showProgressDialog();
		RequestParams request = YTBaseRequest.getBasicRequest("80027", map, context);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), request,
				new YTRequestCallBack<String>(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						try {
							JSONObject resp = new JSONObject(responseInfo.result);
							String responseDesc = resp.getString("responseDesc");
							int responseCode = resp.getInt("responseCode");
							// Only responseCode 0 counts as success; the "result" string is then
							// parsed into CardInfoWithOrderResult.
							if (responseCode == 0) {
								String result = resp.getString("result");
								Gson gson = new Gson();
								CardInfoWithOrderResult cardInfo2 = gson.fromJson(result,
										CardInfoWithOrderResult.class);
								if(cardInfo!=null){
									// A Gson round trip makes a new YTCardInfo before the category
									// and alias are changed, so the earlier object, which may sit
									// in the card list, is left untouched; with a null cardInfo
									// nothing is updated.
									cardInfo = gson.fromJson(gson.toJson(cardInfo), YTCardInfo.class);
									cardInfo.setCardCategory(cardInfo2.getCardCategory());
									cardInfo.setAliasCode(cardInfo2.getAliasCardNo());
									YTCardUtil.setUpCardImage(cardInfo2.getCardCategory(), cardNum, image,
											getContext());
								}
							} else {
								// On any other code, the server's description is shown and the
								// number is cleared, so confirm then rejects it as empty.
								showToastLong(responseDesc);
								mTvRechargeNum.setText("");
							}
						} catch (Exception e) {
							// JSON or parsing errors are only logged; progress was already
							// dismissed above.
							Logger.error(TAG, e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						showToastShort("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});
	}

	/**
	 * 预约成功后跳转到充值完成页面
	 */
	private void orderSuccess(FastOrder record) {
		// 下单成功
		showToastLong("预约成功");
		// The done screen gets the record, a true result and the ORDER mode flag.
		Bundle b = new Bundle();
		b.putSerializable(RECHARGE, record);
		b.putBoolean("result", true);
		b.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.ORDER);
		startActivity(YTRechargeDoneActivity.class, b);
	}

}
