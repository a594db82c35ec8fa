/*
 * Shows one citizen card's details and routes the user to wallet recharge, wallet transfer, card
 * query, or completion of a pending recharge order. The card arrives as a serializable extra and
 * is drawn immediately. On each resume that is not caused by an NFC tap, the activity asks the
 * server for the holder's name, ID and any open orders, then redraws. Whether a pending order
 * exists is held in fastOrder and in the visibility of hintLayout. Both the click handlers and the
 * repeat-order dialog read that state. The nfcType extra decides whether a pending order ends in a
 * reservation screen or an NFC write.
 */
package com.obrinor.sdk.ui.recharge;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.CardInfoWithOrderResult;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.account.YTSetPayPwdDialog;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.CardImageView;
import com.obrinor.sdk.widget.LeadAutherDialog;
import com.obrinor.sdk.widget.RechargeRepeatDialog;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名: 充值信息页面--Activity
 */
public class YTRechargeInfoActivity extends YTBaseTitleActivity { // 充值信息页面

	/**
	 * Must be non-null before setDatas or sendCardRequest runs. The server response also
	 * overwrites its card category.
	 */
	private YTCardInfo cardInfo;// 卡信息和订单信息
	/**
	 * Read from the launching intent's "nfcType" extra, defaulting to 0. Zero sends orders to the
	 * reservation flow; any other value sends them to the NFC scan flow.
	 */
	private int nfcOpen = 0;// nfc开通类型（0:没有开通）
	/**
	 * Set by onNewIntent when an NFC intent arrives and cleared at the end of onResume, so it
	 * lasts for a single resume.
	 */
	private boolean fromNfc = false;// 是否从onNewIntent跳入
	/**
	 * Holds the most recently initialised instance for getInstance, and is cleared in onDestroy.
	 */
	private static Activity activity;
	public static final String RECHARGE = "recharge";

	/**
	 * Returns the last instance set in initActivity, or null once that instance is destroyed.
	 */
	public static Activity getInstance() {

		return activity;
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so an older instance being destroyed
		// cannot erase a newer one.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	// ----------------------- 页面控件 -----------------------
	// 卡信息
	private TextView txtCardType;
	private TextView txtCardNum;
	private TextView txtName;
	private TextView txtIdentify;
	private TextView txtBanlance;
	private LinearLayout hintLayout;
	private TextView hintGo;
	private CardImageView image;

	// 功能按钮
	private Button btnQuery;
	private Button btnToAccount;
	private Button btnToCard;
	// 订单确认
	private RechargeRepeatDialog repeatDialog;
	private FastOrder fastOrder;
	private NfcAdapter nfcAdapter;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		activity = this;
		setContentView(R.layout.yingtong_activity_recharge_way);
		setUpViews();
		setUpDatas();
		setListenner();

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// 卡信息
		txtCardType = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_card_type"));
		txtCardNum = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_card_num"));
		txtName = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_name"));
		txtIdentify = (TextView) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_identify"));
		txtBanlance = (TextView) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_balance"));
		hintLayout = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_hint"));
		image = (CardImageView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_iv_image"));
		hintGo = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_hint_go"));
		// 按钮
		btnQuery = (Button) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_query"));
		btnToAccount = (Button) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_to_account"));
		btnToCard = (Button) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_to_card"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("智汇卡信息");
		hintGo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The dialog's confirm button runs onRepeatConfirmListener; it is shown whenever a server
		// reply reports an open order.
		repeatDialog = new RechargeRepeatDialog(getContext(),
				onRepeatConfirmListener, null);
		Bundle extras = getIntent().getExtras();
		// Read outside the extras check, so it gets its default of 0 even when no extras are
		// present.
		nfcOpen = getIntent().getIntExtra("nfcType", 0);
		if (extras != null) {
			try {
				// 从查找列表、搜索列表跳入
				cardInfo = (YTCardInfo) extras.getSerializable("cardinfo");
				// Name and ID are passed as null, so only the card number, balance and type are
				// drawn here; sendCardRequest fills in the rest later. If "cardinfo" is missing,
				// the null cardInfo throws inside setDatas and the exception is only logged.
				setDatas(null, null);
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		YTLogUtil.Out.println(TAG + "---onResume");

		// Reopens this same activity with SINGLE_TOP, so a tapped tag is delivered to onNewIntent
		// instead of starting a new instance. From Android S onward a mutability flag is required,
		// and it is mutable so the system can attach the tag extras.
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, getClass()).addFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
		// One filter listens for tag, NDEF and tech discovery, so any supported tag is caught
		// while this screen is in front.
		IntentFilter ndefDetected = new IntentFilter(
				NfcAdapter.ACTION_TAG_DISCOVERED);
		ndefDetected.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		ndefDetected.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
		IntentFilter[] mFilters = new IntentFilter[] { ndefDetected, };
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// The tech list is a single inner array, so a tag must support all five listed
		// technologies to match through tech discovery.
		String[][] mTechLists = new String[][] { new String[] {
				NfcA.class.getName(), NfcB.class.getName(),
				NfcF.class.getName(), NfcV.class.getName(),
				IsoDep.class.getName() } };

		// Devices without NFC return a null adapter; the screen still works, just without
		// foreground dispatch.
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters,
					mTechLists);
		}
		// 查询是否有缴费记录
		if (cardInfo != null && !fromNfc) {
			// Skipped when this resume follows an NFC tap, so a tap does not trigger another
			// server query and a second pending-order dialog.
			sendCardRequest(cardInfo.getAliasCode());
		}
		// Reset so the next ordinary resume queries the server again.
		fromNfc = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// onNewIntent runs before onResume when the activity is brought back, so this flag is
		// already set when onResume checks it.
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)
				&& (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)
						|| action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || action
							.equals(NfcAdapter.ACTION_TAG_DISCOVERED))) {
			fromNfc = true;
		}
		super.onNewIntent(intent);
		YTLogUtil.Out.println(TAG + "---onNewIntent");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Foreground dispatch has to be disabled while paused, to pair with the enable call in
		// onResume.
		if (nfcAdapter != null)
			nfcAdapter.disableForegroundDispatch(this);
	}

	/**
	 * Null or empty name and identify leave those fields unchanged, which lets the first draw show
	 * only card data.
	 */
	private void setDatas(String name, String identify) {
		YTCardUtil.setUpCardImage(cardInfo.getCardCategory(),
				cardInfo.getAliasCode(), image, context);
		String aliasCode = cardInfo.getAliasCode();
		StringBuilder builder = new StringBuilder();
		// Adds a space after every fourth character. For example, a 16-character alias becomes
		// four groups of four, with a trailing space after the last group.
		for (int i = 0; i < aliasCode.length(); i++) {
			builder.append(aliasCode.charAt(i));
			if ((i + 1) % 4 == 0)
				builder.append(" ");
		}
		txtCardNum.setText(builder.toString());
		if (!TextUtils.isEmpty(cardInfo.getCardbalance())) {
			txtBanlance.setText(cardInfo.getCardbalance());
		}
		// An empty category leaves the previous type text in place; an unrecognised code blanks it
		// through the default branch.
		if (!TextUtils.isEmpty(cardInfo.getCardCategory())) {
			String category = cardInfo.getCardCategory();
			// 根据卡类型设置卡类型名称
			switch (category) {
			case "01":// A卡
				txtCardType.setText("市民卡A卡");
				break;
			case "02":// B卡
				txtCardType.setText("市民卡B卡");
				break;
			case "05":
				txtCardType.setText("C卡医疗一账通");
				break;
			case "04":
				txtCardType.setText("金陵通");
				break;
			case "03":
				txtCardType.setText("紫金卡");
				break;
			case "07":
				txtCardType.setText("交通专卡");
				break;
			default:
				txtCardType.setText("");
				break;
			}
		}
		// Masks the first character of the name. For example, a two-character name "AB" becomes
		// "*B", and a one-character name is shown unmasked.
		if (!TextUtils.isEmpty(name)) {
			if (name.length() > 1) {
				name = "*" + name.substring(1);
			}
			txtName.setText(name.trim());
		}
		if (!TextUtils.isEmpty(identify)) {
			StringBuilder identifyStr = new StringBuilder();
			for (int i = 0; i < identify.length(); i++) {
				// Masks indices 2 through 14. An 18-character ID keeps its first two and last
				// three characters with 13 asterisks between them; an ID of 15 characters or fewer
				// keeps only its first two.
				if (i > 1 && i < 15) {
					identifyStr.append("*");
				} else {
					identifyStr.append(identify.charAt(i));
				}
			}
			txtIdentify.setText(identifyStr.toString());
		}

	}

	private ToolsOnClickListener mClickListener = new ToolsOnClickListener();

	@Override
	protected void setListenner() {
		hintGo.setOnClickListener(mClickListener);
		btnToCard.setOnClickListener(mClickListener);
		btnQuery.setOnClickListener(mClickListener);
		btnToAccount.setOnClickListener(mClickListener);
	}

	private class ToolsOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// hintGo is only made visible after fastOrder has been set by a server reply, so
			// fastOrder is assumed non-null here.
			if (id == hintGo.getId()) {// 处理已有订单
				orderSuccess(fastOrder, fastOrder.getRECORDCODE());
			} else if (id == btnToCard.getId()) {// 充值到卡
				// A hidden hint means no pending order, so the user may start a new recharge.
				// Otherwise the existing order is offered again in the dialog instead.
				if (hintLayout.getVisibility() == View.GONE) {
					if (!checkLogin())
						return;
					Intent intent = new Intent(getContext(),
							WalletRechargeActivity.class);
					intent.putExtra("nfcType", 1);
					Bundle bundle = new Bundle();
					bundle.putInt("from", 4);
					bundle.putSerializable("cardinfo", cardInfo);
					intent.putExtras(bundle);
					YTLogUtil.Log.v("CardInfo", cardInfo.toString());
					startActivity(intent);
				} else {
					repeatDialog.show(fastOrder, fastOrder.getRECORDCODE(),
							"钱包充值");
				}

			} else if (id == btnQuery.getId()) {
				// Passes through whatever "CARDRECORD" list the launching intent carried, or null
				// if it carried none.
				Bundle bundle = new Bundle();
				bundle.putSerializable("CARD", cardInfo);
				bundle.putParcelableArrayList("CARDRECORD",
						getIntent().getParcelableArrayListExtra("CARDRECORD"));
				startActivity(YTNfcCardQueryActivity.class, bundle);
			} else if (id == btnToAccount.getId()) {// 钱包转账
				// Unlike recharge, transfer ignores any pending order and only needs the checks in
				// checkLogin.
				if (!checkLogin())
					return;
				Intent intent = new Intent(getContext(),
						WalletTransferActivity.class);
				intent.putExtra("nfcType", 1);
				Bundle bundle = new Bundle();
				bundle.putInt("from", 3);
				bundle.putSerializable("cardinfo", cardInfo);
				intent.putExtras(bundle);
				YTLogUtil.Log.v("CardInfo", cardInfo.toString());
				startActivity(intent);
			}
		}

	}

	/**
	 * Three checks run in order, and the first failure stops the rest. A missing member code opens
	 * login with a toast. A failed certification check shows the authorisation dialog. Finally,
	 * YTSetPayPwdDialog.validataShow must return true.
	 */
	private boolean checkLogin() {
		YTUserInfoPref pref = YTUserInfoPref.getInstance(activity);
		if (TextUtils.isEmpty(pref.getMemberCode())) {
			Intent intent = new Intent(getContext(), YTLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("LOGIN_FROM", "HOME");
			intent.putExtras(bundle);
			startActivity(YTLoginActivity.class, bundle);
			showToastShort("请先登录");
			return false;
		} else if (!pref.checkCertificationState()) {
			// Uses the static activity reference as the dialog context; it points at this instance
			// while the screen is alive.
			new LeadAutherDialog(activity, null, null).show();
			return false;
		} else if (!YTSetPayPwdDialog.validataShow(context)) {
			// Whatever validataShow displays is left to it; this method just reports false.
			return false;
		}
		return true;
	}

	/**
	 * Looks up a pending order by alias alone, without a member code, and decides the hint from
	 * the order sequence instead of an order list.
	 */
	private void sendCardRequestNoLogin(String aliasCode) {

		Map<String, String> mCondition = new HashMap<String, String>();
		mCondition.put("aliascode", aliasCode);
		RequestParams params = YTBaseRequest.getBasicRequest("50062",
				mCondition, getContext());
		HttpUtils mHttpUtils = new HttpUtils();
		showProgressDialog();
		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						try {
							Type type = new TypeToken<YTBaseResult<FastOrder>>() {
							}.getType();
							YTBaseResult<FastOrder> mCardInfoResult = YTGsonUtils
									.getInstance()
									.getGson()
									.fromJson(responseInfo.result, type);
							// A response code of 0 means success. In any other case, including a
							// parse failure, the hint is hidden so the recharge button starts a
							// new order.
							if (mCardInfoResult.getResponseCode() == 0) {
								// 显示订单图标
								fastOrder = mCardInfoResult.getResult();
								// An empty order sequence means no open order, even though the
								// call itself succeeded.
								if (!TextUtils.isEmpty(fastOrder.getOrderseq())) {
									hintLayout.setVisibility(View.VISIBLE);
									repeatDialog.show(fastOrder,
											fastOrder.getRECORDCODE(), "钱包充值");
								} else {
									hintLayout.setVisibility(View.GONE);
								}
							} else {
								hintLayout.setVisibility(View.GONE);
								showToastLong(mCardInfoResult.getResponseDesc());
							}
						} catch (Exception e) {
							Logger.error(TAG, e.getMessage());
							hintLayout.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						hintLayout.setVisibility(View.GONE);
						showToastShort("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});
	}

	/**
	 * Sends the member code, which may be empty when logged out, together with the alias. Only a
	 * response code of 0 changes the screen.
	 */
	void sendCardRequest(String aliasCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberCode", YTUserInfoPref.getInstance(this)
				.getMemberCode());
		params.put("aliasCardNo", aliasCode);
		showProgressDialog();
		RequestParams request = YTBaseRequest.getBasicRequest(
				"80027", params, context);
		HttpUtils utils = new HttpUtils();

		showProgressDialog();
		utils.send(HttpRequest.HttpMethod.POST,
				YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), request,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						super.onSuccess(response);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文80027", response.result);
						try {
							// 获取卡信息
							Type type = new TypeToken<YTBaseResult<CardInfoWithOrderResult>>() {
							}.getType();
							YTBaseResult<CardInfoWithOrderResult> mCardInfoResult = YTGsonUtils
									.getInstance().getGson()
									.fromJson(response.result, type);
							// A non-zero code shows the server description and leaves the hint and
							// the earlier card display as they were.
							if (mCardInfoResult.getResponseCode() == 0) {// 响应码为0
								CardInfoWithOrderResult rslt = mCardInfoResult
										.getResult();
								String cardCategory = rslt.getCardCategory();
								cardInfo.setCardCategory(cardCategory);
								String name = rslt.getName();
								String identify = rslt.getSocialcode();
								List<CardInfoWithOrderResult.OrderInfoInner> orderList = rslt
										.getOrderList();
								// Only the first order in the list is turned into fastOrder; any
								// others are ignored. Its order number becomes the record code
								// that the dialog and hintGo pass on.
								if (null != orderList && orderList.size() > 0) {

									fastOrder = new FastOrder();
									fastOrder.setRECORDCODE(orderList.get(0)
											.getOrderNo());
									fastOrder.setTransamt(orderList.get(0)
											.getTransAmt());
									fastOrder.setCdtalias(rslt
											.getAliasCardNo());
									fastOrder.setPayalias(orderList.get(0)
											.getAccno());
									// 显示订单图标
									hintLayout.setVisibility(View.VISIBLE);
									repeatDialog.show(fastOrder,
											fastOrder.getRECORDCODE(), "钱包充值");
								} else {
									hintLayout.setVisibility(View.GONE);
								}
								// Redraws after the category has been updated, so the card image
								// and type label use the server's category rather than the one
								// passed in.
								setDatas(name, identify);
							} else {
								showToastLong(mCardInfoResult.getResponseDesc());
							}
						} catch (Exception e) {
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
	 * Handles confirming an existing order from repeatDialog. The order and number come from the
	 * dialog itself, not from fastOrder.
	 */
	private View.OnClickListener onRepeatConfirmListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			repeatDialog.dismiss();
			// Without NFC enabled, only a hint toast is shown and nothing is started.
			if (nfcOpen == 0) {// 未开通

				showToastLong("请到附近自助终端快充");
			} else {
				// A logged-out user goes straight to the order. A logged-in user must first pass
				// validataShow.
				if (TextUtils.isEmpty(YTUserInfoPref.getInstance(
						YTRechargeInfoActivity.this.context).getMemberCode())) {
					orderSuccess(repeatDialog.getFastOrder(),
							repeatDialog.getOrderno());
				} else {
					if (YTSetPayPwdDialog
							.validataShow(YTRechargeInfoActivity.this.context))
						orderSuccess(repeatDialog.getFastOrder(),
								repeatDialog.getOrderno());
				}
			}
		}
	};

	/**
	 * With nfcOpen at 0, opens the done screen in ORDER mode with the order under RECHARGE.
	 * Otherwise the order amount is scaled by 100 and rounded to a whole number, so "12.5" becomes
	 * "1250". That amount, the card, the order and its number are then passed to the NFC scan
	 * screen in recharge mode. A non-numeric transamt would throw from parseDouble.
	 */
	private void orderSuccess(FastOrder mFastOrder, String orderno) {
		if (nfcOpen == 0) {

			showToastLong("预约成功");
			Bundle bundle = new Bundle();
			bundle.putSerializable(RECHARGE, mFastOrder);
			bundle.putBoolean("result", true);
			bundle.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.ORDER);
			startActivity(YTRechargeDoneActivity.class, bundle);
		} else {

			// NFC充值
			String rechargeValue = String.valueOf(Math.round(Double.parseDouble(mFastOrder
					.getTransamt()) * 100));
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardInfo", cardInfo);
			bundle.putSerializable("fastOrder", mFastOrder);
			bundle.putString("rechargeValue", rechargeValue);// 充值钱数
			bundle.putInt("type", YTNfcScanActivity.RECHARGE);
			bundle.putString("orderno", orderno);
			startActivity(YTNfcScanActivity.class, bundle);
		}
	}

}
