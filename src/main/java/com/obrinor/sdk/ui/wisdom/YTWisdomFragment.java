/*
 * Drives an account home screen: a header that shows either a login prompt or the main card's
 * count and balance, three QR-code buttons, a card-binding prompt, and a grid of service channels
 * read from stored preferences. setUpView inflates the layout, finds the header widgets and
 * registers an exit broadcast receiver. setUpData sets the title, creates the grid adapter and
 * dialog, and then attaches the listeners. onVisibleResume rebuilds the header from YTUserInfoPref
 * and loads the channels once. Click handlers check the member code, the certification state and
 * YTCheckUtil's card and pay-password check before starting an activity.
 */
package com.obrinor.sdk.ui.wisdom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTWisdomAdapter;
import com.obrinor.sdk.base.YTBaseTitleFragment;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.license.LicenseManager;
import com.obrinor.sdk.pref.ObrinorContext;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.account.YTSetPayPwdDialog;
import com.obrinor.sdk.ui.banking.info.YTBankingInfoActivity;
import com.obrinor.sdk.ui.bill.YTBillListActivity;
import com.obrinor.sdk.ui.home.YTChannelItem;
import com.obrinor.sdk.ui.home.YTHomeFragment;
import com.obrinor.sdk.ui.home.YTHomeQueryActivity;
import com.obrinor.sdk.ui.mine.YTMineBalanceActivity;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.other.YTWangdianShanghuListActivity;
import com.obrinor.sdk.ui.qrcode.QRPayActivity;
import com.obrinor.sdk.ui.qrcode.ScanQRCodeActivity;
import com.obrinor.sdk.ui.recharge.OrderRechargeActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrMineActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.utils.LocationPermissionUtils;
import com.obrinor.sdk.utils.YTCheckUtil;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.widget.LeadAutherDialog;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

public class YTWisdomFragment extends YTBaseTitleFragment{

	/**
	 * Used as the LOGIN_FROM value passed to the login screen, and also as the bundle key for the
	 * main card sent to the balance screen.
	 */
	public static final String HOME = "HOME";

	public static final String LOGIN_FROM = "LOGIN_FROM";

	private LinearLayout loginedLayout;
	private TextView yue;
	private TextView cardNum;
	private RelativeLayout yueLinear;
	private RelativeLayout cardLinear;
	private GridView gridView;
	private TextView loginAndRegister;
	/**
	 * Starts with zero permits; setUpView releases one after every header widget is bound.
	 */
	private Semaphore semp = new Semaphore(0);
	private LinearLayout headerView;
	private LeadAutherDialog leadAutherDialog;
	private LinearLayout llBusCode;
	private YTSetPayPwdDialog payPassDialog;
	private YTItem[] items;
	private YTWisdomAdapter wisdomAdapter;
	private boolean isSetPassWord;
	/**
	 * Channels shown in the grid; setChannels fills this once and skips reloading while it is
	 * non-empty.
	 */
	List<YTChannelItem> images;
	/**
	 * 三个码
	 */
	private ImageView imgQRTakePhoto;
	private ImageView imgQRGet;
	private ImageView imgQRTakeBus;
	private LinearLayout layoutQR;
	
	private Button yt_bind_citizen_ab_card;
	private FrameLayout yt_bind_layout;
	
	public static final String BROADCAST_WISDOM_EXIT = "BROADCAST_WISDOM_EXIT";
	
	private YTWisdomAdapter.YTWisdomAdapter2 wisdomAdapter2;
	private YTCardInfo mainCardInfo;

	public static YTWisdomFragment newInstance() {
		return new YTWisdomFragment();
	}

	/**
	 * Static, so one flag is shared by every instance; this code only reads and writes it through
	 * the two accessors.
	 */
	private static boolean isLoginChange;
	
	public static boolean isLoginChange() {
		return isLoginChange;
	}

	public static void setLoginChange(boolean isLoginChange) {
		YTWisdomFragment.isLoginChange = isLoginChange;
	}

	@Override
	public void onVisibleResume() {
		if(view == null){
			return ;
		}else{
			YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
			if (TextUtils.isEmpty(userInfoPref.getMemberCode())) {
				loginAndRegister.setVisibility(View.VISIBLE);
				loginedLayout.setVisibility(View.GONE);
				layoutQR.setVisibility(View.GONE);
			}else{
				loginAndRegister.setVisibility(View.GONE);
				loginedLayout.setVisibility(View.VISIBLE);

				if(userInfoPref.checkCertificationState()){
					layoutQR.setVisibility(View.VISIBLE);
					yt_bind_layout.setVisibility(View.GONE);
					setLoginDate();
					// Runs only after the balance text is set, so any pay-password prompt appears
					// over an up-to-date header.
					YTSetPayPwdDialog.validataShow(context);
				}else{
					yt_bind_layout.setVisibility(View.VISIBLE);
					yue.setText("\u00a50元");
				}
			}
		}
		setChannels();
	}

	/**
	 * Expects the stored channels to be a JSON array whose first object maps the key "2" to a list
	 * of channel items. For example, [{"2":[{"channelCode":"0"},{"channelCode":"4"}]}] leaves one
	 * item with code "0" after filtering. A parse error is logged and leaves images empty, so the
	 * next onVisibleResume tries again. It relies on wisdomAdapter2 from setUpData already
	 * existing.
	 */
	private void setChannels() {
		if (images != null && images.size() > 0) {
			return;
		}
		images = new ArrayList<>();
		List<YTChannelItem> channelDatas = null;
		JSONArray array = null;
		String allChannel = YTUserInfoPref.getInstance(context).getChannels();
		try {
			// Only the first element of the array is read; any later elements are ignored.
			JSONObject obj = new JSONArray(allChannel).getJSONObject(0);
			if(obj.has(String.valueOf(2))) {
				array = obj.getJSONArray(String.valueOf(2));
				Gson gson = new Gson();
				Type type = new TypeToken<List<YTChannelItem>>() {
				}.getType();
				channelDatas = gson.fromJson(array.toString(), type);
				images.addAll(channelDatas);
			} else {
				// A missing "2" key leaves the list empty, so the grid is not refreshed and
				// loading is retried on the next resume.
				images.clear();
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}


		if (null != images && images.size() > 0) {
			for (int i = 0; i < images.size(); i++) {
				// Drops channel code "4". The i-- re-checks the index the next item shifted into:
				// for codes ["4","4","1"], removing index 0 moves the second "4" to index 0, which
				// is then removed too, leaving ["1"].
				if("4".equals(images.get(i).getChannelCode())) {
					images.remove(i);
					i--;
				}
			}
			// The adapter is refreshed only when at least one channel is left after filtering.
			wisdomAdapter2.notifyDataSetChanged(images);
		}
	}

	/**
	 * 展示卡号,余额
	 *
	 */
	public void setLoginDate() {
		YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
		YTCardInfo cardInfo = userInfoPref.getMainCard();
		
		if(cardInfo==null && userInfoPref.checkCertificationState() && userInfoPref.checkSetpayState()){
			cardNum.setText("0张");
			yue.setText("未获取");
			return;
		}
		mainCardInfo = cardInfo;
		if (cardInfo == null) {
			yue.setText("\u00a50.00元");
			return;
		}
		DecimalFormat df = new DecimalFormat("###.##");
		// The applied pattern replaces "###.##", so output always has two decimals: "12.5" becomes
		// "12.50", and an empty balance becomes "0.00".
		df.applyPattern("0.00");
		String formate = df.format(!TextUtils.isEmpty(cardInfo.getAccBalance()) ?Double.parseDouble(cardInfo.getAccBalance()) : 0d);
		// Cards of category "05" show an empty balance text instead of an amount.
		String vaule = cardInfo.getCardCategory().equals("05") ? ""  : "\u00a5"+formate+"元";
		yue.setText(vaule);
	}

	/**
	 * Ignores the broadcast when the fragment is not user-visible. A hidden instance keeps its
	 * header until its next onVisibleResume rebuilds it from preferences.
	 */
	private BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(!getUserVisibleHint()){
				return;
			}
			loginAndRegister.setVisibility(View.VISIBLE);
			cardNum.setText("0张");
			yue.setText("");
			loginedLayout.setVisibility(View.GONE);
			layoutQR.setVisibility(View.GONE);
		}
	};

	/**
	 * Registers on the host context; onDestroy unregisters the same receiver instance.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_WISDOM_EXIT);
		context.registerReceiver(exitBroadcastReceiver, intentFilter);
	}

	@Override
	public View setUpView(LayoutInflater inflater) {
		registerReceiver();
		view = inflater.inflate(R.layout.yingtong_fragment_wisdom, null);
		super.setUpView(inflater);
		gridView = (GridView) view.findViewById(R.id.yt_wisdom_gridView);
		headerView = (LinearLayout) view.findViewById(R.id.yingtong_fragment_wisdom_header2);
		loginAndRegister = (TextView) headerView.findViewById(R.id.yt_wisdom_login);
		layoutQR = (LinearLayout) headerView.findViewById(R.id.qr_layout_all);
		imgQRTakePhoto = (ImageView) headerView.findViewById(R.id.qr_pic_take_photo);
		imgQRGet = (ImageView) headerView.findViewById(R.id.qr_pic_get_money);
		imgQRTakeBus = (ImageView) headerView.findViewById(R.id.qr_take_bus);

		loginedLayout = (LinearLayout) headerView.findViewById(R.id.yt_wisdom_logined);
		cardLinear = (RelativeLayout) headerView.findViewById(R.id.yt_wisdom_card_lnear);
		yueLinear = (RelativeLayout) headerView.findViewById(R.id.yt_wisdom_yue_linear);
		loginedLayout = (LinearLayout) headerView.findViewById(R.id.yt_wisdom_logined);
		yue = (TextView) headerView.findViewById(R.id.yt_wisdom_yue);
		cardNum = (TextView) headerView.findViewById(R.id.yt_wisdom_card);
		
		yt_bind_citizen_ab_card = (Button) headerView.findViewById(R.id.yt_bind_citizen_ab_card);
		yt_bind_layout = (FrameLayout) headerView.findViewById(R.id.yt_bind_layout);
		semp.release();
		return view;
	}

	@Override
	protected void setUpData(Bundle savedInstanceState) {
		mTitle.setText("智汇账户");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("账户明细");
		back.setVisibility(View.GONE);
		items = getItems();
		wisdomAdapter2 = new YTWisdomAdapter.YTWisdomAdapter2(new ArrayList<YTChannelItem>(), context, R.layout.yingtong_wisdom_list_item);
		gridView.setAdapter(wisdomAdapter2);
		leadAutherDialog = new LeadAutherDialog(context, null, null);
		setListenner();
	}

	private int[] showChannels = {3,0,1,4,5,2,7,14,15};

	@Override
	protected void setListenner() {
		loginAndRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString(LOGIN_FROM, HOME);
				startActivity(YTLoginActivity.class, bundle);
			}
		});

		// The "账户明细" action sends logged-out users to login with a toast. It then requires
		// certification and a passing card/pay-password check before opening the bill list.
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
				if (TextUtils.isEmpty(instance.getMemberCode())) {
					Bundle bundle = new Bundle();
					bundle.putString(LOGIN_FROM, HOME);
					startActivity(YTLoginActivity.class, bundle);
					showToastShort("请先登录");
					return;
				}
				//消费记录
				//1判断 当前用户是否绑定
				if (!instance.checkCertificationState()) {
					leadAutherDialog.show();
					return;
				}
				//判断卡类别是否支持   是否设置支付密码
				if(!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(context))
					return;

				//下个页面
				startActivitywithnoBundle(YTBillListActivity.class);
			}
		});
		
		yt_bind_citizen_ab_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leadAutherDialog.show();
			}
		});

		// When logged out this button does nothing, unlike the other two QR buttons, which
		// redirect to login. When logged in, the scanner opens only if the camera permission check
		// passes.
		imgQRTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//1判断是否登录
				String memCode = YTUserInfoPref.getInstance(context).getMemberCode();
				if(!TextUtils.isEmpty(memCode)) {
					//扫码缴费需要检查是否有摄像头权限
					if(LocationPermissionUtils.checkCameraPermission(getActivity(), getActivity())) {
						Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
						YTWisdomFragment.this.startActivity(intent);
					}else {
						showToastShort("请开启相机权限");
						return;
					}
				}
			}
		});

		// Collect-money QR, which passes type 1 to the license check.
		imgQRGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String memCode = YTUserInfoPref.getInstance(context).getMemberCode();
				if(!TextUtils.isEmpty(memCode))
					jump2QRCodeActivity(1);
				else{
					Bundle bundle=new Bundle();
					bundle.putString(LOGIN_FROM, HOME);
					YTWisdomFragment.this.startActivity(YTLoginActivity.class, bundle);
					showToastShort("请先登录");
				}
			}
		});

		// Bus-ride QR, which passes type 2 to the license check.
		imgQRTakeBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String memCode = YTUserInfoPref.getInstance(context).getMemberCode();
				if(!TextUtils.isEmpty(memCode))
					jump2QRCodeActivity(2);
				else{
					Bundle bundle=new Bundle();
					bundle.putString(LOGIN_FROM, HOME);
					YTWisdomFragment.this.startActivity(YTLoginActivity.class, bundle);
					showToastShort("请先登录");
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The item comes from the adapter, so it reflects the filtered channel list.
				YTChannelItem item = (YTChannelItem) parent.getAdapter().getItem(position);
				if(item == null)
					return ;
				// 校验：是否登录+是否认证+银行卡支持/是否设置支付密码
				int channelCode = Integer.parseInt(item.getChannelCode());
				YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
				// A code found in YTHomeFragment.noCheckChannelCode breaks out of the loop and
				// skips every check. Only the last index without a match runs the login,
				// certification and card checks. For example, with {8,9} and code 3, i=0 misses,
				// and i=1 is the last index, so the checks run. With an empty array, no checks run
				// at all.
				for (int i = 0; i < YTHomeFragment.noCheckChannelCode.length; i++) {
					// 跟不需要认证和支付密码的比对
					if (channelCode == YTHomeFragment.noCheckChannelCode[i]) {
						break;
					}

					if (i == YTHomeFragment.noCheckChannelCode.length - 1) {
						if (TextUtils.isEmpty(instance.getMemberCode())) {
							Bundle bundle = new Bundle();
							bundle.putString(LOGIN_FROM, HOME);
							startActivity(YTLoginActivity.class, bundle);
							showToastShort("请先登录");
							return;
						}
						if (!instance.checkCertificationState()) {
							leadAutherDialog.show();
							return;
						}
						// 判断卡类别是否支持 是否设置支付密码
						if (!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(
								context)) {
							return;
						}
					}
				}
				Intent intentNFC;
				// Codes 6 and 12 both open the list screen with type 2. Codes 10 and 10011 do
				// nothing, 15 shows a toast, and any unlisted code shows "功能待开放".
				switch (channelCode) {
					// 快充
					case 0:
						intentNFC = new Intent(getContext(), YTNfcScanActivity.class);
						startActivity(intentNFC);
						break;
					// 预约
					case 1:
						Intent intent = new Intent(getContext(), OrderRechargeActivity.class);
						startActivity(intent);
						break;
					// 查询
					case 2:
						intent = new Intent(getContext(), YTHomeQueryActivity.class);
						startActivity(intent);
						break;
					// 账户转入
					case 3:
						intent = new Intent(getContext(), YTValueInOrMineActivity.class);
						intent.putExtra("TRANSFERTYPE", "1");
						startActivity(intent);
						break;
					// 账户转账
					case 5:
						intent = new Intent(getContext(),
								AccountTradeActivity.class);
						startActivity(intent);
						break;
					case 6:
						intent = new Intent(getActivity(), YTWangdianShanghuListActivity.class);
						intent.putExtra("type", 2);
						startActivity(intent);
						break;
					// 智汇金服
					case 7:
						intent = new Intent(getContext(), YTBankingInfoActivity.class);
						startActivity(intent);
						break;
					case 8:
						ObrinorContext.getInformationAdapter().openInfo(3);
						break;
					case 9:
						ObrinorContext.getInformationAdapter().openInfo(1);
						break;
					case 10:
						break;
					case 11:
						// 网点信息
						intent = new Intent(getActivity(), YTWangdianShanghuListActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
						break;
					case 12:
						// 商户信息
						intent = new Intent(getActivity(), YTWangdianShanghuListActivity.class);
						intent.putExtra("type", 2);
						startActivity(intent);
						break;
					case 13:
						ObrinorContext.getInformationAdapter().openInfo(0);
						break;
					case 14:
						// Checks login itself, so the bracelet module is entered only with a
						// non-empty member code, whatever the gate above decided.
						if(TextUtils.isEmpty(instance.getMemberCode())) {
							showToastShort("请先登录");
							Bundle bundle = new Bundle();
							bundle.putString(LOGIN_FROM, HOME);
							startActivity(YTLoginActivity.class, bundle);
							return;
						}
                        String token = instance.getMemberToken();
                        String accountName = instance.getLoginName();
                        String memberCode = instance.getMemberCode();
						// 手环
                        YTLoadCardsUtil.enterBraceletModule(getContext(), YTWisdomFragment.this, token, accountName, memberCode);
						break;
					case 15:
						showToastLong("暂时不支持");
						break;
					// 此渠道点击不做处理
					case 10011:
						break;
					default:
						showToastShort("功能待开放");
						break;
				}
			}
		});

		// Has no login check, because this area sits inside loginedLayout, which onVisibleResume
		// shows only when a member code exists.
		cardLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
				if (!instance.checkCertificationState()) {
					leadAutherDialog.show();
					return;
				}
				
				if(!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(context))
					return;
				
				startActivitywithnoBundle(YTMycardActivity.class);
			}
		});
		
		 yueLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
				if (!instance.checkCertificationState()) {
					leadAutherDialog.show();
					return;
				}
				
				if(!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(context))
					return;
				
				Bundle bundle	=	new Bundle();
				// Passes the card stored by setLoginDate, which is null when the user has no main
				// card.
				bundle.putSerializable(HOME, mainCardInfo);
                startActivity(YTMineBalanceActivity.class,bundle);
			}
		});
	}

	/**
	 * 扫码的 效验
	 */
	private void jump2QRCodeActivity(final int type) {
		showProgressDialog();
		LicenseManager.getInstance(context).checkQRCodeLicense(type, new LicenseManager.Callback2UI() {
			@Override public void callbackResult(final int checkResult) {
				dismissProgressDialog();
				if(-1 == checkResult) {
					//网络错误
					showToastShort("网络不给力，请重试");
				}else {
					if(2 == checkResult) {
						LicenseManager.getInstance(context).getQRCodeLicense(type,null);
					}
					//直接跳转
					Intent intent = new Intent(getActivity(), QRPayActivity.class);
					intent.putExtra("QR_TYPE" , type);
					intent.putExtra("AGREE_TYPE" , checkResult+"");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds six fixed entries pairing a label and icon with the activity to open; setUpData keeps
	 * them in items.
	 */
	private YTItem[] getItems() {
		return new YTItem[] {
				new YTItem("账户转入", R.drawable.icon_home_grid_zhuanru2, YTValueInOrOutActivity.class),
				new YTItem("钱包充值", R.drawable.icon_home_grid_kuaichong2, YTNfcScanActivity.class),
				new YTItem("充值预约", R.drawable.icon_home_grid_yuyue2, OrderRechargeActivity.class),
				new YTItem("账户转账", R.drawable.icon_home_grid_zhuanzhang2, AccountTansferActivity.class),
				new YTItem("查询", R.drawable.icon_home_grid_query2, YTHomeQueryActivity.class),
				new YTItem("智汇金服", R.drawable.yingtong_banking, YTBankingInfoActivity.class)
		};
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that setUpView registered.
		super.onDestroy();
		context.unregisterReceiver(exitBroadcastReceiver);
	}
}
