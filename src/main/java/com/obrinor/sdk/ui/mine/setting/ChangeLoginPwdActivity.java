/*
 * Changes the login password. It checks that the old, new and confirmation fields are filled in,
 * checks the new password with YTAppUtil.validatePwd and checks that the confirmation matches. It
 * then sends request code "10605" with type "1" and the plain old and new passwords. On success it
 * stores the MD5 of the new password in YTUserInfoPref and finishes. ChangePayPwdActivity uses the
 * same request code with type "2".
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
import com.obrinor.sdk.net.api.ResultVo;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTMD5Util;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChangeLoginPwdActivity extends YTBaseTitleActivity {

	private EditText oldpwd, newpwd, newpwd2;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.setContentView(R.layout.setting_reset_loginpwd);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("密码修改");
		oldpwd = (EditText) findViewById(R.id.yt_setting_change_oldpwd);
		newpwd = (EditText) findViewById(R.id.yt_setting_change_newpwd);
		newpwd2 = (EditText) findViewById(R.id.yt_setting_change_comfpwd);
	}

	@Override
	protected void setUpDatas() {

	}

	@Override
	protected void setListenner() {
		findViewById(R.id.yt_setting_change_pwd_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						doChangePwd();
					}
				});
	}

	private void doChangePwd() {
		// The text is not trimmed, so leading or trailing spaces count as part of the password.
		String oldStr = oldpwd.getText().toString();
		if (TextUtils.isEmpty(oldStr)) {
			showToastLong("请输入旧密码");
			return;
		}

		String newStr = newpwd.getText().toString();
		if (TextUtils.isEmpty(newStr)) {
			showToastLong("请输入新密码");
			return;
		}
		
		// The actual rule is whatever validatePwd enforces; the toast text describes it to the
		// user.
		if (!YTAppUtil.validatePwd(newStr)) {
			showToastLong("密码必须是8-20位数字与字母组合"); 
			return;
		}

		String newStr2 = newpwd2.getText().toString();
		if (TextUtils.isEmpty(newStr2)) {
			showToastLong("请输入确认密码");
			return;
		}

		// An exact, case-sensitive comparison: "Abc12345" and "abc12345" do not match.
		if (!newStr.equals(newStr2)) {
			showToastLong("新密码与确认密码不一致");
			return;
		}

		// instance and newStr are captured by the success callback below, so they must stay
		// effectively final.
		YTUserInfoPref instance = YTUserInfoPref.getInstance(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", instance.getLoginName());
		params.put("type", "1");
		params.put("oldPwd", oldStr);
		params.put("password", newStr);

		YTApiRequestContorler controler = new YTApiRequestContorler(this,
				new YTApiRequestState(this) {

					@Override
					public void success(String result) {
						ChangeLoginPwdActivity.this.dismissProgressDialog();
						// The parsed response is only logged. Whether success() runs for an error
						// response is decided by YTApiRequestState and YTApiRequestContorler.
						Type type = new TypeToken<ResultVo<Map<String, String>>>() {
						}.getType();
						ResultVo resultVo = new Gson().fromJson(result, type);
						YTLogUtil.Log.d(ChangeLoginPwdActivity.this.TAG, resultVo.getResponseDesc());

						showToastLong("修改成功");
						// The password is saved as its MD5 hash from YTMD5Util, not as plain text.
						String password = YTMD5Util.getMd5(newStr);
						instance.putPassword(password);
						finish();
					}
				});

		controler.loadData("10605", params);

	}

}
