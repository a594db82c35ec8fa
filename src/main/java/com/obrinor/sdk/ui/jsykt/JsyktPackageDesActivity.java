/*
 * Shows the package agreement step before payment. The user must tick the agreement icon before an
 * order can be created. Card number, amounts and whether this is a first recharge come from the
 * launching intent. The order is created through the service binder, and on success the pay screen
 * opens with the returned order id and total amount. isFirstRecharge decides both the order
 * parameters and the KEY_OPERATE flag passed on.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.city.CityUtils;
import com.obrinor.jsykt.justgo.lib.entity.params.TsmCreateOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.TsmOrderResult;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;

public class JsyktPackageDesActivity extends JsyktBaseTitleActivity {
	private ImageView mIvAgree;
	private TextView mTvDes;
	private Button mBtGotoPay;

	/**
	 * Switches the order between first-recharge parameters (no card number) and ordinary recharge
	 * parameters.
	 */
	private boolean isFirstRecharge = false;
	private String cardNumber;
	private int serviceMoney;
	private int mPayAmount;
	private boolean isAgree = false;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jsykt_package_des);
		readIntentParams();
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mIvAgree = (ImageView) findViewById(R.id.iv_agree);
		mTvDes = (TextView) findViewById(R.id.tv_des);
		mBtGotoPay = (Button) findViewById(R.id.bt_goto_pay);
	}

	private void readIntentParams() {
		Intent intent = getIntent();
		isFirstRecharge = intent.getBooleanExtra("isFirstRecharge", false);
		cardNumber = intent.getStringExtra("cardNumber");
		serviceMoney = intent.getIntExtra("service_money", 0);
		// When the extras are absent, the pay amount defaults to 10000 and the service amount to
		// 0.
		mPayAmount = intent.getIntExtra("payAmount", 10000);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("NFC钱包");
		SpannableString ss = new SpannableString("同意《NFC钱包用户使用协议》及本套餐服务内容");
		// Indices 2 to 15 (end exclusive) cover the bracketed agreement title, from 《 at index 2
		// through 》 at index 14, so only that part is coloured.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#358CF5")), 2, 15,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvDes.setText(ss);
		showAgreeStatus();
	}

	private void showAgreeStatus() {
		if (isAgree) {
			mIvAgree.setImageResource(R.drawable.icon_agreed);
		} else {
			mIvAgree.setImageResource(R.drawable.icon_un_agreed);
		}
	}

	@Override
	protected void setListenner() {
		mIvAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the agreement flag and redraws the icon to match.
				isAgree = !isAgree;
				showAgreeStatus();
			}
		});

		// Tapping anywhere on the text opens the bundled HTML agreement in WebViewActivity.
		mTvDes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("title", "NFC钱包用户服务协议");
				intent.putExtra("url", "file:///android_asset/jst_open_card_protocol.html");
				startActivity(intent);
			}
		});

		mBtGotoPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order creation is blocked until the agreement is ticked. Otherwise only a toast
				// is shown.
				if (isAgree) {
					showLoadding("订单创建中，请稍后...");
					trafficCreateOrder();
				} else {
					showToastMessage("请同意协议");
				}
			}
		});
	}

	/**
	 * 服务订单创建
	 */
	private void trafficCreateOrder() {
		TsmCreateOrderParam tsmParams = new TsmCreateOrderParam();
		// Both amounts are sent as decimal strings.
		tsmParams.setPayAmount(String.valueOf(mPayAmount));
		tsmParams.setOpenAmount(serviceMoney + "");
		tsmParams.setOpenCardType("0");
		
		// First recharge uses pay type "2" and display type "3" without a card number. Otherwise
		// the card number is set with type "1" for both.
		if (isFirstRecharge) {
			tsmParams.setPayType("2");
			tsmParams.setDisplayBizType("3");
		} else {
			tsmParams.setCardNumber(cardNumber);
			tsmParams.setPayType("1");
			tsmParams.setDisplayBizType("1");
		}
		tsmParams.setSetsmCode("HW");
		tsmParams.setCityID(CityUtils.City.JS_NANJING.getCityCode());
		tsmParams.setCouponListJson("");

		// Both callbacks hide the loading dialog first. A null result on success closes the dialog
		// without navigating.
		ServiceBinderHolder.getInstance().getBinder().createOrder(tsmParams, new ResultCallback<TsmOrderResult>() {

			@Override
			public void onSuccess(TsmOrderResult result) {
				hidenLoadding();
				if (null != result) {
					if (null != result) {
						Intent intent = new Intent(getContext(), JsyktCardPayActivity.class);
						intent.putExtra("key_open_card_order_id", result.getMainOrderId());
						intent.putExtra("key_open_card_real_pay_amount", result.getMainOrderTatalAmount());
						// The pay screen receives 0 for a first recharge and 1 otherwise.
						if (isFirstRecharge) {
							intent.putExtra("KEY_OPERATE", 0);
						} else {
							intent.putExtra("KEY_OPERATE", 1);
						}
						startActivity(intent);
					}
				}
			}

			@Override
			public void onFail(String errCode, String errMsg) {
				hidenLoadding();
				// The failure is shown as "code, message".
				showToastMessage(errCode + ", " + errMsg);
			}
		});
	}
}
