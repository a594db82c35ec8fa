/*
 * Drives the sign-in screen: it reads the launch extras on each resume and checks that both fields
 * are filled. It then posts the credentials with device details and, on a zero response code,
 * stores the returned profile and an MD5 of the password in the user preferences. After that it
 * starts the card service and routes by stored state. Certified users with a pay password finish,
 * opening the main screen when the launch source is YITU. Certified users without one go on via
 * the card list, and uncertified users go to the real-name step.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.message.PushAgent;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ui.MainActivity;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.utils.AppStatusUtls;
import com.obrinor.sdk.utils.GetMemberInfo;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTMD5Util;
import com.obrinor.sdk.utils.YTRouteWifiCheckUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 *
 */
public class YTLoginActivity extends YTBaseTitleActivity {

	public interface OnHomeLoginSuccessListenner {
		void onHomeLoginSuccess();
	}

	public interface OnmMineLoginSuccessListenner {
		void onMineLoginSuccess();
	}

	/**
	 * Static slots filled by the setters below; a value set here stays until it is replaced.
	 */
	public static OnHomeLoginSuccessListenner loginSccess;
	public static OnmMineLoginSuccessListenner mineLoginSccess;

	public static void setLoginSccess(OnHomeLoginSuccessListenner loginSccess) {
		YTLoginActivity.loginSccess = loginSccess;
	}


	public static void setMineLoginSccess(
			OnmMineLoginSuccessListenner mineLoginSccess) {
		YTLoginActivity.mineLoginSccess = mineLoginSccess;
	}

	private EditText yt_et_user_name, yt_et_user_pwd;
	private CheckBox yt_cb_remember_pwd;
	private TextView yt_tv_forget;
	private Button yt_btn_login, yt_btn_register;
	/** 登录Id */
	public static final String EXTRA_LOGINID = "EXTRA_LOGINID";
	/**
	 * Set in initActivity and cleared in onDestroy, so it is non-null only while this screen
	 * exists.
	 */
	public static Activity instance;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_login);
		setUpViews();
		setListenner();
		instance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Launch extras are re-applied on every resume; the register extra is removed after use,
		// so its auto-login runs only once.
		setUpDatas();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		yt_et_user_name = (EditText) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_et_user_name"));
		yt_et_user_pwd = (EditText) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_et_user_pwd"));
		yt_cb_remember_pwd = (CheckBox) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_cb_remember_pwd"));
		yt_tv_forget = (TextView) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_tv_forget"));
		yt_btn_login = (Button) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_btn_login"));
		yt_btn_register = (Button) findViewById(YTFindIdUtils.findWidgetById(
				context, "yt_btn_register"));
	}

	/**
	 * Launch source from the LOGIN_FROM extra; it picks the post-login route (YITU) and is passed
	 * on to registration.
	 */
	private String loginFrom;

	@Override
	protected void setUpDatas() {
		mTitle.setText("登录");
		Bundle bundle = getIntent().getExtras();
		loginFrom = bundle.getString("LOGIN_FROM");
		// A launch without LOGIN_FROM is rejected rather than defaulted, so every caller must
		// supply it.
		if (null == loginFrom) {
			throw new IllegalArgumentException("loginFrom不能为空");
		}
		if ("CHOOSEACC".equals(loginFrom)) {
			String mobile = bundle.getString("mobile");
			yt_et_user_name.setText(mobile);
		}
		// A register extra fills both fields and clicks login at once; removing it afterwards
		// stops the next onResume from logging in again.
		Register register = (Register) bundle.getSerializable("register");
		if (register != null) {
			yt_et_user_name.setText(register.getLoginid());
			yt_et_user_pwd.setText(register.getPassword());
			yt_btn_login.performClick();
			getIntent().removeExtra("register");
		}
	}

	@Override
	protected void setListenner() {
		yt_tv_forget.setOnClickListener(forgetListener);
		yt_btn_login.setOnClickListener(loginListener);
		yt_btn_register.setOnClickListener(registListener);
	}

	/**
	 * 忘记密码
	 */
	private View.OnClickListener forgetListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(YTLoginActivity.this,
					YTCheckMsgAndFindLoginPwdActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * 登录
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			login();
		}
	};

	private void login() {
		final String loginid = yt_et_user_name.getText().toString();
		final String pwd = yt_et_user_pwd.getText().toString();
		// These are emptiness checks only, so whitespace-only values pass and are sent as typed.
		if (TextUtils.isEmpty(loginid)) {
			showToastLong("用户名不能为空");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			showToastLong("密码不能为空");
			return;
		}
		Map<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("loginName", loginid);
		loginParams.put("loginPwd", pwd);
		loginParams.put("phoneModel", Build.MODEL);
		// The device model and push registration id are sent along with the credentials.
		loginParams.put("msgdevId", PushAgent.getInstance(context)
				.getRegistrationId());
		// Wraps the map in the shared request envelope under service code 80003, which the
		// response log tag echoes.
		RequestParams params = YTBaseRequest.getBasicRequest(
				"80003", loginParams, getContext());
		// 60000 ms is the connection timeout given to the HTTP client; the progress dialog shown
		// next is dismissed in both callbacks.
		HttpUtils utils = new HttpUtils(60000);
		showProgressDialog();
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						YTLoginActivity.this.dismissProgressDialog();
						// the response carries the member token, so its body is not logged
						YTLogUtil.Log.i("返回报文80003", "received");
						Type type = new TypeToken<YTBaseResult<UserInfo>>() {
						}.getType();
						// A null parse result is treated like a network error, and a non-zero
						// response code shows the server's own description; both stop before
						// anything is saved.
						YTBaseResult<UserInfo> result = YTGsonUtils.getInstance()
								.getGson().fromJson(responseInfo.result, type);
						if (result == null) {
							YTLoginActivity.this.showToastShort("网络不给力，请重试");
							return;
						}
						if (result.getResponseCode() != 0) {
							YTLoginActivity.this.showToastShort(result.getResponseDesc());
							return;
						}
						YTRouteWifiCheckUtils.checkWifi(YTLoginActivity.this.context);
						UserInfo userInfo = result.getResult();
						// The profile is saved before the state checks below, which query the same
						// preference store.
						YTLoginActivity.this.saveUserInfo(userInfo);

						// 保存密码的md5
						String md5 = YTMD5Util.getMd5(pwd);
						// The stored password is the MD5 digest of what was typed, not the text
						// itself.
						YTUserInfoPref.getInstance(YTLoginActivity.this)
								.putPassword(md5);
						YTUserInfoPref.getInstance(YTLoginActivity.this).getShoushiPassword();
						// The card service is started only if its singleton already exists;
						// otherwise a warning is logged and login still proceeds.
						if (CardService.getInstance() != null) {
							CardService.getInstance().start(null);
						} else {
							YTLogUtil.Log.w("login", "start card service err");
						}
						// RESULT_OK is set before routing, so a caller that started this screen
						// for a result sees success whenever it finishes.
						YTLoginActivity.this.setResult(RESULT_OK);

						if (YTUserInfoPref.getInstance(YTLoginActivity.this.context)
								.checkCertificationState()) {
							if (YTUserInfoPref.getInstance(YTLoginActivity.this.context).checkSetpayState()) {
								YTLoginActivity.this.showToastLong("登录成功");

								///判断如果是由一图非接头来到登录页的在登陆完毕后跳转到主页面
								if(loginFrom.equals("YITU")){
									Intent intent = new Intent(YTLoginActivity.this.context, MainActivity.class);
									YTLoginActivity.this.startActivity(intent);
								}
								YTLoginActivity.this.context.finish();
							} else {
								// 主卡随卡片列表返回后再去设置支付密码
								YTLoadCardsUtil.getCardInfo(YTLoginActivity.this.context, new YTLoadCardsUtil.ImpCardsBack() {
									@Override
									public void onSuccess(YTCardInfo mainCard) {
										if (mainCard == null) {
											// 还没有主卡: 同 YTSetPayPwdDialog.validataShow, 先去实名认证
											YTLoginActivity.this.startActivity(new Intent(YTLoginActivity.this.context, YTRegisterStep2Activity.class));
											YTLoginActivity.this.context.finish();
											return;
										}
										Intent intent = new Intent(YTLoginActivity.this.context,
												YTSetPayPwdActivity.class);
										intent.putExtra("EXTRA_MAIN_CARD", mainCard.getAliasCode());
										intent.putExtra("EXTRA_SOCIAL_CODE", mainCard.getSocialCode());
										YTLoginActivity.this.startActivity(intent);
										YTLoginActivity.this.context.finish();
									}

									@Override
									public void onFail(int code, String msg) {
										YTLoginActivity.this.showToastLong(msg);
									}
								});
							}
						} else if (!YTUserInfoPref.getInstance(YTLoginActivity.this.context)
								.checkCertificationState()) {
							Intent intent = new Intent(YTLoginActivity.this,
									YTRegisterStep2Activity.class);
							YTLoginActivity.this.startActivity(intent);
						}

					}

					@Override
					public void onFailure(HttpException error,
										  String msg) {
						// The dialog is dismissed first so it does not stay up; the user sees the
						// generic retry message, while msg goes only to the error log.
						YTLoginActivity.this.dismissProgressDialog();
						YTLoginActivity.this.showToastShort("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});
	}

	/**
	 * Copies the login response into the user preferences. Login id, loss status and account type
	 * become empty strings when missing. Set-pay state and member name are written only when
	 * non-null, so an absent value leaves the earlier stored one. Token, member code,
	 * certification state and login name are written as returned.
	 */
	private void saveUserInfo(UserInfo userInfo) {
		YTUserInfoPref pref = YTUserInfoPref.getInstance(this);
		pref.putLoginId(TextUtils.isEmpty(userInfo.getLoginId()) ? "" : userInfo
				.getLoginId());
		pref.putLossStatus(TextUtils.isEmpty(userInfo.getLossStauts()) ? ""
				: userInfo.getLossStauts());
		pref.setAccountType(TextUtils.isEmpty(userInfo.getCardType()) ? ""
				: userInfo.getCardType());
		pref.putMemberToken(userInfo.getToken());
		pref.putMemberCode(userInfo.getMemberCode());
		pref.putCertificationState(userInfo.getCertificationState());
		pref.putLoginName(userInfo.getLoginName());
		if (null != userInfo.getSetPwd()) {
			pref.putSetpayState(userInfo.getSetPwd());
		}
		if (null != userInfo.getMemberName()) {
			pref.putMemberName(userInfo.getMemberName());
		}
		if (AppStatusUtls.isAccreditation(context)) {
			// The social code lookup runs only when accreditation is reported for this context.
			GetMemberInfo.getSocialCode(context, userInfo.getSocialCode());
		}
		// The remember checkbox only records whether to keep the login name; no password is
		// written in this method.
		pref.putIsSaveLoginName(yt_cb_remember_pwd.isChecked());
	}

	/**
	 * 注册
	 */
	private View.OnClickListener registListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(YTLoginActivity.this,
					YTRegisterActivity.class);
			// Forwards the launch source to the registration screen.
			intent.putExtra("LOGIN_FROM",loginFrom);
			startActivity(intent);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference lets the destroyed activity be garbage-collected.
		instance = null;
	}

}
