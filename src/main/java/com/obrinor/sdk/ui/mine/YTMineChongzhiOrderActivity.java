/*
 * Shows the member's recharge reservation orders. At start it posts request 80023 with the stored
 * member code, sorts the returned orders, and hands them to the list adapter. A text link opens
 * the self-service outlet web page in BCardOnlineApplyActivity. When a result arrives with
 * INVOICE_UI_REQUEST_CODE, the adapter either updates one order's invoice value in place or, if
 * the result carries no data, the whole list is fetched again.
 */
package com.obrinor.sdk.ui.mine;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTMineChongzhiOrderAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.FastOrder;
import com.obrinor.sdk.entity.FastOrderListResult;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.BCardOnlineApplyActivity;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YTMineChongzhiOrderActivity extends YTBaseTitleActivity {

	private ListView mList;
	private YTMineChongzhiOrderAdapter mAdapter;
	private TextView tvZzsb;

	/**
	 * Request code matched in onActivityResult; a result with any other code is passed to super
	 * and otherwise ignored.
	 */
	public static final int INVOICE_UI_REQUEST_CODE = 58;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.yingtong_activity_mine_chongzhi_order);
		setUpViews();
		setUpDatas();
		setListenner();
		// Loading runs last because the callback writes into mAdapter, which setUpDatas creates.
		loadData();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mList = (ListView) findViewById(YTFindIdUtils.findWidgetById(context,
				"yt_mine_order_list"));
		tvZzsb = (TextView) findViewById(R.id.tv_zzsb);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的充值预约订单");
		// The adapter starts with an empty list so the screen shows nothing until the response
		// fills it.
		mAdapter = new YTMineChongzhiOrderAdapter(new ArrayList<FastOrder>(),
				context, R.layout.yingtong_activity_mine_chongzhi_order_item);
		mAdapter.setActivity(context);
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void setListenner() {
		tvZzsb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The title and URL are passed in a Bundle under the keys "title" and "url" for
				// the web activity to read.
				bundle.putString("title", "自助设备网点");
				bundle.putString("url", "https://selfservice.example:23001/page/104.html");
				startActivity(BCardOnlineApplyActivity.class, bundle);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 加载业务数据
	 */
	private void loadData() {
		// 获取本地记录的用户登录信息
		YTUserInfoPref userInfoPref = YTUserInfoPref.getInstance(context);
		// 定义参数map 接口编号，参数map
		Map<String, String> params = new HashMap<String, String>();
		// Only the member code stored in preferences is sent; the common request fields are added
		// by YTBaseRequest.
		params.put("memberCode", userInfoPref.getMemberCode());
		RequestParams requestParams = YTBaseRequest.getBasicRequest(
				"80023", params, getContext());
		HttpUtils http = new HttpUtils();

		// Both onSuccess and onFailure close the dialog opened here.
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), requestParams,
				new YTRequestCallBack<String>(getContext()) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						dismissProgressDialog();
						YTLogUtil.Log.i("返回报文", responseInfo.result);
						Type type = new TypeToken<YTBaseResult<FastOrderListResult>>() {
						}.getType();
						YTBaseResult<FastOrderListResult> result = YTGsonUtils
								.getInstance().getGson()
								.fromJson(responseInfo.result, type);
						// A response code of 0 means success; otherwise the server's description
						// is shown in a long toast and the list stays as it was.
						if (result.getResponseCode() == 0) {
							List<FastOrder> orderList = result.getResult()
									.getOrderList();

							if (orderList != null) {
								// Sorts by transaction time in descending order (o2 compared with
								// o1), so the newest order comes first under the ordering that
								// compareTo defines.
								Collections.sort(orderList, new Comparator<FastOrder>() {
									@Override
									public int compare(FastOrder o1, FastOrder o2) {
										return o2.getTranstime().compareTo(
												o1.getTranstime());
									}
								});
							}
							// A null order list leaves the adapter's current rows in place.
							if (orderList != null) {
								mAdapter.notifyDataSetChanged(orderList);
							}
						} else {
							showToastLong(result.getResponseDesc());
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissProgressDialog();
						showToastShort("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}

				});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the result has data, the invoice value changes for the one order named by "orderID"
		// and the list redraws. A null Intent instead triggers a full reload from the server.
		if (INVOICE_UI_REQUEST_CODE == requestCode) {
			if (data != null) {
				String orderID = data.getStringExtra("orderID");
				String invoiceValue = data.getStringExtra("invoiceValue");
				mAdapter.refreshDataByOrderID(orderID, invoiceValue);
				mAdapter.notifyDataSetChanged();
			} else {
				loadData();
			}
		}
	}
}
