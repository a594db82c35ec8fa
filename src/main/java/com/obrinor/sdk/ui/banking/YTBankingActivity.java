/*
 * Builds a finance channel screen that shows a picture carousel, an auto-scrolling message strip,
 * a grid of shortcut tiles and a list of recommended products. initActivity fixes the order: find
 * the views, attach adapters and local placeholder images, wire the click handlers, then send
 * three asynchronous POST requests to the same gateway. Each response is parsed with Gson. It then
 * either replaces the msgs or recs field and refreshes its adapter, or installs a network-backed
 * pager adapter on the banner. Click handlers read msgs, recs and launchItems when they fire, so
 * they always see the latest response data.
 */
package com.obrinor.sdk.ui.banking;

import com.obrinor.sdk.net.YTHttpUrl;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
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
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTBankingAutoListAdapter;
import com.obrinor.sdk.adapter.YTBankingRecAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BankingLaunchItem;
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

import java.util.ArrayList;
import java.util.List;

public class YTBankingActivity extends YTBaseTitleActivity {

	/**
	 * Recommended products. This is replaced wholesale by sendRequestForRec and read by the list
	 * click and the "more" button.
	 */
	private List<BankingRecBean> recs;
	private YTBankingRecAdapter mAdapter;
	private ListView mList;
	private BannerNetView mBanner;
	private GridView mGridView1;
	/**
	 * Tiles for the grid. Its length is the grid's item count, and each element's class is the
	 * screen its tile opens.
	 */
	private BankingLaunchItem[] launchItems;
	private ImageButton mMore;
	private AutoScrollView mAutoListView;
	private YTBankingAutoListAdapter mAutoAdapter;
	/**
	 * Messages for the scrolling strip. This is replaced by sendRequestForMsg and read by the
	 * strip and text click handlers.
	 */
	private List<YTBankingMsgBean> msgs;
	private TextView mTxtMsg;

	protected void initActivity(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so these two
		// calls cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yingtong_activity_banking);
		// Must be built before setUpDatas, because the grid adapter's getCount reads
		// launchItems.length. With this single element the grid shows exactly one tile.
		launchItems = new BankingLaunchItem[] { new BankingLaunchItem("伽乾益专区", YTBankingJqyActivity.class, -1,
				YTFindIdUtils.findDrawableById(this, "yingtong_selector_banking_grid_1")) };
		setUpViews();
		setUpDatas();
		setListenner();
		// The three requests run concurrently and may finish in any order. Each one updates a
		// different view, so no ordering between them is needed.
		sendRequestForMsg();
		sendRequestForCarousel();
		sendRequestForRec();
	}

	// 设置控件
	protected void setUpViews() {
		super.setUpViews();
		mList = (ListView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_rec_list"));
		mBanner = (BannerNetView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_banner"));
		mGridView1 = (GridView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_gridview1"));
		mMore = (ImageButton) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_rec_more"));
		mAutoListView = (AutoScrollView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_msg_list"));
		mTxtMsg = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_msg_text"));

	}

	// 配置控件信息
	protected void setUpDatas() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTitle.setText("金融频道");
		// The adapter starts from whatever recs holds now. sendRequestForRec later passes it the
		// new list through notifyDataSetChanged(recs, -1).
		mAdapter = new YTBankingRecAdapter(this, recs, 2);
		mList.setAdapter(mAdapter);
		mAutoAdapter = new YTBankingAutoListAdapter(this, msgs, 5);
		mAutoListView.setAdapter(mAutoAdapter);
		mGridView1.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// getView uses the usual holder pattern. A new row inflates the layout and looks
				// up both child views once. A recycled convertView gets its holder back from the
				// tag.
				Activity context = YTBankingActivity.this;
				View view = convertView;
				ViewHolder holder;
				if (view == null) {
					int layoutId = YTFindIdUtils.findLayoutByName(context, "yingtong_banking_grid_item");
					view = LayoutInflater.from(context).inflate(layoutId, null);
					holder = new ViewHolder();
					holder.iv = (ImageView) view
							.findViewById(YTFindIdUtils.findWidgetById(context, "yt_banking_grid_icon"));
					holder.tv = (TextView) view
							.findViewById(YTFindIdUtils.findWidgetById(context, "yt_banking_grid_title"));

				} else {
					holder = (ViewHolder) view.getTag();
				}
				BankingLaunchItem item = (BankingLaunchItem) getItem(position);
				holder.iv.setBackgroundResource(item.getBackground());
				holder.tv.setText(item.getName());
				// The tag is set on every call, not just after inflating, so a view recycled later
				// always carries its holder.
				view.setTag(holder);
				return view;
			}

			class ViewHolder {
				private ImageView iv;
				private TextView tv;

			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return launchItems.length;
			}

			@Override
			public Object getItem(int position) {
				return launchItems[position];
			}
		});

		// These three bundled drawables fill the banner until sendRequestForCarousel succeeds and
		// replaces its adapter. If that request fails, or there is no network, they stay.
		mBanner.loadLocalImage(new int[] {
				YTFindIdUtils.findDrawableById(this, "yingtong_banking_ad1"),
				YTFindIdUtils.findDrawableById(this, "yingtong_banking_ad2"),
				YTFindIdUtils.findDrawableById(this, "yingtong_banking_ad3"), });
	}

	// 控件的监听事件
	protected void setListenner() {

		// 列表项的监听
		mList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The network check runs on every tap. Without a connection a toast is shown and
				// no product request is sent.
				if (!YTAppUtil.checkNetWork(YTBankingActivity.this)) {
					showToastLong("无网络连接");
					return;
				}
				BankingRecBean bean = recs.get(position);
				// 请求数据商品认购
				YTAccreditActivity.sendRequestForProduct(
						YTUserInfoPref.getInstance(getContext()).getLoginName(), "", bean.getRecCode(),
						"productdetail",
						YTBankingActivity.this.getContext());
			}
		});

		mGridView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Class cla = launchItems[position].getCla();
				// A tile whose class is null does nothing when tapped.
				if (cla != null) {
					startActivitywithnoBundle(cla);
				}

			}
		});
		
		mMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// Passes the current recs list to the full recommendation screen. The cast relies
				// on the list being an ArrayList of Parcelable beans.
				b.putParcelableArrayList("recs", (ArrayList<? extends Parcelable>) recs);
				b.putInt("type", YTBankingRecsActivity.BANKING);
				startActivity(YTBankingRecsActivity.class, b);
			}
			
		});
		
		mTxtMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// Sends whatever messages have arrived so far, so a tap before the message
				// response still carries the list as it is now.
				b.putParcelableArrayList("msgs", (ArrayList<? extends Parcelable>) msgs);
				b.putInt("type", YTBankingMsgListActivity.BANKING);
				startActivity(YTBankingMsgListActivity.class, b);
			}
			
		});
		
		mAutoListView.setOnItemClickListener(new AutoScrollView.OnItemClickListener() {
			
			public void onItemClick(View view, int position) {
				// The position is used directly as an index into msgs, so it must match the order
				// the strip adapter was given.
				YTBankingMsgBean msg = msgs.get(position);
				Bundle b = new Bundle();
				b.putParcelable("msg", msg);
				startActivity(YTBankingMsgActivity.class, b);
				
			}
		});
	}

	// 获取轮播图数据
	private void sendRequestForCarousel() {
		// With no network this returns silently and the local placeholder images stay in the
		// banner.
		if (!YTAppUtil.checkNetWork(this)) {
			return;
		}
		// Uses the same request code as sendRequestForMsg. Only the first argument to
		// getBannerData differs ("0" here, "1" there).
		RequestParams params = YTBaseRequest.getBasicRequest("40001",
				YTBankingDataMsg.getBannerData("0", "0", "1", "5"), getContext());

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params,
				new YTRequestCallBack<String>(getContext()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String result = responseInfo.result;
						try {
							Gson gson = new Gson();
							// An anonymous TypeToken subclass keeps the nested generic type at
							// runtime, so Gson can build the YTBankingBanner rows despite type
							// erasure.
							java.lang.reflect.Type type = new TypeToken<YTBaseResult<YTResultList<YTBankingBanner>>>() {
							}.getType();
							YTBaseResult<YTResultList<YTBankingBanner>> bean = gson.fromJson(result, type);

							// Any nonzero response code shows the server's own description and
							// leaves the current banner adapter in place.
							if (bean.getResponseCode() != 0) {
								showToastShort(bean.getResponseDesc());
								return;
							}
							final List<YTBankingBanner> pics = bean.getResult().getRows();
							YTLogUtil.Log.e("返回报文", result);
							final BitmapUtils bitmapUtil = new BitmapUtils(YTBankingActivity.this);
							// Setting this adapter replaces the local placeholder images with one
							// page per returned row. getCount is pics.size().
							mBanner.setAdapter(new PagerAdapter() {

								@Override
								public void destroyItem(ViewGroup container, int position, Object object) {
									// Removes exactly the view that instantiateItem returned for
									// this page.
									container.removeView((View) object);

								}

								@Override
								public Object instantiateItem(ViewGroup container, int position) {

									final YTBankingBanner banner = pics.get(position);
									ImageView iv = new ImageView(container.getContext());
									// Each page's ImageView carries its banner bean as a tag, so
									// code that holds the view can reach the data behind it.
									iv.setTag(banner);
									iv.setScaleType(ScaleType.FIT_CENTER);
									container.addView(iv, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
											android.view.ViewGroup.LayoutParams.MATCH_PARENT);
									bitmapUtil.display(iv, banner.getPic(), new BitmapLoadCallBack<ImageView>() {

										@Override
										public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap,
												BitmapDisplayConfig config, BitmapLoadFrom from) {

											// Stretches the loaded bitmap to the banner's current
											// pixel size, ignoring aspect ratio, before showing
											// it.
											imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, mBanner.getWidth(),
													mBanner.getHeight(), false));

										}

										@Override
										public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {

											YTLogUtil.Log.e("下载轮播图失败", uri);

										}
									});

									return iv;
								}

								@Override
								public boolean isViewFromObject(View view, Object object) {

									// instantiateItem returns the ImageView itself as the page
									// key, so identity comparison is enough here.
									return view == object;
								}

								@Override
								public int getCount() {

									return pics.size();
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

	private void sendRequestForMsg() {
		if (!YTAppUtil.checkNetWork(this)) {
			return;
		}
		RequestParams params = YTBaseRequest.getBasicRequest("40001",
				YTBankingDataMsg.getBannerData("1", "0", "1", "5"), getContext());
		YTLogUtil.Log.getInfo(params);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params,
				new YTRequestCallBack<String>(getContext()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String result = responseInfo.result;
						try {
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<YTBaseResult<YTResultList<YTBankingMsgBean>>>() {
							}.getType();
							YTBaseResult<YTResultList<YTBankingMsgBean>> bean = gson.fromJson(result, type);

							// A failed response code shows a generic retry toast. Because this is
							// a return inside try, it also skips the response log at the end of
							// the method.
							if (bean.getResponseCode() != 0) {
								showToastShort("网络不给力，请重试");
								return;
							}
							msgs = bean.getResult().getRows();
							// The new list is handed to the adapter, which is then set again on
							// the strip to make it rebuild with the new data.
							mAutoAdapter.notifyDataSetChanged(msgs, -1);
							mAutoListView.setAdapter(mAutoAdapter);
						} catch (Exception e) {
							YTLogUtil.Log.e("解析", e.getMessage());
							showToastShort("网络不给力，请重试");
						}
						// Reached only after a successful parse or a caught exception, never after
						// the early return for an error code.
						YTLogUtil.Log.e("返回报文", result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});
	}

	// 获取推荐的产品
	private void sendRequestForRec() {
		if (!YTAppUtil.checkNetWork(this)) {
			return;
		}
		// Asks for recommendations with request code 40002 and arguments "1" and "3". The response
		// rows replace recs completely.
		RequestParams params = YTBaseRequest.getBasicRequest("40002", YTBankingDataMsg.getRecData("1", "3"),
				getContext());

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params,
				new YTRequestCallBack<String>(getContext()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String result = responseInfo.result;
						try {
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<YTBaseResult<YTResultList<BankingRecBean>>>() {
							}.getType();
							YTBaseResult<YTResultList<BankingRecBean>> bean = gson.fromJson(result, type);

							if (bean.getResponseCode() != 0) {
								showToastShort(bean.getResponseDesc());
								return;
							}
							recs = bean.getResult().getRows();
							mAdapter.notifyDataSetChanged(recs, -1);
							// Setting the adapter again after notifyDataSetChanged makes the list
							// rebind with the new recs.
							mList.setAdapter(mAdapter);
						} catch (Exception e) {
							YTLogUtil.Log.e("解析", e.getMessage());
							showToastShort("网络不给力，请重试");
						}
						YTLogUtil.Log.e("返回报文", result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scrolling runs only while the screen is in the foreground. It is started here and
		// stopped in onPause.
		mAutoListView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAutoListView.stop();
	}

}
