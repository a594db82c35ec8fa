/*
 * Lists one card's transactions for a selected month, with pull-to-refresh and load-more. The card
 * arrives as the intent extra recordBean. setUpDatas sets the current month's date range and
 * starts the refresh layout. Choosing a month in YTDateDialog, which offers the last six months,
 * resets the range and page and reloads. The fields pageindex, isRefresh and canLoadMorn, shared
 * between the listeners and the response callback, decide whether a response replaces or extends
 * the list and which finish call closes the gesture.
 */
package com.obrinor.sdk.ui.recharge;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTRecordQueryAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.Record;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.utils.DateUtils;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 交易明细
 */
public class YTRecordQueryActivity extends YTBaseTitleActivity implements YTDateDialog.IDialogDate {

	/**
	 * 交易明细查询
	 */
	private PullableListView yt_lv_bill;
	/**
	 * Drives the refresh and load-more callbacks and must be told when each one finishes.
	 */
	private PullToRefreshLayout yt_refresh_bill_view;
	private YTRecordQueryAdapter adapter;
	/**
	 * Page number starting at 1, sent with each request. It is reset to 1 on refresh and on a
	 * month change.
	 */
	private int pageindex = 1;
	/**
	 * True when the next response should replace the list and end a refresh. False when it should
	 * append rows and end a load-more.
	 */
	private boolean isRefresh = true;
	/**
	 * Page size sent to the server. A page with at least this many rows is taken to mean more may
	 * follow.
	 */
	private static final int pagesize = 999;
	private boolean canLoadMorn = true;
	private ArrayList<Record> list = new ArrayList<Record>();
	private TextView tvDate;
	private ImageView ivDate;
	/**
	 * Selected month as "yyyy-MM", the base for beginAt and endAt.
	 */
	private String currDate;
	/**
	 * Six month labels in "yyyy年MM月" form, oldest first, shown by the date dialog.
	 */
	private ArrayList<String> timeList = new ArrayList<String>();
	// 交易卡片
	private YTCardInfo recordBean;
	// 开始日期
	private String beginAt = "";
	// 结束日期
	private String endAt = "";

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_record_query);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("卡片交易明细");
		tvDate = (TextView) findViewById(R.id.tv_date);
		ivDate = (ImageView) findViewById(R.id.iv_date);
		yt_refresh_bill_view = (PullToRefreshLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_refresh_bill_view"));
		yt_lv_bill = (PullableListView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_lv_bill"));
		// The adapter is bound once here. Later responses change its contents through setData or
		// add.
		adapter = new YTRecordQueryAdapter(list, this, R.layout.yingtong_item_query);
		yt_lv_bill.setAdapter(adapter);
		yt_lv_bill.setCanPullDown(true);
		yt_lv_bill.setCanPullUp(true);
	}

	@Override
	protected void setUpDatas() {
		Intent intent = getIntent();
		// The card is read only when the extra is present. loadRecordList reads its alias code, so
		// the screen needs it.
		if (intent != null && intent.hasExtra("recordBean")) {
			recordBean = (YTCardInfo) intent.getSerializableExtra("recordBean");
		}
		// 初始日期集合
		initDateList();
		// 初始加载当月
		currDate = DateTime.now().plusMonths(0).toString("yyyy-MM");
		// The range starts at midnight on the first day of currDate. DateUtils.getEndDate derives
		// its end.
		beginAt = currDate + "-01 00:00:00";
		endAt = DateUtils.getEndDate(currDate);
		tvDate.setText(currDate);

		// The first query is not sent directly from here. It is left to the refresh layout's
		// autoRefresh.
		yt_refresh_bill_view.autoRefresh();
	}

	@Override
	protected void setListenner() {
		ivDate.setOnClickListener(timeListener);
		yt_refresh_bill_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				isRefresh = true;
				pageindex = 1;
				loadData();
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				pageindex++;
				// The page number has already advanced at this point. When the last page was
				// short, no request is sent and load-more is closed with status 5.
				if (!canLoadMorn) {
					showToastLong("没有更多数据");
					yt_refresh_bill_view.loadmoreFinish(5);
					return;
				}
				isRefresh = false;
				loadData();
			}
		});
	}

	private View.OnClickListener timeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog lists the six month labels. setDate registers this activity so that a
			// selection arrives in dialogDate.
			YTDateDialog dateDialog = YTDateDialog.newInstance("只能查询最近半年的记录", timeList);
			dateDialog.setDate(YTRecordQueryActivity.this);
			dateDialog.show(getSupportFragmentManager(), "只能查询最近半年的记录");
		}
	};

	private void loadData() {
		// 请求数据
		loadRecordList();
	}

	@Override
	public void dialogDate(String date) {
		// 点击选中YYYY-MM日期的监听
		currDate = date.replace("年", "-").replace("月", "");
		tvDate.setText(date);
		// 设置请求的日期范围
		beginAt = currDate + "-01 00:00:00";
		endAt = DateUtils.getEndDate(currDate);
		// 清零分页参数
		pageindex = 1;
		isRefresh = true;
		loadData();
	}

	/**
	 * 初始化日期列表
	 */
	private void initDateList() {
		DateTime.now();
		// i runs from -5 to 0, giving six months with the current month last.
		for (int i = -5; i <= 0; i++) {
			String month = DateTime.now().plusMonths(i).toString("yyyy年MM月");
			timeList.add(month.trim());
		}
	}

	private void loadRecordList() {
		// Service code "80022" with the card alias, the date range, and the page index and size as
		// strings.
		RequestParams params = YTBaseRequest.getBasicRequest("80022",
				YTAccountDataMsg.getTradeRecord(
						recordBean.getAliasCode(), beginAt, endAt,
						pageindex + "", pagesize + ""), getContext());
		showProgressDialog();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"), params,
				new YTRequestCallBack<String>(getContext()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();

						YTLogUtil.Log.i("返回报文80022", responseInfo.result);
						Type type = new TypeToken<YTBaseResult<YTResultList<Record>>>() {
						}.getType();
						Gson gson = new Gson();
						YTBaseResult<YTResultList<Record>> result = gson.fromJson(responseInfo.result,
								type);

						if (result.getResponseCode() == 0) {
							List<Record> billList = result.getResult().getRows();
							if (billList != null && billList.size() != 0) {

								// For example, 999 rows set canLoadMorn to true, while 40 rows set
								// it to false and block the next load-more.
								if (billList.size() >= pagesize) {
									canLoadMorn = true;
								} else {
									canLoadMorn = false;
								}
								if (isRefresh) {
									adapter.setData(billList);
								} else {
									adapter.add(billList);
								}

							} else {
								// An empty page clears the list on refresh. On load-more it keeps
								// the existing rows and only shows a toast.
								if (isRefresh) {
									adapter.setData(new ArrayList<Record>());
									showToastLong("无交易记录");
								} else {
									showToastLong("没有更多数据");
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							showToastShort(result
									.getResponseDesc());
						}
						// The finish call matches the gesture that started the request, so the
						// refresh header or load-more footer closes. Status 0 is sent whether or
						// not the response code was 0.
						if (isRefresh)
							yt_refresh_bill_view.refreshFinish(0);
						else
							yt_refresh_bill_view.loadmoreFinish(0);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						showToastShort("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
						// The failure path closes the same header or footer, so the gesture never
						// stays open after a network error.
						if (isRefresh)
							yt_refresh_bill_view.refreshFinish(0);
						else
							yt_refresh_bill_view.loadmoreFinish(0);
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
