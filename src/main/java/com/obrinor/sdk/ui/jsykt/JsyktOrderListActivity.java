/*
 * Shows the user's orders for one month as a paged list with pull-to-refresh and pull-up
 * load-more, and opens an order's detail screen on tap. Both pull gestures and month changes end
 * in sendOrderListRequest. It reads the shared fields month, pageNum and isRefresh, and tags each
 * call with a fresh requestId so that only the newest response touches the list. setRefreshStatus
 * closes the pull animation and, on failure, rolls pageNum back so the next load-more asks for the
 * same page again.
 */
package com.obrinor.sdk.ui.jsykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrinor.jsykt.justgo.lib.api.ApiService;
import com.obrinor.jsykt.justgo.lib.api.ServiceFactory;
import com.obrinor.jsykt.justgo.lib.entity.MyOrder;
import com.obrinor.jsykt.justgo.lib.entity.params.QueryOrderParam;
import com.obrinor.jsykt.justgo.lib.entity.result.OrderResult;
import com.obrinor.njcitizencard.R;
import com.obrinor.request.builder.SimpleCallback;
import com.obrinor.sdk.ui.jsykt.adapter.MyOrderAdapter;
import com.obrinor.sdk.ui.jsykt.base.JsyktBaseTitleActivity;
import com.obrinor.sdk.ui.jsykt.view.dialog.JsyktDateSelectorDialog;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JsyktOrderListActivity extends JsyktBaseTitleActivity {
	
	/**
	 * The adapter holds this same list instance. It is cleared on a refresh and appended to on
	 * load-more.
	 */
	private ArrayList<MyOrder> mList = new ArrayList<>();
	
	private View  mDateSelectLayout;
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullableListView mListView;
	private TextView mDate;
	private MyOrderAdapter mAdapter;
	
	/**
	 * Decides whether the next successful response replaces or extends the list, and which finish
	 * call setRefreshStatus makes.
	 */
	private boolean isRefresh = true;
	/**
	 * Year-and-month filter in yyyyMM form, sent as-is in every query.
	 */
	private String month = "";
	private int pageNum = 1;
	private static final int pageSize = 10;
	/**
	 * Rises by one on each request. A callback whose captured value no longer matches it is
	 * ignored.
	 */
	private int requestId = 0;
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jsykt_order_list);
		setUpViews();
		setUpDatas();
		setListenner();
		initAdapter();
	}

	private void initAdapter() {
		mAdapter = new MyOrderAdapter(this);
		mListView.setAdapter(mAdapter);
		// Hands the adapter the shared list so later mList changes are reflected when setmList is
		// called again.
		mAdapter.setmList(mList);
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mDateSelectLayout = findViewById(R.id.jsykt_order_list_date_select_layout);
		mDate = (TextView) findViewById(R.id.jsykt_order_list_date_textview);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.jsykt_order_list_refreshview);
		mListView = (PullableListView) findViewById(R.id.jsykt_order_listview);
		mListView.setCanPullDown(true);
		mListView.setCanPullUp(true);
		initDate();
	}

	private void initDate() {
		// The same date is formatted twice: yyyyMM for the request parameter and yyyy-MM for the
		// label shown to the user.
		month = new SimpleDateFormat("yyyyMM").format(new Date());
		String selectDate = new SimpleDateFormat("yyyy-MM").format(new Date());
		mDate.setText(selectDate);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的订单");
		mPullToRefreshLayout.autoRefresh();
	}
	
	@Override
	protected void setListenner() {
		mDateSelectLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
		
		mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				// A refresh always restarts from the first page.
				pageNum = 1;
				sendOrderListRequest();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page is advanced before the request. setRefreshStatus undoes this if the
				// request fails.
				pageNum++;
				isRefresh = false;
				sendOrderListRequest();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps whose position falls outside the loaded orders.
				if(mList == null || mList.size()<= position){
					return;
				}
				Intent intent = new Intent(getContext(), JsyktOrderDetailActivity.class);
				intent.putExtra("key_open_card_order_id", mList.get(position).getMainOrderId());
				startActivity(intent);
			}
		});
	}

	private void showDateDialog() {
		final JsyktDateSelectorDialog dialog = JsyktDateSelectorDialog.create(getContext());
		dialog.show();
		dialog.setOnDateComfirmListener(new JsyktDateSelectorDialog.OnDateComfirmListener() {
			
			@Override
			public void onDateComfirm(String month, String selectDate) {
				dialog.dismiss();
				// The qualified name is needed because the callback parameter month shadows the
				// field.
				JsyktOrderListActivity.this.month = month;
				mDate.setText(selectDate);
				mPullToRefreshLayout.autoRefresh();
			}
		});
	}

	private void sendOrderListRequest() {
		// Example: a load-more takes id 2, then a refresh takes id 3 before it returns. The
		// load-more response sees 2 != 3 and is dropped, so it cannot append stale rows.
		final int thisRequest = ++requestId;
		QueryOrderParam params = new QueryOrderParam();
		params.setMonth(month);
		params.setPageNum(pageNum + "");
		params.setPageSize(pageSize + "");
		ServiceFactory.createService(ApiService.class)
		.queryOrderList(false, this, params, new SimpleCallback<OrderResult>() {
			
			@Override
			public void onServerReturnError(int state, String errmsg) {
				if(thisRequest != requestId){
					return;
				}
				setRefreshStatus(false);
			}
			
			@Override
			public void onSuccess(OrderResult info) {
				if(thisRequest != requestId){
					return;
				}
				// Only a refresh clears the list, so load-more pages accumulate after earlier
				// ones.
				if(isRefresh){
					mList.clear();
				}
				// Pull-up is re-enabled on every success and disabled again below when a page
				// comes back empty, which stops further load-more attempts.
				mListView.setCanPullUp(true);
				if(info != null){
					List<MyOrder> requestList = info.getRows();
					if(requestList != null && requestList.size() > 0){
						mList.addAll(requestList);
					}else{
						if(isRefresh){
							showToastMessage("暂无数据");
						}else{
							showToastMessage("暂无更多数据");
						}
						mListView.setCanPullUp(false);
					}
					mAdapter.setmList(mList);
				}
				setRefreshStatus(true);
			}
			
			@Override
			public void onFailure(String error, Exception cause) {
				if(thisRequest != requestId){
					return;
				}
				setRefreshStatus(false);
			}
		});
	}
	
	/**
	 * Success finishes with 0 and failure with 5. Failure also decrements pageNum, clamped at 1.
	 * Example: load-more moves page 2 to 3 and fails, so the page returns to 2. A failed refresh
	 * at page 1 gives 0, which becomes 1.
	 */
	private void setRefreshStatus(boolean isSuccess){
		if(isSuccess){
			if(isRefresh){
				mPullToRefreshLayout.refreshFinish(0);
			}else{
				mPullToRefreshLayout.loadmoreFinish(0);
			}
		}else{
			if(isRefresh){
				mPullToRefreshLayout.refreshFinish(5);
			}else{
				mPullToRefreshLayout.loadmoreFinish(5);
			}
			pageNum--;
			if(pageNum < 1){
				pageNum = 1;
			}
		}
	}
	
}
