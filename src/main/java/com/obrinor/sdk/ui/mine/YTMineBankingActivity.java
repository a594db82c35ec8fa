/*
 * Shows the user's banking records as pull-to-refresh lists inside a ViewPager with three tab
 * titles, and only the first list ever fetches data from the server. Each list and its refresh
 * layout carry an integer tag, so one listener class per event serves all three tabs by switching
 * on that tag. page[] holds the page number for each tab. isRefresh is set by the refresh listener
 * before each request and later tells the shared response handler whether to replace the list or
 * append to it, and which finish call to make. Tapping a title and swiping a page both go through
 * changeSelectTitle to move the underline and recolor the titles.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTBankingRecordAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingRecord;
import com.obrinor.sdk.net.YTBankingDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.banking.YTAccreditActivity;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class YTMineBankingActivity extends YTBaseTitleActivity {
	/**
	 * Tag values stored on each list and refresh layout. The listeners switch on them to tell the
	 * tabs apart, so the three must stay distinct.
	 */
	private static final int HJS = 222;
	private static final int JQY = 111;
	private static final int MBK = 333;
	private ViewPager viewPager;
	private TextView txtJqy, txtHjs, txtMbk;
	private View selectView;
	private PullToRefreshLayout refreshJqy, refreshHjs, refreshMbk;
	private PullableListView listJqy, listHjs, listMbk;
	/**
	 * One-based page number per tab, indexed like the pager positions 0..2. Only index 0 ever
	 * changes: refresh resets it to 1, load-more increments it, and empty or failed loads roll it
	 * back.
	 */
	private int page[] = { 1, 1, 1 };
	/**
	 * Set by RefreshListener before each request and read by the response callback; it stays false
	 * for the first load that instantiateItem triggers.
	 */
	private boolean isRefresh = false;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yingtong_activity_minebanking);
		// Views are looked up first because setUpDatas uses viewPager, and setListenner attaches
		// listeners to the title views.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		viewPager = (ViewPager) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_viewpager"));
		txtJqy = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_title_jqy"));
		txtHjs = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_title_hjs"));
		txtMbk = (TextView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_title_mbk"));
		selectView = findViewById(YTFindIdUtils.findWidgetById(this, "yt_title_line"));
		// The same item layout is inflated three times, so each tab gets its own
		// PullToRefreshLayout, and "yt_refresh_list" is looked up inside each instance to get
		// three separate lists.
		refreshJqy = (PullToRefreshLayout) LayoutInflater.from(this).inflate(
				YTFindIdUtils.findLayoutByName(this, "yingtong_minebanking_viewpager_item"),
				null);
		listJqy = (PullableListView) refreshJqy.findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_refresh_list"));
		refreshHjs = (PullToRefreshLayout) LayoutInflater.from(this).inflate(
				YTFindIdUtils.findLayoutByName(this, "yingtong_minebanking_viewpager_item"),
				null);
		listHjs = (PullableListView) refreshHjs.findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_refresh_list"));
		refreshMbk = (PullToRefreshLayout) LayoutInflater.from(this).inflate(
				YTFindIdUtils.findLayoutByName(this, "yingtong_minebanking_viewpager_item"),
				null);
		listMbk = (PullableListView) refreshMbk.findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_refresh_list"));

		// These Integer tags are unboxed by the switch statements in RefreshListener and
		// ItemClickListener; a view without a tag would fail that unboxing.
		refreshJqy.setTag(JQY);
		refreshHjs.setTag(HJS);
		refreshMbk.setTag(MBK);

		listJqy.setTag(JQY);
		listHjs.setTag(HJS);
		listMbk.setTag(MBK);

		refreshJqy.setOnRefreshListener(new RefreshListener());
		refreshHjs.setOnRefreshListener(new RefreshListener());
		refreshMbk.setOnRefreshListener(new RefreshListener());

		listJqy.setOnItemClickListener(new ItemClickListener());
		listHjs.setOnItemClickListener(new ItemClickListener());
		listMbk.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的金融");
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// With a count of 1 the pager only ever instantiates position 0, so only the first
				// tab is built and loaded.
				return 1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each time a page is (re)created its counter goes back to 1. Position 0 then asks
				// for page 1 with 10 rows.
				page[position] = 1;
				View view = null;
				switch (position) {
				case 0:
					// The dialog is dismissed in both onSuccess and onFailure of the request.
					showProgressDialog();
					view = refreshJqy;
					sendRequestForJqyRecords(1, 10);
					break;
				case 1:
					view = refreshHjs;
					break;
				case 2:
					view = refreshMbk;
					break;
				}
				container.addView(view, ViewPager.LayoutParams.MATCH_PARENT,
						ViewPager.LayoutParams.MATCH_PARENT);
				return view;
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

		});

	}

	@Override
	protected void setListenner() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeSelectTitle(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		txtJqy.setOnClickListener(new TitleClickListener());
		txtHjs.setOnClickListener(new TitleClickListener());
		txtMbk.setOnClickListener(new TitleClickListener());
	}

	class TitleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == txtJqy.getId()) {
				changeSelectTitle(0);
				viewPager.setCurrentItem(0, true);
			} else if (id == txtHjs.getId()) {
				changeSelectTitle(1);
				viewPager.setCurrentItem(1, true);
			} else if (id == txtMbk.getId()) {
				changeSelectTitle(2);
				viewPager.setCurrentItem(2, true);
			}
		}
	}

	/**
	 * Moves the underline to the selected tab by assuming every tab is as wide as the line; for
	 * example, position 2 with a width of 120 px puts it at x = 240. The selected title is then
	 * colored blue and the other two black.
	 */
	private void changeSelectTitle(int position) {
		int width = selectView.getWidth();
		selectView.setX(position * width);
		switch (position) {
		case 0:
			txtJqy.setTextColor(Color.parseColor("#2d84d3"));
			txtHjs.setTextColor(Color.BLACK);
			txtMbk.setTextColor(Color.BLACK);
			break;
		case 1:
			txtJqy.setTextColor(Color.BLACK);
			txtHjs.setTextColor(Color.parseColor("#2d84d3"));
			txtMbk.setTextColor(Color.BLACK);
			break;
		case 2:
			txtJqy.setTextColor(Color.BLACK);
			txtHjs.setTextColor(Color.BLACK);
			txtMbk.setTextColor(Color.parseColor("#2d84d3"));
			break;
		}
	}

	/**
	 * Shifts the underline by a fraction of its own width from where it is now; for example, x =
	 * 0.5 and a width of 120 px moves it 60 px to the right.
	 */
	private void changeLinePosition(float x) {
		float width = x * selectView.getWidth();
		selectView.setX(selectView.getX() + width);
	}

	private class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// The flag must be set before the request goes out, because the asynchronous callback
			// reads it to choose between replacing and appending.
			isRefresh = true;
			switch ((Integer) pullToRefreshLayout.getTag()) {
			case JQY:
				page[0] = 1;
				sendRequestForJqyRecords(page[0], 10);
				break;
			case HJS:
				// These tabs send no request and end the pull at once with result code 5.
				refreshHjs.refreshFinish(5);
				break;
			case MBK:
				refreshMbk.refreshFinish(5);
				break;
			}
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			isRefresh = false;
			switch ((Integer) pullToRefreshLayout.getTag()) {
			case JQY:
				// The page counter is bumped before requesting; the callback or jqyLoadFailed
				// undoes this if nothing comes back.
				page[0]++;
				sendRequestForJqyRecords(page[0], 10);
				break;
			case HJS:
				refreshHjs.loadmoreFinish(5);
				break;
			case MBK:
				refreshMbk.loadmoreFinish(5);
				break;
			}
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list's tag picks the tab, and only the first tab reacts to taps.
			switch ((Integer) parent.getTag()) {
			case JQY:
				// The record is read back from whichever adapter the list holds at the moment, so
				// this works after both replacing and appending.
				YTBankingRecord record = (YTBankingRecord) parent.getAdapter()
						.getItem(position);
				YTAccreditActivity.sendRequestForProduct(YTUserInfoPref
						.getInstance(getContext()).getLoginName(),
						"", record.getProductcode(), "productdetail",
						getContext());
				break;
			case HJS:
				break;
			case MBK:
				break;
			}
		}

	}

	/**
	 * This parameter hides the page[] field, which is why the callback reaches the counter through
	 * YTMineBankingActivity.this.page.
	 */
	private void sendRequestForJqyRecords(final int page, int pageSize) {
		// Without a network, the method shows a toast and returns before building or sending any
		// request.
		if (!YTAppUtil.checkNetWork(this)) {
			showToastLong("无网络");
			return;
		}
		// The page number and page size go into the request body as strings, along with the stored
		// login name.
		RequestParams params = YTBaseRequest.getBasicRequest(
				"40004",
				YTBankingDataMsg.getTrades(
						YTUserInfoPref.getInstance(getContext()).getLoginName(),
						page + "", pageSize + "", ""), getContext());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The base callback runs first, then the progress dialog is closed
						// whichever way the response turns out.
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						String data = responseInfo.result;
						YTLogUtil.Log.i("返回报文", data);
						Type type = new TypeToken<YTBaseResult<YTResultList<YTBankingRecord>>>() {
						}.getType();
						try {
							YTBaseResult<YTResultList<YTBankingRecord>> result = new Gson()
									.fromJson(data, type);
							// A response code of 0 means success; any other code shows the
							// server's description and counts as a failed load.
							if (result.getResponseCode() == 0) {
								List<YTBankingRecord> rows = result
										.getResultList().getRows();
								if (rows == null || rows.size() == 0) {
									// An empty page rolls the counter back so the next load-more
									// asks for the same page again. For example, if page 2 comes
									// back empty, page[0] returns to 1 and the next pull requests
									// 2 again.
									if (YTMineBankingActivity.this.page[0] > 1) {
										YTMineBankingActivity.this.page[0]--;
									}
									// Empty results end the pull with code 5, and only a load-more
									// also shows the "no more data" toast.
									if (isRefresh) {
										refreshJqy
												.refreshFinish(5);
									} else {
										refreshJqy
												.loadmoreFinish(5);
										showToastLong("没有更多数据");
									}
								} else {
									for (YTBankingRecord bankingRecord : rows) {
										bankingRecord.setStatus(bankingRecord.getStatus());
									}
									// On refresh, a new adapter holding only the fresh rows
									// replaces the list contents, and the pull ends with code 0.
									if (isRefresh) {
										refreshJqy
												.refreshFinish(0);
										YTBankingRecordAdapter adapter = new YTBankingRecordAdapter(
												YTMineBankingActivity.this, rows);
										listJqy.setAdapter(adapter);
									} else {
										refreshJqy
												.loadmoreFinish(0);
										YTBankingRecordAdapter adapter = null;
										try {
											// On load-more, the new rows are added to the old
											// adapter's record list and a new adapter is built
											// over the combined list. The very first load has no
											// adapter yet, so it uses the rows alone.
											YTBankingRecordAdapter oldAdapter = (YTBankingRecordAdapter) YTMineBankingActivity.this.listJqy
													.getAdapter();
											if (oldAdapter != null) {
												List<YTBankingRecord> records = oldAdapter
														.getRecords();
												records.addAll(rows);
												adapter = new YTBankingRecordAdapter(
														YTMineBankingActivity.this,
														records);
											} else
												adapter = new YTBankingRecordAdapter(
														YTMineBankingActivity.this,
														rows);
										} catch (Exception e) {
										}

										listJqy.setAdapter(adapter);
									}
								}
							} else {
								showToastShort(result.getResponseDesc());
								jqyLoadFailed();
							}
						} catch (Exception e) {
							// Parse errors and null parts of the result (such as a missing result
							// list) land here and are treated as a failed load.
							Logger.error(TAG, e.getMessage());
							jqyLoadFailed();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						YTLogUtil.Log.e("网络不给力，请重试", msg);
						dismissProgressDialog();
						showToastShort("网络不给力，请重试");
						// A transport failure rolls back the page counter and ends the pull the
						// same way as a failed server response.
						jqyLoadFailed();
					}
				});
	}

	/**
	 * A page that failed to load: a load-more gives its page number back, and the pull ends as failed.
	 */
	private void jqyLoadFailed() {
		if (!isRefresh && page[0] > 1)
			page[0]--;
		if (isRefresh)
			refreshJqy.refreshFinish(1);
		else
			refreshJqy.loadmoreFinish(1);
	}

}
