/*
 * Shows the NFC wallet introduction screen: an auto-scrolling image carousel, fee tip dialogs,
 * links to the FAQ and user agreement pages, an agreement toggle, and a button that starts opening
 * the card. The button only goes ahead when the toggle is on, a saved login token exists and the
 * device manufacturer matches. It then runs an asynchronous issue-condition check through the
 * shared service binder, and only the check's success callback opens the recharge screen with
 * isFirstRecharge set. The carousel is driven by mHandler and the pager's selection listener,
 * which re-post the same delayed message after every page change until onDestroy removes it.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.nfc.service.ResultCallback;
import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;
import com.obrinor.jsykt.justgo.nfc.util.Logger;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.jsykt.justgo.issue.CardIssueHandler;
import com.obrinor.jsykt.justgo.lib.service.ServiceBinderHolder;
import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseNfcActivity;
import com.obrinor.sdk.ui.jsykt.view.dialog.CommonDialog;
import com.obrinor.sdk.ui.jsykt.view.dialog.JsyktPhoneNoSupportDialog;
import com.obrinor.sdk.ui.jsykt.view.dialog.Jump2FAQDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 金陵通电子卡（NFC钱包）介绍页面
 * 
 */
public class JsyktCardProductIntroduceActivity extends JsyktBaseNfcActivity {

	/**
	 * Identifies the carousel's auto-advance message; DELAY_TIME is the wait in milliseconds
	 * between advances.
	 */
	private static final int MSG_CHANGE = 999;
	private static final int DELAY_TIME = 2000;
	/**
	 * Request code checked in onActivityResult; a result for it ends this screen after a toast.
	 */
	private static final int REQUEST_CODE = 2222;
	private Button mBtnPayNow;
	private ViewPager mPager;
	private ImageView mFuncFeeTipsIcon;
	private ImageView mServerFeeTipsIcon;
	private ImageView mChxAgree;
	private TextView mTxtLicense;
	private TextView mTxtFaq;
	/**
	 * Pages built from imgs by initPages, one ImageView per entry in the same order, handed to the
	 * pager adapter.
	 */
	private List<ImageView> mList = new ArrayList<ImageView>();
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the checkbox icon; the
	 * pay button checks this flag.
	 */
	private boolean isAgree = true;

	/**
	 * Moves the pager one page forward on each MSG_CHANGE; the jump back from the padding pages is
	 * done by onPageSelected, not here.
	 */
	private Handler mHandler = new Handler() {

		public void dispatchMessage(Message msg) {
			if (MSG_CHANGE == msg.what) {
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
			}
		};
	};
	/**
	 * Four carousel slots: the two real pictures sit at positions 1 and 2, with an empty slot
	 * (resource 0) at each end, so a swipe past either picture lands on a padding page that
	 * onPageSelected redirects.
	 */
	private int imgs[] = { 0, R.drawable.adv_pic_1, R.drawable.adv_pic_2, 0 };

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jsykt_card_product_introduce);

		setUpViews();
		setUpDatas();
		setListenner();
	}

	/**
	 * Must run before the adapter is created, because the adapter is built from mList.
	 */
	private void initPages() {
		for (int i = 0; i < imgs.length; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(imgs[i]);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mList.add(iv);
		}
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("NFC钱包");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("已开通订单");
		mBtnPayNow = (Button) findViewById(R.id.jsykt_card_next_bt);

		mPager = (ViewPager) findViewById(R.id.view_page_adv_introduce);

		mFuncFeeTipsIcon = (ImageView) findViewById(R.id.jsykt_func_fee_tips);
		mServerFeeTipsIcon = (ImageView) findViewById(R.id.jsykt_service_fee_tips);

		mChxAgree = (ImageView) findViewById(R.id.iv_agree_introduce);
		mTxtLicense = (TextView) findViewById(R.id.tv_nfc_user_lincense);
		mTxtFaq = (TextView) findViewById(R.id.jsykt_faq);

		initPages();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				// Wraparound with the four slots: selecting 0 jumps to 4 - 2 = 2, the last
				// picture, and selecting 3 jumps to 1, the first picture, so auto-advance from
				// page 2 goes to 3 and is sent back to 1.
				if (index <= 0) {
					mPager.setCurrentItem(imgs.length - 2);
				} else if ((imgs.length - 1) <= index) {
					mPager.setCurrentItem(1);
				}
				// Removing any pending message first keeps a single timer, so manual swipes
				// restart the two-second wait instead of stacking extra advances.
				mHandler.removeMessages(MSG_CHANGE);
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_CHANGE), DELAY_TIME);
			}
		});
		JsyktOpeningActivity.OpeningViewPagerAdapter adapter = new JsyktOpeningActivity.OpeningViewPagerAdapter(mList);
		mPager.setAdapter(adapter);
		// The listener is already attached, so this selection of page 1 reaches onPageSelected and
		// queues the first auto-advance.
		mPager.setCurrentItem(1);
	}

	@Override
	protected void setListenner() {
		mTxtFaq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("title", "NFC钱包小助手");
				intent.putExtra("url", "http://faq.example:23000/page/92.html");
				startActivity(intent);
			}
		});

		// 点击"已开通订单"按钮跳转到订单列表界面
		rightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToOrderListActivity();
			}
		});

		mChxAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the flag and redraws the icon to match.
				isAgree = !isAgree;
				showAgreeStatus();
			}
		});

		mBtnPayNow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAgree) {
					jumpBeforePay();
				} else {
					showToastMessage("请先同意协议");
				}
			}
		});

		mFuncFeeTipsIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Information dialog with only a confirm button; back and outside touches are
				// disabled, so only the button closes it.
				CommonDialog.create(getContext())
						.initConfirmButton(true, "我知道了", null)
						.initCancelButton(false, "", null)
						.setMessage("金陵通电子卡(NFC钱包）是利用NFC技术实现的虚拟卡片，功能开通后，本机即具备金陵通电子卡NFC支付功能。")
						.setTitleIsShow(true)
						.setTitle("功能服务费")
						.setCommonCancelable(false)
						.setCommonCanceledOnTouchOutside(false).show();
			}
		});

		mServerFeeTipsIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonDialog.create(getContext())
						.initConfirmButton(true, "我知道了", null)
						.initCancelButton(false, "", null)
						.setMessage("金陵通电子卡(NFC钱包）开通交通专卡服务，每月需要缴纳0.5元月服务费用，我们会不定期开展各类优惠活动，欢迎及时参与。")
						.setTitleIsShow(true)
						.setTitle("月服务费")
						.setCommonCancelable(false)
						.setCommonCanceledOnTouchOutside(false).show();
			}
		});

		mTxtLicense.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("title", "NFC钱包用户服务协议");
				intent.putExtra("url", "file:///android_asset/jst_open_card_protocol.html");
				startActivity(intent);
			}
		});
	}

	private void intentToOrderListActivity(){
		// 已开通订单点击页
		// 点击"已开通订单"按钮跳转到订单列表界面
		// 先判断是否登入过
		 if (!StringUtil.isEmpty(UserConfig.getInstance(getContext()).getToken())) {
			Intent intent = new Intent(getContext(), JsyktOrderListActivity.class);
			startActivity(intent);
		 } else {
			 // 显示未登入Dialog
			 showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_NOT_LOGIN);
		 }
		
	}
	private void jumpBeforePay() {
		// Checks run in order and stop at the first failure: login token, then manufacturer, then
		// the remote issue-condition check; the first two show a dialog whose button closes the
		// screen.
		if (StringUtil.isEmpty(UserConfig.getInstance(getContext()).getToken())) {
			//未登入
			showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_NOT_LOGIN);
			return;
		}
		// The manufacturer name is upper-cased before comparison, so the match ignores case.
		if (!Build.MANUFACTURER.toUpperCase().equals("HUAWEI")){
			//不是华为的Nfc手机不能开卡
			showPhoneNoSupportDialog(JsyktPhoneNoSupportDialog.TYPE_PHONE_NOT_ALOW);
			return;
		}
		// The loading indicator stays up until one of the callbacks below hides it.
		showLoadding("判断是否符合开卡条件...");
		// 检查设备是否符合开卡条件
		ServiceBinderHolder.getInstance().getBinder()
				.checkIssueConditions(new ResultCallback<Object>() {

					@Override
					public void onSuccess(Object result) {
						hidenLoadding();
						Logger.info("check device invalid ok");
						 // Opens the recharge screen in first-recharge mode, where the opening
						 // service fee is added to the payment.
						 Intent intent = new Intent(getContext(), JsyktCardRechargeActivity.class);
						 intent.putExtra("isFirstRecharge", true);
						 startActivity(intent);
					}

					@Override
					public void onFail(String errorCode, String errorMsg) {
						hidenLoadding();
						Logger.info("check device invalid fail : " + errorCode);
						// Error code "1" also asks CardIssueHandler to reconnect using the
						// application context; every failure still shows the FAQ dialog with its
						// code.
						if (errorCode != null && "1".equals(errorCode)) {
							CardIssueHandler.getInstance().reconnect(context.getApplicationContext());
						}
						Jump2FAQDialog jump2FAQDialog = new Jump2FAQDialog(
								getContext(),
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getContext(),
												WebViewActivity.class);
										intent.putExtra("title", "NFC钱包小助手");
										intent.putExtra("url",
												"http://faq.example:23000/page/92.html");
										startActivity(intent);
									}
								}, new OnClickListener() {

									@Override
									public void onClick(View v) {
										// The dialog's second button closes this screen.
										finish();
									}
								}, Jump2FAQDialog.TYPE_DEVICE_NO_SUPPORT);
						jump2FAQDialog.setErrorCode(errorCode);
						jump2FAQDialog.show();
					}
				});
	}

	@Override
	public TsmOperateService initTsmOperateService() {
		return null;
	}

	@Override
	protected void tsmServiceSuccess() {

	}

	@Override
	protected void tsmServiceFailed(String errorDesc) {

	}

	/**
	 * 展示不支持当前手机dialog
	 * @param dialog_type   未登入、手机不支持华为的nfc
	 */
	private void showPhoneNoSupportDialog(int dialog_type){
		// Uses the base class's context field; for every dialog type the button finishes this
		// activity.
		JsyktPhoneNoSupportDialog dialog = new JsyktPhoneNoSupportDialog(
				this.context, dialog_type, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			// Other request codes are left to the base class call above.
			showToastMessage("若您已提交信息成功，请于次日上午10点30分以后进行开卡操作。");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the carousel timer so no MSG_CHANGE reaches the pager after the activity is
		// destroyed.
		mHandler.removeMessages(MSG_CHANGE);
		super.onDestroy();
	}

	/**
	 * Picks the checkbox image from isAgree; called after each toggle.
	 */
	private void showAgreeStatus() {
		if (isAgree) {
			mChxAgree.setImageResource(R.drawable.icon_agree);
		} else {
			mChxAgree.setImageResource(R.drawable.icon_un_agreed);
		}
	}

}
