/*
 * Moves money for a card user in one of three modes picked by the "from" extra: 2 books a wallet
 * top-up paid from the main account, 4 orders an immediate top-up, and 3 moves wallet money into
 * another user's account. setUpDatas reads the extras and the cached or fetched card list, sets
 * amount limits and labels, then builds the amount grid. doneListener validates the input, and
 * loadData asks for the payment password. Confirming routes to orderRecharge (modes 2 and 4) or to
 * cashWithdraw (mode 3); each chains HTTP calls and ends on a result screen or the NFC scan
 * screen. The fields cardInfo, fromType, nfcOpen and toAccount are shared between these steps, and
 * NFC foreground dispatch is active only while the screen is resumed.
 */
package com.obrinor.sdk.ui.recharge;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.nfc.YTNfcReadCardActivity;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.ui.wisdom.AccountTansferActivity;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTDateUtils;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.AccountTansferInputDialog;
import com.obrinor.sdk.widget.CardImageView;
import com.obrinor.sdk.widget.RechargeGridView;
import com.obrinor.sdk.widget.RechargeRepeatDialog;
import com.obrinor.sdk.widget.ObrinorViewDialog2;
import com.obrinor.sdk.widget.YTChooseDialog;
import com.obrinor.sdk.widget.YTChooseDialog.OnChooseedListener;
import com.obrinor.sdk.widget.YTChooseDialog.YTChooseAdapter;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * initActivity is the entry point; views, the selected card and the mode are kept in fields that
 * the listeners and network callbacks below read and overwrite.
 */
public class YTRechargeActivity extends YTBaseTitleActivity {

	/**
	 * Set in initActivity and exposed through getInstance, so other screens can reach the live
	 * instance; it is null before the first start and after that instance is destroyed.
	 */
	private static Activity activity;

	/** "充值"标记符 **/
	public static final String RECHARGE = "recharge";
	/**
	 * Holds the target card number in modes 2 and 4, and the target account name or phone number
	 * in mode 3; its text watcher clears cardInfo on edits outside mode 3.
	 */
	private EditText mTvRechargeNum;
	private TextView yt_tv_recharge_cash;
	private ImageView yt_rl_choose_card;
	private LinearLayout yt_ll_btn_recharge;
	private CardImageView image;
	/**
	 * Amount field; the checked grid cell writes into it and locks or unlocks typing by swapping
	 * its key listener.
	 */
	private EditText yt_value;
	private Button yt_recharge_btn_r;
	private TextView hint1, hint2, hint3, hint4;
	/** 弹窗对象公用 **/
	private YTRechargeDialog dialog;

	private RechargeGridView yt_grid;

	/** 当前选中的卡 **/
	private YTCardInfo cardInfo;
	// 当前用户的卡列表
	private ArrayList<YTCardInfo> cardList = new ArrayList<YTCardInfo>();

	private ArrayList<YTCardInfo> card;

	/**
	 * One holder per entry of moneys, at the same index; all are built once in initGrid and
	 * returned as-is by the adapter.
	 */
	private GridViewHolder[] gridViewHolder;

	/**
	 * Preset amounts in yuan; -1 marks the free-entry cell, and -2 (added only in mode 3) marks
	 * the cell that fills in the whole wallet balance.
	 */
	private int[] moneys = { 20, 30, 50, 80, 100, -1 };

	/** 检查和NFC是否连接 */
	private int nfcOpen = 0;
	/** 来源 **/
	private int fromType = 0;

	/** 输入密码对话框 **/
	private AccountTansferInputDialog inputDialog = null;

	/**
	 * Shown when orderRecharge gets response code 5; its confirm button runs
	 * onRepeatConfirmListener with the order the dialog holds.
	 */
	private RechargeRepeatDialog repeatDialog;

	/** 是否是由NFC调进来的 **/
	private boolean fromNfc = false;

	/**
	 * Filled from "zhAcctCode" by queryAccountNameByAccount and passed as "to" to the scan screen
	 * once the mode 3 transfer succeeds.
	 */
	private String toAccount = "";

	public static Activity getInstance() {
		return activity;
	}

	@Override
	protected void onDestroy() {
		// Clear the static reference only if it still points here, so destroying an older instance
		// cannot wipe a newer one's registration.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initActivity(Bundle bundle) {
		// Must be set before setUpDatas, which passes this static as the context to
		// YTUserInfoPref.
		activity = this;
		setContentView(R.layout.yingtong_activity_recharge);

		// Views first, because setUpDatas writes into them; listeners last, so the setText calls
		// during setup do not reach the text watcher and clear cardInfo.
		setUpViews();

		setUpDatas();

		setListenner();

	}

	/**
	 * One amount cell: its inflated layout, checkbox, label, and either an amount in yuan or one
	 * of the -1/-2 markers.
	 */
	private class GridViewHolder {
		private View layout;
		private CheckBox box;
		private TextView txt;
		private int money;
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTvRechargeNum = (EditText) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_tv_recharge_num"));
		yt_tv_recharge_cash = (TextView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_tv_recharge_cash"));
		yt_rl_choose_card = (ImageView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_rl_choose_card"));
		yt_ll_btn_recharge = (LinearLayout) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_ll_btn_recharge"));
		image = (CardImageView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_iv_image"));
		yt_recharge_btn_r = (Button) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_recharge_btn_r"));
		yt_value = (EditText) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_check_value"));
		yt_grid = (RechargeGridView) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_grid"));
		hint1 = (TextView) findViewById(R.id.hint1);
		hint2 = (TextView) findViewById(R.id.hint2);
		hint3 = (TextView) findViewById(R.id.hint3);
		hint4 = (TextView) findViewById(R.id.hint4);
	}

	@Override
	protected void setUpDatas() {

		// onRepeatConfirmListener is a field initializer, so it already exists when this runs
		// during initActivity.
		repeatDialog = new RechargeRepeatDialog(getContext(),
				onRepeatConfirmListener, null);

		Bundle bundle = getIntent().getExtras();
		// Missing extras default to nfcType 0 and to mode 2.
		nfcOpen = getIntent().getIntExtra("nfcType", 0);
		fromType = getIntent().getIntExtra("from", 2);
		// This local shadows the field of the same name; with no cached cards, loadCardListRequest
		// fetches them and calls initDialog later. Until then the chooser dialog and its adapter
		// do not exist.
		List<YTCardInfo> cardList = YTUserInfoPref.getInstance(activity)
				.getCardInfos();
		if (cardList != null && !cardList.isEmpty()) {
			initDialog(cardList);
		} else {
			loadCardListRequest();
		}
		// The main card's account balance caps the amount in modes 2 and 4. For example, a balance
		// of 350 caps the amount at 350 with the low-balance message, and 1500 caps it at 1000.
		double mainAccBalance = Double.parseDouble(YTUserInfoPref.getInstance(activity)
				.getMainCard().getAccBalance());
		// Mode 2 books a top-up, 3 transfers to an account, 4 tops up at once; any other value
		// keeps the layout's defaults.
		switch (fromType) {
		// 充值预约
		case 2:
			YTLogUtil.Log.d(TAG, "充值预约");
			if (mainAccBalance > 1000) {
				YTAppUtil.setMoneyRange(yt_value, 1000.00, "卡片电子钱包储值上限为1000元");
			} else {
				YTAppUtil.setMoneyRange(yt_value, mainAccBalance, "智汇账户余额不足");
			}
			yt_recharge_btn_r.setText("充值预约");
			// The number cannot be typed in this mode; it changes only through the chooser, the
			// manual-entry dialog or an NFC read.
			mTvRechargeNum.setEnabled(false);
			mTitle.setText("充值预约");

			hint1.setText("1、通过“充值预约”功能可通过智汇账户金额为智汇电子钱包进行充值，如智汇账户余额不足可选择“账户转入”功能先进行账户充值；");
			hint2.setText("2、通过“充值预约”为卡片充值后，您需要在24小时内通过NFC充值"
					+ "（选择钱包充值功能）或前往智汇自助设备处刷卡才能完成充值，否则资金将在24小时后自动"
					+ "退回您的主卡智汇账户；");
			hint3.setText("3、您可点击被充值卡片卡号后方卡片按键，选择或者输入需要充值的智汇卡卡号；");
			hint4.setText("4、智汇电子钱包的最高储值额不超过1000元。");
			break;
		// 转入账户
		case 3:
			YTLogUtil.Log.d(TAG, "立即转入智汇账户");
			yt_recharge_btn_r.setText("立即转入智汇账户");
			mTvRechargeNum.setHint("请输入账户名、手机号");
			mTitle.setText("钱包转账户");
			((TextView) findViewById(R.id.yt_zhuanru_card_title))
					.setText("转入账户");
			((TextView) findViewById(R.id.yt_value_title)).setText("转入金额");
			// Mode 3 takes free text (account name or phone), so the key listener is replaced with
			// a plain text one.
			mTvRechargeNum.setKeyListener(TextKeyListener.getInstance());
			// Adds the -2 "all" cell, which only this mode offers.
			moneys = new int[] { 20, 30, 50, 80, 100, -1, -2 };
			break;
		case 4:
			if (mainAccBalance > 1000) {
				YTAppUtil.setMoneyRange(yt_value, 1000.00, "卡片电子钱包储值上限为1000元");
			} else {
				YTAppUtil.setMoneyRange(yt_value, mainAccBalance, "智汇账户余额不足");
			}
			YTLogUtil.Log.d(TAG, "立即充值");
			yt_recharge_btn_r.setText("立即充值");
			mTvRechargeNum.setEnabled(false);
			mTitle.setText("钱包充值");

			break;
		default:
			break;
		}

		// With nfcType 1 the card chooser button is hidden, so the card stays the one given by the
		// extras.
		if (nfcOpen == 1) {
			yt_rl_choose_card.setVisibility(View.GONE);
		}

		try {

			if (bundle != null) {
				// This runs after initDialog, so it overrides its first-card pick; a bundle
				// without the "cardinfo" key leaves cardInfo null. Only in mode 4 are the extra
				// card's number and image also shown.
				cardInfo = (YTCardInfo) bundle.getSerializable("cardinfo");
				if (cardInfo != null && fromType == 4) {
					YTCardInfo cardInfoTemp = cardInfo;
					mTvRechargeNum.setText(cardInfoTemp.getAliasCode());
					YTCardUtil.setUpCardImage(cardInfoTemp.getCardCategory(),
							cardInfoTemp.getAliasCode(), image, context);
					cardInfo = cardInfoTemp;
				} else {
					if (card != null && card.size() > 0) {
						YTCardInfo cardInfoTemp = card.get(0);
						mTvRechargeNum.setText(cardInfoTemp.getAliasCode());
						YTCardUtil.setUpCardImage(
								cardInfoTemp.getCardCategory(),
								cardInfoTemp.getAliasCode(), image, context);
						cardInfo = cardInfoTemp;
					}
				}
			} else {
				if (card != null && card.size() > 0) {
					mTvRechargeNum.setText(card.get(0).getAliasCode());
					cardInfo = card.get(0);
					YTCardUtil.setUpCardImage(cardInfo.getCardCategory(),
							cardInfo.getAliasCode(), image, context);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}

		// Mode 3 shows the user's own login id in the field and caps the amount at the selected
		// card's wallet balance; cardInfo is saved and restored around the setText.
		if (fromType == 3) {
			YTCardInfo cardInfoTemp = cardInfo;
			mTvRechargeNum.setText(YTUserInfoPref.getInstance(context)
					.getLoginId());
			cardInfo = cardInfoTemp;

			if (cardInfo != null) {
				YTAppUtil.setMoneyRange(yt_value,
						Double.parseDouble(cardInfo.getCardbalance()), "电子钱包余额不足");
			}
		}

		// Built last because mode 3 may have replaced moneys above.
		initGrid();
	}

	/** 选择金额面板 **/
	private void initGrid() {

		// Sized from moneys, so the grid always has exactly one cell per amount entry.
		gridViewHolder = new GridViewHolder[moneys.length];

		for (int j = 0; j < moneys.length; j++) {
			GridViewHolder gv = new GridViewHolder();
			gv.layout = LayoutInflater
					.from(context)
					.inflate(
							YTFindIdUtils.findLayoutByName(context,
									"yingtong_recharge_item"), null);
			gv.box = (CheckBox) gv.layout.findViewById(YTFindIdUtils
					.findWidgetById(this, "yt_check"));
			gv.txt = (TextView) gv.layout.findViewById(YTFindIdUtils
					.findWidgetById(this, "yt_txt"));
			// The first cell is checked before any listener is attached, so no callback fires; the
			// first getView then writes that amount into yt_value.
			if (j == 0) {
				gv.box.setChecked(true);
			}
			gv.money = moneys[j];
			gridViewHolder[j] = gv;

		}

		for (int i = 0; i < gridViewHolder.length; i++) {
			final GridViewHolder viewHolder = gridViewHolder[i];

			viewHolder.box
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton v,
								boolean isChecked) {

							// Checking a cell unchecks every other checked cell, compared by
							// amount; the cells unchecked this way hit the else branch, find the
							// new cell checked and stop. The adapter refresh reruns getView, which
							// recolors the labels and writes the amount.
							if (isChecked) {
								for (int j = 0; j < gridViewHolder.length; j++) {
									if (viewHolder.money != gridViewHolder[j].money) {
										if (gridViewHolder[j].box.isChecked()) {
											gridViewHolder[j].box
													.setChecked(false);
										}
									}

								}
								((BaseAdapter) yt_grid.getAdapter())
										.notifyDataSetChanged();

							} else {

								// 没有任何选中项时，保持当前项选中
								for (int j = 0; j < gridViewHolder.length; j++) {

									// Another cell is still checked, so this uncheck is allowed.
									if (gridViewHolder[j].box.isChecked()) {
										break;
									}

									// The loop reached the last cell without finding a checked
									// one; for example, tapping the only checked cell (20)
									// unchecks it, and this re-checks it, so one cell always stays
									// selected.
									if (j == gridViewHolder.length - 1) {
										v.setChecked(true);
									}
								}
							}

						}
					});

		}

		// getView ignores the recycled view and always returns the prebuilt layout for that
		// position, so checkbox state lives in the holders.
		yt_grid.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View v, ViewGroup parent) {
				GridViewHolder gv = gridViewHolder[position];
				if (gv.money == -1) {
					gv.txt.setText("其他金额");
				} else if (gv.money == -2) {
					gv.txt.setText("全部");
				} else {
					gv.txt.setText(gv.money + "元");
				}

				// getView runs on every layout pass. A -1 cell unlocks typing (digits with a
				// decimal point, no sign) and clears the text only when the field was locked, so
				// typed text survives redraws. A -2 cell locks the field and shows cardInfo's
				// wallet balance, and fixed amounts lock the field and write the number.
				if (gv.box.isChecked()) {
					gv.txt.setTextColor(android.graphics.Color.WHITE);
					if (gv.money == -1) {
						if (yt_value.getKeyListener() == null) {
							yt_value.setKeyListener(new DigitsKeyListener(false,
									true));
							yt_value.setText("");
						}
					} else if (gv.money == -2) {
						yt_value.setKeyListener(null);
						yt_value.setText(cardInfo.getCardbalance());
					} else {
						yt_value.setKeyListener(null);
						yt_value.setText(gv.money + "");
					}
				} else {
					gv.txt.setTextColor(Color.parseColor("#2d84d3"));
				}

				return gv.layout;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return gridViewHolder[position];
			}

			@Override
			public int getCount() {
				return gridViewHolder.length;
			}
		});
	}

	@Override
	protected void setListenner() {
		yt_ll_btn_recharge.setOnClickListener(rechargeListener);
		yt_recharge_btn_r.setOnClickListener(doneListener);
		yt_rl_choose_card.setOnClickListener(chooseListener);
		// The NFC button uses a click handler built by AccountTansferActivity.
		findViewById(R.id.yingtong_nfc).setOnClickListener(
				AccountTansferActivity.readCardFromNfcListener(context));

		mTvRechargeNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit outside mode 3 drops cardInfo, since it no longer matches the typed
				// card. Code that sets both values therefore writes the text first and cardInfo
				// after it.
				if (fromType != 3) {
					cardInfo = null;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		YTLogUtil.Out.println(TAG + "---onResume");
		// Re-targets this activity with SINGLE_TOP, so discovered tags arrive through onNewIntent
		// on this instance. On Android 12 and later a mutability flag is required, and
		// FLAG_MUTABLE lets the system add the tag extras.
		PendingIntent pending = PendingIntent.getActivity(this, 0, new Intent(
				this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
		// 创建一个intentfilter来过滤掉我们不想要的intent
		IntentFilter filter = new IntentFilter();

		filter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		filter.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		filter.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
		// 获取到这个nfc adpater对象。
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// setForegroundDispatch式捕获NFC的技术tech
		String[][] techList = new String[][] { new String[] {
				NfcA.class.getName(), NfcB.class.getName(),
				NfcF.class.getName(), NfcV.class.getName(),
				IsoDep.class.getName() } };

		// Devices without NFC return a null adapter, and dispatch is then skipped.
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pending,
					new IntentFilter[] { filter }, techList);
		}
		fromNfc = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		String action = intent.getAction();
		// A null or empty action is ignored; only the three NFC discovery actions set fromNfc.
		if (!TextUtils.isEmpty(action)) {
			if (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)
					|| action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)
					|| action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
				fromNfc = true;
			}
		}
		super.onNewIntent(intent);
		YTLogUtil.Out.println(TAG + "---onNewIntent");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Foreground dispatch is only allowed while resumed, so it is turned off here to pair with
		// onResume.
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	private NfcAdapter nfcAdapter;

	private OnClickListener rechargeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	private int count = 3;

	/**
	 * 
	 * Description:完成操作，确认充值，转账
	 */
	private OnClickListener doneListener = new OnClickListener() {
		/**
		 * 完成操作，确认充值，转账
		 */
		@Override
		public void onClick(View v) {
			// 验证卡号是否为空
			if (TextUtils.isEmpty(mTvRechargeNum.getText().toString().trim())) {
				// The number is checked after trimming, so a field of only spaces counts as empty.
				showToastShort("卡号不能为空");
				return;
			}
			// Cards of category "00" or "05" are refused; when cardInfo is null, for example after
			// a manual edit, these checks are skipped.
			if (cardInfo != null && cardInfo.getCardCategory().equals("00")) {
				showToastShort("不可对电子卡进行充值预约");
				return;
			}
			if (cardInfo != null && cardInfo.getCardCategory().equals("05")) {
				showToastShort("不可对C卡进行充值预约");
				return;
			}
			if (TextUtils.isEmpty(yt_value.getText().toString().trim())) {
				showToastShort("金额不能为空");
				return;
			}
			double money;
			try {
				// A non-numeric entry, such as a lone ".", ends here with a format message.
				money = Double.parseDouble(yt_value.getText().toString());
			} catch (NumberFormatException e) {
				showToastShort("金额格式不正确");
				return;
			}
			// Zero and negative amounts stop here as well.
			if (money < 0.01) {
				showToastShort("金额必须大于0.01元");
				return;
			}
			// String.valueOf drops trailing zeros, so "12.50" becomes "12.5" (length 4, dot at
			// index 2, 4-2=2) and passes, while "12.345" gives 6-2=4 and is rejected; more than
			// two decimals fails.
			String moneyStr = String.valueOf(money);
			int moneyL = moneyStr.length();
			// 存在小数点并不大于3位，则为小数，小数的整数部分不验证

			if (moneyL - moneyStr.indexOf(".") > 3 && moneyStr.indexOf(".") != -1) {
				showToastShort("金额小数点后不能超过两位小数");
				return;
			}
			YTCardInfo main = YTUserInfoPref.getInstance(context)
					.getMainCard();
			// Without a main card there is no balance to pay from, so nothing is sent.
			if (main == null) {
				showToastShort("没有找到智汇卡");
				return;
			}
			// Outside mode 3 the amount must not exceed the main account balance; otherwise a
			// dialog offers to open the transfer-in screen. This local dialog hides the field of
			// the same name.
			if (Double.parseDouble(main.getAccBalance()) < Double.parseDouble(
					yt_value.getText().toString().trim())
					&& fromType != 3) {

				ObrinorViewDialog2 dialog = new ObrinorViewDialog2(context,
						"提示", "很抱歉，智汇账户余额不足，请先进行转入", "账户转入", "稍后再说");
				dialog.setConfirmClick(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Bundle bundle = new Bundle();
						bundle.putInt("type", YTValueInOrOutActivity.IN);
						startActivity(YTValueInOrOutActivity.class, bundle);
					}
				}).show();

				return;
			}

			// Modes other than 3 also cap the amount at 1000 here.
			if (Double.parseDouble(yt_value.getText().toString().trim()) > 1000.00
					&& fromType != 3) {
				showToastShort("卡片电子钱包储值上限为1000元");
				return;
			}

			// In mode 3 the money leaves the selected card's wallet, so its balance is checked
			// instead.
			if (cardInfo != null && fromType == 3) {
				if (Double.parseDouble(cardInfo.getCardbalance()) < Double
						.parseDouble(yt_value.getText().toString())) {
					showToastLong("电子钱包余额不足");
					return;
				}
			}
			// Mode 3 first resolves the typed account and only then asks for the password; the
			// other modes go straight to the password dialog with a null login name, which they do
			// not use.
			if (fromType == 3) {
				String cardNum = mTvRechargeNum.getText().toString();
				queryAccountNameByAccount(cardNum);
			} else {

				// 密码验证框
				loadData(null);
			}
		}
	};

	/**
	 * 选择对话框单击事件
	 */
	private OnClickListener chooseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The dialog and adapter exist only after initDialog has run; an exception here is
				// only logged.
				chooseCardDialog.show("选择卡号", chooseCardAdapter);
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}

		}
	};
	// 选择弹窗数据
	private YTChooseAdapter<YTCardInfo> chooseCardAdapter;
	private YTChooseDialog chooseCardDialog;

	private String cardNum;

	private OnClickListener onRepeatConfirmListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// NFC充值
			if (nfcOpen == 0) {
				// With nfcType 0 the held order continues on the NFC scan screen, which needs an
				// enabled adapter; otherwise the user is sent to a self-service terminal.
				NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
				if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
					showToastLong("请到附近自助终端快充");
				} else {
					FastOrder order = repeatDialog.getFastOrder();
					String orderno = repeatDialog.getOrderno();
					// The amount is sent in hundredths and rounded rather than cut: "12.34" times
					// 100 may give 1233.9999…, and Math.round turns it into 1234.
					String money = String.valueOf(Math.round(Double.parseDouble(order
							.getTransamt()) * 100));
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putSerializable("fastOrder", order);
					bundle.putString("rechargeValue", money);
					bundle.putInt("type", YTNfcScanActivity.RECHARGE);
					bundle.putString("orderno", orderno);
					startActivity(YTNfcScanActivity.class, bundle);
				}
			} else {
				// With nfcType 1 the card info is refreshed first; orderSuccess runs whether the
				// refresh succeeds or fails.
				showProgressDialog();
				YTLoadCardsUtil.getCardInfo(getContext(),
						new YTLoadCardsUtil.ImpCardsBack() {

							@Override
							public void onSuccess(AccResult.AccListsBean accountBean) {
								dismissProgressDialog();
								orderSuccess(repeatDialog.getFastOrder(),
										repeatDialog.getOrderno());
							}

							@Override
							public void onFail(int ErrorCode, String Msg) {
								dismissProgressDialog();
								orderSuccess(repeatDialog.getFastOrder(),
										repeatDialog.getOrderno());
							}
						});
			}
		}
	};

	/**
	 * 
	 * Description: 发送请求--获取卡类型
	 */
	private void sendCardTypeRequest(final String cardNum) {
		// Sends member code and card number as request "80015". On code 0 it stores "cardcategory"
		// in cardInfo and redraws the image; otherwise it shows the server text and clears the
		// field, which also clears cardInfo outside mode 3. Parse errors, including a null
		// cardInfo, are only logged.
		Map<String, String> data = new HashMap<String, String>();
		data.put("memberCode",
				YTUserInfoPref.getInstance(this).getMemberCode());
		data.put("aliascardNo", cardNum);
		showProgressDialog();
		RequestParams params = YTBaseRequest.getBasicRequest("80015", data,
				context);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);
							String message = json.getString("responseDesc");
							int errorCode = json.getInt("responseCode");
							if (errorCode == 0) {
								json = json.getJSONObject("result");
								final String cardType = json
										.getString("cardcategory");
								cardInfo.setCardCategory(cardType);
								YTCardUtil.setUpCardImage(cardType, cardNum,
										image, getContext());
							} else {
								showToastLong(message);
								mTvRechargeNum.setText("");
							}

						} catch (Exception e) {

							Logger.error(TAG, e.getMessage());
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

	private void queryAccountNameByAccount(final String account) {
		// An empty account returns silently, before any progress dialog is shown.
		if (TextUtils.isEmpty(account)) {
			return;
		}
		RequestParams params = YTBaseRequest.getBasicRequest("10615",
				YTAccountDataMsg.getQueryAcount(account), getContext());
		HttpUtils httpUtils = new HttpUtils();

		showProgressDialog();
		httpUtils.send(HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						Gson gson = new Gson();
						Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
						YTBaseResult<Map<String, String>> result = gson
								.fromJson(responseInfo.result, type);
						// On success the response map decides: an empty "mainAliasCode" means the
						// user has no account; otherwise "zhAcctCode" goes to toAccount and
						// "loginId" to the password dialog. A null or empty map ends with nothing
						// shown.
						if (result.getResponseCode() == 0) {
							Map<String, String> map = result.getResult();
							if (map != null && !map.isEmpty()) {
								String mainAliasCode = map.get("mainAliasCode");
								if (mainAliasCode.isEmpty()) {
									showToastLong("该用户未开通智汇账户");
								} else {
									toAccount = map.get("zhAcctCode");
									String loginName = map.get("loginId");
									loadData(loginName);
								}
							}
						} else {
							showToastLong(result.getResponseDesc());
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

	private void loadData(String loginName) {
		// The suffix is a random number from 10000000 up to 100000000, formatted without decimals
		// or grouping; getOrderNum adds the prefix.
		final String orderID = getOrderNum(new DecimalFormat("#########")
				.format(Math.random() * 89999999 + 10000000));
		// The pattern is replaced by "0.00", so 12.5 shows as "12.50" and 7 as "7.00"; this string
		// is only for the dialog, and requests send the raw field text.
		DecimalFormat df = new DecimalFormat("###.##");
		df.applyPattern("0.00");
		String amount = df.format(Double.parseDouble(yt_value.getText().toString()));

		String hint = "被充值卡片卡号：" + mTvRechargeNum.getText().toString();
		// Only the hint line differs: modes 2 and 4 show the card number, mode 3 the resolved
		// login name, and other modes a plain password prompt.
		switch (fromType) {
		case 2:
			inputDialog = new AccountTansferInputDialog();
			inputDialog.setBundle(amount, hint);
			break;
		case 3:
			hint = "被充值账户号：" + loginName;
			inputDialog = new AccountTansferInputDialog();
			inputDialog.setBundle(amount, hint);
			break;
		case 4:
			inputDialog = new AccountTansferInputDialog();
			inputDialog.setBundle(amount, hint);
			break;
		default:
			inputDialog = new AccountTansferInputDialog();
			inputDialog.setBundle(amount, "请输入线上支付密码");
			break;
		}
		inputDialog.setMoneyHintShow(true);
		inputDialog.show(getSupportFragmentManager(), "inputDialog");
		inputDialog
				.setOnConfirmClickListener(new AccountTansferInputDialog.OnConfirmClickListener() {

					@Override
					public void onConfirmClick(View view, String payPass) {
						// Modes 2 and 4 place the order with the id made above; mode 3 and any
						// other mode go through the three-step cashWithdraw chain.
						if (fromType == 4 || fromType == 2) {
							// 预约传orderno
							orderRecharge(payPass, orderID);
						} else {
							cashWithdraw(payPass);
						}
					}
				});
	}

	/**
	 * 
	 * Description: 充值下单
	 */
	private void orderRecharge(final String payPass, final String orderNo) {
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		// Request "10644" carries the login name, password, order number, target number, raw
		// amount text and member code; YTAccountDataMsg builds the payload.
		RequestParams params = YTBaseRequest.getBasicRequest("10644",
				YTAccountDataMsg.getOrderRecharge(pref.getLoginName(), payPass,
						orderNo, mTvRechargeNum.getText().toString(), yt_value
								.getText().toString(), pref.getMemberCode(),
						"", "", "1"), getContext());

		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		httpUtils.send(HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						if (fromType == 3) {
							return;
						}
						dismissProgressDialog();
						Type type = new TypeToken<YTBaseResult<FastOrder>>() {
						}.getType();
						final YTBaseResult<FastOrder> result = YTGsonUtils
								.getInstance().getGson()
								.fromJson(responseInfo.result, type);
						// Code 0 refreshes the card info, then orderSuccess runs whether that
						// refresh succeeds or fails.
						if (result.getResponseCode() == 0) {
							showProgressDialog();
							YTLoadCardsUtil.getCardInfo(getContext(),
									new YTLoadCardsUtil.ImpCardsBack() {

										@Override
										public void onSuccess(
												AccResult.AccListsBean accountBean) {
											dismissProgressDialog();
											orderSuccess(result.getResult(),
													orderNo);
										}

										@Override
										public void onFail(int ErrorCode,
												String Msg) {
											dismissProgressDialog();
											orderSuccess(result.getResult(),
													orderNo);
										}
									});

						} else if (5 == result.getResponseCode()) {
							// Code 5 returns an order, which is completed with the target number
							// and the main card alias and handed to repeatDialog; its confirm
							// continues from there.
							FastOrder order = result.getResult();
							order.setCdtalias(mTvRechargeNum.getText()
									.toString());
							order.setPayalias(pref.getMainCard().getAliasCode());
							repeatDialog.show(order, order.getOrderseq(),
									"钱包充值");
						} else if (result.getResponseCode() == 41004029) {
							inputDialog.showWrongDialog(context,
									getSupportFragmentManager(), "支付密码错误");
						} else {
							showToastLong(result.getResponseDesc());
							// Code 6 also closes the screen after the message.
							if (result.getResponseCode() == 6) {
								finish();
							}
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

	private void cashWithdraw(final String payPass) {
		// 验证
		Map<String, String> datas = new HashMap<String, String>();

		// Step one of three, request "10640": checks the payment password against the main card. A
		// pass leads to order "11033", then transfer "50050". The progress dialog stays up across
		// the chain and closes at the last response or at any failure.
		datas.put("aliasCode", YTUserInfoPref.getInstance(context)
				.getMainCard().getAliasCode());
		datas.put("payPwd", payPass);
		datas.put("type", "1");
		RequestParams params = YTBaseRequest.getBasicRequest("10640", datas,
				getContext());
		HttpUtils httpUtils = new HttpUtils();
		showProgressDialog();
		httpUtils.send(HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						YTLogUtil.Log.i("返回报文", responseInfo.result);

						Type type = new TypeToken<YTBaseResult<Map<String, String>>>() {
						}.getType();
						YTBaseResult<Map<String, String>> result = YTGsonUtils
								.getInstance().getGson()
								.fromJson(responseInfo.result, type);
						if (result.getResponseCode() == 0) {
							Map<String, String> map = result.getResult();
							// "0" in "isVerify" means the password was rejected, and the chain
							// stops here.
							if (map.get("isVerify").equals("0")) {
								dismissProgressDialog();
								inputDialog.showWrongDialog(context,
										getSupportFragmentManager(), "支付密码错误");
								return;
							}

							HashMap<String, String> params = new HashMap<String, String>();
							params.put(
									"loginid",
									YTUserInfoPref.getInstance(getContext())
											.getLoginName());
							// The order uses the raw amount text, paytype "3" and the login name;
							// its result must contain "orderid".
							params.put("amount", yt_value.getText().toString());
							params.put("paytype", "3");

							RequestParams orderParams = YTBaseRequest
									.getBasicRequest("11033", params,
											getContext());
							new HttpUtils().send(HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
									orderParams,
									new YTRequestCallBack<String>(getContext()) {

										@Override
										public void onSuccess(
												ResponseInfo<String> orderResponse) {
											super.onSuccess(orderResponse);

											Type type = new TypeToken<YTBaseResult<Map<String, Object>>>() {
											}.getType();
											final YTBaseResult<Map<String, Object>> orderResult = YTGsonUtils
													.getInstance().getGson()
													.fromJson(
															orderResponse.result,
															type);

											if (orderResult.getResponseCode() == 0) {
												// The order id comes from an Object map and is
												// turned into text with toString.
												final String orderid = orderResult
														.getResult()
														.get("orderid")
														.toString();
												Map<String, String> transferData = new HashMap<String, String>();
												transferData.put("orderId", orderid);
												transferData.put("amount", yt_value
														.getText().toString());
												transferData.put("aliascode",
														YTUserInfoPref
																.getInstance(
																		getContext())
																.getMainCard()
																.getAliasCode());
												// "sourceCardNo" takes the field text, which in mode
												// 3 is the typed target account.
												transferData.put("sourceCardNo",
														mTvRechargeNum
																.getText()
																.toString());

												RequestParams paramsMoney = YTBaseRequest
														.getBasicRequest(
																"50050", transferData,
																context);
												new HttpUtils().send(
														HttpMethod.POST,
														YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
														paramsMoney,
														new YTRequestCallBack<String>(
																context) {

															@Override
															public void onSuccess(
																	ResponseInfo<String> responseInfo) {
																super.onSuccess(responseInfo);
																dismissProgressDialog();

																Type type = new TypeToken<YTBaseResult<Map<String, Object>>>() {
																}.getType();
																final YTBaseResult<Map<String, Object>> transferResult = YTGsonUtils
																		.getInstance()
																		.getGson()
																		.fromJson(
																				responseInfo.result,
																				type);
																// Only a successful transfer opens the scan screen,
																// in REVERSE mode, with the order id, amount, field
																// text and toAccount.
																if (transferResult
																		.getResponseCode() == 0) {
																	Bundle bun = new Bundle();
																	bun.putString(
																			"orderId",
																			orderid);
																	bun.putString(
																			"amount",
																			yt_value.getText()
																					.toString());
																	bun.putString(
																			"card",
																			mTvRechargeNum
																					.getText()
																					.toString());
																	bun.putInt(
																			"type",
																			YTNfcScanActivity.REVERSE);
																	bun.putString(
																			"to",
																			toAccount);
																	startActivity(
																			YTNfcScanActivity.class,
																			bun);
																} else {
																	showToastLong(transferResult
																			.getResponseDesc());
																}
															}

															@Override
															public void onFailure(
																	HttpException error,
																	String msg) {
																dismissProgressDialog();
																showToastShort("网络不给力，请重试");
																YTLogUtil.Log
																		.e("网络不给力，请重试",
																				msg);
															}
														});
											} else {
												dismissProgressDialog();
												showToastLong(orderResult
														.getResponseDesc());
											}
										}

										@Override
										public void onFailure(
												HttpException error, String msg) {
											dismissProgressDialog();
											showToastShort("网络不给力，请重试");
											YTLogUtil.Log.e("网络不给力，请重试", msg);
										}
									});

						} else {
							dismissProgressDialog();
							showToastLong(result.getResponseDesc());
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

	private void orderSuccess(final FastOrder order, String orderNo) {
		// nfcType 0 ends on the done screen in ORDER mode with the order under the RECHARGE key;
		// otherwise the order continues on the NFC scan screen.
		if (nfcOpen == 0) {
			// 充值
			showToastLong("预约成功");
			Bundle values = new Bundle();
			values.putSerializable(RECHARGE, order);
			values.putBoolean("result", true);
			values.putInt(YTRechargeDoneActivity.EXTRAS, YTRechargeDoneActivity.ORDER);

			startActivity(YTRechargeDoneActivity.class, values);
		} else {
			// Same hundredths conversion as in onRepeatConfirmListener: "20.00" becomes "2000".
			String money = String.valueOf(Math.round(Double.parseDouble(order.getTransamt()) * 100));
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardInfo", cardInfo);
			bundle.putSerializable("fastOrder", order);
			bundle.putString("rechargeValue", money);
			bundle.putInt("type", YTNfcScanActivity.RECHARGE);
			bundle.putString("orderno", orderNo);
			startActivity(YTNfcScanActivity.class, bundle);
		}
	}

	private void initDialog(List<YTCardInfo> cardList) {
		if (cardList != null) {
			// Appends to the field list; the first card becomes cardInfo. In mode 4 the field and
			// image are left to the extras code, and mode 3 shows the login id instead of the
			// card.
			this.cardList.addAll(cardList);
			if (this.cardList.size() > 0) {
				YTCardInfo info = this.cardList.get(0);
				if (fromType != 4) {
					YTCardUtil.setUpCardImage(info, image, activity);
					if (fromType == 3) {
						mTvRechargeNum.setText(YTUserInfoPref
								.getInstance(context).getLoginId());
					} else {
						mTvRechargeNum.setText(info.getAliasCode());
					}

				}
				cardInfo = info;
			}

			// 对话框初始化
			List<String> optionLabel = new ArrayList<String>();
			// Adds one extra row to the chooser; selecting it calls onExtras.
			optionLabel.add("手动输入卡号");
			chooseCardDialog = new YTChooseDialog(context,
					new OnChooseedListener<YTCardInfo>() {

						@Override
						public void onChoodeed(YTCardInfo info) {
							// Text is set before cardInfo because the text watcher nulls cardInfo;
							// with nfcType 0 the card category is then fetched.
							mTvRechargeNum.setText(info.getAliasCode());

							cardInfo = info;
							if (nfcOpen == 0) {
								sendCardTypeRequest(mTvRechargeNum.getText()
										.toString());
							}
						}

						@Override
						public void onExtras(String text, int type) {

							// The manual-entry dialog takes digits only; the entered card gets a
							// new YTCardInfo holding only its number, and its category is then
							// fetched whatever nfcType is.
							final Dialog dialog = new Dialog(getContext(),
									YTFindIdUtils.findStyleById(getContext(),
											"yt_Dialog_No_Border"));
							View view = LayoutInflater.from(getContext())
									.inflate(R.layout.yingtong_dialog_input,
											null, false);
							final EditText yt_dialog_input = (EditText) view
									.findViewById(YTFindIdUtils
											.findWidgetById(getContext(),
													"yt_dialog_input"));
							yt_dialog_input.setInputType(InputType.TYPE_CLASS_NUMBER);
							TextView yt_dialog_confirm = (TextView) view
									.findViewById(YTFindIdUtils
											.findWidgetById(getContext(),
													"yt_dialog_confirm"));
							yt_dialog_confirm
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											String num = yt_dialog_input
													.getText().toString();
											int length = num.length();
											// Only lengths 12, 16 or 19 are accepted: "123" gets
											// the error message, and an empty entry just closes
											// the dialog.
											if (num.length() != 0
													&& (length == 12
															|| length == 16 || length == 19)) {
												mTvRechargeNum.setText(num);
												cardInfo = new YTCardInfo();
												cardInfo.setAliasCode(num);
												sendCardTypeRequest(mTvRechargeNum
														.getText().toString());
											} else if (num.length() != 0) {
												showToastLong("输入的卡号不符合要求");
											}
											dialog.dismiss();
										}
									});
							dialog.setTitle(null);
							dialog.setContentView(view);
							dialog.show();
						}

						@Override
						public void onClose(int status) {

						}
					});
			// Chooser rows show only the card number or the extra label; logo and title are
			// hidden.
			chooseCardAdapter = new YTChooseAdapter<YTCardInfo>(this.cardList,
					getContext(), optionLabel) {

				@Override
				public void setDatas(ViewHolder holder, YTCardInfo t, int type,
						int index) {
					holder.logo.setVisibility(View.GONE);
					holder.info.setText(t.getAliasCode());
					holder.title.setVisibility(View.GONE);
				}

				@Override
				public void setExtras(ViewHolder holder, String text, int type) {
					holder.logo.setVisibility(View.GONE);
					holder.info.setText(text);
					holder.title.setVisibility(View.GONE);
				}
			};
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (dialog != null) {
			if (dialog.isVisible()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 计算最终的OrderNo
	 */
	private String getOrderNum(String random) {
		// The order number is "12", the current date from YTDateUtils, "0501", the last two
		// characters of the field and the random suffix. The field needs at least two characters,
		// or substring throws; "6228…34" adds "34".
		String cardNo = mTvRechargeNum.getText().toString();

		return "12" + YTDateUtils.parserDateToString(new Date()) + "0501"
				+ cardNo.substring(cardNo.length() - 2) + random;
	}

	/**
	 * Request "10636" fetches the member's cards. A null row list is stored as empty, cached in
	 * prefs and handed to initDialog; on failure only a message is shown, and the chooser is not
	 * built.
	 */
	private void loadCardListRequest() {
		final YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		Map<String, String> data = new HashMap<String, String>();
		data.put("memberCode", pref.getMemberCode());

		showProgressDialog();
		RequestParams params = YTBaseRequest
				.getBasicRequest("10636", data, context);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(context) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						dismissProgressDialog();
						Gson gson = new Gson();
						Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
						}.getType();
						YTBaseResult<YTResultList<YTCardInfo>> result = gson
								.fromJson(responseInfo.result, type);
						if (result.getResponseCode() == 0) {
							List<YTCardInfo> cardList = result.getResultList()
									.getRows();
							if (cardList == null) {
								cardList = new ArrayList<YTCardInfo>();
							}
							pref.putCardInfos(cardList);
							initDialog(cardList);
						} else {
							showToastLong(result.getResponseDesc());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						showToastLong("网络不给力，请重试");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful read result sets the card number from "NUM" (null becomes ""). cardInfo is
		// rebuilt after the setText so the text watcher does not clear it, and its category is
		// then fetched.
		if (requestCode == YTNfcReadCardActivity.REQUEST_READ && resultCode == Activity.RESULT_OK) {
			String num = data.getStringExtra("NUM");
			if (num == null) {
				num = "";
			}
			mTvRechargeNum.setText(num);
			cardInfo = new YTCardInfo();
			cardInfo.setAliasCode(num);
			sendCardTypeRequest(mTvRechargeNum.getText().toString());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
