/*
 * Lets a logged-in user move the account to a new mobile number in two steps. The SMS button
 * checks the new number, makes a fresh order id and asks YTAppUtil.sendMsgRequest to send a code.
 * The next button checks the ID number, new number, payment password and code, then posts them
 * with the stored login name under request code "10656". The orderId field carries the id from the
 * first step into the second. On success the stored user info is cleared,
 * ChangeAccountMobileDoneActivity is opened with both numbers, and this screen finishes.
 */
package com.obrinor.sdk.ui.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.widget.GetMessageButton;
import com.obrinor.sdk.widget.PayPassGuard;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 更换绑定手机号界面
 * 
 */
public class ChangeAccountMobileActivity extends YTBaseTitleActivity implements View.OnClickListener {
	private GetMessageButton pass_find_message_get;
	private Button yt_next;
	private EditText yt_mobile_new,  yt_message,yt_phone,yt_id; 
	private PayPassGuard yt_passguardedit1;
	/**
	 * Holds the order id from the latest SMS request, so the change request sends the same id that
	 * the code was issued under. It stays "1" until the SMS button has been tapped.
	 */
	private String orderId="1" ;
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be inflated before setUpViews looks up its views, and the views must
		// exist before setUpDatas and setListenner touch them.
		setContentView(R.layout.activity_change_mobile); 
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("更换绑定手机号");
		yt_phone = (EditText) findViewById(R.id.yt_phone);
		yt_id = (EditText) findViewById(R.id.yt_id); 
		yt_mobile_new = (EditText) findViewById(R.id.yt_mobile_new);
		yt_message = (EditText) findViewById(R.id.yt_message);
		yt_passguardedit1 = (PayPassGuard) findViewById(R.id.yt_passguardedit1);
		pass_find_message_get = (GetMessageButton) findViewById(R.id.pass_find_message_get);
		yt_next = (Button) findViewById(R.id.yt_next); 
	}

	@Override
	protected void setUpDatas() { 
		// Shows the current login name as the old number and locks the field. changeMobile reads
		// the old number from prefs again, not from this field.
		yt_phone.setText( YTUserInfoPref.getInstance(context).getLoginName());
		yt_phone.setEnabled(false);
	}

	@Override
	protected void setListenner() {
		pass_find_message_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 新手机号
				String mobile = yt_mobile_new.getText().toString().trim();
				if (TextUtils.isEmpty(mobile)) {
					showToastLong("请输入新手机号");
					return;
				}

				// Only the length is checked here, so any 11 characters pass, for example
				// "13800000000".
				if (mobile.length() != 11) {
					showToastLong("手机号格式不正确");
					return;
				}

			 
			 	// The assignment inside the argument list stores the new id in the field while
			 	// passing it. Each tap makes a new id and replaces the previous one, so the change
			 	// request pairs with the most recent code sent.
			 	YTAppUtil.sendMsgRequest(
			 			context,
						YTUserInfoPref.getInstance(context).getLoginName(), // 旧手机号
						mobile, // 新手机号
						orderId = getOrderId(),
						"10614", pass_find_message_get, true);
			}

		});
		yt_next.setOnClickListener(this);
	}

	/**
	 * 发送验证码和验证通知之后开始下一步操作。 orderId,checkCode,oldMobile,newMobile,socialCode,payPwd
	 */
	private void changeMobile(String orderId, String checkCode, final String oldMobile, final String newMobile,
			String socialCode, String payPwd) {
		// Only success is overridden; error handling stays with YTApiRequestState. oldMobile and
		// newMobile are final so this anonymous callback can put them into the intent extras read
		// by the done screen.
		YTApiRequestContorler controler = new YTApiRequestContorler(context, new YTApiRequestState(context) {
			@Override
			public void success(String result) {
				super.success(result);
				YTUserInfoPref.getInstance(ChangeAccountMobileActivity.this.context).clearUserInfo();// 更换手机号之后，需要重新登录
				Intent intent = new Intent(ChangeAccountMobileActivity.this.context, ChangeAccountMobileDoneActivity.class);
				intent.putExtra("oldMobile", oldMobile);
				intent.putExtra("newMobile", newMobile);
				startActivity(intent);
				finish();

			}
		});
		// Six string parameters go out under request code "10656". payPwd is the PayPassGuard
		// ciphertext, not the digits typed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("checkCode", checkCode);
		params.put("oldMobile", oldMobile);
		params.put("newMobile", newMobile);
		params.put("socialCode", socialCode);
		params.put("payPwd", payPwd);

		controler.loadData("10656", params);

	}

	/**
	 * 生成交易订单号
	 */
	private String getOrderId() {
		// A random UUID has 36 characters, including 4 hyphens. Removing the hyphens leaves a
		// 32-character hex id, for example "3f2a…" with no dashes.
		return UUID.randomUUID().toString().replaceAll("-", "");

	}

	/**
	 * The checks run in a fixed order: ID number, new number, payment password, then SMS code. The
	 * first failing check shows its toast and stops. For example, a 16-character ID is rejected
	 * before the mobile field is even read.
	 */
	@Override
	public void onClick(View v) {
	    // 新手机号
		String mobile = yt_mobile_new.getText().toString().trim();
		String socialCode = yt_id.getText().toString().trim();
		// An empty ciphertext is taken to mean that no payment password was entered.
		String payPwd = yt_passguardedit1.getAESCiphertext();

		if (TextUtils.isEmpty(socialCode)) {
			showToastLong("请填写身份证");
			return;
		}
		// Only 15- or 18-character ID numbers are accepted; their content is not checked.
		if (socialCode.trim().length() != 15 && socialCode.trim().length() != 18) {
			showToastLong("身份证长度不正确");
			return;
		}
		
		if (TextUtils.isEmpty(mobile)) {
			showToastLong("请输入新手机号");
			return;
		}

		if (mobile.length() != 11) {
			showToastLong("手机号格式不正确");
			return;
		}

		if (TextUtils.isEmpty(payPwd)) {
			showToastLong("请输入支付密码");
			return;
		}
	 
		// This listener is registered only on yt_next, so this branch is the path that submits. It
		// uses the orderId left by the last SMS request.
		if (v.getId() == R.id.yt_next) {
			String checkCode = yt_message.getText().toString().trim();
			if (TextUtils.isEmpty(checkCode)) {
				showToastLong("请输入短信验证码");
				return;
			} 
			changeMobile(orderId, checkCode, YTUserInfoPref.getInstance(context).getLoginName(), mobile, socialCode, payPwd);
		}
	}
}
