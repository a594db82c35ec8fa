/*
 * Form for adding a card of the kind chosen on the previous screen. The form shows the member name
 * and a masked social code from YTUserInfoPref and the card image from the card_type extra. The
 * card number is typed or filled in from an NFC read result. On submit the number must be 12, 16
 * or 19 characters long. It is posted as service 80019 with memberCode, certType "01", the full
 * social code from prefs as certId, and card_type_no as cardKind. On response code 0 the screen
 * returns RESULT_OK and finishes, which lets the previous screen close as well.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.nfc.YTNfcReadCardActivity;
import com.obrinor.sdk.ui.wisdom.AccountTansferActivity;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加智汇卡，注册三
 */
public class YTWisdomCardAdd3Activity extends YTBaseTitleActivity{


	/**
	 * Filled from prefs with the member name.
	 */
	private EditText yt_register_step3_cardname;
	/**
	 * Display-only and disabled; it holds the masked code, while submit reads the full value from
	 * prefs.
	 */
	private EditText yt_register_step3_zjno;
	/**
	 * Typed by the user or set from an NFC result in onActivityResult.
	 */
	private EditText yt_register_step3_cardno;
	private YTUserInfoPref pre;
	/**
	 * Kind code from card_type_no, read before setUpDatas because that method compares it with
	 * "05".
	 */
	String cardcategory;




	@Override
	protected void initActivity(Bundle savedInstanceState) {
		cardcategory = getIntent().getStringExtra("card_type_no");
		pre = YTUserInfoPref.getInstance(context);
		setContentView(R.layout.yingtong_activity_register_step3);
		setUpViews();
		setUpDatas();
		setListenner();
	}
	/**
	 * 初始化一些view
	 */
	@Override
	protected void setUpViews() {
		super.setUpViews();
		yt_register_step3_cardname = (EditText) findViewById(R.id.yt_register_step3_cardname);
		yt_register_step3_zjno = (EditText) findViewById(R.id.yt_register_step3_zjno);
		yt_register_step3_cardno = (EditText) findViewById(R.id.yt_register_step3_cardno);
		mTitle.setText("智汇卡添加");
		yt_register_step3_zjno.setEnabled(false);
		// Without card_type the screen finishes, but finish does not return early, so setUpDatas
		// and setListenner still run.
		if(getIntent().hasExtra("card_type")){
			ImageView yt_card_type = (ImageView) findViewById(R.id.yt_card_type);
			yt_card_type.setImageResource(getIntent().getIntExtra("card_type", 0));
		}else{
			showToastLong("参数错误");
			finish();
		}
	}

	/**
	 * 获取用户信息，设置姓名
	 */
	@Override
	protected void setUpDatas() {
		YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
		yt_register_step3_cardname.setText(userInfoPref.getMemberName());
		String socialCode = userInfoPref.getSocialCode();
		if(!TextUtils.isEmpty(socialCode)){
			// Masking keeps the first 2 and last 3 characters: 18 characters become 2 + 13 stars +
			// 3, and 15 become 2 + 10 stars + 3. Any other length leaves the field blank.
			if(socialCode.length()==18){
				yt_register_step3_zjno.setText(socialCode.substring(0, 2)+"*************"+socialCode.subSequence(15, 18));
			}else if(socialCode.length()==15){
				yt_register_step3_zjno.setText(socialCode.substring(0, 2)+"**********"+socialCode.subSequence(12, 15));
			}
		}
		// The extra hint appears only for kind code 05.
		if(cardcategory.equals("05")){
			findViewById(R.id.c_card_hint).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.c_card_hint).setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListenner() {
		// 获取NFC信息
		findViewById(R.id.yingtong_nfc).setOnClickListener(
				AccountTansferActivity. readCardFromNfcListener(context));
		// 提交数据信息
		findViewById(R.id.yt_btn_register_tijiao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String cardNo = yt_register_step3_cardno.getText()
								.toString();
						// certId uses the unmasked social code from prefs, not the text shown in
						// the disabled field.
						String cardCerNo = YTUserInfoPref.getInstance(context)
								.getSocialCode();

						if (TextUtils.isEmpty(cardNo)) {
							showToastLong("请输入卡号");
							return;
						}else if(cardNo.length() != 16 && cardNo.length() != 12 && cardNo.length() != 19){
							showToastShort("输入卡号有误");
							return;
						}
						YTUserInfoPref pre = YTUserInfoPref.getInstance(context);
						
						Map<String,String> map=new HashMap<String,String>();
						map.put("memberCode",pre.getMemberCode());
						map.put("aliasCardNo", cardNo);
						map.put("certType", "01");
						map.put("certId", cardCerNo);
						map.put("cardKind", cardcategory);

						RequestParams params = YTBaseRequest.getBasicRequest("80019", map, getContext());

						HttpUtils httpUtils = new HttpUtils();
						showProgressDialog();
						httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
								new YTRequestCallBack<String>(getContext()){
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);
								dismissProgressDialog();
								YTLogUtil.Log.i("返回报文80019",responseInfo.result);
								Type type= new TypeToken<YTBaseResult<Map<String,String>>>() {}.getType();
								YTBaseResult<Map<String,String>> result = new Gson().fromJson(responseInfo.result, type);
								// Gson returns null for an empty body, which is reported as a
								// parse error.
								if (result == null) {
									showToastLong("数据解析错误");
									return;
								}
								showToastLong(result.getResponseDesc());
								if (result.getResponseCode() == 0) {
									// RESULT_OK is what YTWisdomCardAdd2Activity waits for before
									// it finishes too.
									setResult(RESULT_OK);
									context.finish();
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
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing NUM extra is treated as empty; the number is trimmed before display, and all
		// other results go to the base class.
		if (requestCode == YTNfcReadCardActivity.REQUEST_READ && resultCode == RESULT_OK) {
			String num = data.getStringExtra("NUM");
			if (num == null) {
				num = "";
			}
			yt_register_step3_cardno.setText(num.trim());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
