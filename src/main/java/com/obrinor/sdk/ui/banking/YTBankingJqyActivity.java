/*
 * Builds a landing screen with three sections: a banner carousel, a short headline list and a
 * recommended-products list. Each section is filled by its own POST to the same endpoint, and the
 * three requests run independently. Success callbacks write into the shared fields mMgs and mRecs
 * and rebind the adapters. The click handlers read those same fields, so taps and the "more"
 * buttons always use whatever the latest response stored. A popup menu anchored to the title's
 * right button opens a web page chosen by an int extra, or a contact screen.
 */
package com.obrinor.sdk.ui.banking;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.adapter.YTBankingJqyHeadAdapter;
import com.obrinor.sdk.adapter.YTBankingRecAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BankingRecBean;
import com.obrinor.sdk.entity.YTBankingBanner;
import com.obrinor.sdk.entity.YTBankingMsgBean;
import com.obrinor.sdk.net.YTBankingDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页-伽乾益专区页面
 */
public class YTBankingJqyActivity extends YTBaseTitleActivity {

	/**
	 * Starts with three local drawables from setUpDatas; sendRequestForCarousel later swaps in a
	 * network-backed pager adapter.
	 */
	private BannerNetView mBanner;

	/**
	 * banner下面的listview资讯头条列表
	 */
	private ListView mHeaderList; // 资讯头条
	private ImageButton mHeaderMore;
	private YTBankingJqyHeadAdapter mHeadAdapter;
	/**
	 * Unset until the headline request succeeds; only sendRequestForMsg assigns it, and the item
	 * click and "more" handlers read it.
	 */
	private List<YTBankingMsgBean> mMgs;// 头条资讯

	private ListView mRecList;
	private ImageButton mRecMore;
	private YTBankingRecAdapter mRecAdapter;
	/**
	 * Unset until the recommendation request succeeds; only sendRequestForRec assigns it, and it
	 * is shared with the item click and "more" handlers.
	 */
	private List<BankingRecBean> mRecs;// 推荐产品

	private PopupWindow menuPop;

	private TextView problem, about, contact, law;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(YTFindIdUtils.findLayoutByName(this,
				"yingtong_activity_banking_jiaqianyi"));
		// The order matters. setUpDatas uses the views found in setUpViews, and setListenner uses
		// the popup TextViews that setUpDatas creates.
		setUpViews();
		setUpDatas();
		setListenner();

		// The three requests are not chained, so their callbacks can arrive in any order.
		sendRequestForCarousel();
		sendRequestForMsg();
		sendRequestForRec();

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mBanner = (BannerNetView) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_jqy_banner"));
		mHeaderList = (ListView) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_jqy_head_list"));
		mHeaderMore = (ImageButton) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_banking_jqy_head_more"));
		mRecList = (ListView) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_banking_jqy_rec_list"));
		mRecMore = (ImageButton) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_jqy_rec_more"));

	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("伽乾益专区");

		// Placeholder images stay visible until the carousel response replaces the adapter, or for
		// good if that response fails.
		mBanner.loadLocalImage(new int[] {
				YTFindIdUtils.findDrawableById(this, "yingtong_banking_ad1"),
				YTFindIdUtils.findDrawableById(this, "yingtong_banking_ad2"),
				YTFindIdUtils.findDrawableById(this, "yingtong_banking_ad3") });

		rightButton
				.setBackgroundResource(YTFindIdUtils.findDrawableById(this,
						"yingtong_jqy_menu"));

		// mMgs has not been assigned yet; the rows arrive later through notifyDataSetChanged in
		// sendRequestForMsg.
		mHeadAdapter = new YTBankingJqyHeadAdapter(this, mMgs, 3);
		mHeaderList.setAdapter(mHeadAdapter);

		mRecAdapter = new YTBankingRecAdapter(this, mRecs, 2);
		mRecList.setAdapter(mRecAdapter);

		View menuView = LayoutInflater.from(this).inflate(
				YTFindIdUtils.findLayoutByName(this, "yingtong_pop_banking_jqy"),
				null);
		// The fourth argument makes the popup focusable. Together with the outside-touchable flag
		// and a non-null background, a tap outside the popup closes it.
		menuPop = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		menuPop.setOutsideTouchable(true);
		menuPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 防止点击外部无法退出
		// These TextViews are looked up in menuView because they live in the popup's own layout,
		// not in the activity content.
		problem = (TextView) menuView.findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_jqy_problem"));
		about = (TextView) menuView.findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_jqy_about"));
		contact = (TextView) menuView.findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_banking_jqy_contact"));
		law = (TextView) menuView.findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_jqy_law"));

	}

	@Override
	protected void setListenner() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mHeaderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mMgs, the list last handed to the head adapter.
				YTBankingMsgBean msg = mMgs.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("msg", msg);
				startActivity(YTBankingMsgActivity.class, bundle);

			}
		});
		mHeaderMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("msgs", (ArrayList) mMgs);
				// YTBankingMsgListActivity reads "type" into showType, which picks its title and
				// the category sent in its requests.
				bundle.putInt("type", YTBankingMsgListActivity.JQY);
				startActivity(YTBankingMsgListActivity.class, bundle);

			}
		});

		mRecList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				//判断是否有网络连接
				if(!YTAppUtil.checkNetWork(YTBankingJqyActivity.this)){
					showToastLong("无网络连接");
					return;
				}

				BankingRecBean bankingRecBean = mRecs.get(position);
				// The product is identified by the stored login name and the tapped bean's rec
				// code, with the literal "productdetail".
				YTAccreditActivity.sendRequestForProduct(YTUserInfoPref
						.getInstance(getContext()).getLoginName(), "",
						bankingRecBean.getRecCode(), "productdetail",
						getContext());

			}
		});
		mRecMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("recs", (ArrayList) mRecs);
				// The int extra marks the list as opened from this screen.
				bundle.putInt("type", YTBankingRecsActivity.JQY);
				startActivity(YTBankingRecsActivity.class, bundle);

			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuPop.showAsDropDown(rightButton);
			}
		});

		// Every menu item shares the same listener class, which branches on the clicked view's id.
		problem.setOnClickListener(new OnMenuClickListener());
		about.setOnClickListener(new OnMenuClickListener());
		contact.setOnClickListener(new OnMenuClickListener());
		law.setOnClickListener(new OnMenuClickListener());
	}

	/**
	 * 获取轮播数据 网络请求
	 */
	private void sendRequestForCarousel() {
		// Going by the argument order in YTBankingMsgListActivity, the last three values are type,
		// page number and page size. This call therefore asks for page 1 with up to 5 items, and
		// differs from the headline call only in the first argument ("0" vs "1") and the size.
		RequestParams params = YTBaseRequest.getBasicRequest("40001",
				YTBankingDataMsg.getBannerData("0", 1 + "", 1 + "", 5 + ""),
				getContext());

		HttpUtils http = new HttpUtils();
		// Unlike the headline request, this one shows no progress dialog.
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);

						String response = responseInfo.result;
						try {
							Type resultType = new TypeToken<YTBaseResult<YTResultList<YTBankingBanner>>>() {
							}.getType();
							YTBaseResult<YTResultList<YTBankingBanner>> baseResult = new Gson()
									.fromJson(response, resultType);

							// No response code is checked here. Any failure in parsing or in
							// reading the rows is caught below and only logged, so the local
							// placeholder images remain.
							final List<YTBankingBanner> pics = baseResult
									.getResult().getRows();
							YTLogUtil.Log.e("返回报文", response);
							// A single BitmapUtils is shared by every page the adapter creates.
							final BitmapUtils bitmapUtil = new BitmapUtils(
									YTBankingJqyActivity.this);

							mBanner.setAdapter(new PagerAdapter() {

								@Override
								public Object instantiateItem(ViewGroup container,
										int position) {
									// Positions run from 0 to pics.size()-1, because getCount
									// returns that size.
									final YTBankingBanner bankingBanner = pics
											.get(position);
									ImageView image = new ImageView(container
											.getContext());
									image.setTag(bankingBanner);
									image.setScaleType(ScaleType.FIT_CENTER);
									container.addView(image, LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT);
									// The image loads asynchronously; the ImageView stays empty
									// until onLoadCompleted sets the scaled bitmap.
									bitmapUtil.display(image, bankingBanner.getPic(),
											new BitmapLoadCallBack<ImageView>() {

												@Override
												public void onLoadCompleted(ImageView image,
														String uri, Bitmap bitmap,
														BitmapDisplayConfig config,
														BitmapLoadFrom from) {

													// 缩放到轮播控件的大小
													Bitmap bit = Bitmap
															.createScaledBitmap(
																	bitmap,
																	mBanner.getWidth(),
																	mBanner.getHeight(),
																	false);
													// The bitmap is stretched to the banner's current
													// size without keeping its aspect ratio. For
													// example, 600x300 in a 1080x400 banner becomes
													// exactly 1080x400, which leaves FIT_CENTER nothing
													// to adjust.
													image.setImageBitmap(bit);
												}

												@Override
												public void onLoadFailed(ImageView image,
														String uri, Drawable drawable) {
													YTLogUtil.Log.e("下载轮播图失败", uri);

												}
											});
									// The ImageView itself is the page key, which is why
									// isViewFromObject compares by identity and destroyItem casts
									// the object back to a View.
									return image;
								}

								@Override
								public int getCount() {
									return pics.size();
								}

								@Override
								public void destroyItem(ViewGroup container, int position,
														Object object) {
									container.removeView((View) object);
								}

								@Override
								public boolean isViewFromObject(View view, Object object) {
									return view == object;
								}
							});

						} catch (Exception e) {
							YTLogUtil.Log.e("解析", e.getMessage());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						YTLogUtil.Log.e("请求失败", msg);
					}
				});

	}

	/**
	 * 网络请求 获取资讯头条
	 */
	private void sendRequestForMsg() {
		// Only this request shows the progress dialog. Both callbacks dismiss it.
		showProgressDialog();
		RequestParams params = YTBaseRequest.getBasicRequest("40001",
				YTBankingDataMsg.getBannerData("1", 1 + "", 1 + "", 3 + ""),
				getContext());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();

						String response = responseInfo.result;

						try {
							Type resultType = new TypeToken<YTBaseResult<YTResultList<YTBankingMsgBean>>>() {
							}.getType();
							YTBaseResult<YTResultList<YTBankingMsgBean>> baseResult = new Gson()
									.fromJson(response, resultType);

							// A code other than 0 shows a generic toast and returns, which skips
							// the response log at the end.
							if (baseResult.getResponseCode() == 0) {
								mMgs = baseResult.getResult().getRows();
								// The new list is handed to the adapter's own notify method.
								// Re-setting the adapter then makes the ListView rebuild its rows.
								mHeadAdapter.notifyDataSetChanged(mMgs, -1);
								mHeaderList.setAdapter(mHeadAdapter);
							} else {
								showToastShort("网络不给力，请重试");
								return;
							}
						} catch (Exception e) {
							YTLogUtil.Log.e("解析", e.getMessage());
							showToastShort("网络不给力，请重试");
						}

						YTLogUtil.Log.e("返回报文", response);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});

	}

	/**
	 * 获取推荐产品的网络请求
	 */
	private void sendRequestForRec() {
		// The request code and the data builder both differ from the two banner-style calls above.
		RequestParams params = YTBaseRequest.getBasicRequest("40002",
				YTBankingDataMsg.getRecData("2", 3 + ""), getContext());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);

						String response = responseInfo.result;
						try {
							Type type = new TypeToken<YTBaseResult<YTResultList<BankingRecBean>>>() {
							}.getType();
							YTBaseResult<YTResultList<BankingRecBean>> baseResult = new Gson().fromJson(response, type);
							if (baseResult.getResponseCode() == 0) {
								mRecs=baseResult.getResult().getRows();
								mRecAdapter.notifyDataSetChanged(mRecs, -1);
								mRecList.setAdapter(mRecAdapter);
							} else {
								// Unlike the headline request, the server's own description is
								// shown when the code is not 0.
								showToastShort(baseResult.getResponseDesc());
								return;
							}
						} catch (Exception e) {
							YTLogUtil.Log.e("解析", e.getMessage());
							showToastShort("网络不给力，请重试");
						}

						YTLogUtil.Log.e("返回报文", response);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});
	}

	/**
	 * Compares the clicked view's id with each menu TextView. Problem, about and law start
	 * YTBankingJqyWebActivity with a matching "type" extra. Contact opens its own activity and
	 * returns before the shared startActivity call. The popup is dismissed on every path.
	 */
	class OnMenuClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(YTBankingJqyActivity.this,YTBankingJqyWebActivity.class);
			if(v.getId() == problem.getId()){
				intent.putExtra("type",YTBankingJqyWebActivity.PROBLEM);
			}else if(v.getId() == about.getId()){
				intent.putExtra("type",YTBankingJqyWebActivity.ABOUT);
			}else if(v.getId() == contact.getId()){
				startActivitywithnoBundle(YTBankingJqyContactActivity.class);
				//返回上个页面时dismiss
				menuPop.dismiss();
				return;
			}else if(v.getId() == law.getId()){
				intent.putExtra("type",YTBankingJqyWebActivity.LAW);
			}
			
			startActivity(intent);
			//返回上个页面时dismiss
			menuPop.dismiss();
		}
	}

}
