/*
 * Lets the user sign in with another medical card. A click handler checks the typed card number
 * and password, then two requests run one after the other. The first sends the card and password.
 * Only if it succeeds does the second ask for that card's details using the stored login name. A
 * returned card opens the medical query screen with the card and password and closes this one.
 * Each error or exception callback dismisses the progress dialog and shows the message as a long
 * toast.
 */
package com.obrinor.sdk.ui.citizen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTMedicalDataMsg;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class YTMedicalQueryOtherLoginActivity extends YTBaseTitleActivity {

	private EditText	yt_medical_query_card;
	private EditText	yt_medical_query_password;
	private Button		yt_btn_card_query;

	/**
	 * Views must be bound before the listener is attached, because setListenner uses the button
	 * assigned in setUpViews.
	 */
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_medical_query_login);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("切换登录");
		yt_medical_query_card = (EditText) findViewById(R.id.yt_medical_query_card);
		yt_medical_query_password = (EditText) findViewById(R.id.yt_medical_query_password);
		yt_btn_card_query = (Button) findViewById(R.id.yt_btn_card_query);
	}

	@Override
	protected void setUpDatas() {
	}

	@Override
	protected void setListenner() {
		yt_btn_card_query.setOnClickListener(new OtherLoginClickListener());
	}

	/**
	 * Checks run in order: empty card, empty password, then card length, so only the first failing
	 * rule shows its toast.
	 */
	private class OtherLoginClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String card = yt_medical_query_card.getText().toString().trim();
			String password = yt_medical_query_password.getText().toString().trim();
			if (TextUtils.isEmpty(card)) {
				showToastShort("卡号不能为空");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				showToastShort("密码不能为空");
				return;
			}
			// Only trimmed lengths of 12, 16 or 19 pass. A 15-character number, for example, gets
			// the error toast and no request is sent.
			if (!(card.length() == 16 || card.length() == 12 || card.length() == 19)) {
				showToastShort("输入卡号有误");
				return;
			}
			otherLogin(card, password);
		}

	}

	/**
	 * Sends card and password with code "10653". Its success callback parses nothing and does not
	 * dismiss the progress dialog; it simply chains queryWisdomCardInfo with the same card and
	 * password.
	 */
	private void otherLogin(final String card, final String pwd) {
		Map<String, String> params = YTMedicalDataMsg.getMedicalCardInfo(card, "1", pwd);
		YTApiRequestContorler mYTApiRequestContorler = new YTApiRequestContorler(context, new YTApiRequestState(context) {

			@Override
			public void success(String data) {
				YTLogUtil.Out.println("data=========> " + data);
				queryWisdomCardInfo(card, pwd);
			}

			@Override
			public void error(String message) {
				dismissProgressDialog();
				showToastLong(message);
			}

			@Override
			public void exception(String message) {
				dismissProgressDialog();
				showToastLong(message);
			}
		});
		mYTApiRequestContorler.loadData("10653", params);
	}

	/**
	 * Requires a stored main card: an empty alias code stops the chain with a toast before any
	 * request. The query sends the entered card number with the login name, not the password,
	 * which only travels on to the next screen.
	 */
	private void queryWisdomCardInfo(final String cardNo, final String pwd) {
		YTUserInfoPref mYTUserInfoPref = YTUserInfoPref.getInstance(context);
		YTCardInfo mainCard = mYTUserInfoPref.getMainCard();
		String accountNum = mYTUserInfoPref.getLoginName();
		String mainCardAliasCode = mainCard.getAliasCode();
		if (TextUtils.isEmpty(mainCardAliasCode)) {
			dismissProgressDialog();
			showToastLong("请登录后再操作");
			return;
		}
		Map<String, String> params = YTMedicalDataMsg.getQueryCardInfo(cardNo, accountNum);
		YTApiRequestContorler mYTApiRequestContorler = new YTApiRequestContorler(false, context,
				new YTApiRequestState(context) {

					@Override
					public void success(String data) {
						dismissProgressDialog();
						YTLogUtil.Out.println("data=========> " + data);
						Type resultType = new TypeToken<YTBaseResult<YTCardInfo>>() {
						}.getType();
						Gson gson = YTGsonUtils.getInstance().getGson();
						// The TypeToken keeps the generic YTCardInfo argument that a plain class
						// literal would lose.
						YTBaseResult<YTCardInfo> result = gson.fromJson(data, resultType);
						YTCardInfo card = result.getResult();
						// A null card ends the flow with the screen still open and no message.
						if (card != null) {
							Intent intent = new Intent(context, YTMedicalQueryActivity.class);
							intent.putExtra("YTCardInfo", card);
							intent.putExtra("pwd", pwd);
							startActivity(intent);
							// Finishing means Back from the query screen skips this form.
							YTMedicalQueryOtherLoginActivity.this.finish();
						}

					}

					@Override
					public void error(String message) {
						dismissProgressDialog();
						showToastLong(message);
					}

					@Override
					public void exception(String message) {
						dismissProgressDialog();
						showToastLong(message);
					}

				});
		mYTApiRequestContorler.loadData("10635", params);
	}

}
