/*
 * Shows the recharge amount handed over by the intent, loads the member's payable accounts into a
 * list, and walks the user from a confirm popup through a password popup to an order request. The
 * intent supplies rechargeNum, rechargeMoney, cardInfo and rechargeType. The Next button captures
 * the chosen account fields, and orderRecharge reads all of these later. A response code of 0
 * opens either the done screen or, for NFC recharge, the NFC scan screen with the amount in cents.
 * Code 5 shows a repeat-order dialog whose confirm button also leads to NFC scanning.
 */
package com.obrinor.sdk.ui.recharge;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.recharge.adapter.RechargeChooseAccAdapter;
import com.obrinor.sdk.utils.DialogOrPopHelper;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.RechargeRepeatDialog;
import com.obrinor.sdk.widget.pop.InputZhPayPwdPopWindow;
import com.obrinor.sdk.widget.pop.MakeSurePayPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值选择账户页面
 */
public class RechargeChooseAccActivity extends YTBaseTitleActivity {

	private TextView tvMoneyTitle;
	private EditText etMoneyValue;
	private TextView tvMoneyValue;
	private ImageView tvClearValue;
	private TextView tvChoosePayAccount;
	private View viewMongolia;
	private RecyclerView rvAccountList;
	private Button ytValueInNext;

	/**
	 * Shared with the adapter, which is built on this same list, so the list is changed in place
	 * and the adapter is then notified.
	 */
	private List<AccResult.AccListsBean> accList = new ArrayList<AccResult.AccListsBean>();
	private RechargeChooseAccAdapter adapter;

	// 充值信息
	private String rechargeMoney; // 充值金额
	private String rechargeNum; // 充值卡号
	private YTCardInfo cardInfo; // 要充值的卡
	private int rechargeType; // 充值类型
	/**
	 * Compared with rechargeType in orderSuccess. Any other value, including the default 0, starts
	 * no follow-up screen.
	 */
	public static int RECHARGE = 1; // 在线充值
	public static int NFCRECHARGE = 2; // NFC充值

	private RechargeRepeatDialog repeatDialog;// 重复订单dialog
	// 选择的账户信息
	private String chooseAccount; // 账号
	private String chooseAccountBalance; // 余额
	private String chooseAccountType; // 账户类型

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Views must be bound before setListenner and setUpDatas run, because both use the fields
		// set in setUpViews.
		setContentView(R.layout.activity_recharge_choose_acc);
		setUpViews();
		setListenner();
		setUpDatas();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		tvMoneyTitle = (TextView) findViewById(R.id.tv_money_title);
		etMoneyValue = (EditText) findViewById(R.id.et_money_value);
		tvMoneyValue = (TextView) findViewById(R.id.tv_money_value);
		tvClearValue = (ImageView) findViewById(R.id.tv_clear_value);
		tvChoosePayAccount = (TextView) findViewById(R.id.tv_choose_pay_account);
		viewMongolia = findViewById(R.id.view_mongolia);
		etMoneyValue.setVisibility(View.GONE);
		tvClearValue.setVisibility(View.GONE);
		tvChoosePayAccount.setText("选择支付账户");

		rvAccountList = (RecyclerView) findViewById(R.id.rv_account_list);

		ytValueInNext = (Button) findViewById(R.id.yt_value_in_next);

	}

	@Override
	protected void setUpDatas() {

		mTitle.setText("支付方式");

		tvMoneyTitle.setText("充值金额");

		rvAccountList.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RechargeChooseAccAdapter(context, accList);
		rvAccountList.setAdapter(adapter);

		// 获取intent传值
		Intent intent = getIntent();
		// Each extra is read only if present, so a missing rechargeMoney leaves the field null and
		// the Next button then asks the user to go back.
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("rechargeBundle");
			if (bundle != null) {
				// 设置要充值的卡
				cardInfo = (YTCardInfo) bundle.getSerializable("cardinfo");
			}
			// Falls back to the main card stored in prefs. cardInfo is needed later for the alias
			// on a repeat order and for the NFC bundle.
			if (cardInfo == null) {
				cardInfo = YTUserInfoPref.getInstance(context).getMainCard();
			}
			// 充值卡号
			if (intent.hasExtra("rechargeNum")) {
				rechargeNum = intent.getStringExtra("rechargeNum");
			}
			// 充值钱
			if (intent.hasExtra("rechargeMoney")) {
				rechargeMoney = intent.getStringExtra("rechargeMoney");
			}

			// 设置交互类型
			if (intent.hasExtra("rechargeType")) {
				// Defaults to 0 when the extra has no int value. That matches neither RECHARGE nor
				// NFCRECHARGE.
				rechargeType = intent.getIntExtra("rechargeType", 0);
			}
		}

		tvMoneyValue.setText(rechargeMoney);

		// 添加预约订单dialog
		repeatDialog = new RechargeRepeatDialog(getContext(), onRepeatConfirmListener, null);

		getAccList();
	}

	/**
	 * 账户列表查询
	 */
	private void getAccList() {
		// 获取账户列表信息
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberCode", YTUserInfoPref.getInstance(this).getMemberCode());

		params.put("accFlage", "1");

		// Request code 80020 is wrapped with the common request fields by YTBaseRequest.
		RequestParams requestParams = YTBaseRequest.getBasicRequest("80020", params, this);
		HttpUtils http = new HttpUtils();
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams,
				new YTRequestCallBack<String>(this) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				dismissProgressDialog();
				YTLogUtil.Log.i("返回报文80020", responseInfo.result);
				Type type = new TypeToken<YTBaseResult<AccResult>>() {
				}.getType();
				YTBaseResult<AccResult> parseObject = YTGsonUtils.getInstance().getGson()
						.fromJson(responseInfo.result, type);
				// Response code 0 means success, and any other code shows the server's
				// description. If the result carries no account list, the old contents stay but
				// the adapter is still refreshed.
				if (parseObject.getResponseCode() == 0) {
					if (parseObject.getResult() != null) {
						List<AccResult.AccListsBean> accLists = parseObject.getResult().getAccLists();
						if (accLists != null) {
							accList.clear();
							accList.addAll(accLists);
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					showToastLong(parseObject.getResponseDesc());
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

	@Override
	protected void setListenner() {
		ytValueInNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter tracks the selected row, and these values stay empty until a row is
				// picked, which trips the check below.
				chooseAccount = adapter.getChooseAccount();
				chooseAccountBalance = adapter.getChooseAccountBalance();
				chooseAccountType = adapter.getChooseAccountType();
				if (TextUtils.isEmpty(rechargeMoney)) {
					showToastLong("请返回输入充值金额");
					return;
				} else if (TextUtils.isEmpty(chooseAccount)) {
					showToastLong("请选择支付账户");
					return;
				} else if (Double.parseDouble(chooseAccountBalance) < Double.parseDouble(rechargeMoney)) {
					DialogOrPopHelper.showNoBalanceDialg(context);
				} else {
					DialogOrPopHelper.showMakesurePayPop(viewMongolia, context, "5", "", "", rechargeNum,
							rechargeMoney, chooseAccount, chooseAccountType, mToPayCallback);
				}
			}
		});
	}

	/**
	 * Confirm action of the repeat-order dialog, which reuses the pending order stored in the
	 * dialog. It moves on only if the device has NFC and it is turned on.
	 */
	private View.OnClickListener onRepeatConfirmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			if (nfcAdapter != null && nfcAdapter.isEnabled()) { // 说明有NFC设备且已经开启
				// 跳转NFC扫描页面
				FastOrder fastOrder = repeatDialog.getFastOrder();
				String orderno = repeatDialog.getOrderno();

				// 计算充值金额
				double value = Double.parseDouble(fastOrder.getTransamt());
				// Converts yuan to cents with rounding. For example, "12.50" gives 1250.
				String rechargeValue = String.valueOf(Math.round(value * 100));
				Bundle bundle = new Bundle();
				bundle.putSerializable("fastOrder", fastOrder);
				bundle.putString("rechargeValue", rechargeValue);
				bundle.putInt("type", YTNfcScanActivity.RECHARGE);
				bundle.putString("orderno", orderno);
				startActivity(YTNfcScanActivity.class, bundle);
			} else {
				showToastLong("请到附近自助终端快充");
			}
		}
	};

	private MakeSurePayPopupWindow.OnClickToPayCallback mToPayCallback = new MakeSurePayPopupWindow.OnClickToPayCallback() {

		@Override
		public void onClickToPay() {
			// 输入密码
			inputDialog = DialogOrPopHelper.showPayPwdPop(viewMongolia, context, mOnClickToTransferCallback);
		}
	};

	private InputZhPayPwdPopWindow inputDialog = null;

	private InputZhPayPwdPopWindow.OnClickToTransferCallback mOnClickToTransferCallback = new InputZhPayPwdPopWindow.OnClickToTransferCallback() {
		@Override
		public void onClickToTransfer(String paypwd) {
			// 取消输入密码
			if (null != inputDialog) {
				if (inputDialog != null && inputDialog.isShowing()) {
					inputDialog.dismiss();
				}

			}

			// 转账请求
			orderRecharge(paypwd);
		}
	};

	/**
	 * Sends request 10644 with the login name, the password, the card number, the amount, the
	 * member code and the chosen account and type.
	 */
	private void orderRecharge(String paypwd) {
		YTUserInfoPref userPref = YTUserInfoPref.getInstance(context);
		RequestParams requestParams = YTBaseRequest.getBasicRequest("10644",
				YTAccountDataMsg.getOrderRecharge(userPref.getLoginName(), paypwd, "",
						rechargeNum, rechargeMoney, userPref.getMemberCode(),
						chooseAccount, chooseAccountType, "1"), getContext());
		HttpUtils http = new HttpUtils();
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams,
				new YTRequestCallBack<String>(getContext()) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				YTLogUtil.Log.i("返回报文10644", responseInfo.result);
				dismissProgressDialog();
				Type type = new TypeToken<YTBaseResult<FastOrder>>() {
				}.getType();
				YTBaseResult<FastOrder> parseObject = YTGsonUtils.getInstance().getGson()
						.fromJson(responseInfo.result, type);
				if (parseObject.getResponseCode() == 0) {
					orderSuccess(parseObject.getResult());
				} else if (5 == parseObject.getResponseCode()) {
					FastOrder fastOrder = parseObject.getResult();
					fastOrder.setCdtalias(rechargeNum);
					fastOrder.setPayalias(cardInfo.getAliasCode());
					repeatDialog.show(fastOrder, fastOrder.getRECORDCODE(), "钱包充值");
				} else if (parseObject.getResponseCode() == 41004029) {
					showToastLong("支付密码错误");
				} else {
					showToastLong(parseObject.getResponseDesc());
					// Code 6 shows the description and then closes this page.
					if (parseObject.getResponseCode() == 6) {
						finish();
					}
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

	private void orderSuccess(FastOrder fastOrder) {
		// rechargeType chooses the next screen: the done screen in order mode, or NFC scanning
		// with the amount in cents and the order's record code as the order number.
		if (RECHARGE == rechargeType) { // 预约成功
			showToastLong("预约成功");
			Bundle bundle = new Bundle();
			bundle.putSerializable("recharge", fastOrder);
			bundle.putBoolean("result", true);
			bundle.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.ORDER);
			startActivity(YTRechargeDoneActivity.class, bundle);

		} else if (NFCRECHARGE == rechargeType) { // NFC充值预约成功
			// 跳转NFC扫描页面
			// 计算充值金额
			double value = Double.parseDouble(fastOrder.getTransamt());
			String rechargeValue = String.valueOf(Math.round(value * 100));
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardInfo", cardInfo);
			bundle.putSerializable("fastOrder", fastOrder);
			bundle.putString("rechargeValue", rechargeValue);
			bundle.putInt("type", YTNfcScanActivity.RECHARGE);
			bundle.putString("orderno", fastOrder.getRECORDCODE());
			startActivity(YTNfcScanActivity.class, bundle);
		}
	}

}
