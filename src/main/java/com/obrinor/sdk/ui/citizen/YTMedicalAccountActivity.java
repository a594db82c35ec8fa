/*
 * Shows a swipeable banner of the user's cards, taken from the launching intent, above a grid of
 * six medical-account functions. A tap on a grid cell first checks the item's enabled and
 * checkOpen flags. For query taps, and for other checked items on category 01/02 cards, it first
 * asks the server for the card's medical account through request "10651". The result map or error
 * then goes to selectGridItem, another screen or a toast. selectGridItem builds an intent for the
 * card the banner currently shows, so banner positions must stay index-aligned with ytCardInfos.
 */
package com.obrinor.sdk.ui.citizen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTMedicalAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.net.YTMedicalDataMsg;
import com.obrinor.sdk.net.api.ResultVo;
import com.obrinor.sdk.net.api.YTApiRequestContorler;
import com.obrinor.sdk.net.api.YTApiRequestState;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.utils.Callbackable;
import com.obrinor.sdk.utils.SerializableData;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.BannerView;
import com.obrinor.sdk.widget.HeaderGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 医疗一账通功能页面
 */
public class YTMedicalAccountActivity extends YTBaseTitleActivity {

	private HeaderGridView gridView;
	private BannerView bannerView;

	/**
	 * Cards passed in by the caller; a banner position is used directly as an index into this
	 * list.
	 */
	private ArrayList<YTCardInfo> ytCardInfos;

	private CardAdapter cardAdapter;
	private YTMedicalAdapter medicalAdapter;
	/**
	 * Grid positions index this array directly, so the adapter must show items in the same order.
	 */
	private YTItemMedical[] items;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be set before setUpViews looks up views, and setUpDatas needs those
		// views, hence this order.
		super.setContentView(R.layout.yingtong_activity_medical_account);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		gridView = (HeaderGridView) findViewById(R.id.yt_medical_account_gridView);
		bannerView = (BannerView) findViewById(R.id.bannerView);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("医疗一账通");
		// Unchecked cast of the serialized extra; a missing or empty list closes the screen right
		// away.
		ytCardInfos = (ArrayList<YTCardInfo>) getIntent().getSerializableExtra("YTCardInfos");
		if(ytCardInfos == null || ytCardInfos.size() == 0) {
			showToastShort("无卡信息");
			context.finish();
			// Returning here leaves the grid and banner without adapters while the activity
			// finishes.
			return;
		}
		items = getItems();
		medicalAdapter = new YTMedicalAdapter(items, context, R.layout.yingtong_item_medical_list);
		gridView.setAdapter(medicalAdapter);

		cardAdapter = new CardAdapter(context, ytCardInfos);
		
		bannerView.setAdapter(cardAdapter);
	}

	@Override
	protected void setListenner() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final YTItemMedical itemMedical = items[position];
				// The two booking and map items are built disabled, so taps on them do nothing.
				if(!itemMedical.isEnabled()) return;
				if (itemMedical.isCheckOpen()) {
					YTCardInfo cardInfo = ytCardInfos.get(bannerView.getCurrentItem());
					// The lookup runs for category 01/02 cards (tag 1) and for query on any card;
					// for example recharge on a "05" card skips it and shows the unsupported toast
					// below.
					if(getCardTag(cardInfo.getCardCategory()) == 1 || itemMedical.getFuncCode() == 4097) {
						loadMedicalCardInfo(itemMedical.getFuncCode(), cardInfo.getAliasCode(), new Callbackable<Object>() {
							@Override
							public void callback(Object medicalCard) {
								// A Map means the account record came back; for open (4100)
								// selectGridItem then reports the account as already opened.
								if(medicalCard instanceof Map) {
									selectGridItem(itemMedical, (Map<String, String>) medicalCard);
								} else {
									// A non-Map value is either a null result from a successful
									// reply or, only for open (4100), the error message string
									// from loadMedicalCardInfo.
									if(itemMedical.getFuncCode() == 4097) {
										Intent intent = new Intent(YTMedicalAccountActivity.this, YTMedicalQueryOtherLoginActivity.class);
										startActivity(intent);
									} else if(itemMedical.getFuncCode() == 4098) {
										// For recharge only a successful reply reaches the
										// callback, so the value here is null and the check skips
										// the toast.
										if(medicalCard != null) context.showToastLong(medicalCard.toString());
									} else if(itemMedical.getFuncCode() == 4099) {
										if(medicalCard != null) context.showToastLong(medicalCard.toString());
									} else if(itemMedical.getFuncCode() == 4100) {
										// An error during the open lookup is treated as "no
										// account yet", so selectGridItem may launch the open
										// screen.
										selectGridItem(itemMedical, null);
									}
								}
							}
						});
					} else {
						if(itemMedical.getFuncCode() == 4097) {
							Intent intent = new Intent(YTMedicalAccountActivity.this, YTMedicalQueryOtherLoginActivity.class);
							startActivity(intent);
						} else if(itemMedical.getFuncCode() == 4098) {
							context.showToastLong("该卡不支持充值功能");
						} else if(itemMedical.getFuncCode() == 4099) {
							context.showToastLong("该卡不支持转值功能");
						} else if(itemMedical.getFuncCode() == 4100) {
							context.showToastLong("该卡不支持开通功能");
						}
						
					}
				} else {
					selectGridItem(itemMedical, null);
				}
			}
		});
	}

	/**
	 * Builds one header view per banner position on first request and caches it by position.
	 * showView reads the cache directly, so it expects getView to have built that position first.
	 */
	private class CardAdapter implements BannerView.BannerAdapter {

		@SuppressLint("UseSparseArrays")
		private Map<Integer, YTMedicalHeaderView> cardviews = new HashMap<Integer, YTMedicalHeaderView>();
		ArrayList<YTCardInfo> ytCardInfos;
		Context context;

		public CardAdapter(Context context, ArrayList<YTCardInfo> ytCardInfos) {
			this.context = context;
			this.ytCardInfos = ytCardInfos;
		}

		@Override
		public int length() {
			return ytCardInfos.size();
		}

		@Override
		public View getView(Context context, int position) {
			// Caching by position means swiping back to a card reuses its view instead of
			// inflating a new one.
			YTMedicalHeaderView headerView = cardviews.get(position);
			if (headerView == null) {
				headerView = new YTMedicalHeaderView(context,
						ytCardInfos.get(position));
				cardviews.put(position, headerView);
			}
			return headerView.headerView;
		}

		@Override
		public View showView(int position) {
			return cardviews.get(position).headerView;
		}
		
	}

	/**
	 * Inflates one card header and fills its text fields once, at construction; later changes to
	 * the card are not reflected.
	 */
	public class YTMedicalHeaderView {
		private Context context;
		private YTCardInfo card;

		public View headerView;
		public HeaderViewHolder viewHolder;

		public YTMedicalHeaderView(Context context, YTCardInfo card) {
			this.context = context;
			this.card = card;
			init();
		}

		@SuppressLint("InflateParams")
		private void init() {
			viewHolder = new HeaderViewHolder();
			headerView = LayoutInflater.from(context).inflate(
					R.layout.yingtong_activity_medical_account_header, null);
			viewHolder.yt_medical_card_type = (TextView) headerView
					.findViewById(R.id.yt_medical_card_type);
			viewHolder.yt_medical_query_name = (TextView) headerView
					.findViewById(R.id.yt_medical_query_name);
			viewHolder.yt_medical_query_card = (TextView) headerView
					.findViewById(R.id.yt_medical_query_card);
			viewHolder.yt_medical_query_idcard = (TextView) headerView
					.findViewById(R.id.yt_medical_query_idcard);
			initData();
		}

		private void initData() {
			viewHolder.yt_medical_card_type.setText(getCardType(card.getCardCategory()));
			viewHolder.yt_medical_query_name.setText(TextUtils.isEmpty(card.getName()) ? "" : card.getName());
			viewHolder.yt_medical_query_card.setText(card.getAliasCode());
			String socialcode = card.getSocialCode();
			// A null or empty social code shows a blank field instead of the masked value.
			if(TextUtils.isEmpty(socialcode)) {
				viewHolder.yt_medical_query_idcard.setText("");
			} else {
				// keep the first 2 and last 3 characters, mask the rest
				viewHolder.yt_medical_query_idcard.setText(socialcode.substring(0, 2) + "************"
						+ socialcode.subSequence(socialcode.length() - 3, socialcode.length()));
			}
			
		}
		
		/**
		 * Maps a category code to its display label; an unrecognised code such as "06" yields an
		 * empty label.
		 */
		private String getCardType(String cardCategory) {
			String cardType = "";
			if (cardCategory.equals("01")) {
				cardType = "市民卡A卡";
			} else if (cardCategory.equals("02")) {
				cardType = "市民卡B卡";
			} else if (cardCategory.equals("05")) {
				cardType = "C卡医疗一账通";
			} else if (cardCategory.equals("04")) {
				cardType = "金陵通记名卡";
			} else if (cardCategory.equals("03")) {
				cardType = "紫金卡";
			}
			return cardType;
		}

		public class HeaderViewHolder {
			public TextView yt_medical_card_type;
			public TextView yt_medical_query_name;
			public TextView yt_medical_query_card;
			public TextView yt_medical_query_idcard;
		}
	}

	/**
	 * Launches the item's target class with the current card and, when present, the account map
	 * wrapped in SerializableData. Each function code adds its own category checks first.
	 */
	private void selectGridItem(YTItemMedical itemMedical, Map<String, String> result) {
		Intent intent = new Intent();
		// The banner position is read when this runs, so on the lookup path it reflects the card
		// shown when the response arrives.
		intent.putExtra("YTCardInfo", ytCardInfos.get(bannerView.getCurrentItem()));
		if (null != result) {
			intent.putExtra("medicalCardInfo", new SerializableData(result));
		}
		switch (itemMedical.getFuncCode()) {
		case 4100: {
			// A null result means no account was found; only tag 1 cards (categories 01/02) may
			// open one and receive the tag extra.
			if (null == result) {
				int tag = getCardTag(ytCardInfos.get(bannerView.getCurrentItem()).getCardCategory());
				if(tag == 1) {
					intent.setClass(context, itemMedical.getCla());
					intent.putExtra("tag", tag);
					startActivity(intent);
				} else {
					showToastLong("该卡不支持开通功能");
				}
				
			} else {
				showToastLong("该卡已经开通医疗一账通账户");
			}
			break;
		}
		case 4097:
			intent.setClass(this, itemMedical.getCla());
			startActivity(intent);
			break;
		case 4098:
			// Recharge checks the user's main card from preferences, not the card on the banner; a
			// "05" main card is refused.
			if (YTUserInfoPref.getInstance(this).getMainCard().getCardCategory().equals("05")) {
				showToastLong("不支持此功能");
			} else {
				intent.setClass(this, itemMedical.getCla());
				intent.putExtra("tag", getCardTag(ytCardInfos.get(bannerView.getCurrentItem()).getCardCategory()));
				startActivity(intent);
			}
			break;
		case 4099:
			intent.setClass(this, itemMedical.getCla());
			intent.putExtra("tag", getCardTag(ytCardInfos.get(bannerView.getCurrentItem()).getCardCategory()));
			// Transfer checks the banner card itself, and refuses category "05".
			if (ytCardInfos.get(bannerView.getCurrentItem()).getCardCategory().equals("05")) {
				showToastLong("不支持此功能");
			} else {
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Turns a category into the tag passed to target screens: "01" or "02" give 1, "05" gives 2,
	 * anything else such as "04" gives 0.
	 */
	private int getCardTag(String category) {
		int tag = 0;
		if (category.equals("01") || category.equals("02"))
			tag = 1;
		else if (category.equals("05"))
			tag = 2;
		return tag;
	}
	
	/**
	 * The first four items use the short constructor, so they are enabled and checked; the last
	 * two pass false for both flags.
	 */
	private YTItemMedical[] getItems() {
		return new YTItemMedical[] {
				new YTItemMedical("查询", "查询余额交易记录", R.drawable.yingtong_icon_query, YTMedicalQueryActivity.class, 4097),
				new YTItemMedical("充值", "智汇账户向一账通充值", R.drawable.yingtong_icon_recharge, YTMedicalRechargeActivity.class, 4098),
				new YTItemMedical("转值", "资金转到智汇账户", R.drawable.icon_medical_func_redemp, MedicalRedemptionActivity.class, 4099),
				new YTItemMedical("开通", "开通医疗一账通账户", R.drawable.icon_medical_func_open, MedicalFuncOpenActivity.class, 4100),
				new YTItemMedical("预约挂号", "线上预约挂号", R.drawable.icon_medical_func_guahao_disabled, YTValueInOrOutActivity.class, 4101, false, false),
				new YTItemMedical("医院网点", "本地医院网点地图", R.drawable.icon_medical_func_point_disable, YTValueInOrOutActivity.class, 4102, false, false),
		};
	}

	/**
	 * Posts request "10651" with parameters built from the card alias and reports the outcome. On
	 * success the JSON is parsed into ResultVo and its result map, possibly null, goes to the
	 * callback. On error, open passes the message to the callback, query jumps to the other-login
	 * screen, and other codes show a toast. On exception only a toast appears, and the callback is
	 * never called.
	 */
	private void loadMedicalCardInfo(final int funcCode, String aliasCode, final Callbackable<Object> callback) {
		Map<String, String> param = YTMedicalDataMsg.getCheckCard(aliasCode);
		YTApiRequestContorler controler = new YTApiRequestContorler(
				YTMedicalAccountActivity.this, new YTApiRequestState(
						YTMedicalAccountActivity.this) {

					@Override
					public void success(String data) {
						YTLogUtil.Out.println("data=====loadMedicalCardInfo====> " + data);
						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic type so Gson fills a
						// String map rather than a raw object.
						Type type = new TypeToken<ResultVo<Map<String, String>>>() {
						}.getType();
						ResultVo<Map<String, String>> medicalCard = gson.fromJson(data, type);
						dismissProgressDialog();
						// The null check lets callers skip a callback, though the error path for
						// open (4100) calls it without this check.
						if(null != callback)
							callback.callback(medicalCard.getResult());
					}

					@Override
					public void error(String msg) {
						YTLogUtil.Out.println("loadMedicalCardInfo=====msg====> " + msg);
						dismissProgressDialog();
						if(funcCode == 4100) {
							callback.callback(msg);
						} else if(funcCode == 4097) {
							Intent intent = new Intent(YTMedicalAccountActivity.this, YTMedicalQueryOtherLoginActivity.class);
							startActivity(intent);
						} else {
							showToastLong(msg);
						}
						
					}

					@Override
					public void exception(String msg) {
						dismissProgressDialog();
						showToastLong(msg);
					}
				});
		controler.loadData("10651", param);
	}
	
	/**
	 * Adds a description, a function code and two flags to YTItem. The listener and selectGridItem
	 * branch on the function code. enabled gates taps, and checkOpen decides whether the card
	 * category and account status are consulted.
	 */
	public static class YTItemMedical extends YTItem{
		private String info;
		private boolean checkOpen;
		private boolean enabled;
		private int funcCode;
		/**
		 * Defaults checkOpen and enabled to true.
		 */
		public YTItemMedical(String title, String info, int icon, Class<?> cla, int funcCode) {
			this(title, info, icon, cla, funcCode, true, true);
		}

		public YTItemMedical(String title, String info,  int icon, Class<?> cla, int funcCode, boolean checkOpen, boolean enabled) {
			super(title, icon, cla);
			this.info = info;
			this.checkOpen = checkOpen;
			this.enabled = enabled;
			this.funcCode = funcCode;
		}
		public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public boolean isCheckOpen() {
			return checkOpen;
		}
		public void setCheckOpen(boolean checkOpen) {
			this.checkOpen = checkOpen;
		}
		public boolean isEnabled() {
			return enabled;
		}
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public int getFuncCode() {
			return funcCode;
		}

		public void setFuncCode(int funcCode) {
			this.funcCode = funcCode;
		}
		
	}
}
