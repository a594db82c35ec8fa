/*
 * Collects bank card details, a phone number and an SMS code, then binds the card for the
 * logged-in member with two POST requests. The send button validates the phone and card and calls
 * createOrder. A successful reply stores orderid and triggers the SMS code request. The confirm
 * button validates the form, shows a fee notice the first time, then opens a password dialog. The
 * entered password goes to bindBank with orderid, which finishes the activity on success and
 * otherwise resets the SMS code and countdown.
 */
package com.obrinor.sdk.ui.bank;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.sdk.widget.AccountTansferInputDialog.OnConfirmClickListener;
import com.obrinor.sdk.widget.GetMessageButton;
import com.obrinor.sdk.widget.ObrinorViewDialog2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class YTAddBankCardActivity extends YTBaseTitleActivity {
	private EditText mName;
	private EditText mPhone;
	private EditText mIdentify;
	private EditText mVerCode;
	private CardEditText mCardNo;
	private TextView mCardType;
	private GetMessageButton msgBtn;
	private Button confirm;
	/**
	 * Order id returned by createOrder and sent by bindBank; stays null until a createOrder reply
	 * succeeds.
	 */
	private String orderid;

	private AccountTansferInputDialog inputDialog;
	private ObrinorViewDialog2 hintDialog;
	/**
	 * Set from the "type" extra. Bundle.getInt gives 0 when the key is missing, so only an
	 * explicit 1 (PAY) switches the title to the payment wording.
	 */
	private int type = 0;
	public static final int PAY = 1;
	/**
	 * Cleared once the fee notice is confirmed, so later confirm taps in this activity go straight
	 * to the password dialog.
	 */
	private boolean firstShow = true;

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		setContentView(R.layout.yingtong_activity_binkcard_input);

		// The order matters: setUpDatas and setListenner attach listeners to views that setUpViews
		// looks up, and the null fields would throw otherwise.
		setUpViews();
		setUpDatas();
		setListenner();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mName = (EditText) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_name"));
		mIdentify = (EditText) findViewById(YTFindIdUtils.findWidgetById(
				context, "yt_id"));
		// 不能手动输入
		YTUserInfoPref infoPref = YTUserInfoPref.getInstance(this
				.getContext());
		mName.setText(infoPref.getMemberName());

		// Masks the social code for display, keeping the first two and last three characters. An
		// 18-character code shows positions 0-1 and 15-17, with 13 asterisks between them. The
		// real code is read again from preferences when binding.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < YTUserInfoPref.getInstance(this
                .getContext()).getSocialCode().length(); i++){
			if(i > 1 && i < YTUserInfoPref.getInstance(this
                    .getContext()).getSocialCode().length() - 3){
				sb.append("*");
			}else{
				sb.append(
					YTUserInfoPref.getInstance(this
					.getContext()).getSocialCode().charAt(i));
			}
		}
		mIdentify.setText(sb.toString());
		mIdentify.setEnabled(false);
		mPhone = (EditText) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_phone"));
		mVerCode = (EditText) findViewById(YTFindIdUtils.findWidgetById(
				context, "yt_yanzheng"));
		mCardNo = (CardEditText) findViewById(YTFindIdUtils.findWidgetById(
				context, "yt_card_no"));
		mCardType = (TextView) findViewById(YTFindIdUtils.findWidgetById(
				context, "yt_card"));
		msgBtn = (GetMessageButton) findViewById(YTFindIdUtils.findWidgetById(
				context, "yt_send"));
		confirm = (Button) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_next"));
	}

	@Override
	protected void setUpDatas() {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("支持银行");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			type = bundle.getInt("type");
		}
		if (type == PAY) {
			mTitle.setText("确认支付");
		} else {
			mTitle.setText("填写银行信息");
		}
		confirm.setOnClickListener(confirmListener);
	}

	@Override
	protected void setListenner() {
		msgBtn.setOnClickListener(sendSmsListener);
		// Limits key input on the card field to digits; the spaces come from CardEditText's own
		// setText, not from typing.
		mCardNo.setKeyListener(new DigitsKeyListener());
		rightText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivitywithnoBundle(YTSupportBanActivity.class);
			}
		});
	}

	private OnClickListener sendSmsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String phone =mPhone.getText().toString(); 
			String cardNo = mCardNo.getCardNumber();
			if (TextUtils.isEmpty(phone)) {
				showToastLong("请填手机号码");
				return;
			}
			// The phone must be exactly 11 characters and the spaceless card number 16 to 19
			// digits before an order is requested.
			if (phone.length() != 11) {
				showToastLong("请正确填手机号码");
				return;
			}
			if (TextUtils.isEmpty(cardNo)) {
				showToastLong("请填写银行卡号");
				return;
			} else {
				if (cardNo.length() > 19 || cardNo.length() < 16) {
					showToastLong("请正确填写银行卡号");
					return;
				}
			}
			// Sends the login name with fixed pay type "5" and an empty amount and business type.
			// The phone is kept for the SMS request made in the reply handler.
			createOrder(YTUserInfoPref.getInstance(context)
					.getLoginName(), "5", "", "", phone);
		}
	};

	private OnClickListener confirmListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final String name = mName.getText()
					.toString();
			final String phone = mPhone
					.getText().toString();
			final String verCode = mVerCode.getText()
					.toString();
			final String cardNo = mCardNo.getCardNumber();
			if (TextUtils.isEmpty(name)) {
				showToastLong("请填写持卡人姓名");
				return;
			}
			if (TextUtils.isEmpty(cardNo)) {
				showToastLong("请填写银行卡号");
				return;
			} else {
				// Here only the lower bound of 16 digits is checked.
				if (cardNo.length() < 16) {
					showToastLong("请正确填写银行卡号");
					return;
				}
			}
			if (TextUtils.isEmpty(phone)) {
				showToastLong("请填写银行预留手机号码");
				return;
			}
			if (TextUtils.isEmpty(verCode)) {
				showToastLong("请填写验证码");
				return;
			}

			// The notice dialog is built on every tap but shown only while firstShow is true. Its
			// confirm button clears the flag and continues to the password dialog with the same
			// values.
			hintDialog = new ObrinorViewDialog2(context, "提示",
					"银行卡绑定扣款0.01元认证费，所扣费用将在24小时内退回。", "确定", "取消")
					.setConfirmClick(new OnClickListener() {

						@Override
						public void onClick(View v) {
							firstShow = false;
							hintDialog.dismiss();
							showPassDialog(name, cardNo, phone, verCode);
						}
					}).setCancelClick(new OnClickListener() {

						@Override
						public void onClick(View v) {
							hintDialog.dismiss();
						}
					});
			if (firstShow) {
				hintDialog.show();
			} else {
				showPassDialog(name, cardNo, phone, verCode);
			}
		}
	};

	private void showPassDialog(final String name, final String cardNo,
			final String phone, final String verCode) {
		// 显示输入密码的dialog
		inputDialog = new AccountTansferInputDialog();
		inputDialog.setBundle("", "绑定银行卡");
		inputDialog
				.show(getSupportFragmentManager(), "inputDialog");
		// The listener is attached after show. The entered text arrives as content and is sent as
		// the payment password. The social code is taken unmasked from preferences, not from the
		// masked field.
		inputDialog
				.setOnConfirmClickListener(new OnConfirmClickListener() {

					@Override
					public void onConfirmClick(View v, String content) {
						bindBank(content, name, cardNo, YTUserInfoPref
								.getInstance(getContext()).getSocialCode(),
								phone, verCode);
					}
				});
	}

	private void bindBank(String paypass, String userName, String cardNo,
			String identityId, String phone, String smscode) {

		Map<String, String> param = new HashMap<String, String>();

		// orderId comes from the last successful createOrder reply.
		param.put("orderId", orderid);
		param.put("userName", userName);
		param.put("cardNo", cardNo);
		param.put("certNo", identityId);
		param.put("mobile", phone);
		param.put("password", paypass);
		param.put("checkCode", smscode);
		RequestParams params = YTBaseRequest.getBasicRequest(
				"10610", param, context);
		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		// 60-second socket timeout for the bind call; createOrder keeps the HttpUtils default.
		httpUtils.configSoTimeout(60 * 1000);
		httpUtils.send(HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
				params, new YTRequestCallBack<String>(getContext()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
						YTBaseResult<Map<String, String>> data = YTGsonUtils
								.getInstance().getGson()
								.fromJson(responseInfo.result, type);
						// Response code 0 means success: the server message is shown and the
						// activity closes. Any other code clears the entered SMS code and stops
						// the countdown so a new code can be requested.
						if (data.getResponseCode() == 0) {
							showToastLong(data.getResponseDesc());
							finish();
						} else {
							mVerCode.setText("");
							msgBtn.stopCountdown();
							showToastLong(data.getResponseDesc()+"，请重新获取验证码");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToastShort("网络不给力，请重试，请重新获取验证码");
						dismissProgressDialog();
						YTLogUtil.Log.e("网络不给力，请重试", msg);
						// A network failure resets the SMS code and countdown the same way as a
						// rejected bind.
						mVerCode.setText("");
						msgBtn.stopCountdown();
					}
				});
	}

	private void createOrder(String loginid, String paytype, String amount,
			String reqBizType, final String mobile) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("loginid", loginid);
		param.put("paytype", paytype);
		param.put("amount", amount);
		param.put("reqBizType", reqBizType);
		RequestParams params = YTBaseRequest.getBasicRequest(
				"11033", param, context);
		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		httpUtils.send(HttpMethod.POST,
				YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(
						context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
						YTBaseResult<Map<String, String>> data = YTGsonUtils
								.getInstance().getGson()
								.fromJson(responseInfo.result, type);
						if (data.getResponseCode() == 0) {
							// Reads the order id from the "orderid" key of the result map;
							// bindBank relies on it later. The SMS request then uses this id and
							// is handed the send button.
							orderid = data.getResult().get("orderid");
							YTAppUtil.sendMsgRequest(
									context,
									YTUserInfoPref.getInstance(context)
											.getLoginName(), mobile, orderid,
									"10605", msgBtn,true);
						} else {
							showToastLong(data.getResponseDesc());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// No order id is stored on failure, so orderid keeps its earlier value.
						dismissProgressDialog();
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});
	}

}
