/*
 * Lists the signed-in member's accounts and opens the transaction list for whichever one is
 * tapped. After the layout and views are set up, setUpDatas posts service code 80020 to the
 * gateway and parses the reply into an AccResult. The account rows are copied into accountList,
 * and the adapter reads that same list. Taps come back from the adapter through mListener, which
 * starts YTBillListActivity with the chosen account's id, balance and type.
 */
package com.obrinor.sdk.ui.bill;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.bill.adapter.AccountBillAdapter;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountBillActivity extends YTBaseTitleActivity {

	/**
	 * The adapter gets this exact list instance, so later updates refill it in place rather than
	 * replacing the reference.
	 */
	private List<AccResult.AccListsBean> accountList = new ArrayList<>();
	private RecyclerView rvAccountBill;
	private AccountBillAdapter adapter;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Views must exist before setUpDatas runs, because the response handler notifies the
		// adapter created in setUpViews.
		setContentView(R.layout.activity_account_bill);
		setUpViews();
		setListenner();
		setUpDatas();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mTitle.setText("账户交易明细");
		rvAccountBill = (RecyclerView) findViewById(R.id.rv_account_bill);
		// mListener is a field initializer, so it is already set when this runs, even though it is
		// declared further down.
		adapter = new AccountBillAdapter(this, accountList,mListener);
		rvAccountBill.setAdapter(adapter);
		rvAccountBill.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void setUpDatas() {
		HashMap<String, String> map = new HashMap<>();
		// The request carries the stored member code and a fixed accFlage of "1". YTBaseRequest
		// wraps them under service code 80020.
		map.put("memberCode", YTUserInfoPref.getInstance(AccountBillActivity.this).getMemberCode());
		map.put("accFlage","1");
		RequestParams basicRequest = YTBaseRequest.getBasicRequest("80020",map, AccountBillActivity.this);

		HttpUtils utils = new HttpUtils();
		showProgressDialog();
		utils.send(HttpRequest.HttpMethod.POST,
					  YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/gateway.html"),
					  basicRequest,
					  new YTRequestCallBack<String>(this) {
						  @Override
						  public void onSuccess(ResponseInfo<String> responseInfo) {
							  super.onSuccess(responseInfo);
							  dismissProgressDialog();
							  YTLogUtil.Log.i("返回报文80020", responseInfo.result);
							  // The anonymous TypeToken keeps the generic YTBaseResult<AccResult>
							  // type, so Gson can build the nested AccResult.
							  Type type = new TypeToken<YTBaseResult<AccResult>>() {
							  }.getType();
							  YTBaseResult result = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
							  // A response code of 0 means success. Any other code shows the
							  // server's own description as a long toast.
							  if (result.getResponseCode() == 0) {
								  if (result.getResult() != null) {
									  List<AccResult.AccListsBean> list = ((AccResult) result.getResult()).getAccLists();
									  // A null account list leaves the previously shown rows
									  // untouched. A non-null one, even an empty one, replaces
									  // them.
									  if (list == null) {
										  list = accountList;
									  }else {
										  accountList.clear();
										  accountList.addAll(list);
									  }

									  adapter.notifyDataSetChanged();
								  }

							  } else {
								  showToastLong(result.getResponseDesc());
							  }

						  }

						  @Override
						  public void onFailure(HttpException e, String msg) {
							  // The dialog is dismissed on failure as well as on success, so it
							  // never stays up after a request ends.
							  dismissProgressDialog();
							  showToastShort("网络不给力，请重试");
							  YTLogUtil.Log.e("网络不给力，请重试", msg);


						  }
					  });
	}

	/**
	 * The extra keys written here ("accId", "subAccBalance", "accountTpye") are the exact keys
	 * YTBillListActivity reads, including the "Tpye" spelling. Renaming one side breaks the
	 * hand-off.
	 */
	private AccountBillAdapter.OnToQueryAccounBillCallback mListener = new AccountBillAdapter.OnToQueryAccounBillCallback() {
		@Override
		public void toQueryAccountBill(AccResult.AccListsBean accountBillEntity) {
			//查询账户交易信息
			Intent intent = new Intent(AccountBillActivity.this, YTBillListActivity.class);
			intent.putExtra("accId", accountBillEntity.getAccId());
			intent.putExtra("subAccBalance", accountBillEntity.getSubAccBalance());
			intent.putExtra("accountTpye", accountBillEntity.getAccType());
			AccountBillActivity.this.startActivity(intent);

		}
	};

	@Override
	protected void setListenner() {

	}


}
