/*
 * Shows one account's transactions for a chosen month, with pull-down refresh and pull-up paging.
 * The account id, balance and type arrive as intent extras. They set the header and, along with
 * the month bounds and page number, form each 80021 request. Each reply goes to the shared
 * adapter: it replaces the list when isRefresh is set and appends otherwise. A month dialog
 * limited to the last six months resets the page and reloads. QueryAllBalanceRequest is a separate
 * RequestState callback that decodes a Base64 JSON payload into the same adapter.
 */
package com.obrinor.sdk.ui.bill;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.obrinor.sdk.adapter.YTBillAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.Bill;
import com.obrinor.sdk.net.RequestState;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.ui.recharge.YTDateDialog;
import com.obrinor.sdk.utils.DateUtils;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.utils.decoder.BASE64Decoder;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;
import com.obrinor.weconexbaselibrary.utils.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @function (账户明细Activity)
 */
public class YTBillListActivity extends YTBaseTitleActivity implements YTDateDialog.IDialogDate {

	/**
	 * These three values come only from the launching intent, under the keys AccountBillActivity
	 * writes.
	 */
	private String accId;
	private String subAccBalance;
	private String accountTpye;

	ArrayList<Bill> list = new ArrayList<Bill>();
	private PullToRefreshLayout yt_refresh_bill_view;
	private PullableListView yt_lv_bill;
	private YTBillAdapter adapter;
	/**
	 * Picks whether a reply replaces or appends rows, and whether refreshFinish or loadmoreFinish
	 * closes the gesture.
	 */
	private boolean isRefresh = true;
	/**
	 * The page number is 1-based. A pull-down refresh or a month change resets it to 1.
	 */
	private int page = 1;
	private final static int pagesize = 999;
	private int totalPageCount = 0;
	/**
	 * Set from the size of the last non-empty reply. Pull-up loading is refused when it is false.
	 */
	private boolean canLoadMore = true;
	/**
	 * These hold the selected month's bounds. beginAt is the first day at midnight, and endAt
	 * comes from DateUtils.getEndDate.
	 */
	private String beginAt = "";
	private String endAt = "";
	private TextView tvAccountType;
	private ImageView ivAccountTag;
	private TextView tvAccountBalance;
	private TextView tvDate;
	private ImageView ivDate;
	/**
	 * Holds the month labels the date dialog offers, in "yyyy年MM月" form with the oldest first.
	 */
	private ArrayList<String> timeList = new ArrayList<>();

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(YTFindIdUtils.findLayoutByName(this, "yingtong_activity_bill_list"));
		// Views come first because setUpDatas writes to them. Listeners are attached after the
		// first autoRefresh call.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("账户明细");
		ivAccountTag = (ImageView) findViewById(R.id.iv_account_tag);
		tvAccountType = (TextView) findViewById(R.id.tv_account_type);
		tvAccountBalance = (TextView) findViewById(R.id.tv_account_balance);
		tvDate = (TextView) findViewById(R.id.tv_date);
		ivDate = (ImageView) findViewById(R.id.iv_date);

		yt_refresh_bill_view = (PullToRefreshLayout) findViewById(YTFindIdUtils.findWidgetById(this, "yt_refresh_bill_view"));
		yt_lv_bill = (PullableListView) findViewById(YTFindIdUtils.findWidgetById(this, "yt_lv_bill"));
		adapter = new YTBillAdapter(list, this, R.layout.yingtong_item_bill);
		yt_lv_bill.setAdapter(adapter);
		yt_lv_bill.setCanPullDown(true);
		yt_lv_bill.setCanPullUp(true);
	}

	@Override
	protected void setUpDatas() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("accId")) {
				accId = intent.getStringExtra("accId");
			}
			if (intent.hasExtra("subAccBalance")) {
				subAccBalance = intent.getStringExtra("subAccBalance");
			}
			if (intent.hasExtra("accountTpye")) {
				accountTpye = intent.getStringExtra("accountTpye");
			}
		}
		initDateList();
		DecimalFormat format = new DecimalFormat("0.00");
		// The subAccBalance extra must parse as a number, or Double.valueOf throws. With the
		// "0.00" pattern, 12.5 shows as 12.50.
		tvAccountBalance.setText("余额：" + format.format(Double.valueOf(subAccBalance)) + "元");
		// Type "8001" gets its own icon and the 智汇账户 label. Every other type shows the
		// card-account icon with the account id.
		if ("8001".equals(accountTpye)) {
			ivAccountTag.setImageResource(R.drawable.icon_zhihui_account);
			tvAccountType.setText("智汇账户");
		} else {
			ivAccountTag.setImageResource(R.drawable.icon_qita_account);
			tvAccountType.setText("卡账户" + accId);
		}
		// plusMonths(0) leaves the current month, formatted as "yyyy-MM". beginAt appends "-01
		// 00:00:00" to give the first instant of that month.
		currDate = DateTime.now().plusMonths(0).toString("yyyy-MM");
		beginAt = currDate + "-01 00:00:00";
		endAt = DateUtils.getEndDate(currDate);
		tvDate.setText(currDate);
		yt_refresh_bill_view.autoRefresh();
	}

	@Override
	protected void setListenner() {
		ivDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen month is returned through dialogDate, because this activity registers
				// itself as the dialog's IDialogDate.
				YTDateDialog dateDialog = YTDateDialog.newInstance("只能查询最近半年的记录", timeList);
				dateDialog.setDate(YTBillListActivity.this);
				dateDialog.show(getSupportFragmentManager(), "只能查询最近半年的记录");
			}
		});
		yt_refresh_bill_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

				isRefresh = true;
				page = 1;
				loadBillList();

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page counter moves forward before canLoadMore is checked, so it also
				// advances on a refused load. The next refresh sets it back to 1.
				++page;
				if (!canLoadMore) {
					showToastLong("没有更多数据");
					yt_refresh_bill_view.loadmoreFinish(5);
					return;
				}
				isRefresh = false;
				loadBillList();
			}
		});

		yt_lv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}


	private void loadBillList() {
		// The query sends the account id, month bounds, page and page size (both as strings) and
		// the account type under service code 80021.
		RequestParams basicRequest = YTBaseRequest.getBasicRequest("80021", YTAccountDataMsg.getBankRecharge(accId, beginAt,
				endAt, page + "", pagesize + "", accountTpye), getContext());

		HttpUtils utils = new HttpUtils();
		showProgressDialog();
		utils.send(HttpRequest.HttpMethod.POST,
					  YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"),
					  basicRequest,
					  new YTRequestCallBack<String>(getContext()) {
						  @Override
						  public void onSuccess(ResponseInfo<String> responseInfo) {
							  super.onSuccess(responseInfo);
							  dismissProgressDialog();
							  YTLogUtil.Log.i("返回报文", responseInfo.result);
							  Type type = new TypeToken<YTBaseResult<YTResultList<Bill>>>() {
							  }.getType();
							  YTBaseResult<YTResultList<Bill>> result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
							  if (result.getResponseCode() == 0) {
								  // On a success code the result is assumed to be non-null, and
								  // getRows is called on it directly.
								  List<Bill> listBill = result.getResult().getRows();
								  if (listBill != null && listBill.size() != 0) {
									  // Ten or more rows allows another page. For example, a reply
									  // with 7 rows sets canLoadMore to false and stops pull-up
									  // loading.
									  if (listBill.size() >= 10) {
										  canLoadMore = true;
									  } else {
										  canLoadMore = false;
									  }

									  if (isRefresh) {
										  adapter.setData(listBill);

									  } else {
										  adapter.add(listBill);
									  }

								  } else {
									  // An empty refresh clears the list and reports that there
									  // are no records. An empty load-more keeps the existing
									  // rows.
									  if (isRefresh) {
										  adapter.setData(new ArrayList<Bill>());
										  showToastLong("无交易记录");
									  } else {
										  showToastLong("没有更多数据");
									  }
								  }
								  adapter.notifyDataSetChanged();
							  } else {
								  showToastShort(result.getResponseDesc());
							  }
							  // Only the gesture that started this request is closed, and
							  // isRefresh tells which one it was.
							  if (isRefresh) {
								  yt_refresh_bill_view.refreshFinish(0);
							  } else {
								  yt_refresh_bill_view.loadmoreFinish(0);
							  }

						  }

						  @Override
						  public void onFailure(HttpException e, String msg) {
							  // On failure the pending gesture is still finished, so the pull
							  // indicator does not stay open.
							  dismissProgressDialog();
							  if (isRefresh) {
								  yt_refresh_bill_view.refreshFinish(0);
							  } else {
								  yt_refresh_bill_view.loadmoreFinish(0);
							  }
							  showToastShort("网络不给力，请重试");
							  YTLogUtil.Log.e("网络不给力，请重试", msg);


						  }
					  });
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Adds six labels: the current month and the five before it, oldest first. It appends without
	 * clearing, and setUpDatas calls it once.
	 */
	private void initDateList() {
		DateTime now = DateTime.now();
		for (int i = -5; i <= 0; i++) {
			DateTime dateTime = now.plusMonths(i);
			timeList.add(dateTime.toString("yyyy年MM月").trim());
		}
	}

	private String currDate;
	@Override
	public void dialogDate(String date) {
		// Turns a "yyyy年MM月" label into "yyyy-MM" by swapping 年 for "-" and dropping 月. This
		// matches the format built in setUpDatas.
		currDate = date.replace("年", "-").replace("月", "");
		tvDate.setText(currDate);
		beginAt = currDate + "-01 00:00:00";
		endAt = DateUtils.getEndDate(currDate);

		// A month change works like a refresh: it resets to page 1 and replaces the list.
		isRefresh = true;
		page = 1;
		loadBillList();
	}




	/**
	 * Decodes data.getCode() from Base64 to UTF-8 JSON, then reads the "value" array into Bill
	 * rows and stores "totalPageCount".
	 */
	class QueryAllBalanceRequest implements RequestState<BaseData> {
		@Override
		public void success(BaseData data) {
			// Both indicators are finished at the start, because this callback does not know which
			// gesture it is answering.
			yt_refresh_bill_view.refreshFinish(0);
			yt_refresh_bill_view.loadmoreFinish(0);
			List<Bill> list = null;
			String strData = "";
			try {
				strData = new String(new BASE64Decoder().decodeBuffer(data.getCode()), "utf-8");
				JSONObject jsonObject = new JSONObject(strData);
				JSONArray obj = jsonObject.optJSONArray("value");
				totalPageCount = jsonObject.optInt("totalPageCount", 0);
				// An empty "value" array shows a toast and returns before the adapter is touched.
				// If "value" is missing, obj is null, obj.toString throws, the catch logs it and
				// list stays null.
				if (obj != null && obj.length() == 0) {
					showToastLong("没有更多数据");
					return;
				}
				Gson gson = new Gson();
				Type type = new TypeToken<List<Bill>>() {
				}.getType();
				list = gson.fromJson(obj.toString(), type);
				YTLogUtil.Log.d(TAG + "list.size() = ", list.size() + "");
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
			YTLogUtil.Log.d(TAG, strData);

			// A null list means decoding or parsing failed, and the server's description is shown
			// instead.
			if (list != null) {
				if (isRefresh) {
					adapter.setData(list);
					yt_refresh_bill_view.refreshFinish(0);
				} else {
					adapter.add(list);
					yt_refresh_bill_view.loadmoreFinish(0);
				}
			} else {
				showToastLong(data.getResultDesc());
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void error(String msg) {
			yt_refresh_bill_view.refreshFinish(0);
			yt_refresh_bill_view.loadmoreFinish(0);
			YTLogUtil.Log.d(TAG, msg);
			showToastLong(msg);
		}

		@Override
		public void exception(String ex) {
			yt_refresh_bill_view.refreshFinish(0);
			yt_refresh_bill_view.loadmoreFinish(0);
			showToastLong(ex);
		}
	}

}
