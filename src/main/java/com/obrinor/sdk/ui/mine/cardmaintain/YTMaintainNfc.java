/*
 * Runs NFC self-maintenance of a card and then opens YTMaintainDoneActivity with the outcome.
 * While resumed, it claims foreground NFC dispatch. When a tag intent arrives and the phone
 * permission check passes, it initializes the NanJingCardOperator singleton, calls checkCardInfo
 * with a type code, then calls readCardInfo. A Timer posts message 1 every 200 ms to animate 12
 * frames while work runs. The read callbacks post message 2 carrying a result Bundle to the
 * main-thread Handler, which stops the animation and navigates. mSavedIntent keeps the tag intent
 * so the flow can be restarted once the permission is granted.
 */
package com.obrinor.sdk.ui.mine.cardmaintain;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenritec.njcard.sdk.NanJingCardCallback;
import com.zenritec.njcard.sdk.NanJingCardOperator;
import com.zenritec.njcard.sdk.NumberBalanceInfo;
import com.zenritec.njcard.sdk.enums.EnumDeviceType;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.utils.LocationPermissionUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class YTMaintainNfc extends YTBaseTitleActivity {
	/**
	 * The caller must supply this extra, or setUpDatas shows a toast and finishes.
	 */
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	// 开启nfc读取的技术列表
	private final String[][] techList = new String[][] {new String[] {
			NfcA.class.getName(), NfcB.class.getName(), NfcF.class.getName(),
			NfcV.class.getName(), IsoDep.class.getName() } };
	/**
	 * Index of the next frame to draw. The first tick shows drawables[1], and the index wraps to 0
	 * after the twelfth frame.
	 */
	private int currentPosition = 1;

	private int[] drawables = new int[] {
			R.drawable.maintain_01,
			R.drawable.maintain_02,
			R.drawable.maintain_03,
			R.drawable.maintain_04,
			R.drawable.maintain_05,
			R.drawable.maintain_06,
			R.drawable.maintain_07,
			R.drawable.maintain_08,
			R.drawable.maintain_09,
			R.drawable.maintain_10,
			R.drawable.maintain_11,
			R.drawable.maintain_12
			};
	/**
	 * Its background thread posts animation ticks to mHandler. startMaintain creates one only when
	 * the field is null.
	 */
	private Timer timer;
	private NfcAdapter nfcAdapter;
	private ImageView image;
	private LinearLayout maintain_hint;
	private LinearLayout maintaining;
	/**
	 * Holds the last NFC intent so onRequestPermissionsResult can rerun initNFCFunction with it.
	 */
	private Intent mSavedIntent;

	public static final int MAINTAIN = 1;
	/**
	 * ACTIVE selects a different type code for checkCardInfo and adds the card validity date to
	 * the result.
	 */
	public static final int ACTIVE = 2;
	private int type = MAINTAIN;
	
	
	
	/**
	 * Set in initNFCFunction right after checkCard is called. Both read callbacks subtract it from
	 * the current time to decide how long to delay the result.
	 */
	private Date readDate = null;
	
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper, here the
	 * main thread, so UI changes from Timer and SDK callbacks run there.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Example: with currentPosition 11, this shows maintain_12, the increment reaches
				// 12 and equals the array length, so the index resets to 0.
				image.setBackgroundResource(drawables[currentPosition]);
				if (++currentPosition == drawables.length) {  
		            currentPosition = 0;  
		        }  
				break;

			case 2:
				// The animation is stopped before leaving. finish() afterwards keeps Back on the
				// result screen from returning here.
				stopMaintain();
				Bundle b = msg.getData();
				boolean readSucceeded = (Boolean) msg.obj;
				if(!readSucceeded){
					showToastLong("卡片维护成功，但读卡失败");
				}
				Intent toCardMaintainDoneIntent = new Intent(
						YTMaintainNfc.this,
						YTMaintainDoneActivity.class);
				toCardMaintainDoneIntent.putExtras(b);
				// The type is added beside the copied extras so that YTMaintainDoneActivity's
				// required-extra check passes and it knows whether to show the date.
				toCardMaintainDoneIntent.putExtra(YTMaintainNfc.EXTRA_TYPE, type);
				startActivity(toCardMaintainDoneIntent);
				finish();
				break;
			}
		}
		
	};
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_maintain_nfc);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		maintain_hint = (LinearLayout) findViewById(R.id.maintain_hint);
		maintaining = (LinearLayout) findViewById(R.id.maintaining);
		image = (ImageView) findViewById(R.id.image1);
	}

	@Override
	protected void setUpDatas() {
		this.mTitle.setText("智汇自助维护");
		timer = new Timer();
		if(!getIntent().hasExtra(EXTRA_TYPE)){
			showToastLong("参数错误");
			finish();
		}else{
			type = getIntent().getIntExtra(EXTRA_TYPE,MAINTAIN);
		}
	}

	@Override
	protected void setListenner() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relaunches this same activity with SINGLE_TOP, so tag intents arrive in onNewIntent
		// instead of creating a new instance. From Android 12 on the PendingIntent must be mutable
		// so the system can add the tag extras.
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		filter.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		filter.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
		// The adapter is fetched again on each resume. Without NFC hardware, or with NFC switched
		// off, the activity shows a toast and closes.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (null == nfcAdapter) {
			showToastLong("该手机无NFC功能");
			finish();
			return;
		}

		if (!nfcAdapter.isEnabled()) {
			showToastLong("该手机NFC功能未开启");
			finish();
			return;
		}
		// Foreground dispatch is only valid while resumed, which is why onPause turns it off
		// again.
		nfcAdapter.enableForegroundDispatch(this, pi, new IntentFilter[] { filter },
				techList); // 前台接收NFC标签事件
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != nfcAdapter) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * Codes 0 and 1 go on to read the card, and code 2 reports failure and closes. Any other code
	 * leaves the screen unchanged. onFail behaves like code 2.
	 */
	private void checkCard(final Intent intent) {

		startMaintain();
		
			NanJingCardOperator.getInstance().checkCardInfo(intent, getMaintainTypeStr(), new NanJingCardCallback() {
				@Override
				public void onSuccess(String code) {
					switch (Integer.parseInt(code)) {
					case 0:
					case 1:
						readCard(null);
						break;
					case 2:
						stopMaintain();
						showToastLong("卡片维护失败");
						finish();
						break;
					default:
						break;
					}
				}
				@Override
				public void onFail(int errorCode, Exception e) {
					stopMaintain();
					showToastLong("卡片维护失败");
					finish();
				}
			});
	}

	/**
	 * Both callbacks build a Bundle with the same keys and post message 2. Success carries the
	 * read values with obj true; failure carries placeholder text in each field with obj false.
	 */
	private void readCard(Intent intent) {
		NanJingCardOperator.getInstance().readCardInfo(intent, new NanJingCardCallback() {

			@SuppressLint("SimpleDateFormat") @Override
			public void onSuccess(String code) {
				NumberBalanceInfo numberBalance = NanJingCardOperator
						.getInstance().getCardNumberBalance();
				String balance = numberBalance.getBalance();
				String cardNumber = numberBalance.getCardNumber();
				DecimalFormat decimalFormat = new DecimalFormat("###.##");
				decimalFormat.applyPattern("0.00");// 保留两位
				// Always gives two decimals, e.g. "12.5" becomes "12.50" and "3" becomes "3.00".
				String newBalance = decimalFormat.format(Double.parseDouble(balance));
				Bundle bundle = new Bundle();
				bundle.putString(YTMaintainDoneActivity.EXTRA_CARBALANCE, newBalance);
				bundle.putString(YTMaintainDoneActivity.EXTRA_CARDNUM, cardNumber);

				if(type == ACTIVE){
					// Turns a yyyyMMdd string into yyyy-MM-dd, e.g. "20301231" becomes
					// "2030-12-31". If parsing fails, the error is logged and the raw string is
					// passed on unchanged.
					String datetime = NanJingCardOperator.getInstance().getCardValidDate();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					try{
						java.util.Date date = sdf.parse(datetime);
						sdf.applyPattern("yyyy-MM-dd");
						datetime = sdf.format(date);
					}catch (Exception e){
						Logger.error(TAG,e.getMessage());
					}

					bundle.putString(YTMaintainDoneActivity.EXTRA_YOUXIAOQI,datetime);

				}

				Message message = new Message();
				message.what = 2;
				message.obj = true;
				message.setData(bundle);

				// Drops any result already queued, so only one navigation to the result screen can
				// be pending.
				if(mHandler.hasMessages(2)){
					mHandler.removeMessages(2);
				}

				long readCardGap= new Date(System.currentTimeMillis()).getTime() - readDate
						.getTime();
				YTLogUtil.Out.println("readCardGap :" + readCardGap);
				// A fast read is held back a full 5000 ms, not just the remainder. For example, a
				// gap of 1200 ms makes the result appear about 6200 ms after the check began,
				// while a gap of 7000 ms sends it at once.
				if(readCardGap < 5000){
					mHandler.sendMessageDelayed(message,
							5000);
				}else{
					mHandler.sendMessage(message);
				}
				
			}

			@Override
			public void onFail(int errorCode, Exception e) {
				showToastLong("自助维护成功，但读卡失败");
				
				Bundle bundle = new Bundle();
				bundle.putString(YTMaintainDoneActivity.EXTRA_CARBALANCE, "未读取");
				bundle.putString(YTMaintainDoneActivity.EXTRA_CARDNUM, "未读取");
				

				if(type == ACTIVE){
					bundle.putString(YTMaintainDoneActivity.EXTRA_YOUXIAOQI,"未读取");
				}

				Message message = new Message();
				message.what = 2;
				message.obj = false;
				message.setData(bundle);
				
				if(mHandler.hasMessages(2)){
					mHandler.removeMessages(2);
				}
				
				long readCardGap= new Date(System.currentTimeMillis()).getTime() - readDate
						.getTime();
				YTLogUtil.Out.println("readCardGap :" + readCardGap);
				if(readCardGap < 5000){
					mHandler.sendMessageDelayed(message,
							5000);
				}else{
					mHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Ignores intents with no action and any action other than the three NFC ones. The intent is
	 * saved before the permission check so it can be reused if the permission is granted later.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();

		if (null == action) {
			return;
		}

		if (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)
				|| action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)
				|| action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)){
			mSavedIntent = intent;
			if(LocationPermissionUtils.checkPhonePermission(context,context)){
				initNFCFunction(intent);
			}

		}
	}

	private void initNFCFunction(Intent intent) {
		mSavedIntent = intent; /*保存以便权限授予后重试*/
		// The operator is initialized on every tag before checking. The three string arguments are
		// passed exactly as they stand.
		NanJingCardOperator.getInstance().init(this, "11", "11", "11",
				EnumDeviceType.DEVICE_TYPE_NFC);
		checkCard(intent);
		readDate = new Date(System.currentTimeMillis());
	}


	/**
	 * Swaps the hint for the progress layout and starts ticks after 10 ms, then every 200 ms, so
	 * the 12 frames loop about every 2.4 s.
	 */
	private void startMaintain() {
		maintain_hint.setVisibility(View.GONE);
		maintaining.setVisibility(View.VISIBLE);
		if(timer == null){
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
				
			}
		}, 10, 200);
	}
	/**
	 * Cancels the timer but keeps the reference, so startMaintain will not create a new one
	 * afterwards.
	 */
	private void stopMaintain() {
		maintain_hint.setVisibility(View.VISIBLE);
		maintaining.setVisibility(View.GONE);
		if(timer != null){
			timer.cancel();
		}
	}

	/**
	 * ACTIVE gives one code. MAINTAIN and any unknown type give the other, since that is also the
	 * initial value.
	 */
	private String getMaintainTypeStr(){
		String typestr="11111111";
		switch (type) {
			case ACTIVE:
				typestr="00000001";
				break;
			case MAINTAIN:
				typestr="11111111";
				break;
			default:
				break;
		}
		return typestr;
	}



	/*权限结果返回*/
	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		// Reacts only to request code 1004, and only the first grant result decides the outcome.
		// On grant, it reruns the NFC flow with the saved tag intent.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (1004 == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initNFCFunction(mSavedIntent);

			} else {
				showToastShort("权限不足，无法使用NFC读卡功能");

			}

		}
	}
}
