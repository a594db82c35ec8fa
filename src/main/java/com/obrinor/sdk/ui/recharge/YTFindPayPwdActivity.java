/*
 * Runs the pay-password recovery screen in two steps. Tapping the get-code button checks the phone
 * number, starts the button's countdown and posts an SMS request. Tapping next checks the name,
 * phone and code, then posts a validation request. Both requests go through BaseRequestContorler
 * to the same endpoint and differ only in the YTSerCodeAndNo number/code pair and whether the
 * entered code goes into the payload. SendSmsRequest stops the countdown on any failure so the
 * user can ask again. ValidateRequest opens YTFindPwdThreeActivity only on result code "0000".
 */
package com.obrinor.sdk.ui.recharge;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.net.BaseRequestContorler;
import com.obrinor.sdk.net.RequestController;
import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.net.YTHttpUtil;
import com.obrinor.sdk.net.YTSerCodeAndNo;
import com.obrinor.sdk.ui.account.YTFindPwdThreeActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.widget.GetMessageButton;

/**
 * 找回支付密码
 */
public class YTFindPayPwdActivity extends YTBaseTitleActivity {

	private EditText yt_find_pay_ed_name;
	private EditText yt_find_pay_ed_phone;
	private EditText yt_find_pay_ed_validate;
	private GetMessageButton pass_find_pay_message_get;
	private Button yt_btn_find_pay_next;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be inflated before setUpViews, because every widget is found by name
		// inside it. The setup then runs views, data and listeners in that order.
		setContentView(YTFindIdUtils.findLayoutByName(this, "yingtong_activity_find_pay_pwd"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		// The base setup runs first, and the inherited mTitle is used right after it.
		super.setUpViews();
		mTitle.setText("找回支付密码");
		// Widget ids are resolved from resource names at runtime, so each name must match an id in
		// the layout.
		this.yt_find_pay_ed_name = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_find_pay_ed_name"));
		this.yt_find_pay_ed_phone = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_find_pay_ed_phone"));
		this.yt_find_pay_ed_validate = (EditText) findViewById(YTFindIdUtils.findWidgetById(this,
																							"yt_find_pay_ed_validate"));
		this.pass_find_pay_message_get = (GetMessageButton) findViewById(YTFindIdUtils.findWidgetById(this,
																										"pass_find_pay_message_get"));
		this.yt_btn_find_pay_next = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_btn_find_pay_next"));

	}

	@Override
	protected void setListenner() {
		this.pass_find_pay_message_get.setOnClickListener(new FindPayListener());
		this.yt_btn_find_pay_next.setOnClickListener(new BtnFindPay());

	}

	/**
	 * Left empty because the screen starts with no preloaded data.
	 */
	@Override
	protected void setUpDatas() {

	}

	// 点击发送验证码
	class FindPayListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the phone number is needed to request a code, so the name field is not checked
			// here.
			String phoneNum = yt_find_pay_ed_phone.getText().toString();
			if (TextUtils.isEmpty(phoneNum)) {
				showToastLong("请填手机号码");
				return;
			}
			// The countdown starts before the request is sent. SendSmsRequest stops it on any
			// non-"0000" result, an error or an exception.
			pass_find_pay_message_get.startCountdown();
			RequestController<BaseData> controller = new BaseRequestContorler(context, new SendSmsRequest());
			// An empty code is passed here. The validation click builds the same payload with the
			// entered code.
			String data = YTHttpUtil.getSmsDataMasg(phoneNum, "");
			controller.loadData(1, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html/hpService/smkYing.action"),
								YTHttpUtil.getBasicRequestData(YTSerCodeAndNo.GetSmsInfo.getNo(),
																data,
																YTSerCodeAndNo.GetSmsInfo.getCode()), TAG);
		}
	}

	// 点击下一步
	class BtnFindPay implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// "count" holds the verification code the user typed.
			String name = yt_find_pay_ed_name.getText().toString();
			String count = yt_find_pay_ed_validate.getText().toString();
			String phoneNum = yt_find_pay_ed_phone.getText().toString();
			// The fields are checked in the order name, phone, code. Only the first empty field is
			// reported before returning.
			if (TextUtils.isEmpty(name)) {
				showToastLong("请填写账号名");
				return;
			}
			if (TextUtils.isEmpty(phoneNum)) {
				showToastLong("请填写手机号码");
				return;
			}
			if (TextUtils.isEmpty(count)) {
				showToastLong("请填写验证码");
				return;
			}
			// Validation posts to the same endpoint as the SMS request, using the ValidateCode
			// pair instead of GetSmsInfo.
			RequestController<BaseData> controller = new BaseRequestContorler(context,
																						new ValidateRequest());
			String data = YTHttpUtil.getSmsDataMasg(phoneNum, count);
			controller.loadData(1, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html/hpService/smkYing.action"),
								YTHttpUtil.getBasicRequestData(YTSerCodeAndNo.ValidateCode.getNo(),
																data,
																YTSerCodeAndNo.ValidateCode.getCode()), TAG);
		}
	}

	/**
	 * 发送验证网络请求
	 */
	class SendSmsRequest implements RequestState<BaseData> {

		@Override
		public void success(BaseData response) {
			// The countdown is kept running only when the send succeeded with "0000". Any other
			// code stops it.
			if (!"0000".equals(response.getResultCode())) {
				pass_find_pay_message_get.stopCountdown();
			}
			if ("0000".equals(response.getResultCode())) {

			} else if ("1111".equals(response.getResultCode())) {

			}
			// The server's description is shown for every result code, success or not.
			showToastLong(response.getResultDesc());
		}

		@Override
		public void error(String error) {
			showToastLong(error);
			pass_find_pay_message_get.stopCountdown();
		}

		@Override
		public void exception(String msg) {
			showToastLong(msg);
			pass_find_pay_message_get.stopCountdown();
		}
	}

	/**
	 * 验证验证码是否正确
	 */
	class ValidateRequest implements RequestState<BaseData> {

		@Override
		public void success(BaseData response) {
			// Only "0000" opens the next step. "1111" only shows the message, and any other code
			// shows nothing.
			if ("0000".equals(response.getResultCode())) {
				Intent intent = new Intent(YTFindPayPwdActivity.this, YTFindPwdThreeActivity.class);
				startActivity(intent);
				showToastLong(response.getResultDesc());
			} else if ("1111".equals(response.getResultCode())) {
				showToastLong(response.getResultDesc());
			}
		}

		@Override
		public void error(String error) {
			// Validation failures only show the message, because this request never touches the
			// countdown.
			showToastLong(error);
		}

		@Override
		public void exception(String msg) {
			showToastLong(msg);
		}
	}

}
