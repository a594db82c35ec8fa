/*
 * Drives bank-card real-name verification. On start it creates a server order and stores the
 * returned order id; both the SMS request and the final verification send that id. The confirm
 * button checks the form, then shows a fee notice the first time. Confirming it posts the card,
 * ID, phone and SMS code. On success the member name and certification state are saved and the
 * pay-password screen opens; other response codes show the server message, and all but code 5 also
 * create a new order.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.bank.CardEditText;
import com.obrinor.sdk.ui.bank.YTSupportBanActivity;
import com.obrinor.sdk.utils.GetMemberInfo;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.sdk.widget.GetMessageButton;
import com.obrinor.sdk.widget.ObrinorViewDialog2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class YTRegisterBankActivity extends YTBaseTitleActivity {
	
	private EditText mName;
	
	private EditText mIdentify;
	
	private EditText mPhone;
	
	private EditText mVerCode;
	
	private CardEditText mCardNo;
	
	private TextView mCardType;
	
	private GetMessageButton msgBtn;
	
	private Button confirm;
	
	public static final int PAY = 1;
	
	/**
	 * Holds the running instance from initActivity until onDestroy clears it; null whenever no
	 * instance is alive.
	 */
	public static Activity instance;
	
	/**
	 * Set only by a successful createOrder response, so it stays null until that response arrives;
	 * sendSmsListener and bankAuther both send it.
	 */
	private String orderid;
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		instance = this;
		setContentView(R.layout.yingtong_activity_register_bank);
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
		mName = (EditText)findViewById(YTFindIdUtils.findWidgetById(context, "yt_name"));
		mIdentify = (EditText)findViewById(YTFindIdUtils.findWidgetById(context, "yt_id"));
		mPhone = (EditText)findViewById(YTFindIdUtils.findWidgetById(context, "yt_phone"));
		mVerCode = (EditText)findViewById(YTFindIdUtils.findWidgetById(context, "yt_yanzheng"));
		mCardNo = (CardEditText)findViewById(YTFindIdUtils.findWidgetById(context, "yt_card_no"));;
		mCardType = (TextView)findViewById(YTFindIdUtils.findWidgetById(context, "yt_card"));
		msgBtn = (GetMessageButton) findViewById(YTFindIdUtils.findWidgetById(context, "yt_send"));
		confirm = (Button) findViewById(YTFindIdUtils.findWidgetById(context, "yt_next"));
	}
	
	@Override
	protected void setUpDatas() {
		mTitle.setText("银行卡实名认证");
		confirm.setOnClickListener(confirmListener);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("支持银行");
		// The order is requested as soon as the screen is set up, so its id can be filled in
		// before the user reaches the SMS or confirm step.
		createOrder(YTUserInfoPref.getInstance(context).getLoginName(), "5", "", "");
	}
	
	@Override
	protected void setListenner() {
		msgBtn.setOnClickListener(sendSmsListener);
		// Limits card-number input to digit keys.
		mCardNo.setKeyListener(new DigitsKeyListener());
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivitywithnoBundle(YTSupportBanActivity.class);
			}
		});
	}
	
	/**
	 * Posts the verification form under the request code shown, with orderId from the last
	 * createOrder. certNo and cardNo are reused on success as the social-code and bank-id extras
	 * for the pay-password screen.
	 */
	private void bankAuther(final String name, String cardNo, String certNo, String phoneNum, String smsCode){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderid);
		params.put("userName", name);
		params.put("cardNo", cardNo);
		params.put("certNo", certNo);
		params.put("mobile", phoneNum);
		params.put("checkCode", smsCode);
		RequestParams postParams = YTBaseRequest.getBasicRequest("12610", params, context);
		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html"), postParams, new YTRequestCallBack<String>(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
						YTBaseResult<Map<String, String>> registerResult = YTGsonUtils.getInstance()
								.getGson().fromJson(responseInfo.result, type);
						// Response code 0 is the only success path; the state is saved before the
						// next screen opens, and finish() removes this form from the back stack.
						if (registerResult.getResponseCode() == 0) {
							YTUserInfoPref.getInstance(context).putMemberName(name);
							GetMemberInfo.getSocialCode(context, certNo);
							YTUserInfoPref.getInstance(context).putCertificationState("1");//实名认证完成
							Intent intent = new Intent(context, YTSetPayPwdActivity.class);
							intent.putExtra("EXTRA_TYPE", YTSetPayPwdActivity.BANK);
							intent.putExtra("EXTRA_SOCIAL_CODE", certNo);
							intent.putExtra("EXTRA_BANK_ID", cardNo);
							startActivity(intent);
							finish();
						} else if (registerResult.getResponseCode() == 5){
							showToastLong(registerResult.getResponseDesc());
						} else {
							showToastLong(registerResult.getResponseDesc());
							// Any other non-zero code shows the message and requests a new order,
							// which replaces orderid, so the next attempt goes out under a fresh
							// order.
							createOrder(YTUserInfoPref.getInstance(context).getLoginName(), "5", "", "");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试",msg);
					}
				});
	}
	
	/**
	 * Checks only the phone and card fields needed for the SMS, in order, and stops at the first
	 * failure with a toast.
	 */
	private View.OnClickListener sendSmsListener = new View.OnClickListener() {

		public void onClick(View v) {
			final String phone = mPhone.getText().toString(); 
			final String cardNo = mCardNo.getCardNumber();
			if(TextUtils.isEmpty(phone)) {
				showToastLong("请填手机号码");
				return;
			}
			
			// The phone must be exactly 11 characters; any shorter or longer input is rejected.
			if(phone.length()!=11) {
				showToastLong("请正确填手机号码");
				return;
			}
			
			if(TextUtils.isEmpty(cardNo)) {
				showToastLong("请填写银行卡号");
				return;
			}
			// The card number passes only with 16 to 19 characters inclusive; for example 16 or 19
			// digits are sent, while 15 or 20 are rejected.
			if(cardNo.length()<= 19 && cardNo.length() >= 16) {
			}else{
				showToastLong("请正确填写银行卡号");
				return;
			}
			// The SMS request carries the login name, phone and current order id under its own
			// request code, and receives msgBtn.
			YTAppUtil.sendMsgRequest(context, YTUserInfoPref.getInstance(context).getLoginName(), phone, orderid, "10605", msgBtn, true);
		}
	};
	
	/**
	 * Checks run in this order: card present, name present, card length, ID length, phone present,
	 * code present. Each failure shows a toast and stops.
	 */
	private View.OnClickListener confirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String name = mName.getText().toString();
			final String phone = mPhone.getText().toString();
			final String  smsCode = mVerCode.getText().toString();
			final String cardNo = mCardNo.getCardNumber();
			final String certNo = mIdentify.getText().toString();
			if(TextUtils.isEmpty(cardNo)) {
				showToastLong("请填写银行卡号");
				return;
			}
			if(TextUtils.isEmpty(name)) {
				showToastLong("请填写持卡人姓名");
				return;
			}
			
			// Here only a lower bound of 16 characters is applied; a 20-digit card passes this
			// step.
			if(cardNo.length()<16) {
				showToastLong("请正确填写银行卡号");
				return;
			}
			
			// The ID number must be exactly 15 or 18 characters.
			if(certNo.length() == 15 || certNo.length() == 18){
				
			}else{
				showToastLong("请正确填写身份证号");
				return;
			}
			if(TextUtils.isEmpty(phone)) {
				showToastLong("请填写银行预留手机号码");
				return;
			}
			
			if(TextUtils.isEmpty(smsCode)) {
				showToastLong("请填写验证码");
				return;
			}
			// The dialog is rebuilt on every click, but it is shown only while firstShow is still
			// true.
			hintDialog = new ObrinorViewDialog2(context, "提示", "银行卡认证扣" +
					"除0.01元认证费，所扣费用将在24小时内退回。", "继续认证", "取消")
			.setConfirmClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the flag means later taps on confirm skip the fee notice and post
					// straight away; cancelling leaves it true, so the notice appears again.
					firstShow = false;
					bankAuther(name, cardNo, certNo, phone, smsCode);
					hintDialog.dismiss();
				}
			} )
			.setCancelClick(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hintDialog.dismiss();
				}
			});
			if(firstShow){
				hintDialog.show();
			}else{
				bankAuther(name, cardNo, certNo, phone, smsCode);
			}
		}
	};
	
	private ObrinorViewDialog2 hintDialog;
	
	/**
	 * Starts true; only the dialog's confirm button sets it to false.
	 */
	private boolean firstShow = true;
	
	private AccountTansferInputDialog inputDialog;
	
	/**
	 * Requests a new order for the login name with the given pay type, amount and business type.
	 * On success it keeps the "orderid" entry from the result map.
	 */
	private void createOrder(String loginid, String paytype, String amount, String reqBizType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginid", loginid);
		map.put("paytype", paytype);
		map.put("amount", amount);
		map.put("reqBizType", reqBizType);
		RequestParams postParams = YTBaseRequest.getBasicRequest("11033", map, context);
		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.1:7000/njcc-openapi/api/njcc.html"), postParams, new YTRequestCallBack<String>(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						dismissProgressDialog();
						Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
						YTBaseResult<Map<String, String>> registerResult = YTGsonUtils.getInstance()
								.getGson().fromJson(responseInfo.result, type);
						if (registerResult.getResponseCode() == 0) {
							orderid = registerResult.getResult().get("orderid");
						} else {
							showToastLong(registerResult.getResponseDesc());
							// Without an order id the form cannot be used, so any failure response
							// or network error closes the screen.
							YTRegisterBankActivity.this.finish();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试",msg);
						YTRegisterBankActivity.this.finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at a destroyed activity.
		instance = null;
	}
}
