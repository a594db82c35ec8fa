/*
 * Third step of real-name verification: it collects a card number, a holder name and an ID number,
 * checks them locally and posts them as transaction 80010. On success it stores the name and a
 * certification flag, then branches on the card kind from the launching intent. Kind "05" goes
 * straight to a done screen. Any other kind starts the card service and posts transaction 80028 to
 * choose between an account chooser and pay-password setup. The NFC button's result comes back
 * through onActivityResult and fills the card number field.
 */
package com.obrinor.sdk.ui.account;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.RegisterAccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.service.CardService;
import com.obrinor.sdk.ui.nfc.YTNfcReadCardActivity;
import com.obrinor.sdk.ui.wisdom.AccountTansferActivity;
import com.obrinor.sdk.utils.GetMemberInfo;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.YTRouteWifiCheckUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证第三步
 */
public class YTRegisterStep3Activity extends YTBaseTitleActivity {
	private EditText yt_register_step3_cardname;
	private EditText yt_register_step3_zjno;
	private EditText yt_register_step3_cardno;
	private String cardcategory;
	/**
	 * Public static handle to the live screen: set in initActivity and cleared in onDestroy, so it
	 * is null whenever no instance exists.
	 */
	public static Activity instance;
	private String loginName;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		instance = this;
		// This value is sent as cardKind and also decides, after a successful 80010 reply, whether
		// the "05" branch or the account query runs.
		cardcategory = getIntent().getStringExtra("card_type_no");
		setContentView(R.layout.yingtong_activity_register_step3);
		// The views must be bound first, because setUpDatas and setListenner dereference these
		// EditText fields.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		yt_register_step3_cardname = (EditText) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_register_step3_cardname"));
		yt_register_step3_zjno = (EditText) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_register_step3_zjno"));
		yt_register_step3_cardno = (EditText) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_register_step3_cardno"));
		mTitle.setText("实名认证");

		// The card_type extra is used directly as an image resource id. When it is absent,
		// finish() only schedules closing, so initActivity still goes on to run setUpDatas and
		// setListenner.
		if (getIntent().hasExtra("card_type")) {
			int cardType = getIntent().getIntExtra("card_type", 0);
			
			ImageView iv_card_type = (ImageView) findViewById(YTFindIdUtils.findWidgetById(this,"yt_card_type"));
			iv_card_type.setImageResource(cardType);
		} else {
			showToastLong("参数错误");
			finish();
		}
	}

	@Override
	protected void setUpDatas() {
		// Replaces the field's key listener with the default text listener, so the name field
		// accepts free text input.
		yt_register_step3_cardname.setKeyListener(TextKeyListener.getInstance());

	}

	@Override
	protected void setListenner() {
		findViewById(R.id.yingtong_nfc).setOnClickListener(AccountTansferActivity.readCardFromNfcListener(context));
		findViewById(
				YTFindIdUtils.findWidgetById(this, "yt_btn_register_tijiao"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the ID number is trimmed; the card number and name are taken as
						// typed, so surrounding spaces count toward the card length check.
						String cardno = yt_register_step3_cardno.getText()
								.toString();
						String zjno = yt_register_step3_zjno.getText()
								.toString().trim();
						String cardname = yt_register_step3_cardname.getText()
								.toString();
						// Checks run in order (card, name, ID, ID length of 15 or 18), and the
						// first failure shows its toast and stops without any request.
						if (TextUtils.isEmpty(cardno)) {
							showToastLong("请填写卡号");
							return;
						} else if (TextUtils.isEmpty(cardname)) {
							showToastLong("请填写姓名");
							return;
						} else if (TextUtils.isEmpty(zjno)) {
							showToastLong("请填写身份证");
							return;
						} else if (zjno.trim().length() != 15
								&& zjno.trim().length() != 18) {
							showToastLong("身份证长度不正确");
							return;
						}
						// Only lengths 12, 16 or 19 are accepted; for example a 17-character card
						// number shows the error toast and sends nothing.
						if (cardno.length() == 16 || cardno.length() == 12 ||cardno.length() == 19) {
							boundRequest(cardname, cardno, "", zjno,cardcategory);
						} else {
							showToastShort("输入卡号有误");
						}

					}

				});
	}

	// 实名认证请求
	private void boundRequest(final String cardname, final String cardno,
			String cardnum, final String cardzjNo,final String cardcategory) {
		// Besides the form values, the request takes loginName and memberCode from stored user
		// prefs, reuses the login name as mobile, and fixes cityCode.
		Map<String, String> params = new HashMap<String, String>();
		YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
		params.put("loginName", userInfoPref.getLoginName());
		params.put("userName", cardname);
		params.put("certType", "01");// 01 身份证
		params.put("certId", cardzjNo);// 身份证号
		params.put("aliasCardNo", cardno);// 卡号
		params.put("cardKind",cardcategory);
        params.put("memberCode",userInfoPref.getMemberCode());
        params.put("mobile",userInfoPref.getLoginName());
		params.put("cityCode","3010");

		// YTBaseRequest wraps the map with transaction code 80010 into the POST body.
		RequestParams entity = YTBaseRequest.getBasicRequest(
				"80010", params, this.getContext());
		HttpUtils http = new HttpUtils();
		
		// The dialog is shown before sending, and both callbacks dismiss it, so success and
		// failure each close it.
		showProgressDialog();

		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), entity,
				new YTRequestCallBack<String>(this.getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);

						Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
						YTBaseResult<Map<String, String>> baseResult = YTGsonUtils.getInstance()
								.getGson()
								.fromJson(responseInfo.result, type);
						// Zero is the only success code; any other code just shows the server's
						// description and leaves the form for another try.
						if (baseResult.getResponseCode() == 0) {
							YTRouteWifiCheckUtils.checkWifi(context);
							// The member name and certification state "1" are saved before
							// branching, so both paths below see the user as verified.
							YTUserInfoPref.getInstance(context).putMemberName(cardname);
							// 查询
							GetMemberInfo.getSocialCode(context,cardzjNo);
							// 存实名认证
							YTUserInfoPref.getInstance(context).putCertificationState("1");
							// For card kind "05", the card number and ID go to the done screen
							// inside a YTCardInfo; this screen is not finished on this path.
							if("05".equals(cardcategory)){
								Intent intent=new Intent(context,YTAuthNameDoneActivity.class);
								YTCardInfo card = new YTCardInfo();
								card.setAliasCode(cardno);
								card.setSocialCode(cardzjNo);
								
								intent.putExtra("EXTRA_MAIN_CARD", card);

								startActivity(intent);
							}else {
								// 启动卡片服务
								CardService.getInstance().start();
								// 判断有几个启用账户
								queryMember(cardname,cardzjNo,cardno);

							}
						
						} else
							showToastLong(baseResult.getResponseDesc());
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
	 * 查询是否有几个启用账户
	 * @param cardname
	 * @param cardzjNo
	 * @param cardno
     */
	private void queryMember(final String cardname,final String cardzjNo,final String cardno){
		// Transaction 80028 looks up accounts by real name and ID number (socialCode).
		Map<String, String> params = new HashMap<String, String>();
		params.put("realName", cardname);
		params.put("socialCode", cardzjNo);
		RequestParams entity = YTBaseRequest.getBasicRequest(
				"80028", params,context);
		HttpUtils http = new HttpUtils();
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), entity,
				new YTRequestCallBack<String>(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文80028", responseInfo.result);
						Type type = new TypeToken<YTBaseResult<RegisterAccResult>>() {
						}.getType();
						YTBaseResult<RegisterAccResult> baseResult = YTGsonUtils.getInstance()
								.getGson()
								.fromJson(responseInfo.result, type);

						if (baseResult.getResponseCode() == 0) {
							RegisterAccResult registerAccResult = baseResult.getResult();
							// A size of 2 or more passes the whole result to the account chooser.
							// A size of 0 or 1 opens pay-password setup as a first-time citizen
							// with the card number and ID. Either way this screen closes.
							int size = registerAccResult.getMemberList().size();
							if (size>1){
								Intent intent = new Intent(context,ChooseAccActivity.class);
								Bundle bundle=new Bundle();
								intent.putExtra("RegisterAccResult",registerAccResult);
								startActivity(intent);
								context.finish();
							}else {
								Intent intent = new Intent(context,YTSetPayPwdActivity.class);
								intent.putExtra("EXTRA_TYPE", YTSetPayPwdActivity.CITIZEN);
								intent.putExtra("EXTRA_MAIN_CARD", cardno);
								intent.putExtra("EXTRA_SOCIAL_CODE", cardzjNo);
								intent.putExtra("isFirst", true);
								startActivity(intent);
								context.finish();
							}

						} else if (baseResult.getResponseCode() == 5){
							showToastLong(baseResult.getResponseDesc());

						}else {
							showToastLong(baseResult.getResponseDesc());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only a successful read-card result is handled here: a missing NUM extra becomes an empty
		// string, and the value is trimmed before it fills the card field. All other results go to
		// the superclass.
		if (requestCode == YTNfcReadCardActivity.REQUEST_READ
				&& resultCode == Activity.RESULT_OK) {

			String num = intent.getStringExtra("NUM");
			if (num == null) {
				num = "";
			}
			// 设置文字
			yt_register_step3_cardno.setText(num.trim());
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle after teardown so it no longer points at a destroyed activity.
		instance = null;

	}

}
