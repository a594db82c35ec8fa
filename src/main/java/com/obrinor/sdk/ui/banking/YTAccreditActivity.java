/*
 * Shows a product authorization screen and holds a static helper that posts the product login
 * request and routes the user by the response code. Callers open the screen with the product code
 * in the "code" extra, which initActivity stores before wiring views and listeners. The login
 * button records a flag in the "accredit" preferences, checks the network, then calls
 * sendRequestForProduct with the saved login name. On code 0 it opens YTForwardActivity and closes
 * this screen. On 30001 it reopens this screen for the same product. Any other code shows the
 * response description.
 */
package com.obrinor.sdk.ui.banking;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTBankingDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import org.json.JSONObject;

/**
 * 授权登录界面
 */
public class YTAccreditActivity extends YTBaseTitleActivity {

	private CheckBox box;
	private Button login;
	private Button cancel;

	private String productcode;

	/**
	 * 请求产品授权登录：成功时打开转发页面，返回 30001 时打开授权界面，否则提示返回信息
	 */

	public static void sendRequestForProduct(final String username,
			String insituation, final String productcode, String source,
			final Context context) {
		// Parameters are built under service code "40008" from the forward values that
		// sendRequestForProduct receives.
		RequestParams params = YTBaseRequest.getBasicRequest(
				"40008", YTBankingDataMsg
						.getForwardParam(username, insituation, productcode,
								source), context);
		HttpUtils utils = new HttpUtils();
		((YTBaseTitleActivity) context).showProgressDialog();
		utils.send(HttpRequest.HttpMethod.POST,
				YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), params,
				new YTRequestCallBack<String>(context) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						((YTBaseTitleActivity) context).dismissProgressDialog();
						String result = responseInfo.result;
						// A missing key or an unparseable body is only logged, and the user sees
						// no message.
						try {
							JSONObject json = new JSONObject(result);
							int code = json.getInt("responseCode");
							String message = json.getString("responseDesc");

							if (code == 0) {
								JSONObject resultJson = json
										.getJSONObject("result");
								String aesEncrypt = resultJson
										.getString("aesEncrypt");
								String url = YTBaseRequest
										.getForwardJqyUrl(aesEncrypt);
								Intent intent = new Intent(context,
										YTForwardActivity.class);
								intent.putExtra("url", url);
								context.startActivity(intent);
								// Only this screen finishes itself after a successful forward; any
								// other calling activity stays on the back stack.
								if (context instanceof YTAccreditActivity) ((YTBaseTitleActivity) context).finish();
							} else if (code == 30001) {
								Intent intent = new Intent(context,
										YTAccreditActivity.class);
								// The "code" key matches the extra that initActivity reads, so the
								// reopened screen keeps the same product.
								intent.putExtra("code", productcode);
								context.startActivity(intent);
							} else {
								((YTBaseTitleActivity) context)
										.showToastLong(message);
							}
						} catch (Exception e) {
							Logger.error("YTAccreditActivity", e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						((YTBaseTitleActivity) context).dismissProgressDialog();
						YTLogUtil.Log.e("网络不给力，请重试", msg);
						((YTBaseTitleActivity) context)
								.showToastLong("网络不给力，请重试");
					}
				});
	}

	private static final String TAG = "YTAccreditActivity";

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yingtong_activity_accredit);
		Bundle extras = getIntent().getExtras();
		// Without extras, productcode stays null and is sent as null in the request.
		if (extras != null) {
			productcode = extras.getString("code");
		}
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		// The superclass call comes first, because mTitle and back are used later but are not
		// assigned in this class.
		super.setUpViews();
		// Widget ids are looked up by resource name at runtime.
		login = (Button) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_accredit_login"));
		cancel = (Button) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_accredit_cancel"));
		box = (CheckBox) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_accredit_box"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("智汇登录");
	}

	@Override
	protected void setListenner() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean check) {
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = getSharedPreferences("accredit",
						Activity.MODE_PRIVATE).edit();
				// The flag is saved before the network check, so it is stored even when no request
				// is made.
				edit.putBoolean("hasAccredit", true);
				edit.commit();
				if(!YTAppUtil.checkNetWork(YTAccreditActivity.this)){
					showToastLong("无网络连接");
					return;
				}
				// Passing this activity as the context lets a code 0 response finish this screen.
				sendRequestForProduct(YTUserInfoPref.getInstance(getContext())
						.getLoginName(), "111", productcode, "productdetail",
						YTAccreditActivity.this);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
