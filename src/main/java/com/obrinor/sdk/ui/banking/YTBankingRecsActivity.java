/*
 * Shows a pull-to-refresh list of recommended financial products fetched from a remote service and
 * opens a product's details when a row is tapped. The "type" intent extra sets showType, which
 * picks the title, hides or shows the sort bar, and is sent with every request. Refresh resets
 * page to 1 and load-more increments it; each fetch asks for page * perPageCount rows and replaces
 * the whole list rather than appending to it. The three sort checkboxes reorder the rows already
 * loaded, and isPulling makes sure the refresh layout is closed only after requests started by a
 * pull gesture.
 */
package com.obrinor.sdk.ui.banking;

import com.obrinor.sdk.net.YTHttpUrl;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.adapter.YTBankingRecAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BankingRecBean;
import com.obrinor.sdk.net.YTBankingDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTAppUtil;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对外理财推荐列表
 */
public class YTBankingRecsActivity extends YTBaseTitleActivity {

	/**
	 * 理财
	 */
	public final static int BANKING = 1;

	/**
	 * 精品专区
	 */
	public final static int JQY = 2;

	private PullableListView mList;

	/**
	 * Stays null until the first successful response; each success replaces it with the server's
	 * rows.
	 */
	private List<BankingRecBean> recs;

	/** 当前页号 */
	private int page = 1;

	/** 每页条数 */
	private int perPageCount = 8;

	private YTBankingRecAdapter mAdapter;

	private CheckBox mInterestrate, mDeadline, mAmount;

	private LinearLayout sortLayout;

	private PullToRefreshLayout refreshLayout;
	
	/**
	 * Defaults to BANKING when no extras arrive; if extras exist without "type", getInt yields 0,
	 * which takes the non-BANKING branches.
	 */
	private int showType = BANKING;

	/**
	 * True only between a pull gesture and its response, so finishLoad skips the first load, which
	 * the layout never started.
	 */
	private boolean isPulling = false;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(YTFindIdUtils.findLayoutByName(this,
				"yingtong_activity_banking_recs"));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Read before setUpDatas, which uses it for the title and sort bar, and before the
			// first request, which sends it.
			showType = bundle.getInt("type");
		}
		setUpViews();
		setUpDatas();
		setListenner();

		// The first load asks for one page's worth of rows, the same 8 as perPageCount, without
		// setting isPulling.
		sendRequestForRec(8);
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		refreshLayout = (PullToRefreshLayout) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_refresh_banking_rec_refresh"));

		mList = (PullableListView) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_recs_list"));

		mInterestrate = (CheckBox) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_sort_interestrate"));

		mDeadline = (CheckBox) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_banking_sort_deadline"));

		mAmount = (CheckBox) findViewById(YTFindIdUtils.findWidgetById(this,
				"yt_banking_sort_amount"));

		sortLayout = (LinearLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_banking_recs_sort"));
	}

	@Override
	protected void setUpDatas() {
		// recs is still null here, so the adapter starts empty until a response calls
		// notifyDataSetChanged.
		mAdapter = new YTBankingRecAdapter(this, recs, perPageCount);
		mList.setAdapter(mAdapter);
		mList.setCanPullDown(true);
		mList.setCanPullUp(true);
		
		if (showType == BANKING) {
			mTitle.setText("热门推荐");
			// In BANKING mode the sort bar is hidden, so rows keep the server's order.
			sortLayout.setVisibility(View.GONE);
		} else {
			mTitle.setText("精品推荐");
		}
	}

	@Override
	protected void setListenner() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!YTAppUtil.checkNetWork(YTBankingRecsActivity.this)) {
					showToastLong("无网络连接");
					return;
				}
				// position indexes recs directly, so it relies on the list showing recs in the
				// same order, which the sort listener keeps by sorting recs itself.
				BankingRecBean bean = recs.get(position);
				YTAccreditActivity.sendRequestForProduct(YTUserInfoPref
						.getInstance(getContext()).getLoginName(), "",
						bean.getRecCode(), "productdetail", getContext());
			}
		});

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A pull-down reloads from the start; the request then asks for 1 * 8 = 8 rows.
				page = 1;
				loadDatas();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				page++;
				loadDatas();
			}
		});

		mInterestrate.setOnCheckedChangeListener(new CheckedChangeListener());
		mDeadline.setOnCheckedChangeListener(new CheckedChangeListener());
		mAmount.setOnCheckedChangeListener(new CheckedChangeListener());
	}

	/**
	 * A checked box sorts ascending and an unchecked box sorts descending on its field; rows are
	 * sorted in place and the adapter is told to keep its current count.
	 */
	private class CheckedChangeListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			MyComparator myComparator;
			if (id == mInterestrate.getId()) {
				myComparator = new MyComparator(ComparatorValue.INTERESTRATE,
						isChecked);
				if (recs != null) {
					Collections.sort(recs, myComparator);
					mAdapter.notifyDataSetChanged(recs, mAdapter.getCount());
				}
			} else if (id == mAmount.getId()) {
				myComparator = new MyComparator(ComparatorValue.AMOUNT, isChecked);
				if (recs != null) {
					Collections.sort(recs, myComparator);
					mAdapter.notifyDataSetChanged(recs, mAdapter.getCount());
				}
			} else if (id == mDeadline.getId()) {
				myComparator = new MyComparator(ComparatorValue.DEADLINE, isChecked);
				if (recs != null) {
					Collections.sort(recs, myComparator);
					mAdapter.notifyDataSetChanged(recs, mAdapter.getCount());
				}
			}
		}

	}

	/**
	 * Requests every row up to the current page, e.g. page 3 asks for 3 * 8 = 24 rows.
	 */
	private void loadDatas() {
		isPulling = true;
		sendRequestForRec(page * perPageCount);
	}

	private void finishLoad() {
		if (!isPulling) {
			return;
		}
		isPulling = false;
		// page tells which gesture started the load: 1 means pull-down refresh, anything higher
		// means load-more.
		if (page == 1) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
	}

	/**
	 * 获取理财产品推荐
	 */
	private void sendRequestForRec(int count) {
		RequestParams params;
		params = YTBaseRequest
				.getBasicRequest("40002", YTBankingDataMsg
						.getRecData(showType + "", count + ""),
						getContext());

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// Called before parsing, so the spinner closes even when the response code
						// is an error or parsing fails.
						finishLoad();
						String res = responseInfo.result;
						try {
							Type type = new TypeToken<YTBaseResult<YTResultList<BankingRecBean>>>() {
							}.getType();
							YTBaseResult<YTResultList<BankingRecBean>> result = new Gson()
									.fromJson(res, type);
							// A non-zero code shows the server's description and leaves the
							// current rows untouched.
							if (result.getResponseCode() != 0) {
								showToastShort(result.getResponseDesc());
								return;
							}

							YTResultList<BankingRecBean> data = result
									.getResult();
							// The returned rows replace the list, so a load-more fetch carries all
							// earlier pages plus the new one, and any sort applied by a checkbox
							// is lost.
							recs = data.getRows();
							mAdapter.notifyDataSetChanged(recs, -1);
							mList.setAdapter(mAdapter);
						} catch (Exception e) {
							YTLogUtil.Log.e("解析", e.getMessage());
							showToastShort("网络不给力，请重试");
						}
						YTLogUtil.Log.e("返回报文", res);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Closes the pull spinner on failure too, so a failed load-more does not
						// leave the layout stuck loading.
						finishLoad();
						showToastLong("服务器连接失败");
						YTLogUtil.Log.e("服务器连接失败", msg);
					}
				});
	}

	/**
	 * 比较器类
	 * 
	 */
	private class MyComparator implements Comparator<BankingRecBean> {

		private ComparatorValue type;
		private boolean isAscending = false;

		public MyComparator(ComparatorValue type, boolean isAscending) {
			this.isAscending = isAscending;
			this.type = type;
		}

		@Override
		public int compare(BankingRecBean bean1, BankingRecBean bean2) {
			int result = 0;
			switch (this.type) {
			case INTERESTRATE:
				if (bean1.getInterestrate() > bean2.getInterestrate()) {
					// bean1 larger goes after bean2 when ascending and before it when descending,
					// e.g. rates 5 and 3 give 1 ascending, -1 descending.
					result = isAscending ? 1 : -1;
				} else if (bean1.getInterestrate() < bean2.getInterestrate()) {
					result = isAscending ? -1 : 1;
				}
				break;
			case DEADLINE:
				if (bean1.getDeadline() > bean2.getDeadline()) {
					result = isAscending ? 1 : -1;
				} else if (bean1.getDeadline() < bean2.getDeadline()) {
					result = isAscending ? -1 : 1;
				}
				break;
			case AMOUNT:
				if (bean1.getAmount() > bean2.getAmount()) {
					result = isAscending ? 1 : -1;
				} else if (bean1.getAmount() < bean2.getAmount()) {
					result = isAscending ? -1 : 1;
				}
				break;
			// Not reached for the three defined constants; any other value leaves every pair
			// equal, so the order stays unchanged.
			default:
				break;
			}
			return result;
		}

	}

	/**
	 * Selects the field MyComparator compares; each sort checkbox is mapped to one constant in
	 * CheckedChangeListener.
	 */
	public enum ComparatorValue {
		INTERESTRATE, AMOUNT, DEADLINE
	}
}
