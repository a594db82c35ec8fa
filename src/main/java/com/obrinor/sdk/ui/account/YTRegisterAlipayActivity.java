/*
 * Displays identity details handed over by the previous screen and, when the user confirms,
 * submits them for real-name verification and then routes to the next account step. initActivity
 * loads the layout, looks up the views, then reads five intent extras (all required) and fills the
 * views. The button posts a verification request. On success it saves the name and certification
 * state, starts the card service and issues a second request that lists member accounts. That
 * second response picks between an account chooser and a pay-password screen. Each request shows a
 * progress dialog that its callbacks dismiss.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.RegisterAccResult;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.utils.GetMemberInfo;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: YTRegisterAlipayActivity
 * @Description: 绑定支付宝实名认证
 */
public class YTRegisterAlipayActivity extends YTBaseTitleActivity implements View.OnClickListener {
	private static final String TAG = "AuthActivity";
	TextView txtShowUserName;// 姓名
	TextView txtShowCerType;// 证件类型
	TextView txtShowCerNO;// 证件号
	TextView txtShowOnlyID;// 注册id
	Button btnAuth;

	/**********************************************
	 * 
	 * 以下部分为认证结果返回信息
	 * 
	 **********************************************/
	private String mStrUserName;
	private String mStrPhone;
	private String mStrCerType;
	private String mStrCerNO;
	/**
	 * All five values come from the launching intent and are reused in both requests; the phone
	 * number is never displayed, only sent and forwarded.
	 */
	private String mStrUserID;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The order matters: setUpDatas ends in initData, which writes into the text views, so
		// setUpViews must have looked them up first.
		setContentView(R.layout.activity_auth_by_alipay);// 加载布局文件
		setUpViews();// 初始化控件
		setUpDatas();// 初始化数据
		setListenner();// 设置点击事件监听
	}

	private void initData() {
		// 获取forward时传入的数据
		Intent intentReceived = getIntent();
		// A missing intent closes the screen; finish() does not end initActivity, so setListenner
		// still runs afterwards.
		if (intentReceived == null) {
			YTLogUtil.Log.e(TAG, "invalid get intent");
			finish();
			return;
		}

		mStrUserName = intentReceived.getStringExtra("user_name");
		mStrPhone = intentReceived.getStringExtra("mobile");
		mStrCerType = intentReceived.getStringExtra("cert_type");
		mStrCerNO = intentReceived.getStringExtra("cert_no");
		mStrUserID = intentReceived.getStringExtra("user_id");

		// Each extra must be non-null and non-empty, so a single blank value aborts the screen
		// before anything is shown.
		if (mStrUserName == null || mStrUserName.length() == 0 || mStrPhone == null || mStrPhone.length() == 0
				|| mStrCerType == null || mStrCerType.length() == 0 || mStrCerNO == null || mStrCerNO.length() == 0
				|| mStrUserID == null || mStrUserID.length() == 0) {
			YTLogUtil.Log.e(TAG, "invalid intent content");
			finish();
			return;
		}
		setAuthInfo(mStrUserName, mStrPhone, mStrCerType, mStrCerNO, mStrUserID);
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// 设置标题
		mTitle.setText("实名认证");

		txtShowUserName = (TextView) findViewById(R.id.txtShowUserName);
		txtShowCerType = (TextView) findViewById(R.id.txtShowCerType);
		txtShowCerNO = (TextView) findViewById(R.id.txtShowCerNO);
		txtShowOnlyID = (TextView) findViewById(R.id.txtShowOnlyID);
		btnAuth = (Button) findViewById(R.id.btn_auth_activity);
	}

	@Override
	protected void setUpDatas() {
		/****************************************************************
		 * 设置键盘
		 ***************************************************************/
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initData();
	}

	@Override
	protected void setListenner() {
		btnAuth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_auth_activity) {

			bindUserInfo();

		}
	}

	private void setAuthInfo(String aliPayUserName, String aliPayMobile, String cardTypeVal, String idNum,
			String aliPayUserId) {
		txtShowUserName.setText(aliPayUserName);
		txtShowCerType.setText(getCerTypeDesc(cardTypeVal));
		txtShowCerNO.setText(idNum);
		// This row shows the stored login name, not the user_id extra that was passed in.
		txtShowOnlyID.setText(YTUserInfoPref.getInstance(context).getLoginName());
	}

	/**
	 * @Title: getCerTypeDesc
	 * @Description: 根据支付宝证件类型获得描述
	 */
	private String getCerTypeDesc(String cardTypeVal) {
		String cerDesc;

		// TextUtils.isEmpty catches both null and "", so the switch below never receives null,
		// which would throw on a String switch.
		if (TextUtils.isEmpty(cardTypeVal)) {
			return "未取到证件类型";
		}

		// Codes match as whole strings, so "10" gives the business-licence label rather than the
		// "1" case. "A" and "C" share one label, and any unlisted code such as "Z" falls to the
		// unknown-type text.
		switch (cardTypeVal) {
		case "0":
			cerDesc = "身份证";
			break;
		case "1":
			cerDesc = "户口簿";
			break;
		case "2":
			cerDesc = "护照";
			break;
		case "3":
			cerDesc = "军官证";
			break;
		case "4":
			cerDesc = "士兵证";
			break;
		case "5":
			cerDesc = "港澳居民来往内地通行证";
			break;
		case "6":
			cerDesc = "台湾同胞来往内地通行证";
			break;
		case "7":
			cerDesc = "临时身份证";
			break;
		case "8":
			cerDesc = "外国人居留证";
			break;
		case "9":
			cerDesc = "警官证";
			break;
		case "A":
		case "C":
			cerDesc = "香港身份证";
			break;
		case "B":
			cerDesc = "澳门身份证";
			break;
		case "10":
			cerDesc = "营业执照";
			break;
		case "11":
			cerDesc = "组织机构代码证";
			break;
		case "12":
			cerDesc = "税务登记证";
			break;
		case "X":
			cerDesc = "其他证件";
			break;

		default:
			cerDesc = "未知的证件类型";
			break;
		}
		return cerDesc;
	}

	/**
	 * @Title: bindUserInfo
	 * @Description: 发送请求验证支付宝
	 */
	private void bindUserInfo() {
		// The certificate number is sent as the socialCode field; the certificate type is shown on
		// screen but not sent.
		Map<String, String> params = new HashMap<String, String>();
		// 姓名
		params.put("realName", mStrUserName);
		// 电话
		params.put("mobile", mStrPhone);
		// 社会保障号
		params.put("socialCode", mStrCerNO);
		// 支付宝用户编号
		params.put("userID", mStrUserID);
		params.put("verifyFlag", "3");

		// Wraps the map into xUtils request params under this service code; queryMember uses the
		// same helper and endpoint with a different code.
		RequestParams paramsR = YTBaseRequest.getBasicRequest("80004", params, context);

		HttpUtils httpUtils = new HttpUtils();
		// Each callback dismisses the dialog, so a finished request, successful or not, always
		// clears it.
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), paramsR,
				new YTRequestCallBack<String>(context) {
				@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					dismissProgressDialog();
					YTLogUtil.Log.i("返回报文", responseInfo.result);
					YTBaseResult<Map<String, String>> bean = null;
					Type beanType = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
					// The body is parsed into a result whose payload is a string map; only the
					// response code and description are read here.
					bean = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, beanType);
					// Only code 0 counts as success. It stores the member name and certification
					// state "1" locally, starts the card service, then calls queryMember, which
					// decides where to go next. Any other code, 5 included, just shows the
					// server's description and leaves the user here to retry.
					if (bean.getResponseCode() == 0) {
						// 后台认证成功，保存用户名
						YTUserInfoPref.getInstance(context).putMemberName(mStrUserName);
						// 获取社会保障号
						GetMemberInfo.getSocialCode(context, mStrCerNO);
						// 认证状态为实名认证
						YTUserInfoPref.getInstance(context).putCertificationState("1");
						// 启动卡片服务
						CardService.getInstance().start();
						// 查询账号信息
						queryMember();
					} else if (bean.getResponseCode() == 5) {
						showToastLong(bean.getResponseDesc());
					} else {
						showToastLong(bean.getResponseDesc());
					}
				}

					@Override
					public void onFailure(HttpException error, String msg) {
					// A network failure changes no stored state, so pressing the button again
					// resends the same request.
					dismissProgressDialog();
					showToastLong("网络不给力，请重试");
					YTLogUtil.Log.e("网络不给力，请重试", msg);

				}
			});
	}

	/**
	 * 
	 * @Title: queryMember
	 * @Description: 查询账号信息，跳转至账户选择或设置支付密码界面
	 */
	private void queryMember() {
		// 查询账号信息
		Map<String, String> params = new HashMap<String, String>();
		params.put("realName", mStrUserName);
		// The lookup uses only the name and certificate number that were just verified.
		params.put("socialCode", mStrCerNO);

		RequestParams paramsR = YTBaseRequest.getBasicRequest("80028", params, context);

		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), paramsR,
				new YTRequestCallBack<String>(context) {
				@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					dismissProgressDialog();
					YTLogUtil.Log.i("返回报文80028", responseInfo.result);
					YTBaseResult<RegisterAccResult> bean = null;
					Type beanType = new TypeToken<YTBaseResult<RegisterAccResult>>() {
						}.getType();
					bean = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, beanType);
					if (bean.getResponseCode() == 0) {
						// More than one member record sends the whole result to the account
						// chooser; one or none goes to the pay-password setup. For example, a list
						// of 2 opens the chooser, and a list of 1 opens the password screen.
						if (bean.getResult().getMemberList().size() > 1) {
							// 跳转至账户选择界面
							Intent toChooseAcc = new Intent(context, ChooseAccActivity.class);
							toChooseAcc.putExtra("RegisterAccResult", (Serializable) bean.getResult());
							startActivity(toChooseAcc);
							// Finishing after either navigation keeps the back button from
							// returning to this verification form.
							context.finish();
						} else {
							// 跳转至创建账户界面(设置支付密码)
							Intent toSetPayPwd = new Intent(context, YTSetPayPwdActivity.class);
							// The password screen receives the mode flag plus name, certificate
							// number and phone; isFirst marks this as the first time a payment
							// password is set.
							toSetPayPwd.putExtra("EXTRA_TYPE", YTSetPayPwdActivity.ALIPAY);
							toSetPayPwd.putExtra("EXTRA_ALIPAY_NAME", mStrUserName);
							toSetPayPwd.putExtra("EXTRA_SOCIAL_CODE", mStrCerNO);
							toSetPayPwd.putExtra("EXTRA_ALIPAY_PHONE", mStrPhone);
							toSetPayPwd.putExtra("isFirst", true);// 第一次设置支付密码
							startActivity(toSetPayPwd);
							context.finish();
						}
					} else if (bean.getResponseCode() == 5) {
						showToastLong(bean.getResponseDesc());
					} else {
						showToastLong(bean.getResponseDesc());
					}
				}

					@Override
					public void onFailure(HttpException error, String msg) {
					dismissProgressDialog();
					showToastLong("网络不给力，请重试");
					YTLogUtil.Log.e("网络不给力，请重试", msg);

				}
			});
	}
}
