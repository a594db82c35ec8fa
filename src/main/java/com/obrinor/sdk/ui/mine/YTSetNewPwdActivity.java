/*
 * Collects a six-digit payment password twice and registers it with the server for the account
 * given by the EXTRA_ALIASCODE extra. initActivity must run setUpViews before setListener, because
 * the confirm handler reads the two PayPassGuard fields found there. A valid entry is posted as
 * service 10637, sending the first field's AES ciphertext. On response code 0 the local pay-state
 * flag is set to "1" and CardService reloads the cards. A successful reload then finishes this
 * screen and any live instance of the two card screens reachable through their static instance
 * fields.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.UserInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.PayPassGuard;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码
 * */
public class YTSetNewPwdActivity extends YTBaseTitleActivity {

	/**
	 * Intent extra key; its string value is sent to the server as aliasCode.
	 */
	public static final String EXTRA_ALIASCODE = "EXTRA_ALIASCODE";
	private Button confirm;
	private PayPassGuard pass1, pass2;
	/**
	 * Set in setUpDatas; keeps its null value when the extra is absent.
	 */
	private String aliasCode;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be inflated before setUpViews looks up the fields, and setListener must
		// follow setUpViews because it uses confirm.
		setContentView(R.layout.yingtong_activity_new_paypsw);
		setUpViews();
		setUpDatas();
		setListener();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		pass1 = (PayPassGuard)findViewById(R.id.yt_passguardedit1);
		pass2 = (PayPassGuard)findViewById(R.id.yt_passguardedit2);
		confirm = (Button)findViewById(R.id.yt_confirm);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("设置支付密码");
		Bundle bundle = getIntent().getExtras();
		// When the key is absent only a toast is shown; the screen remains and aliasCode is not
		// assigned.
		if(bundle.containsKey(EXTRA_ALIASCODE)){
			aliasCode = bundle.getString(EXTRA_ALIASCODE);
		}else{
			Toast.makeText(context, "参数错误", Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Left empty; the click wiring is done by the private setListener, which initActivity calls
	 * instead.
	 */
	@Override
	protected void setListenner() {
	}
	private void setListener(){
		confirm.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Ciphertexts are read up front; the match check further down compares these, not
				// the typed digits.
				String pwd = pass1.getAESCiphertext();
				String pwd2 = pass2.getAESCiphertext();
				if(TextUtils.isEmpty(pass1.getText())){
					showToastLong("请填写支付密码");
					return;
				} 
				if(TextUtils.isEmpty(pass2.getText())){
					showToastLong("请填写确认支付密码");
					return;
				}
				// Length is checked on the first field only, so an entry of 5 digits stops here.
				if (pass1.getLength() != 6) {
					showToastLong("支付密码只支持6位");
					return;
				} 

				if(!pwd.equals(pwd2)){
					showToastLong("支付密码不一致");
					return;
				}
				sendOpenAccountByCitizen(pwd);	
			}
		});

	}
	//设置密码
	private void sendOpenAccountByCitizen(String pwd) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("aliasCode", aliasCode);
		paramMap.put("payPwd", pwd);
		// Service code 10637 plus the aliasCode and payPwd pair form the request body.
		RequestParams params = YTBaseRequest.getBasicRequest("10637", paramMap, context);
		HttpUtils httpUtils = new HttpUtils();
		// The dialog is dismissed on every callback path, success or failure.
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params, new YTRequestCallBack<String>(context) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				dismissProgressDialog();
				YTLogUtil.Log.i("返回报文",responseInfo.result);
				Type type= new TypeToken<YTBaseResult<UserInfo>>() {}.getType();
				YTBaseResult<UserInfo> result = new Gson().fromJson(responseInfo.result, type);
				// The server's description is shown for every reply; only code 0 goes on to update
				// state.
				showToastLong(result.getResponseDesc());
				if(result.getResponseCode() == 0){
					// 修改本地设置支付密码状态为 1
					YTUserInfoPref.getInstance(context).putSetpayState("1");
					CardService cardService = CardService.getInstance();
					// With no CardService the pay state is already saved, but this screen stays
					// open.
					if(cardService != null){
						// A second progress dialog covers the card reload and is dismissed in both
						// onSuccess and onFail.
						showProgressDialog();
							cardService.start(new YTLoadCardsUtil.ImpCardsBack() {
								@Override
								public void onSuccess(AccResult.AccListsBean accListsBean) {
									dismissProgressDialog();
									// Exceptions from finishing the other screens are swallowed so
									// that this screen still finishes.
									try{
										if(YTMineWisdomCardDetailActivity.instance!= null ){
											YTMineWisdomCardDetailActivity.instance.finish();
										}
										if(YTCheckMsgAndSetMainCardActivity.instance!=null){
											YTCheckMsgAndSetMainCardActivity.instance.finish();
										}
									}catch (Exception e) {
									}
									YTSetNewPwdActivity.this.finish();
								}
								
								@Override
								public void onFail(int code, String msg) {
									dismissProgressDialog();
									showToastLong(msg);
								}
							});
						}
					}
				}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure shows a generic toast and logs the library's message.
				dismissProgressDialog();
				showToastLong("网络不给力，请重试");
				YTLogUtil.Log.e("网络不给力，请重试",msg);
			}

		});
	}
}
