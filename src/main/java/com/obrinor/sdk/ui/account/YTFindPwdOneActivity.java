/*
 * First recovery step: the user enters an account name and retypes a picture code made on the
 * device. initCheckNum makes a new code on every onResume and on each tap of the picture, storing
 * it in checkText. nextListener compares the typed code with checkText, ignoring case. On a match,
 * loadPhoteByUserName posts request 50022; code 0 opens YTFindPwdTwoActivity for result with
 * request code 100 and finishes this screen. onActivityResult also finishes when request 100
 * returns RESULT_OK, and ValidateRequest is a RequestState handler that decodes a Base64 payload
 * and opens the same next screen.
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
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.utils.YTCheckUtil;
import com.obrinor.sdk.utils.YTCode;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.decoder.BASE64Decoder;
import com.obrinor.sdk.widget.CheckView;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 找回密码1
 */
public class YTFindPwdOneActivity extends YTBaseTitleActivity {

	private EditText yt_forget_user_name;// 账户名
	private EditText yt_forget_validate_code;// 验证码
	private CheckView yt_iv_yz;// 图形验证码
	private Button yt_btn_forget_next;// 下一步

	private YTCode mCode;// 验证码
	/**
	 * Set by initCheckNum, which first runs from onResume, so it holds a code before the user can
	 * tap next.
	 */
	private String checkText;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		mCode = YTCode.getInstance();
		setContentView(R.layout.yingtong_activity_find_pwd_one);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new picture code is drawn each time the screen comes back to the foreground, so a code
		// seen earlier no longer matches.
		initCheckNum();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("找回密码");
		yt_forget_user_name = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_forget_user_name"));
		yt_forget_validate_code = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_forget_validate_code"));
		yt_iv_yz = (CheckView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_iv_yz"));
		yt_btn_forget_next = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_btn_forget_next"));
	}

	@Override
	protected void setUpDatas() {

	}

	@Override
	protected void setListenner() {
		yt_btn_forget_next.setOnClickListener(nextListener);
		yt_iv_yz.setOnClickListener(yzListener);
	}

	/**
	 * 下一步的点击事件
	 */
	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// codeInput and yzm both read the code field. The name is checked first, then the code
			// for emptiness, then for a match.
			String codeInput = yt_forget_validate_code.getText().toString();
			String userName = yt_forget_user_name.getText().toString();
			String yzm = yt_forget_validate_code.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				showToastLong("账号名必填");
				return;
			}

			if (TextUtils.isEmpty(yzm)) {
				showToastLong("验证码必填");
				return;
			}

			// Both sides are lower-cased, so "aB3x" typed as "AB3X" matches.
			if (!checkText.toLowerCase().equals(codeInput.toLowerCase())) {
				showToastLong("验证码不正确");
				return;
			}

			loadPhoteByUserName();
		}
	};
	/**
	 * Tapping the picture replaces the code with a fresh one.
	 */
	private View.OnClickListener yzListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initCheckNum();
		}
	};

	/**
	 * Looks up the account named in the field with request 50022. On code 0 it opens step two for
	 * result with request code 100 and then finishes this screen; any other code shows the server
	 * message.
	 */
	private void loadPhoteByUserName() {
		showProgressDialog();
		Map<String, String> acountCodeMap = YTAccountDataMsg.getQueryAcount(yt_forget_user_name.getText().toString());
		RequestParams params = YTBaseRequest.getBasicRequest("50022", acountCodeMap, getContext());
		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params, new YTRequestCallBack<String>(getContext()) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				dismissProgressDialog();
				YTLogUtil.Log.i("返回报文", responseInfo.result);
				Type type = new TypeToken<YTBaseResult<UserInfo>>() {
				}.getType();
				YTBaseResult<UserInfo> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);

				if (result.getResponseCode() == 0) {// 成功
					UserInfo userInfo = result.getResult();
					Intent intent = new Intent(YTFindPwdOneActivity.this, YTFindPwdTwoActivity.class);
					startActivityForResult(intent, 100);
					// finish is called through the base class's context field rather than on this
					// directly.
					YTFindPwdOneActivity.this.context.finish();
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
	 * 实现类，添加一个RequestState的实现，即返回时的状态
	 */
	class ValidateRequest implements RequestState<BaseData> {

		/**
		 * Result codes "0408" and "0000" both take the success branch, and "1111" shows the
		 * description. Any other code only closes the dialog.
		 */
		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			if ("0408".equals(data.getResultCode()) || "0000".equals(data.getResultCode())) {
				String content = "";
				try {
					// data.getCode() holds Base64 text that is decoded as UTF-8 JSON into
					// UserInfo. A decode or parse exception is logged and no screen opens, but
					// content is still logged afterwards.
					content = new String(new BASE64Decoder().decodeBuffer(data.getCode()), "utf-8");
					Type type = new TypeToken<UserInfo>() {
					}.getType();
					UserInfo info = new Gson().fromJson(content, type);
					Intent intent = new Intent(YTFindPwdOneActivity.this, YTFindPwdTwoActivity.class);
					startActivityForResult(intent, 100);
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
				YTLogUtil.Log.d(TAG, content);
			} else if ("1111".equals(data.getResultCode())) {
				showToastLong(data.getResultDesc());
			}
		}

		/**
		 * Errors and exceptions only close the dialog, with no message to the user.
		 */
		@Override
		public void error(String errorMsg) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorMsg) {
			dismissProgressDialog();
		}
	}

	/**
	 * checkText and the view's code are set together, so the comparison in nextListener matches
	 * the code the view was given.
	 */
	public void initCheckNum() {
		checkText = YTCheckUtil.createCode();
		yt_iv_yz.setCheckNum(checkText);
		yt_iv_yz.invaliChenkNum();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the step-two screen; when it returns RESULT_OK, this screen closes too.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
