/*
 * Lets a user reset the login password after proving the mobile number with an SMS code. The
 * send-code listener checks the number and hands it to YTAppUtil.sendMsgRequest together with the
 * countdown button. The next listener checks the number, the code and both password fields, then
 * calls getMemberStatus. That posts request 80016, whose result map carries status, loginName and
 * memberCode. When status is "2", reSetLoginPwd posts request 80007 and closes the screen on
 * success; any other status sends the collected values to YTCheckIdentityActivity. Both paths read
 * checkCodeId from YTUserInfoPref, not from a field on this screen.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.ObrinorCitizenCardApplication;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.GetMessageButton;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 找回密码2
 */
public class YTCheckMsgAndFindLoginPwdActivity extends YTBaseTitleActivity {

	private EditText yt_et_two_user_name;// 账户名
	private EditText yt_et_two_user_num;// 手机号码
	private EditText yt_et_two_validate_code;// 验证码
	private GetMessageButton pass_find_message_get;// 获取验证码
	private Button yt_btn_two_next;// 下一步
	private EditText yt_three_new_pwd;// 新密码
	private EditText yt_three_repeat_pwd;// 再次输入新密码
	private String orderId = "1";// 订单号

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be set before setUpViews looks up widgets, and listeners are attached
		// last because they need those widgets to be bound.
		setContentView(R.layout.yingtong_activity_checkmsg_find_pwd);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		// mTitle comes from the base title activity, so super runs before its text is set.
		super.setUpViews();
		mTitle.setText("找回密码");
		// Each widget id is resolved through YTFindIdUtils from a string name, so these strings
		// must match the ids in the layout.
		yt_et_two_user_name = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_et_two_user_name"));
		yt_et_two_user_num = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_et_two_user_num"));
		yt_et_two_validate_code = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_et_two_validate_code"));
		pass_find_message_get = (GetMessageButton) findViewById(YTFindIdUtils.findWidgetById(this, "pass_find_message_get"));
		yt_btn_two_next = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_btn_two_next"));
		yt_three_new_pwd = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_three_new_pwd"));
		yt_three_repeat_pwd = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_three_repeat_pwd"));
	}

	@Override
	protected void setUpDatas() {

	}

	@Override
	protected void setListenner() {
		yt_btn_two_next.setOnClickListener(nextListener);
		pass_find_message_get.setOnClickListener(sendSmsListener);
	}

	/**
	 * 下一步的点击事件
	 */
	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks run in screen order and stop at the first failure, so each tap shows at most
			// one toast.
			String validate = yt_et_two_validate_code.getText().toString();
			String mobile = yt_et_two_user_num.getText().toString();
			if(TextUtils.isEmpty(mobile)){
				showToastLong("请填写手机号码");
				return;
			}
			// Only the length is tested, not the characters; for example, a 10-digit number is
			// rejected here.
			if(mobile.length() != 11){
				showToastLong("请填写有效手机号码");
				return;
			}
			if(TextUtils.isEmpty(validate)){
				showToastLong("请填写验证码");
				return;
			}
			String newPwd = yt_three_new_pwd.getText().toString();
			String repeatPwd = yt_three_repeat_pwd.getText().toString();
			
			if(TextUtils.isEmpty(newPwd)){
				showToastShort("请填写密码");
				return;
			}
			if(TextUtils.isEmpty(repeatPwd)){
				showToastShort("请再次填写密码");
				return;
			}
			
			// Equality is checked before the format rule, so a mismatch is reported even when both
			// entries are too short.
			if(!newPwd.equals(repeatPwd)){
				showToastShort("两次填写密码不一致");
				return;
			}
			
			// The format rule is in YTAppUtil.validatePwd; the toast describes it as 8-20 letters
			// and digits.
			if(!YTAppUtil.validatePwd(newPwd)){
				showToastLong("密码必须是8-20位数字与字母组合");
				return;
			}
			
			// At this point repeatPwd equals newPwd, so passing either one gives the same result.
			getMemberStatus(mobile, repeatPwd, validate);
		}
	};

	/**
	 * 通过手机号获得用户会员状态
	 * @param  validate 验证码
	 * @param re_pwd 新密码
	 */
	private void getMemberStatus(final String mobile, final String re_pwd, final String validate) {
		// Posts request 80016 keyed by the mobile number. The callback runs later, so the three
		// arguments are final and captured by it.
		Map<String, String> acountCodeMap = YTAccountDataMsg.getQueryAcount(mobile);
		RequestParams params = YTBaseRequest.getBasicRequest("80016", acountCodeMap, getContext());
		HttpUtils httpUtils = new HttpUtils();
		// The dialog is dismissed in both onSuccess and onFailure.
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params, new YTRequestCallBack<String>(getContext()) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				dismissProgressDialog();
				YTLogUtil.Log.i("返回报文80016", responseInfo.result);
				// The TypeToken keeps the generic type, so Gson parses the result field as a
				// string map.
				Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
				}.getType();
				YTBaseResult<Map<String, String>> result = new Gson().fromJson(responseInfo.result, type);
				// Only response code 0 continues; any other code shows the server's description. A
				// null or empty result map does nothing and leaves the screen as it is.
				if (result.getResponseCode() == 0) {

					Map<String, String> resultMap = result.getResult();
					if (resultMap != null && !resultMap.isEmpty()) {
						// Status "2" takes the direct reset path with loginName and memberCode
						// from this response; any other status, including a missing one, goes to
						// the identity screen.
						if ("2".equals(resultMap.get("status"))) {
							reSetLoginPwd(validate, mobile, re_pwd, resultMap.get("loginName"), resultMap.get("memberCode"));
						} else {
							((ObrinorCitizenCardApplication) getApplication()).activities.clear();
							((ObrinorCitizenCardApplication) getApplication()).activities.add(context);
							// The application's activities list now holds only this screen. The
							// identity screen receives everything needed to finish the reset
							// itself, including the entered code and the new password.
							Intent intent = new Intent(context, YTCheckIdentityActivity.class);
							intent.putExtra("memberCode", resultMap.get("memberCode"));
							intent.putExtra("loginName", resultMap.get("loginName"));
							intent.putExtra("newPwd", re_pwd);
							intent.putExtra("checkCode",validate);
							intent.putExtra("checkCodeId", YTUserInfoPref.getInstance(context).getCheckCodeId());
							startActivity(intent);
						}
					}
				} else {
					showToastLong(result.getResponseDesc());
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
	 * 重置密码
	 */
	private void reSetLoginPwd(String checkCode, String mobile, String newPwd, String loginName, String memberCode) {
		// Builds the reset body: resetMode 21, the member identity from the 80016 reply, the new
		// password, and the SMS code with its stored checkCodeId.
		Map<String, String> dateMap = new HashMap<String, String>();
		dateMap.put("resetMode", "21");
		dateMap.put("memberCode", memberCode);
		dateMap.put("loginName", loginName);
		dateMap.put("newPwd", newPwd);
		dateMap.put("checkCode", checkCode);
		dateMap.put("checkCodeId", YTUserInfoPref.getInstance(context).getCheckCodeId());
		RequestParams params = YTBaseRequest.getBasicRequest("80007", dateMap, getContext());
		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params, new YTRequestCallBack<String>(getContext()) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				YTLogUtil.Log.i("返回报文", responseInfo.result);
				dismissProgressDialog();
				Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
				}.getType();
				// This parse uses the shared YTGsonUtils instance, while getMemberStatus creates a
				// new Gson.
				YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson()
						.fromJson(responseInfo.result, type);

				// Code 0 shows the server message and closes this screen.
				if (result.getResponseCode() == 0) {
					showToastLong(result.getResponseDesc());
					YTCheckMsgAndFindLoginPwdActivity.this.finish();
				} else if (result.getResponseCode() == 3001083) {
					// For code 3001083 the countdown stops and the code field is cleared, so the
					// user can request and type a fresh code. Other codes only show the message.
					showToastShort(result.getResponseDesc());
					pass_find_message_get.stopCountdown();
					yt_et_two_validate_code.setText("");
				} else {
					showToastShort(result.getResponseDesc());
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
	 * 发送验证码
	 */
	private View.OnClickListener sendSmsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the mobile field is read, with the same empty and 11-length checks as
			// nextListener.
			String account = yt_et_two_user_num.getText().toString();
			if (TextUtils.isEmpty(account)) {
				showToastLong("请填手机号码");
				return;
			}
			
			if(account.length() != 11){
				showToastLong("请填写有效手机号码");
				return;
			}
			
			// Passes the number with "2", the countdown button and true; reSetLoginPwd later calls
			// stopCountdown on this same button.
			YTAppUtil.sendMsgRequest(context, "", account, "", "2", pass_find_message_get,true);
		}
	};


	/**
	 * Returns a random UUID without its four hyphens, which turns 36 characters into 32 hex
	 * characters.
	 */
	private String getOrderId() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString().replaceAll("-", "");
	}
}
