/*
 * Builds a screen of three icon grids (account, special services and card services), each filled
 * by assembleChannelList with group flag 0, 1 or 2 and shown through GdChannelAdapter. A tap on
 * any grid item reads the item's display label and switches on that exact string. Each label leads
 * to a native activity, a web page opened with a title and url bundle, a QR page gated by a
 * license check, or a toast. The grid labels and the case strings must stay identical. The file
 * also holds a member card-list request whose parsed result is saved to preferences and routed to
 * one of two medical-account screens by card category.
 */
package com.obrinor.sdk.ui.home;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.license.LicenseManager;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalAccountActivity;
import com.obrinor.sdk.ui.citizen.YTMedicalQueryOtherLoginActivity;
import com.obrinor.sdk.ui.home.adapter.GdChannelAdapter;
import com.obrinor.sdk.ui.home.bean.MoreChannelBean;
import com.obrinor.sdk.ui.jsykt.JsyktMainActivity;
import com.obrinor.sdk.ui.mine.YTMineChongzhiOrderActivity;
import com.obrinor.sdk.ui.nfc.YTNfcScanActivity;
import com.obrinor.sdk.ui.qrcode.QRPayActivity;
import com.obrinor.sdk.ui.recharge.OrderRechargeActivity;
import com.obrinor.sdk.ui.reportloss.ReportUserInfoActivity;
import com.obrinor.sdk.ui.tourism.TourismActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrMineActivity;
import com.obrinor.sdk.ui.wisdom.AccountTradeActivity;
import com.obrinor.sdk.utils.YTLoadCardsUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.LeadAutherDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部功能模块
 */
public class YTMoreChannelActivity extends YTBaseTitleActivity {

	/**
	 * Grid for group 0. All three grids are looked up in setUpViews and get their adapters in
	 * setUpDatas, so they stay null until setUpViews has run.
	 */
	private GridView mGdAccountChannel;
	private GridView mGdSpecialServiceChannel;
	private GridView mGdCardServiceChannel;
	private LeadAutherDialog leadAutherDialog;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The layout must be set before setUpViews looks up the grids by id. setUpDatas then needs
		// those grids to attach adapters, and setListenner needs them to attach click handlers, so
		// these three calls must keep this order.
		setContentView(R.layout.activity_ytmore_channel);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		// mTitle comes from the base class and is only used after the base setup has run.
		super.setUpViews();
		mTitle.setText("全部功能");
		mGdAccountChannel = (GridView) findViewById(R.id.gd_account_channel);
		mGdSpecialServiceChannel = (GridView) findViewById(
				R.id.gd_special_service_channel);
		mGdCardServiceChannel = (GridView) findViewById(R.id.gd_card_service_channel);
	}

	@Override
	protected void setUpDatas() {
		leadAutherDialog = new LeadAutherDialog(context, null, null);

		// Each group gets a fresh list, filled in place by assembleChannelList with its flag. The
		// order of the add calls there is the order the icons appear, e.g. flag 0 yields four
		// entries.
		List<MoreChannelBean> arrayList_account = new ArrayList<>();
		assembleChannelList(arrayList_account, 0);
		GdChannelAdapter adapter_account = new GdChannelAdapter(
				arrayList_account, this);
		mGdAccountChannel.setAdapter(adapter_account);

		List<MoreChannelBean> arrayList_special_service = new ArrayList<>();
		assembleChannelList(arrayList_special_service, 1);
		GdChannelAdapter adapter_special_service = new GdChannelAdapter(
				arrayList_special_service, this);
		mGdSpecialServiceChannel.setAdapter(adapter_special_service);

		List<MoreChannelBean> arrayList_card_service = new ArrayList<>();
		assembleChannelList(arrayList_card_service, 2);
		GdChannelAdapter adapter_card_service = new GdChannelAdapter(
				arrayList_card_service, this);
		mGdCardServiceChannel.setAdapter(adapter_card_service);
	}

	/**
	 * Shows a progress dialog, asks LicenseManager to check the QR license for the given type, and
	 * acts on the result code in the callback. Code -1 is treated as a network failure and only
	 * shows a toast. Any other code opens QRPayActivity with QR_TYPE set to type and AGREE_TYPE
	 * set to the code as text, e.g. code 2 becomes "2".
	 */
	private void jump2QRCodeActivity(final int type) {
		showProgressDialog();
		LicenseManager.getInstance(context).checkQRCodeLicense(type,
				new LicenseManager.Callback2UI() {

					@Override
					public void callbackResult(int resultCode) {
						// Dismissed before branching so the dialog closes on every result,
						// including the failure toast.
						dismissProgressDialog();
						if (-1 == resultCode) {
							showToastShort("网络不给力，请重试");
						} else {
							// For code 2 a license fetch is also started, with a null callback,
							// and the QR page opens without waiting for that fetch to finish.
							if (2 == resultCode) {
								LicenseManager.getInstance(context).getQRCodeLicense(
										type, null);
							}
							Intent mIntent = new Intent(getContext(), QRPayActivity.class);
							mIntent.putExtra("QR_TYPE", type);
							mIntent.putExtra("AGREE_TYPE", "" + resultCode);
							startActivity(mIntent);
						}
					}
				});
	}

	@Override
	protected void setListenner() {
		// All three listeners take the clicked MoreChannelBean from the grid's own adapter and
		// switch on its label. Renaming a label in assembleChannelList without renaming the case
		// makes that tap fall through to the default toast.
		mGdAccountChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MoreChannelBean bean = (MoreChannelBean) parent.getAdapter().getItem(position);
				YTUserInfoPref.getInstance(context);
				// A switch on a String compares with equals after calling hashCode, so a null
				// channel name would throw NullPointerException here.
				switch (bean.getChannelName()) {
					case "账户转入": {
						Intent intent = new Intent(getContext(), YTValueInOrMineActivity.class);
						intent.putExtra("TRANSFERTYPE", YTValueInOrMineActivity.IN);
						startActivity(intent);
					}
					break;
					case "账户转账": {
						Intent intent = new Intent(getContext(), AccountTradeActivity.class);
						startActivity(intent);
					}
					break;
					case "付款码": {
						showToastShort("此功能稍后推出");
					}
					break;
					case "收款码": {
						// Type 1 goes both to the license check and, as QR_TYPE, to the QR page.
						jump2QRCodeActivity(1);
					}
					break;
					default: {
						showToastShort("功能待开放");
					}

				}
			}
		});

		mGdSpecialServiceChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MoreChannelBean bean = (MoreChannelBean) parent.getAdapter().getItem(position);
				YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
				switch (bean.getChannelName()) {
					case "NFC钱包充值":
						Intent intent = new Intent(getContext(), JsyktMainActivity.class);
						startActivity(intent);
						break;
					case "智能穿戴":
						// An empty or null member code means no logged-in user. The login screen
						// is opened with LOGIN_FROM set to HOME instead of entering the bracelet
						// module.
						if (TextUtils.isEmpty(pref.getMemberCode())) {
							showToastShort("请先登录");
							Bundle bundle = new Bundle();
							bundle.putString("LOGIN_FROM", "HOME");
							startActivity(YTLoginActivity.class, bundle);
						} else {
							String token = pref.getMemberToken();
							String logName = pref.getLoginName();
							String memberCode = pref.getMemberCode();
							// Token, login name and member code are read from preferences at tap
							// time, so a login finished after this screen opened is still picked
							// up.
							YTLoadCardsUtil.enterBraceletModule(getContext(), YTMoreChannelActivity.this, token, logName, memberCode);
						}
						break;
					case "扫码乘车":
						Bundle bundle_rideBike = new Bundle();
						bundle_rideBike.putString("title", "扫码乘车");
						// Web entries pass title and url in a Bundle through the inherited
						// startActivity(Class, Bundle) helper.
						bundle_rideBike.putString("url", "http://online.citycard.example:23000/page/83.html");
						startActivity(WebViewActivity.class, bundle_rideBike);
						break;
					case "医疗就诊":
						Bundle bundle_medical = new Bundle();
						bundle_medical.putString("title", "医疗就诊");
						bundle_medical.putString("url", "http://online.citycard.example:23000/page/87.html");
						startActivity(WebViewActivity.class, bundle_medical);
						break;
					case "停车缴费":
						Bundle bundle_parking = new Bundle();
						bundle_parking.putString("title", "停车缴费");
						bundle_parking.putString("url", "http://online.citycard.example:23000/page/81.html");
						startActivity(WebViewActivity.class, bundle_parking);
						break;
					case "优选商城":
						showToastShort("此功能稍后推出");
						break;
					case "扫码游园":
						Bundle bundle = new Bundle();
						bundle.putString("title", "扫码游园");
						// Unlike the other web entries, this one opens TourismActivity with the
						// same title and url keys.
						bundle.putString("url", "http://tour.citycard.example:8889/ZHNEW/#/login");
						startActivity(TourismActivity.class, bundle);
						break;
					default:
						showToastShort("功能待开放");

				}
			}
		});
		mGdCardServiceChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MoreChannelBean bean = (MoreChannelBean) parent.getAdapter().getItem(position);
				YTUserInfoPref.getInstance(context);
				switch (bean.getChannelName()) {
					case "电子发票": {
						Intent intent = new Intent(getContext(), YTMineChongzhiOrderActivity.class);
						startActivity(intent);
					}
					break;
					case "充值预约": {
						Intent intent = new Intent(getContext(), OrderRechargeActivity.class);
						startActivity(intent);
					}
					break;
					case "换卡转值":
						showToastShort("此功能稍后推出");
						break;
					case "卡片充值": {
						Intent intent = new Intent(getContext(), YTNfcScanActivity.class);
						startActivity(intent);
					}
					break;
					case "挂失": {
						Intent intent = new Intent(getContext(), ReportUserInfoActivity.class);
						startActivity(intent);
					}
					break;
					case "优惠功能开通": {
						Bundle bundle = new Bundle();
						bundle.putString("title", "优惠功能开通");
						// The two card-application entries open BCardOnlineApplyActivity, while
						// the card-type pages further down open WebViewActivity. Both receive the
						// same title and url keys.
						bundle.putString("url", "http://online.citycard.example:8079/applyDiscountType.html");
						startActivity(BCardOnlineApplyActivity.class, bundle);
					}
					break;
					case "卡片办理": {
						Bundle bundle = new Bundle();
						bundle.putString("title", "卡片办理");
						bundle.putString("url", "http://online.citycard.example:8079/main.html");
						startActivity(BCardOnlineApplyActivity.class, bundle);
					}
					break;
					case "学生卡": {
						Bundle bundle = new Bundle();
						bundle.putString("title", "学生卡");
						// The card-type pages differ only in their title and the card query value
						// in the url.
						bundle.putString("url", "http://online.citycard.example:8079/agreement.html?card=4");
						startActivity(WebViewActivity.class, bundle);
					}
					break;
					case "老人卡": {
						Bundle bundle = new Bundle();
						bundle.putString("title", "老人卡");
						bundle.putString("url", "http://online.citycard.example:8079/agreement.html?card=2");
						startActivity(WebViewActivity.class, bundle);
					}
					break;
					case "残疾人卡": {
						Bundle bundle = new Bundle();
						bundle.putString("title", "残疾人卡");
						bundle.putString("url", "http://online.citycard.example:8079/agreement.html?card=5");
						startActivity(WebViewActivity.class, bundle);
					}
					break;
					case "见义勇为卡": {
						Bundle bundle = new Bundle();
						bundle.putString("title", "见义勇为卡");
						bundle.putString("url", "http://online.citycard.example:8079/agreement.html?card=6");
						startActivity(WebViewActivity.class, bundle);
					}
					break;
					case "诚信卡": {
						Bundle bundle = new Bundle();
						bundle.putString("title", "诚信卡");
						bundle.putString("url", "http://online.citycard.example:8079/agreement.html?card=7");
						startActivity(WebViewActivity.class, bundle);
					}
					break;
					case "迷你卡": {
						Bundle bundle = new Bundle();
						bundle.putString("title", "迷你卡");
						bundle.putString("url",
								"https://weidian.com/?userid=1000000001&distributorid=1000000002&wfr=c_wxh5&ifr=shopdetail&share_relation=0000000000000000_1000000002_1");
						startActivity(WebViewActivity.class, bundle);
					}
					break;
					case "查询": {
						Intent intent = new Intent(getContext(), YTHomeQueryActivity.class);
						startActivity(intent);
					}
					break;
					default:
						showToastShort("功能待开放");

				}
			}
		});
	}

	/**
	 * 加载市民卡列表
	 */
	private void loadCardListRequest() {
		// Sends the stored member code to fetch that member's cards. The progress dialog is
		// dismissed in both the success and failure callbacks.
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberCode", pref.getMemberCode());

		showProgressDialog();
		// YTBaseRequest builds the POST body from a service code and this map. The URL is resolved
		// through YTHttpUrl.at.
		RequestParams body = YTBaseRequest.getBasicRequest("10636", map, context);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), body, new YTRequestCallBack<String>(context) {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The base callback runs first, then the raw response is logged before parsing.
				super.onSuccess(info);
				YTLogUtil.Log.i("返回报文", info.result);
				dismissProgressDialog();

				// The anonymous TypeToken subclass keeps the nested generic arguments at runtime,
				// so Gson can build the card objects inside the result wrapper.
				Type type = new TypeToken<YTBaseResult<YTResultList<YTCardInfo>>>() {
				}.getType();
				YTBaseResult<YTResultList<YTCardInfo>> result = new Gson().fromJson(info.result, type);

				// A response code of 0 means success. Any other code shows the server's
				// description and stores nothing.
				if (result.getResponseCode() == 0) {
					List<YTCardInfo> cardList = result.getResultList().getRows();
					// Null rows become an empty list, so preferences never receive null. An empty
					// list routes to the screen for members without a matching card.
					if (cardList == null) {
						cardList = new ArrayList<YTCardInfo>();
					}
					// The cards are saved before navigation, so the next screen can read them from
					// preferences.
					pref.putCardInfos(cardList);
					startCitizenActivity(cardList);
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

	/**
	 * 跳转市民卡首页
	 */
	private void startCitizenActivity(List<YTCardInfo> cardInfos) {

		// Keeps only cards whose category is "01", "02" or "05". For example, cards with
		// categories 01, 03 and 05 give a list of two, which opens YTMedicalAccountActivity. A
		// card with a null category would throw NullPointerException in equals.
		List<YTCardInfo> citizenCards = new ArrayList<YTCardInfo>();
		for (YTCardInfo info : cardInfos) {
			String cardCategory = info.getCardCategory();
			if (cardCategory.equals("01") || cardCategory.equals("02") || cardCategory.equals("05")) {
				citizenCards.add(info);
			}
		}

		if (citizenCards.size() > 0) {
			// 已开通医疗一账通
			Intent intent = new Intent(context, YTMedicalAccountActivity.class);
			// The cast picks the putExtra overload that takes a Serializable. The list was created
			// as an ArrayList just above, so the cast cannot fail.
			intent.putExtra("YTCardInfos", (ArrayList<YTCardInfo>) citizenCards);
			startActivity(intent);
		} else {
			// 未开通医疗一账通
			YTLogUtil.Log.d("startCitizenActivity", "没有已开通医疗一账通的卡");
			// With no card in the three categories, the query screen opens without extras.
			startActivity(new Intent(context, YTMedicalQueryOtherLoginActivity.class));
		}
	}

	// 按分组（0：账户，1：特色服务，2：卡片服务）填充功能入口
	public List<MoreChannelBean> assembleChannelList(List<MoreChannelBean> list, int flag) {
		// Adds to the caller's list in place and also returns it. Flags other than 0, 1 and 2 add
		// nothing, so that grid would show no items.
		if (flag == 0) {
			list.add(new MoreChannelBean(R.drawable.icon_account_changeinto, "账户转入"));
			list.add(new MoreChannelBean(R.drawable.icon_account_transfer, "账户转账"));
			list.add(new MoreChannelBean(R.drawable.icon_payment_code, "付款码"));
			list.add(new MoreChannelBean(R.drawable.icon_receipt_code, "收款码"));
		} else if (1 == flag) {
			// Seven special-service entries, each with a matching case in the special-service
			// listener.
			list.add(new MoreChannelBean(R.drawable.icon_scan_riding, "扫码乘车"));
			list.add(new MoreChannelBean(R.drawable.icon_scan_parks, "扫码游园"));
			list.add(new MoreChannelBean(R.drawable.icon_nfc_purse_recharge, "NFC钱包充值"));
			list.add(new MoreChannelBean(R.drawable.icon_smart_wear, "智能穿戴"));
			list.add(new MoreChannelBean(R.drawable.icon_medical_treatment, "医疗就诊"));
			list.add(new MoreChannelBean(R.drawable.icon_parking_payment, "停车缴费"));
			list.add(new MoreChannelBean(R.drawable.icon_preferred_mall, "优选商城"));
		} else if (2 == flag) {
			// Fourteen card-service entries, listed in display order. Each label has a matching
			// case in the card-service listener, so the default toast there is reached only by
			// labels added later.
			list.add(new MoreChannelBean(R.drawable.icon_handle_card, "卡片办理"));
			list.add(new MoreChannelBean(R.drawable.icon_card_recharge, "卡片充值"));
			list.add(new MoreChannelBean(R.drawable.icon_recharge_reservation, "充值预约"));
			list.add(new MoreChannelBean(R.drawable.icon_query, "查询"));
			list.add(new MoreChannelBean(R.drawable.icon_electronic_invoice, "电子发票"));
			list.add(new MoreChannelBean(R.drawable.icon_mini_card, "迷你卡"));
			list.add(new MoreChannelBean(R.drawable.icon_student_card, "学生卡"));
			list.add(new MoreChannelBean(R.drawable.icon_oldman_card, "老人卡"));
			list.add(new MoreChannelBean(R.drawable.icon_discount, "优惠功能开通"));
			list.add(new MoreChannelBean(R.drawable.icon_sincerity_card, "诚信卡"));
			list.add(new MoreChannelBean(R.drawable.icon_disabled_card, "残疾人卡"));
			list.add(new MoreChannelBean(R.drawable.icon_warrior_card, "见义勇为卡"));
			list.add(new MoreChannelBean(R.drawable.icon_loss_card, "挂失"));
			list.add(new MoreChannelBean(R.drawable.icon_change_value, "换卡转值"));
		}
		return list;
	}
}
