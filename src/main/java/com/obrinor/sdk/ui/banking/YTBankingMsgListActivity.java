/*
 * Shows a paged, pull-to-refresh list of message items for the category given in the "type" extra.
 * The first page of 10 is requested on creation. A pull-down resets page to 1 and a pull-up
 * increments it, and both go through loadDatas. Page 1 replaces msgs while later pages append to
 * it. The pulling flag ensures the refresh or load-more indicator is finished only for requests
 * started by a gesture.
 */
package com.obrinor.sdk.ui.banking;

import com.obrinor.sdk.net.YTHttpUrl;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.sdk.adapter.YTBankingMsgListAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTBankingMsgBean;
import com.obrinor.sdk.net.YTBankingDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.utils.YTFindIdUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 首页-资讯列表页面
 */
public class YTBankingMsgListActivity extends YTBaseTitleActivity {
	/**
	 * Both values are sent as the "type" extra by callers and forwarded as the second argument of
	 * the request data.
	 */
	public static final int BANKING = 0;
	public static final int JQY = 1;
	/**
	 * Stays BANKING when there are no extras. A present bundle without "type" also yields 0,
	 * because Bundle.getInt defaults to 0.
	 */
	private int showType = BANKING;// 默认显示资讯
	private PullToRefreshLayout refreshLayout;
	private PullableListView mList;
	private YTBankingMsgListAdapter mAdapter;
	private List<YTBankingMsgBean> msgs;
	/**
	 * A 1-based page number, kept in step with the last gesture-driven request.
	 */
	private int page = 1;
	/**
	 * True only between a pull gesture and the response to the request it started.
	 */
	private boolean pulling = false;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(YTFindIdUtils.findLayoutByName(this,
				"yingtong_activity_banking_msg_list"));
		Bundle b = getIntent().getExtras();
		if (b != null) {
			showType = b.getInt("type");
		}

		setUpViews();
		setUpDatas();
		setListenner();

		// This call bypasses loadDatas, so pulling stays false and finishPull does nothing for the
		// initial load.
		sendRequestForMsg(1, 10);

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		refreshLayout = (PullToRefreshLayout) findViewById(YTFindIdUtils
				.findWidgetById(this, "yt_refresh_banking_msg_refresh"));
		mList = (PullableListView) findViewById(YTFindIdUtils.findWidgetById(
				this, "yt_banking_msg_list"));
	}

	@Override
	protected void setUpDatas() {
		if (showType == BANKING) {
			mTitle.setText("资讯列表");
		} else {
			mTitle.setText("头条列表");
		}

		mAdapter = new YTBankingMsgListAdapter(this, msgs);
		mList.setAdapter(mAdapter);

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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				YTBankingMsgBean msg = msgs.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("msg", msg);
				startActivity(YTBankingMsgActivity.class, bundle);
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				page = 1;
				loadDatas();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				page++;
				loadDatas();
			}
		});

	}

	private void loadDatas() {

		pulling = true;
		sendRequestForMsg(page, 10);

	}

	/**
	 * The page number passed in decides which indicator is finished: page 1 ends the refresh, any
	 * other page ends the load-more.
	 */
	private void finishPull(int pagenum) {
		if (!pulling) {
			return;
		}
		pulling = false;
		if (pagenum == 1) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
	}

	/**
	 * 资讯数据
	 * 
	 * @param pagenum 页码
	 * @param pagesize 每页条数
	 */
	private void sendRequestForMsg(final int pagenum, int pagesize) {
		RequestParams params = YTBaseRequest.getBasicRequest("40001",
				YTBankingDataMsg.getBannerData("1", showType + "",
						pagenum + "", pagesize + ""), getContext());

		YTLogUtil.Log.getInfo(params);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
				new YTRequestCallBack<String>(getContext()) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// finishPull is called before parsing, so the indicator stops even when
						// the code is not 0 or parsing throws.
						finishPull(pagenum);

						String response = responseInfo.result;

						try {
							Type resultType = new TypeToken<YTBaseResult<YTResultList<YTBankingMsgBean>>>() {
							}.getType();
							YTBaseResult<YTResultList<YTBankingMsgBean>> baseResult = new Gson()
									.fromJson(response, resultType);
							if (baseResult.getResponseCode() == 0) {
								List<YTBankingMsgBean> pageMsgs = baseResult
										.getResult().getRows();
								// A null or empty page leaves msgs and the displayed rows
								// unchanged.
								if(pageMsgs!=null&&pageMsgs.size()>0){
									// Page 1 replaces the list. For example, page 3 arriving while
									// 20 items are held grows msgs to 30, and a later page with
									// msgs still null simply becomes the list.
									if (pagenum == 1 || msgs == null) {
										msgs = pageMsgs;
									} else {
										msgs.addAll(pageMsgs);
									}
									mAdapter.notifyDataSetChanged(msgs);
									// Only page 1 re-sets the adapter. Doing so on appended pages
									// would scroll the list back to the top.
									if (pagenum == 1) {
										mList.setAdapter(mAdapter);
									}
								}
							} else {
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
						finishPull(pagenum);
						showToastLong("网络不给力，请重试");
						YTLogUtil.Log.e("网络不给力，请重试", msg);
					}
				});

	}
}
