/*
 * Changes the bound mobile number through two requests. The code button sends an SMS to the new
 * number with request code "50001" and starts the button countdown when that succeeds. The confirm
 * button sends code "50007" with the main card alias code, login name, new number and code, built
 * by YTApiUtils.changeMobile. On success the stored login name becomes the new number and the
 * screen closes. Here the number is only checked for being empty, and the user is not logged out.
 */
package com.obrinor.sdk.ui.mine.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.api.ResultVo;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.net.api.YTApiUtils;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.GetMessageButton;

import java.lang.reflect.Type;
import java.util.Map;

public class ChangeMobileActivity extends YTBaseTitleActivity {

	private EditText tel, code;
	private GetMessageButton getMessage;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.setContentView(R.layout.setting_reset_mobile);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("手机绑定更换");
		tel = (EditText) findViewById(R.id.yt_setting_mobile_tel);
		code = (EditText) findViewById(R.id.yt_setting_mobile_vail);
		getMessage = (GetMessageButton) findViewById(R.id.yt_setting_mobile_get);
	}

	@Override
	protected void setUpDatas() {
	}

	@Override
	protected void setListenner() {
		getMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newphone = tel.getText().toString();
				if (TextUtils.isEmpty(newphone)) {
					showToastLong("请输入新手机号码");
					return;
				}
				// The number is passed as typed, without trimming or a length check.
				send(newphone);
			}
		});

		findViewById(R.id.yt_setting_change_mobile_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						doChangePwd();
					}
				});
	}

	private void send(String newPhone) {
		// YTAccountDataMsg.getSendSms builds the parameter map from the number and the other two
		// arguments.
		Map<String, String> params = YTAccountDataMsg.getSendSms(newPhone, "1",
				"");
		YTApiRequestContorler controler = new YTApiRequestContorler(this,
				new YTApiRequestState(this) {

					@Override
					public void success(String result) {
						ChangeMobileActivity.this.dismissProgressDialog();
						YTLogUtil.Out.println("data=========> " + result);
						Type type = new TypeToken<ResultVo<Map<String, String>>>() {
						}.getType();
						ResultVo resultVo = new Gson().fromJson(result, type);
						YTLogUtil.Log.d(ChangeMobileActivity.this.TAG, resultVo.getResponseDesc());
						showToastLong("请输入短信中的验证码");
						// The countdown starts only after a successful send, so a failed request
						// leaves the button ready to tap again.
						getMessage.startCountdown();
					}
				});

		controler.loadData("50001", params);
	}

	/**
	 * Despite its name, this method submits the mobile number change, not a password change.
	 */
	private void doChangePwd() {
		String newPhone = tel.getText().toString();
		if (TextUtils.isEmpty(newPhone)) {
			showToastLong("请输入新手机号码");
			return;
		}

		String code2 = code.getText().toString();
		if (TextUtils.isEmpty(code2)) {
			showToastLong("请输入验证码");
			return;
		}

		YTUserInfoPref instance = YTUserInfoPref.getInstance(this);
		// A main card must be stored in prefs. If getMainCard() returns null, this line throws
		// before any request is made.
		Map<String, String> params = YTApiUtils.changeMobile("",
				instance.getMainCard().getAliasCode(),
				instance.getLoginName(), newPhone, code2);

		YTApiRequestContorler controler = new YTApiRequestContorler(false,
				this, new YTApiRequestState(this) {

					@Override
					public void success(String result) {
						ChangeMobileActivity.this.dismissProgressDialog();
						YTLogUtil.Out.println("data=========> " + result);
						Type type = new TypeToken<ResultVo<Map<String, String>>>() {
						}.getType();
						ResultVo resultVo = new Gson().fromJson(result, type);
						YTLogUtil.Log.d(ChangeMobileActivity.this.TAG, resultVo.getResponseDesc());

						showToastLong("修改成功");
						// After this line, later getLoginName() calls return the new number.
						instance.putLoginName(newPhone);
						finish();
					}
				});

		controler.loadData("50007", params);

	}

}
