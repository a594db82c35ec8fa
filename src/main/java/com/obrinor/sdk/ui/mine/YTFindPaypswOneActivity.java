/*
 * First step of resetting the payment password: it shows the stored login id and login name, lets
 * the user request an SMS code, and posts the typed code with the stored mobile to the server. On
 * response code 0 it opens YTFindPaypswTwoActivity with request 101. When that screen returns
 * RESULT_OK, this one also returns RESULT_OK and finishes, so both steps close together.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.GetMessageButton;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * <p>Title:找回支付密码一</p>
 */
public class YTFindPaypswOneActivity extends YTBaseTitleActivity
{
	/**
	 * yt_account and yt_mobile are filled in setUpDatas; yt_message is the only field the user
	 * types into, and nextListener reads it.
	 */
	private EditText yt_account,yt_mobile,yt_message;
	private GetMessageButton pass_find_message_get;
	private Button yt_next;
	@Override
	protected void initActivity(Bundle savedInstanceState)
	{
		// The layout must be set before setUpViews so findViewById can resolve ids, and setUpDatas
		// writes into views that setUpViews found, so the order of these calls matters.
		setContentView(R.layout.yingtong_activity_findpaypsw_one);
		setUpViews();
		setUpDatas();
		setListenner();
	}
	
	@Override
	protected void setUpViews()
	{
		super.setUpViews();
		mTitle.setText("忘记支付密码");
		yt_account = (EditText) findViewById(R.id.yt_zhihui);
		yt_mobile = (EditText) findViewById(R.id.yt_mobile);
		yt_message =  (EditText) findViewById(R.id.yt_message);
		pass_find_message_get = (GetMessageButton) findViewById(R.id.pass_find_message_get);
		yt_next = (Button) findViewById(R.id.yt_next);
	}

	@Override
	protected void setUpDatas()
	{
		//加载账号和电话号码
		account= YTUserInfoPref.getInstance(this).getLoginId();
		// The login name is used as the mobile number; this value feeds both the SMS request and
		// the verify request.
		mobile = YTUserInfoPref.getInstance(this).getLoginName();
		yt_account.setText(account);
		yt_mobile.setText(mobile);
	}
	
	/**
	 * The values are kept here rather than read back from the EditTexts, so edits to the shown
	 * fields do not change what is sent.
	 */
	private String account;
	private String mobile;
	
	@Override
	protected void setListenner()
	{
		pass_find_message_get.setOnClickListener(sendSmsListener);
		yt_next.setOnClickListener(nextListener);
	}
	
	private View.OnClickListener nextListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			// Only emptiness is checked; the code's length and format are left to the server, and
			// an empty field sends nothing.
			if (TextUtils.isEmpty(yt_message.getText().toString()))
			{
				showToastLong("请填写验证码");
				return;
			}
			String method = "50027";
			// The request carries the stored mobile, not the text in yt_mobile, plus the typed
			// code, wrapped by YTBaseRequest together with the method code.
			final RequestParams params = YTBaseRequest.getBasicRequest(method, YTAccountDataMsg.getVertifySms(mobile,yt_message.getText().toString()), getContext());
			HttpUtils utils  = new HttpUtils();
			showProgressDialog();
			utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(getContext())
			{
				@Override
				public void onSuccess(ResponseInfo<String> info)
				{
					super.onSuccess(info);
					dismissProgressDialog();
					// A TypeToken keeps the generic type, because a plain class literal would lose
					// the Map type arguments to erasure.
					Type type  = new TypeToken<YTBaseResult<Map<String, String>>>(){}.getType();
					YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(info.result, type);
					// Only response code 0 advances; any other code shows the server's description
					// and leaves the user here to retry.
					if (result.getResponseCode() == 0) 
					{
						Intent intent  = new Intent(YTFindPaypswOneActivity.this,YTFindPaypswTwoActivity.class);
						// Request code 101 is the value onActivityResult matches to finish this
						// screen.
						startActivityForResult(intent, 101);
					}
					else
					{
						showToastShort(result.getResponseDesc());
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg)
				{
					dismissProgressDialog();
					showToastShort("网络不给力，请重试");
					YTLogUtil.Log.e("网络不给力，请重试", msg);
				}
			});
			
		}
	};
	
	
	/**
	 * 获取短信验证码
	 */
	private View.OnClickListener sendSmsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			// The stored login name goes in twice, once read fresh and once through mobile, which
			// setUpDatas filled from the same getter; the button itself is handed to the helper.
			YTAppUtil.sendMsgRequest(context, YTUserInfoPref.getInstance(context).getLoginName(), mobile,"", "10603", pass_find_message_get, true);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match; if the second step returns without RESULT_OK, this screen stays
		// open so the user can try again.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 101) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
