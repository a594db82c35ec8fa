/*
 * Reads a contactless card over NFC through NanJingCardOperator and returns the card number to the
 * calling screen. onResume registers foreground dispatch and onPause removes it. A tag intent
 * arrives either as the launching intent, handled in setUpDatas, or through onNewIntent. Both
 * paths go to processIntent, which stores the intent and checks permission before initNFCFunction
 * runs the read. The read's callbacks post codes to the handler, which shows or dismisses the
 * single progress dialog kept in scanDialog. On success the activity finishes with RESULT_OK and
 * the number; on failure it shows a toast and stays open for another tap.
 */
package com.obrinor.sdk.ui.nfc;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritec.njcard.sdk.NanJingCardCallback;
import com.zenritec.njcard.sdk.NanJingCardOperator;
import com.zenritec.njcard.sdk.NumberBalanceInfo;
import com.zenritec.njcard.sdk.RecordInfo;
import com.zenritec.njcard.sdk.RecordsInfo;
import com.zenritec.njcard.sdk.enums.EnumDeviceType;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.ui.recharge.YTNfcCardQueryActivity;
import com.obrinor.sdk.ui.recharge.YTNfcCardQueryActivity.NfcCardRecords;
import com.obrinor.sdk.ui.recharge.YTRechargeInfoActivity;
import com.obrinor.sdk.utils.LocationPermissionUtils;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.RechargeRepeatDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YTNfcReadCardActivity extends YTBaseTitleActivity {
	protected ImageView back;
	protected RelativeLayout title;
	protected ImageView rightButton;
	protected TextView rightText;
	protected TextView mTitle;

	private NfcAdapter nfcAdapter;
	/**
	 * Holds the last tag intent so onRequestPermissionsResult can run the read after the user
	 * grants permission.
	 */
	private Intent mSavedIntent;

	private TextView hint1, hint2;
	public static final String EXTRA_NUMBER = "NUM";

	/**
	 * One inner array, passed to enableForegroundDispatch in onResume as the tech-list filter next
	 * to the action filter.
	 */
	private final String[][] techList = new String[][] { new String[] { NfcA.class.getName(), NfcB.class.getName(), NfcF.class.getName(), NfcV.class.getName(),
			IsoDep.class.getName() } };

	public static final int REQUEST_READ = 9900;
	/**
	 * These public codes have the same values (2, 3, 4) as SCAN_START, SCAN_REVERSE and
	 * SCAN_RECHARGE, so either name selects the same handler branch; initNFCFunction sends SCAN.
	 */
	public static final int SCAN = 2;
	public static final int REVERSE = 3;
	public static final int RECHARGE = 4;

	/**
	 * The only reference to the progress dialog. Each start message replaces it and each stop
	 * message dismisses whichever dialog is current.
	 */
	private Dialog scanDialog = null;

	private RechargeRepeatDialog dialog;
	/**
	 * Created anew for every read, then filled with the card number and balance in onSuccess.
	 */
	private YTCardInfo cardInfo;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_nfcr_readcard);

		// setUpViews must run first, because setUpDatas writes to mTitle, hint1 and hint2 and
		// those fields are null until views are bound.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		// Title-bar widgets are looked up by resource name at runtime through YTFindIdUtils; the
		// two hints use compiled R ids.
		title = (RelativeLayout) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_base_titleBar"));
		back = (ImageView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_back_button"));
		mTitle = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_title_text"));
		rightText = (TextView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_left_text"));
		rightButton = (ImageView) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_right_button"));
		hint1 = (TextView) findViewById(R.id.hint1);
		hint2 = (TextView) findViewById(R.id.hint2);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back from the title bar returns no extras, so the caller gets no card number.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// 下划线
		final TextView tv = (TextView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_nfc_problem"));
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void setListenner() {

	}

	/*
	 * ===============================================================
	 * 
	 * NFC逻辑
	 * 
	 * ===============================================================
	 */

	@Override
	protected void setUpDatas() {
		mTitle.setText("读取智汇卡");
		dialog = new RechargeRepeatDialog(this, onConfirmListener,
				onCancelClickListener);

		// Covers a launch made directly by tag dispatch, where the launching intent already
		// carries the tag; any other launch waits for onNewIntent.
		Intent intent = getIntent();
		String action = intent.getAction();

		if (action != null
				&& (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)
						|| action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || action
							.equals(NfcAdapter.ACTION_TAG_DISCOVERED))) {

			hint1.setText("请将市民卡、智汇卡放到");
			hint2.setText("手机背面NFC感应区");
			processIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// SINGLE_TOP sends a tag intent to onNewIntent on this instance while it is on top,
		// instead of starting a new copy.
		Intent intent = new Intent(YTNfcReadCardActivity.this, getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		filter.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		filter.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
		// Null on devices without NFC; dispatch is then skipped and no tag intent will come.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					new IntentFilter[]{filter}, techList);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Foreground dispatch may only be active while the activity is resumed, so it is
			// released here each time onResume set it up.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * 说明： onCreate() , onResume() 启动，getIntent()， nfcActivity 启动， onNewIntent()
	 **/
	@Override
	protected void onNewIntent(Intent mIntent) {
		super.onNewIntent(mIntent);

		// Same action check as setUpDatas; intents without one of the three NFC actions are
		// ignored.
		String action = mIntent.getAction();

		if (action != null
				&& (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)
						|| action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || action
							.equals(NfcAdapter.ACTION_TAG_DISCOVERED))) {

			processIntent(mIntent);
		}
	}

	/*
	 * ===============================================================
	 *
	 * NFC处理过程
	 *
	 * ===============================================================
	 */

	/**
	 * NFC感应之后的逻辑
	 */
	private void processIntent(Intent intent) {

		// Saved before the permission check, so a grant received later can reuse this exact
		// intent.
		mSavedIntent = intent;

		// 适配 6.0 动态权限
		boolean isGranted = LocationPermissionUtils.checkPhonePermission(context,
				context);
		// When not granted, the read continues only from onRequestPermissionsResult with request
		// code 1004.
		if (isGranted) {
			initNFCFunction(intent);
		}
	}


	private void initNFCFunction(Intent intent) {
		// The library is initialised on every read with the NFC device type; the literal "11"
		// arguments are passed as they stand.
		NanJingCardOperator.getInstance().init(this, "11", "11", "11",
				EnumDeviceType.DEVICE_TYPE_NFC);
		try {
			// Closes any running recharge-info screen. Any exception, such as one from a missing
			// instance, is swallowed so the read still goes ahead.
			YTRechargeInfoActivity.getInstance().finish();
		} catch (Exception e) {
			// ignore
		}

		// The progress dialog is queued before the read starts; SCAN has the same value as
		// SCAN_START.
		sendMessage(SCAN);
		cardInfo = new YTCardInfo();
		NanJingCardOperator.getInstance().readCardInfo(intent,
				new NanJingCardCallback() {
					@Override
					public void onSuccess(String cardnumber) {
						// 卡号
						String cardNum = "";
						// 获取NumberBalanceInfo对象，需卡号、余额时使用，自行解析
						NumberBalanceInfo numberBalanceInfo = NanJingCardOperator.getInstance()
								.getCardNumberBalance();
						cardInfo.setAliasCode(numberBalanceInfo.getCardNumber());
						cardInfo.setCardbalance(numberBalanceInfo.getBalance());
						// 获取RecordsInfo对象，需记录时使用，自行解析
						RecordsInfo recordsInfo = NanJingCardOperator.getInstance()
								.getRecordInfo();
						List<NfcCardRecords> records = new ArrayList<YTNfcCardQueryActivity.NfcCardRecords>();
						// The loop tests for an empty list and removes each entry it copies, so it
						// drains recordsInfo; with three records it runs three times and ends with
						// the list empty.
						for (Iterator<RecordInfo> iterator = recordsInfo
								.getRecordsInfos().iterator(); !recordsInfo
								.getRecordsInfos().isEmpty();) {
							RecordInfo recordInfo = iterator.next();
							iterator.remove();
							StringBuffer data = new StringBuffer();
							data.append(recordInfo.getRecordsType()).append("       ");
							data.append(recordInfo.getRecordsValue()).append("       ");
							data.append(recordInfo.getRecordsTime());
							NfcCardRecords record = new NfcCardRecords();
							record.setType(recordInfo.getRecordsType());
							record.setTime(recordInfo.getRecordsTime());
							record.setValue(recordInfo.getRecordsValue());
							records.add(record);
						}

						// Only the card number goes back to the caller, under EXTRA_NUMBER
						// ("NUM").
						cardNum = numberBalanceInfo.getCardNumber();
						Intent intent = new Intent();
						intent.putExtra(EXTRA_NUMBER, cardNum);
						YTLogUtil.Log.v("CardNum", cardNum);
						// The dialog dismissal is queued before finish so no progress dialog is
						// left on screen.
						sendMessage(SCAN_STOP);
						setResult(RESULT_OK, intent);
						finish();
					}

					// 调用接口失败时回调
					@Override
					public void onFail(int errorCode, Exception e) {
						// On failure the activity stays open, so another tap arrives through
						// onNewIntent and retries.
						showToastLong("读取失败,请重新获取!");
						sendMessage(SCAN_STOP);
					}
				});
	}

	// 适配Android 6.0 动态权限申请
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only request code 1004 is handled. A grant reruns the read with mSavedIntent; a denial
		// or an empty result shows a toast.
		if (1004 == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//用户同意，执行操作，使用NFC功能
				initNFCFunction(mSavedIntent);
			} else {
				//用户不同意，提示权限不足，无法使用
				showToastShort("权限不足，无法使用NFC读卡功能");
			}
		}
	}

	private final static int SCAN_START = 2;
	private final static int SCAN_REVERSE = 3;
	private final static int SCAN_RECHARGE = 4;

	private final static int SCAN_STOP = -2;
	private final static int SCAN_FAIL2 = -3;
	private final static int SCAN_REVERSE_FAIL = -4;

	/**
	 * Built without an explicit Looper, so it binds to the thread that creates the activity.
	 * Negative codes only dismiss the dialog; positive codes create a new one and show it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SCAN_STOP:
				if (scanDialog != null) {
					scanDialog.dismiss();
				}
				break;
			case SCAN_FAIL2:
				if (scanDialog != null) {
					scanDialog.dismiss();
				}
				break;
			case SCAN_REVERSE_FAIL:
				if (scanDialog != null) {
					scanDialog.dismiss();
				}
				break;
			case SCAN_START:
				scanDialog = createDialog("正在读卡...", "以免读卡失败造成充值失败或异常");
				scanDialog.show();
				break;
			case SCAN_REVERSE:
				scanDialog = createDialog("正在写卡...", "以免读卡失败造成异常");
				scanDialog.show();
				break;
			case SCAN_RECHARGE:
				scanDialog = createDialog("正在写卡...", "以免读卡失败造成充值失败或异常");
				scanDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts without waiting, so the dialog changes on a later pass of the message loop, not during
	 * this call.
	 */
	private void sendMessage(int message) {
		handler.sendEmptyMessage(message);
	}

	/**
	 * Skips every leading '0' and keeps the rest, then trims. For example, "000120" gives "120",
	 * and "0000" gives an empty string.
	 */
	private String beginNoZero(String s) {
		StringBuilder sb = new StringBuilder();
		boolean isBegin = false;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (isBegin) {
				sb.append(ch);
			} else {
				if (ch != '0') {
					sb.append(ch);
					isBegin = true;
				}
			}
		}
		return sb.toString().trim();
	}

	/**
	 * 扫描调用者点击确定
	 */
	private View.OnClickListener onConfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * 扫描调用者点击取消
	 */
	private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Dialog createDialog(String title, String msg) {
		final Dialog dialog = new Dialog(this);

		// Transparent window with no title that back or outside taps cannot cancel; the key
		// listener below takes over the back key.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Back closes the dialog and ends the activity with RESULT_CANCELED. Returning
				// false leaves the event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					setResult(RESULT_CANCELED);
					finish();
				}
				return false;
			}
		});
		// 解析XML布局文件
		FrameLayout parent = new FrameLayout(this);
		// The layout is inflated into a new FrameLayout so its layout params apply, and the
		// returned parent becomes the dialog's content.
		View v = LayoutInflater.from(this).inflate(
				R.layout.yingtong_dialog_nfc_scan, parent);
		TextView title_tv = (TextView) v.findViewById(wendu.dsbridge.R.id.title);
		TextView info_tv = (TextView) v.findViewById(wendu.dsbridge.R.id.info);
		title_tv.setText(title);
		info_tv.setText(msg);

		dialog.setContentView(v);
		return dialog;
	}

}
