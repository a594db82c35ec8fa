/*
 * Shows the finance screen: a list of news items, a banner carousel, and a shortcut entry that
 * checks login and card state before opening. initActivity finds the views, sets the title and
 * listeners, then starts two independent POST requests to the same endpoint. The two requests send
 * the same service code and differ only in their getBannerData arguments. The news response
 * replaces the shared msgs field and refreshes the nested adapter. The banner response builds a
 * PagerAdapter for the carousel. Tapping a news row or a banner opens WebViewActivity, and the
 * more button opens YTBankingInfoListActivity.
 */
package com.obrinor.sdk.ui.banking.info;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingBanner;
import com.obrinor.sdk.entity.YTBankingMsgBean;
import com.obrinor.sdk.net.YTBankingDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.WebViewActivity;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.banking.BannerNetView;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTCheckUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.LeadAutherDialog;

import java.lang.reflect.Type;
import java.util.List;

public class YTBankingInfoActivity extends YTBaseTitleActivity {
	private ListView mList;
	private ImageButton mMore;
	private BannerNetView mBanner;
	private YTBankingRecTempAdapter mAdapter;
	private List<YTBankingMsgBean> msgs;
	private LinearLayout hjsLayout;
	private LeadAutherDialog leadAutherDialog;
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yingtong_activity_banking_info);
		// setUpViews assigns the fields that setUpDatas and setListenner dereference, so this
		// order matters. The requests come last because their callbacks use mAdapter and mBanner.
		setUpViews();
		setUpDatas();
		setListenner();
		sendRequestForMsg();
		sendRequestForCarousel();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void setUpViews() {
		super.setUpViews();
		mList = (ListView) findViewById(R.id.yt_banking_rec_list);
		mBanner = (BannerNetView) findViewById(R.id.yt_banking_banner);
		mMore = (ImageButton) findViewById(R.id.yt_banking_rec_more);
		hjsLayout = (LinearLayout) findViewById(R.id.huangjinshu);
		
	}

	@Override
	protected void setUpDatas() {
		// The dialog is built once here and reused each time the shortcut finds no main card
		// alias.
		leadAutherDialog = new LeadAutherDialog(context, null, null);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle.setText("智汇金服");
		// msgs is still null at this point, so getCount returns 0 until the news response arrives.
		// The limit of 2 would cap the list at two rows.
		mAdapter = new YTBankingRecTempAdapter(this, msgs, 2);
		mList.setAdapter(mAdapter);
		// An empty array of local images is passed; the banner gets its adapter later, from the
		// carousel response.
		mBanner.loadLocalImage(new int[0]);
	}

	@Override
	protected void setListenner() {
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Network is checked on every tap; with no network a toast is shown and nothing
				// opens.
				if(!YTAppUtil.checkNetWork(YTBankingInfoActivity.this)){
					showToastLong("无网络连接");
					return;
				}
				// The position indexes msgs directly, which works because the adapter is given
				// this same list when the news response arrives.
				String bankUrl = YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/fin/otherBusssesController/content.html?id=") + msgs.get(position).getId();
				YTLogUtil.Log.i("bankUrl", bankUrl);
				Bundle bundle = new Bundle();
				bundle.putString("title", "热门资讯");
				bundle.putString("url", bankUrl);
				startActivity(WebViewActivity.class, bundle);
			}
		});
		
		mMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(YTBankingInfoListActivity.class, new Bundle());
			}
		});
		//黄金树
		hjsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断用户memberCode
							YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
							// There are three gates, checked in order. With no memberCode, it
							// opens login and shows a toast. With no main card alias, it shows the
							// dialog. If checkCardSupportOrSetPayPswOrSetPayPsw returns false, it
							// stops. Only when all three pass does it open the web page.
							if (!TextUtils.isEmpty(userInfoPref.getMemberCode())) {
								//判断主卡是否为空,空就弹出窗口
								if (!TextUtils.isEmpty(userInfoPref.getMainCard().getAliasCode())) {
									//判断银行卡是否支持
									if (!YTCheckUtil.checkCardSupportOrSetPayPswOrSetPayPsw(context)) {
										return;
									}
									Intent intent = new Intent(context, WebViewActivity.class);
									intent.putExtra("title", "黄金树");
									intent.putExtra("url", "https://m.hjshu.net/?comefrom=NJSMK");
									startActivity(intent);
								} else {
									leadAutherDialog.show();                                             //弹窗
								}
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("LOGIN_FROM", "HJS");
								startActivity(YTLoginActivity.class, bundle);
								showToastShort("请先登录");
							}
			}
		});
	}
	private void sendRequestForCarousel(){
		if(!YTAppUtil.checkNetWork(this)){
			return;
		}
		// The service code and endpoint match the news request; only the getBannerData arguments
		// differ.
		RequestParams params =YTBaseRequest.getBasicRequest("40001", 
				YTBankingDataMsg.getBannerData("0", "0", "1", "5"),getContext());
		HttpUtils http = new HttpUtils();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, 

				YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), 

				params, 

				new YTRequestCallBack<String>(getContext()){
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				final String json = resp.result;
				// The anonymous TypeToken subclass captures the full generic type, so Gson can
				// build the nested result, list and banner objects instead of untyped maps.
				Type type = new TypeToken<YTBaseResult<YTResultList<YTBankingBanner>>>() {}.getType();
				// Any parse error or null in the result chain is only logged here, with no toast,
				// unlike the news request.
				try {
					YTBaseResult<YTResultList<YTBankingBanner>> result = 
							new Gson().fromJson(json, type);
					// A responseCode of 0 means success; any other code shows the server's
					// description.
					if(result.getResponseCode()==0){
						final List<YTBankingBanner> pics = result.getResult().getRows();
						YTLogUtil.Log.e("返回报文", json);
						// One BitmapUtils instance is captured and shared by every page the
						// adapter creates.
						final BitmapUtils bitmapUtil = new BitmapUtils(YTBankingInfoActivity.this);
						mBanner.setAdapter(new PagerAdapter() {

							@Override
							public Object instantiateItem(ViewGroup container, int position) {
								// pics is captured as final; getCount returns its size, so the
								// pager asks only for positions 0 to size-1.
								final YTBankingBanner pic = pics.get(position);
								ImageView bitem = new ImageView(container.getContext());
								bitem.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String url = pic.getLink();
										String title = pic.getTitle();
										// A banner with an empty link is not clickable; the tap
										// does nothing.
										if(!TextUtils.isEmpty(url)){
											Bundle bundle  =new Bundle();
											bundle.putString("title", title);
											bundle.putString("url", url);
											startActivity(WebViewActivity.class,bundle);
										}
									}
								});
								
								bitem.setTag(pic);
								bitem.setScaleType(ImageView.ScaleType.FIT_CENTER);
								container.addView(bitem,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
								// The image loads asynchronously; the callback runs after the
								// ImageView has already been added to the container.
								bitmapUtil.display(bitem, pic.getPic(), new BitmapLoadCallBack<ImageView>() {
									public void onLoadCompleted(ImageView imageView, String uri,
											Bitmap bitmap, BitmapDisplayConfig config,
											BitmapLoadFrom from) {
										// The bitmap is stretched to the banner's current size, so
										// it ignores the aspect ratio. For example, a 750x300
										// image shown in a 1080x400 banner becomes exactly
										// 1080x400.
										Bitmap bit = Bitmap.createScaledBitmap(bitmap,
												mBanner.getWidth(), mBanner.getHeight(), false);
										imageView.setImageBitmap(bit);	
									}
									public void onLoadFailed(ImageView imageView, String uri,
											Drawable drawable) {
										YTLogUtil.Log.e("下载轮播图失败", uri);
									}
								});
								return bitem;
							}

							@Override
							public int getCount() {
								
								return pics.size();
							}

							@Override
							public void destroyItem(ViewGroup container, int position,
									Object object) {
								// The object being removed is the view that instantiateItem
								// returned and added to the container.
								container.removeView((View)object);
							}

							@Override
							public boolean isViewFromObject(View view, Object object) {
								// Identity comparison is correct because each page's key object is
								// the ImageView itself.
								return view ==object;
							}
						});
					}else{
						showToastShort(result.getResponseDesc());
					}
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
	 * 获取金融资讯数据
	 */
	private void sendRequestForMsg() {
		if(!YTAppUtil.checkNetWork(this)){
			return;
		}
		RequestParams params =YTBaseRequest.getBasicRequest("40001", 
				YTBankingDataMsg.getBannerData("1", "0", "1", "4"),getContext());
		HttpUtils http = new HttpUtils();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, 

				YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), 

				params, 

				new YTRequestCallBack<String>(getContext()){
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				final String json = resp.result;
				Type type = new TypeToken<YTBaseResult<YTResultList<YTBankingMsgBean>>>() {}.getType();
				try {
					YTBaseResult<YTResultList<YTBankingMsgBean>> result = 
							new Gson().fromJson(json, type);
					if(result.getResponseCode()==0){
						// Passing -1 lifts the initial cap of 2, so every returned row is shown.
						// For example, 4 returned rows make getCount return 4.
						msgs= result.getResult().getRows();
						mAdapter.notifyDataSetChanged(msgs, -1);
						mList.setAdapter(mAdapter);
					}else{
						showToastShort("网络不给力，请重试");
					}
				} catch (Exception e) {
					YTLogUtil.Log.e("解析", e.getMessage());
					showToastShort("网络不给力，请重试");
				}
				// The raw response is logged on every success callback, even when parsing failed.
				YTLogUtil.Log.e("返回报文", json);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastLong("网络不给力，请重试");
				YTLogUtil.Log.e("网络不给力，请重试",msg);
			}
		});
	}
	
	/**
	 * Binds news beans to list rows, optionally capping the number of rows shown.
	 */
	public static class YTBankingRecTempAdapter extends BaseAdapter{
		/**
		 * A negative value means no cap; zero or more is the maximum number of rows.
		 */
		private int limitShow = -1;
		private Context mContext;
		private List<YTBankingMsgBean> bankingRecs;
		
		public YTBankingRecTempAdapter(Context mContext,
				List<YTBankingMsgBean> bankingRecs,int limitShow) {
			super();
			this.mContext = mContext;
			this.bankingRecs = bankingRecs;
			this.limitShow = limitShow;
		}

		/**
		 * Swaps in the list and limit together, then triggers the standard redraw.
		 */
		public void notifyDataSetChanged(List<YTBankingMsgBean> bankingRecs, int limitShow) {
			this.bankingRecs = bankingRecs;
			this.limitShow = limitShow;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if(null ==bankingRecs)return 0;
			if(limitShow<0)return bankingRecs.size();
			// With 5 rows and a limit of 2, this returns 2. With 1 row and a limit of 2, it
			// returns 1.
			return bankingRecs.size()<=limitShow?bankingRecs.size():limitShow;
		}

		@Override
		public Object getItem(int position) {
			return bankingRecs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h = null;
			// A new row inflates the layout and builds a holder; a recycled row takes its holder
			// from the tag set on its first bind.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.yingtong_activity_banking_info_item, null);
				h = new ViewHolder();
				h.title = (TextView) convertView.findViewById(R.id.yt_banking_rec_item_title);
				h.content = (TextView) convertView.findViewById(R.id.yt_banking_rec_item_content);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			YTBankingMsgBean bankingRec = bankingRecs.get(position);
			// Concatenating with an empty string turns a null title or content into the text
			// "null" instead of throwing.
			h.title.setText(bankingRec.getTitle()+"");
			h.content.setText(""+bankingRec.getContent());
			convertView.setTag(h);
			return convertView;
		}
		private class ViewHolder{
			private TextView title,content;
		}
	}
}
