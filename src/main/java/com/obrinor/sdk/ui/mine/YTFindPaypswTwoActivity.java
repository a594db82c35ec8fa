/*
 * Second step of resetting the payment password: it reads two PayPassGuard entries, checks each is
 * non-empty and exactly 6 long and that their AES ciphertexts are equal, then posts the login
 * name, type "2", the ciphertext and the member token. On response code 0 it sets RESULT_OK and
 * finishes, which YTFindPaypswOneActivity relays by finishing too.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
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
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.PayPassGuard;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title:找回支付密码二</p>
 */
public class YTFindPaypswTwoActivity extends YTBaseTitleActivity{
	
	private EditText yt_pay_et_pwd;
	private EditText yt_pay_et_repeat_pwd;
	/**
	 * pass1 and pass2 are the fields that are validated, and their ciphertexts are what gets
	 * compared and sent.
	 */
	private PayPassGuard pass1;
	private PayPassGuard pass2;
	private Button yt_btn_pay_next;
	private String flag;
	private Register mRegister;

	
	
	@Override
	protected void initActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.yingtong_activity_findpaypsw_two);
		setUpViews();
		setUpDatas();
		setListenner();
	}
	
	@Override
	protected void setUpViews()
	{
		super.setUpViews();
		mTitle.setText("重置支付密码");
		// Ids are looked up by resource name through YTFindIdUtils, so renaming a layout id breaks
		// this lookup without any compile error.
		yt_pay_et_pwd  = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_pay_et_pwd"));
		yt_pay_et_repeat_pwd  = (EditText) findViewById(YTFindIdUtils.findWidgetById(this, "yt_pay_et_repeat_pwd"));
		pass1 = (PayPassGuard) findViewById(YTFindIdUtils.findWidgetById(this, "yt_passguardedit1"));
		pass2 =(PayPassGuard) findViewById(YTFindIdUtils.findWidgetById(this, "yt_passguardedit2"));
		yt_btn_pay_next = (Button) findViewById(YTFindIdUtils.findWidgetById(this, "yt_btn_pay_next"));
	}
	@Override
	protected void setUpDatas()
	{
	}
	@Override
	protected void setListenner()
	{	
		yt_btn_pay_next.setOnClickListener(nextListener);
	}
	
	private View.OnClickListener nextListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{			
			// Both ciphertexts are read before any check; the match test later compares these
			// strings, not the typed text.
			String pass1EditTxt = pass1.getAESCiphertext();
			String pass2EditTxt = pass2.getAESCiphertext();
			// The checks run in a fixed order: new password empty, its length not 6, confirm
			// empty, its length not 6, then mismatch. The first failure shows its toast and
			// returns; for example, 5 digits in pass1 stops at the second check before pass2 is
			// looked at.
			if (TextUtils.isEmpty(pass1.getText())) {
				showToastLong("请输入新密码");
				return;
			} else if (pass1.getLength() != 6) {
				showToastLong("新密码长度不符，请输入6位数字");
				return;
			}
			if (TextUtils.isEmpty(pass2.getText())) {
				showToastLong("请输入确认密码");
				return;
			} else if (pass2.getLength() != 6) {
				showToastLong("确认密码长度不符，请输入6位数字");
				return;
			}
			// Equal ciphertexts are the only proof that the two entries match; no plain-text
			// comparison is done.
			if (!(pass1EditTxt.equals(pass2EditTxt))) {
				showToastLong("新密码跟确认密码不一致");
				return;
			}
			
			String method = "10618";
			Map<String, String> map  = new HashMap<String, String>();
			map.put("loginName", YTUserInfoPref.getInstance(context).getLoginName());
			map.put("type", "2");
			// Only pass1's ciphertext is sent, because the equality check has already tied it to
			// pass2.
			map.put("password", pass1EditTxt);
			// The member token from preferences goes with the request alongside the login name.
			map.put("token", YTUserInfoPref.getInstance(context).getMemberToken());
			final RequestParams params = YTBaseRequest.getBasicRequest(method, map, getContext());
			
			HttpUtils utils  = new HttpUtils();
			showProgressDialog();
			utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(getContext())
			{
				@Override
				public void onSuccess(ResponseInfo<String> info)
				{
					super.onSuccess(info);
					dismissProgressDialog();
					YTLogUtil.Log.i("返回报文", info.result);
					Type type  = new TypeToken<YTBaseResult<Map<String, String>>>(){}.getType();
					// This parses with a new Gson, not the YTGsonUtils instance used elsewhere, so
					// settings on that shared instance do not apply here.
					YTBaseResult<Map<String, String>> result = new Gson().fromJson(info.result, type);
					if (result.getResponseCode() == 0) 
					{
						showToastLong(result.getResponseDesc());
						// RESULT_OK lets the first step, which started this screen with request
						// 101, finish as well.
						setResult(RESULT_OK);
						finish();
					}
					else
					{
						// On a non-zero code the screen stays open with the entries intact, so the
						// user can resubmit.
						showToastLong(result.getResponseDesc());
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg)
				{
					dismissProgressDialog();
					showToastLong("网络不给力，请重试");
					YTLogUtil.Log.e("网络不给力，请重试", msg);
				}
			});
			
		}
	};
	
	
	
}
