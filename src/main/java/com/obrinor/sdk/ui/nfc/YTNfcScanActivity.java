/*
 * Waits for a contactless card tap and, by a mode integer from the launch extras, reads the card's
 * number, balance and records, writes a recharge amount to it, or moves its wallet funds to an
 * account. onResume turns on NFC foreground dispatch so taps arrive through onNewIntent, or
 * through the launch intent in SCAN mode. processIntent checks a phone permission, and
 * initNFCFunction starts the card operator singleton and dispatches on type. Each card operation
 * posts a positive mode code to the handler to show a progress dialog and the matching negative
 * code to close it, then opens a result screen and finishes, or stays so the user can tap again.
 */
package com.obrinor.sdk.ui.nfc;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenritec.njcard.sdk.NanJingCardCallback;
import com.zenritec.njcard.sdk.NanJingCardOperator;
import com.zenritec.njcard.sdk.NumberBalanceInfo;
import com.zenritec.njcard.sdk.RecordInfo;
import com.zenritec.njcard.sdk.RecordsInfo;
import com.zenritec.njcard.sdk.enums.EnumDeviceType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.recharge.OrderRechargeActivity;
import com.obrinor.sdk.ui.recharge.YTNfcCardQueryActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeDoneActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeFailActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeInfoActivity;
import com.obrinor.sdk.utils.LocationPermissionUtils;
import com.obrinor.sdk.utils.StatisticsDataUtils;
import com.obrinor.sdk.utils.YTCheckUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.CommonRepeatDialog;
import com.obrinor.sdk.widget.LeadAutherDialog;
import com.obrinor.sdk.widget.RechargeRepeatDialog;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Nfc读卡页面
 */
public class YTNfcScanActivity extends YTBaseTitleActivity {

	protected ImageView back;
	protected TextView mTitle;

	protected RelativeLayout title;
	protected TextView rightText;
	protected ImageView rightButton;
	private TextView hint1;
	private TextView hint2;
	public final String TAG = "YTNfcScanActivity";
	/**
	 * Holds the last tap intent so onRequestPermissionsResult can run the card operation with it
	 * once the permission prompt returns.
	 */
	private Intent mSavedIntent;
	/**
	 * Fetched again in every onResume; stays null on a device without NFC, which is why onPause
	 * checks it before turning dispatch off.
	 */
	private NfcAdapter nfcAdapter;
	//前台分发时匹配的卡片技术类型：A、B、F、V、ISO
	private final String[][] techList = new String[][]{
			new String[]{
					NfcA.class.getName(),
					NfcB.class.getName(),
					NfcF.class.getName(),
					NfcV.class.getName(),
					IsoDep.class.getName()
			}
	};
	/**
	 * In RECHARGE mode this comes from the extras; in SCAN mode readCard replaces it with a new
	 * object filled from the card.
	 */
	private YTCardInfo cardInfo;
	/**
	 * Shown from onResume when NFC is missing or off; its confirm button leads to
	 * enterOherActivity and its cancel button finishes the page.
	 */
	private RechargeRepeatDialog dialog;
	/**
	 * Amount handed to the card operator as an integer string: RECHARGE truncates the extra,
	 * REVERSE turns yuan into fen.
	 */
	private String rechargeValue;

	/**
	 * 界面自动判断是读取还是充值所用类型
	 */
	private int type = SCAN;
	/**
	 * 读卡标识
	 */
	public static final int SCAN = 2;
	/**
	 * 充值标识
	 */
	public static final int RECHARGE = 4;
	/**
	 * 交易撤销标识
	 */
	public static final int REVERSE = 3;
	/**
	 * Gives the payer alias, card alias and record code for the recharge write, so RECHARGE mode
	 * needs it in the extras.
	 */
	private FastOrder fastOrder;
	/**
	 * 读卡时备份的卡片余额
	 */
	private static double tempBanlance;
	/**
	 *交易撤销跳入银通的订单ID
	 */
	private String orderno;
	/**
	 *交易撤销金额
	 */
	private String amount;
	/**
	 *交易撤销卡号
	 */
	private String cardNum;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Views must be bound first, because setUpDatas writes the title and hint text into them.
		setContentView(R.layout.yingtong_activity_nfcrecharge);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {

		// Title bar widgets are looked up by name through YTFindIdUtils; the two hint views use
		// generated R ids.
		title = (RelativeLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_base_titleBar"));
		back = (ImageView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_back_button"));
		mTitle = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_title_text"));
		rightText = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_left_text"));
		rightButton = (ImageView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_right_button"));
		hint1 = (TextView) findViewById(R.id.hint1);
		hint2 = (TextView) findViewById(R.id.hint2);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView viewById = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_nfc_problem"));
		viewById.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void setUpDatas() {

		mTitle.setText("读取智汇卡");
		// Created here, before onResume can show it when NFC is unavailable.
		dialog = new RechargeRepeatDialog(this, onConfirmListener, onCancelClickListener);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		// type stays SCAN when there are no extras or no "type" key.
		if (bundle != null) {
			if (bundle.containsKey("type")) {
				type = bundle.getInt("type");
			} else {
				type = SCAN;
			}
		}
		// Only SCAN mode treats a launch intent that is itself an NFC discovery as a tap; it reads
		// the card at once and returns, so the RECHARGE and REVERSE extras are never parsed.
		if (action != null) {
			if (type == SCAN) {
				if (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED) || action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
					hint1.setText("请将市民卡、智汇卡放到");
					hint2.setText("手机背面NFC感应区");
					processIntent(intent);
					return;
				}
			}
		}
		if (bundle != null) {
			try {
				if (type == RECHARGE) {
					hint1.setText("请将卡片放到NFC感应区");
					hint2.setText("完成充值资金的写卡");
					cardInfo = (YTCardInfo) bundle.getSerializable("cardInfo");
					rechargeValue = bundle.getString("rechargeValue");
					// Drops the fraction, e.g. "50.8" parses to 50.8 and becomes "50"; a null or
					// non-numeric value throws to the catch below, so orderno and fastOrder stay
					// unset.
					rechargeValue = (int) Double.parseDouble(rechargeValue) + "";
					orderno = bundle.getString("orderno");
					fastOrder = (FastOrder) bundle.getSerializable("fastOrder");
				} else if (type == REVERSE) {
					//orderId 是银通ID
					hint1.setText("请将卡片放到NFC感应区");
					hint2.setText("完成卡片钱包资金的转移");
					// Reads the order id, the yuan amount, the card and the target account; the
					// amount then becomes fen, e.g. "12.34" × 100 = 1234.0, rounded to "1234".
					orderno = bundle.getString("orderId");
					amount = bundle.getString("amount");
					cardNum = bundle.getString("card");
					toAccount = bundle.getString("to");
					// 元转分，四舍五入避免浮点误差
					rechargeValue = (int) Math.round(Double.parseDouble(amount) * 100) + "";
				}
			} catch (Exception e) {
				// Any parse or cast failure is only logged; the page stays open with whichever
				// fields were set before the failure.
				Logger.error(TAG, e.getMessage());
			}
		}
		switch (type) {
			case SCAN:

				break;
			case RECHARGE:

				break;
		}
	}
	@Override
	protected void setListenner() {

	}
	/**
	 * NFC读卡需要在页面恢复时调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Targets this same activity with SINGLE_TOP, so taps come back to this instance through
		// onNewIntent instead of starting a new one; from Android 12 a mutability flag is
		// required, and FLAG_MUTABLE lets the system add the tag extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
		// One filter carries all three discovery actions; together with techList it limits which
		// tags are dispatched here.
		IntentFilter tech = new IntentFilter();
		tech.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		tech.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		tech.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// With no adapter, or with NFC switched off below, dispatch is never turned on; the dialog
		// offers the reservation route, and its hint button opens YTNfcHintActivity and closes
		// this page.
		if (nfcAdapter == null) {
			dialog.show("", "该手机无NFC功能或者NFC功能未开启，您可以先进行充值预约", "充值预约");
			dialog.setHintShow(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(YTNfcScanActivity.this, YTNfcHintActivity.class);
					startActivity(intent1);
					finish();
				}
			});
			return;
		}
		if (!nfcAdapter.isEnabled()) {
			dialog.show("", "该手机无NFC功能或者NFC功能未开启，您可以先进行充值预约", "充值预约");
			dialog.setHintShow(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(YTNfcScanActivity.this, YTNfcHintActivity.class);
					startActivity(intent1);
					finish();
				}
			});
			return;
		}
		// Dispatch is on only while the activity is resumed; onPause turns it off again, as
		// Android requires.
		nfcAdapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[]{tech}, techList);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * 接收到意图时回调方法
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		// Intents without an NFC discovery action are ignored.
		if (action != null)
			if (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED) || action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
				processIntent(intent);
			}
	}

	private void processIntent(Intent intent) {

		// Saved before the permission check so the permission callback can pick it up.
		mSavedIntent = intent;
		// When the check fails nothing runs here; onRequestPermissionsResult continues with the
		// saved intent for request code 1004.
		if (LocationPermissionUtils.checkPhonePermission(context, context)) {
			initNFCFunction(mSavedIntent);
		}
	}

	/**
	 * 根据模式进行相应功能
	 * @param intent
	 */
	private void initNFCFunction(Intent intent) {

		// Called on every tap, before any other operator call, with literal string arguments.
		NanJingCardOperator.getInstance().init(this, "11", "11", "11", EnumDeviceType.DEVICE_TYPE_NFC);

		if (this.type == SCAN) {
			try {
				// A successful read opens a new YTRechargeInfoActivity, so any existing instance
				// is closed first; a failure here, such as no instance, is only logged.
				YTRechargeInfoActivity.getInstance().finish();
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
			readCard(intent);
		} else if (this.type == RECHARGE) {
			recharge(intent);
		} else if (this.type == REVERSE) {
			reverse(intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1004 is handled, and only the first grant result is checked.
		if (1004 == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initNFCFunction(mSavedIntent);
			} else {
				showToastShort("权限不足，无法使用NFC读卡功能");
			}
		}
	}

	/**
	 * Posts a mode code to the handler, which was created on the main thread, so the dialog work
	 * runs there whichever thread the card callbacks use.
	 */
	private void sendMessage(int i) {

		handler.sendEmptyMessage(i);
	}

	/**
	 * 读卡操作
	 */
	private void readCard(Intent intent) {

		sendMessage(SCAN);
		// A new object each time, so values from an earlier read don't carry over.
		cardInfo = new YTCardInfo();
		NanJingCardOperator.getInstance().readCardInfo(intent, new NanJingCardCallback() {
			@Override
			public void onSuccess(String s) {

				// The callback string is not used; number and balance are read back from the
				// operator singleton.
				NumberBalanceInfo cardNumberBalance = NanJingCardOperator.getInstance().getCardNumberBalance();
				cardInfo.setAliasCode(cardNumberBalance.getCardNumber());
				cardInfo.setCardbalance(cardNumberBalance.getBalance());
				// A balance that doesn't parse is stored as 0.00.
				try {
					tempBanlance = Double.parseDouble(cardInfo.getCardbalance());
				} catch (Exception e) {
					tempBanlance = 0.00;
				}

				RecordsInfo recordInfo = NanJingCardOperator.getInstance().getRecordInfo();
				ArrayList<YTNfcCardQueryActivity.NfcCardRecords> cardReords = new ArrayList<>();

				// Drains the operator's record list while copying: iterator.remove takes each
				// record out of the list the singleton returned as it is turned into a
				// NfcCardRecords.
				if (!(recordInfo.getRecordsInfos().isEmpty())) {
					Iterator<RecordInfo> iterator = recordInfo.getRecordsInfos().iterator();
					while (iterator.hasNext()) {
						RecordInfo record = iterator.next();
						iterator.remove();
						YTNfcCardQueryActivity.NfcCardRecords cardRecords = new YTNfcCardQueryActivity.NfcCardRecords();
						cardRecords.setType(record.getRecordsType());
						cardRecords.setTime(record.getRecordsTime());
						cardRecords.setValue(record.getRecordsValue());
						cardReords.add(cardRecords);
					}
				}
				// The result screen gets nfcType 1, the card under "cardinfo" and the records
				// under "CARDRECORD".
				Intent intent = new Intent(YTNfcScanActivity.this, YTRechargeInfoActivity.class);
				intent.putExtra("nfcType", 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardinfo", cardInfo);
				bundle.putParcelableArrayList("CARDRECORD", cardReords);
				intent.putExtras(bundle);
				YTLogUtil.Log.v("CardInfo", cardInfo.toString());
				// The progress dialog is closed before leaving the page.
				sendMessage(-SCAN);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFail(int i, Exception e) {

				// On failure the page stays open, so another tap retries the read.
				YTNfcScanActivity.this.showToastLong("读取失败,请重新获取!");
				sendMessage(-SCAN);
			}
		});
	}

	/**
	 * 写卡操作
	 */
	private void
	recharge(Intent intent) {

		sendMessage(RECHARGE);
		YTLogUtil.Log.i("recharge", "01," + beginNoZero(fastOrder.getCdtalias()) + "," + rechargeValue + "," + fastOrder.getRECORDCODE());
		// Writes rechargeValue with operation code "01", the payer alias, the card alias with
		// leading zeros removed and the record code.
		NanJingCardOperator.getInstance().recharge(intent, "01", fastOrder.getPayalias(), beginNoZero(fastOrder.getCdtalias()), rechargeValue, fastOrder.getRECORDCODE(), new
				NanJingCardCallback() {
					@Override
					public void onSuccess(String s) {
						// Records a success statistic ("1"), then reads the card again so the
						// result screen can show the new balance.
						StatisticsDataUtils.rechargeOperatorStatistcs(context, fastOrder.getRECORDCODE(), fastOrder.getCdtalias(), "1", YTUserInfoPref.getInstance(context).getMemberToken());
						// Reads again with a null intent; the balance is then taken from the
						// operator singleton.
						NanJingCardOperator.getInstance().readCardInfo(null, new NanJingCardCallback() {
							@Override
							public void onSuccess(String s) {
								YTLogUtil.Log.i("充值成功", "");
								Bundle bundle = new Bundle();
								bundle.putSerializable("recharge", fastOrder);
								bundle.putBoolean("result", true);
								bundle.putString("balance", NanJingCardOperator.getInstance().getCardNumberBalance().getBalance());
								bundle.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.RECHARGE);
								Intent intent = new Intent(YTNfcScanActivity.this, YTRechargeDoneActivity.class);
								intent.putExtras(bundle);
								sendMessage(-RECHARGE);
								startActivity(intent);
								finish();
							}

							@Override
							public void onFail(int i, Exception e) {

								YTNfcScanActivity.this.showToastLong("读取余额失败");
								YTLogUtil.Log.e("读取余额失败", e.getMessage());
								YTLogUtil.Log.i("充值成功", "");
								Bundle bundle = new Bundle();
								bundle.putSerializable("recharge", fastOrder);
								bundle.putBoolean("result", true);
								bundle.putString("balance", NanJingCardOperator.getInstance().getCardNumberBalance().getBalance());
								bundle.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.RECHARGE);
								Intent intent = new Intent(YTNfcScanActivity.this, YTRechargeDoneActivity.class);
								intent.putExtras(bundle);
								sendMessage(-RECHARGE);
								startActivity(intent);
								finish();
							}
						});
					}

					@Override
					public void onFail(int i, Exception e) {
						YTLogUtil.Log.e("写卡失败", e.getMessage());
						sendMessage(-RECHARGE);
						StatisticsDataUtils.rechargeOperatorStatistcs(context, fastOrder.getRECORDCODE(), fastOrder.

								getCdtalias(), "0", YTUserInfoPref.getInstance(context).getMemberToken());
						startActivity(new Intent(YTNfcScanActivity.this, YTRechargeFailActivity.class));
						finish();
					}
				});
	}

	/**
	 * 交易撤销 Transfer to 目标账户
	 */
	private void reverse(Intent intent) {

		sendMessage(REVERSE);
		YTLogUtil.Log.i("reverse", "02," + toAccount + "," + rechargeValue);
		// Moves rechargeValue fen from the card wallet to toAccount with operation code "02".
		NanJingCardOperator.getInstance().cashWithdraw(intent, "02", toAccount, rechargeValue, new NanJingCardCallback() {
			@Override
			public void onSuccess(String s) {
				YTLogUtil.Log.i("NFC", s);
				// Success ("2") is reported to the server before the balance is read again.
				sendReverseStatu(orderno, amount, "2", "成功");
				NanJingCardOperator.getInstance().readCardInfo(null, new NanJingCardCallback() {
					@Override
					public void onSuccess(String s) {
						// This FastOrder exists only to carry the yuan amount and card number to
						// the result screen.
						FastOrder fastOrder = new FastOrder();
						fastOrder.setTransamt(amount);
						fastOrder.setCdtalias(cardNum);
						Bundle bundle = new Bundle();
						bundle.putSerializable("recharge", fastOrder);
						bundle.putBoolean("result", true);
						bundle.putString("balance", NanJingCardOperator.getInstance().getCardNumberBalance().getBalance());
						bundle.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.REVERSE);
						Intent intent1 = new Intent(YTNfcScanActivity.this, YTRechargeDoneActivity.class);
						intent1.putExtras(bundle);
						sendMessage(-REVERSE);
						startActivity(intent1);
						finish();
					}

					@Override
					public void onFail(int i, Exception e) {
						YTLogUtil.Log.e("读取余额失败", e.getMessage());
						YTNfcScanActivity.this.showToastLong("读取余额失败");
						FastOrder fastOrder = new FastOrder();

						fastOrder.setTransamt(amount);
						fastOrder.setCdtalias(cardNum);
						Bundle bundle = new Bundle();
						bundle.putSerializable("recharge", fastOrder);
						bundle.putBoolean("result", true);
						bundle.putString("balance", NanJingCardOperator.getInstance().getCardNumberBalance().getBalance());
						bundle.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.REVERSE);
						Intent intent1 = new Intent(YTNfcScanActivity.this, YTRechargeDoneActivity.class);
						intent1.putExtras(bundle);
						sendMessage(-REVERSE);
						startActivity(intent1);
						finish();
					}
				});
			}

			@Override
			public void onFail(int i, Exception e) {
				YTLogUtil.Log.e("钱包转账户失败", e.getMessage());
				showToastLong("钱包转账户失败");
				sendMessage(-REVERSE);
				YTLogUtil.Log.e("NFC", e.getMessage());
				sendReverseStatu(orderno, amount, "1", e.getMessage());
				showWriteCardErrorDialog();
			}
		});
	}

	/**
	 * 上报交易撤销结果
	 * @param orderno
	 * @param remark
	 * @param status
	 */
	private void sendReverseStatu(String orderno, String amount, String status, String remark) {

		// Sends the reversal outcome as a form POST built by YTBaseRequest with service code
		// "50051"; the response is only logged, and nothing is retried on failure.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderno);
		map.put("amount", amount);
		map.put("status", status);
		map.put("remark", remark);
		RequestParams basicRequest = YTBaseRequest.getBasicRequest("50051", map, this);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), basicRequest, new YTRequestCallBack<String>(this) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				YTLogUtil.Log.i("网络不给力，请重试", responseInfo.result);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				YTLogUtil.Log.e("网络不给力，请重试", s);
			}
		});
	}

	/**
	 * 上报充值状态
	 * @param orderno
	 * @param status
	 */
	private void sendRechageStatu(String orderno, String status) {

		// Builds the parameters through YTAccountDataMsg and parses the reply into a YTBaseResult
		// holding a string map.
		RequestParams basicRequest = YTBaseRequest.getBasicRequest("50029", YTAccountDataMsg.getRechargeStatus(orderno, status), this);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), basicRequest, new YTRequestCallBack<String>(this) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				YTLogUtil.Log.i("返回报文", responseInfo.result);
				Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
				}.getType();
				YTBaseResult<Map<String, String>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
				String responseCode = String.valueOf(result.getResponseCode());
			}

			@Override
			public void onFailure(HttpException e, String s) {
				YTLogUtil.Log.e("网络不给力，请重试", s);
			}
		});
	}

	/**
	 * Three gates in order, each returning early: a stored member code (else go to login),
	 * certification (else the lead dialog), then the card and payment-password check; only then
	 * does it open OrderRechargeActivity with nfcType 0 and back out of this page.
	 */
	private void enterOherActivity() {

		YTUserInfoPref infoPref = YTUserInfoPref.getInstance(context);
		if (TextUtils.isEmpty(infoPref.getMemberCode())) {
			Bundle bundle = new Bundle();
			bundle.putString("LOGIN_FROM", "HOME");
			startActivity(YTLoginActivity.class, bundle);
			showToastShort("请先登录");
			return;
		}
		if (!infoPref.checkCertificationState()) {
			new LeadAutherDialog(context, null, null).show();
			return;
		}
		if (!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(context))
			return;
		Intent intent = new Intent(YTNfcScanActivity.this, OrderRechargeActivity.class);
		intent.putExtra("nfcType", 0);
		startActivity(intent);
		this.onBackPressed();
	}

	/**
	 * Removes leading '0' characters only, e.g. "000123045" becomes "123045"; an empty or all-zero
	 * string gives "", and trim then removes whitespace at either end.
	 */
	private String beginNoZero(String origin) {
		StringBuilder builder = new StringBuilder();
		boolean flag = false;
		for (int i = 0; i < origin.length(); i++) {
			char aChar = origin.charAt(i);
			if (!flag) {
				if (aChar != '0') {
					builder.append(aChar);
					flag = true;
				}
			} else
				builder.append(aChar);
		}
		return builder.toString().trim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private double czValue = 0.0;

	/**
	 * Set from the "to" extra in REVERSE mode; stays empty otherwise.
	 */
	private String toAccount = "";

	/**
	 * Holds the one progress dialog on screen; showScanDialog replaces it and the handler
	 * dismisses it.
	 */
	private Dialog scanDialog = null;

	/**
	 * Builds a progress dialog that can't be cancelled by touch, with a transparent background and
	 * no title; the back key dismisses it and finishes the activity, and returning false leaves
	 * the key event unconsumed.
	 */
	private Dialog createDialog(String title, String info) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					YTNfcScanActivity.this.finish();
				}
				return false;
			}
		});
		// Because a root is passed, inflate attaches the layout to the new FrameLayout and returns
		// that FrameLayout, which becomes the dialog's content.
		View view = LayoutInflater.from(this).inflate(R.layout.yingtong_dialog_nfc_scan, new FrameLayout(this));
		TextView titletv = (TextView) view.findViewById(R.id.title);
		TextView infotv = (TextView) view.findViewById(R.id.info);
		titletv.setText(title);
		infotv.setText(info);
		dialog.setContentView(view);
		return dialog;
	}

	/** Shows the reading or writing dialog in place of the one shown before. */
	private void showScanDialog(String title, String info) {
		if (scanDialog != null) {
			scanDialog.dismiss();
		}
		scanDialog = createDialog(title, info);
		scanDialog.show();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SCAN:
					showScanDialog("正在读卡...", "以免读卡失败造成充值失败或异常");
					break;
				case RECHARGE:
					showScanDialog("正在写卡...", "以免读卡失败造成充值失败或异常");
					break;
				case REVERSE:
					showScanDialog("正在写卡...", "以免读卡失败造成异常");
					break;
				case -SCAN:
					if (scanDialog != null) {
						scanDialog.dismiss();
					}
					break;
				case -RECHARGE:
					if (scanDialog != null) {
						scanDialog.dismiss();
					}
					break;
				case -REVERSE:
					if (scanDialog != null) {
						scanDialog.dismiss();
					}
					break;
			}
		}
	};
	/**
	 * Confirm on the no-NFC dialog tries the recharge reservation route.
	 */
	private View.OnClickListener onConfirmListener = new View.OnClickListener() {
		/**
		 * 确定充值预约
		 * @param v
		 */
		@Override
		public void onClick(View v) {
			enterOherActivity();
		}
	};
	private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			YTNfcScanActivity.this.finish();
		}
	};

	/**
	 * Shown after a failed transfer, with no cancel button; confirming sets type to REVERSE, so
	 * the next tap through onNewIntent retries the transfer.
	 */
	private void showWriteCardErrorDialog() {

		new CommonRepeatDialog(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = REVERSE;
			}
		}, null).isShowCancelBtn(false).show("提示", "网络不给力写卡失败，请重新贴卡", "确定", "");
	}
}
