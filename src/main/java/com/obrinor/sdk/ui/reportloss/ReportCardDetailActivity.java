/*
 * Shows a card's number and status above a pull-to-refresh list of that card's transaction records
 * for the current month. Records come from a POST with service code "80022", which asks for one
 * page of up to 999 rows. Pulling down reloads page 1 and replaces the list; pulling up requests
 * the next page and appends it. The refresh listener sets page, isRefresh and canLoadMore, and the
 * asynchronous response callback reads them, then ends whichever gesture started the load.
 */
package com.obrinor.sdk.ui.reportloss;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.Record;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.ui.reportloss.adapter.ReportCardTransAdapter;
import com.obrinor.sdk.utils.DateUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ReportCardDetailActivity extends YTBaseTitleActivity {

    private TextView tvCardNum, tvCardStatus;
    private PullToRefreshLayout ytRefreshCardView;
    private PullableListView ytLvCard;

    private Button btSubmitRepotr;

    private String cardNum, cardStatus, certType, mobile, socialCode, realName;
    /**
     * True for a pull-down reload, false for a load-more; decides whether results replace or
     * extend the list and which finish call ends the gesture.
     */
    private boolean isRefresh = true;
    private int page = 1;
    /**
     * Set from the last non-empty response: true only if that page came back full.
     */
    private boolean canLoadMore = true;//能否加载更多
    /**
     * A page holding at least this many rows counts as full, so another page may exist.
     */
    private int pagesize = 999;
    private ArrayList<Record> list = new ArrayList<Record>();
    private ReportCardTransAdapter adapter;
    private String beginAt = "";// 起日时间
    private String endAt = "";// 止日时间
    private String currDate;// 当前日期

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_card_detail);
        setUpViews();
        // Listeners are attached before setUpDatas, so the refresh listener is already in place
        // when autoRefresh runs at its end.
        setListenner();
        setUpDatas();

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        tvCardNum = (TextView) findViewById(R.id.tv_card_num);
        tvCardStatus = (TextView) findViewById(R.id.tv_card_status);
        ytRefreshCardView = (PullToRefreshLayout) findViewById(R.id.yt_refresh_card_view);
        ytLvCard = (PullableListView) findViewById(R.id.yt_lv_card);
        btSubmitRepotr = (Button) findViewById(R.id.bt_submit_report);

        ytLvCard.canPullDown();
        ytLvCard.canPullUp();
    }

    @Override
    protected void setUpDatas() {
        // The query window is fixed once here: beginAt is the first day of the current year-month
        // at 00:00:00, and endAt comes from DateUtils.getEndDate for that same month. Later
        // refreshes reuse it.
        mTitle.setText("卡片详情");
        getIntentDatas();
        tvCardNum.setText("卡号：" + cardNum);
        tvCardStatus.setText(cardStatus);
        // 当前年月
        currDate = DateTime.now().plusMonths(0).toString("yyyy-MM");

        // 起日
        beginAt = currDate + "-01 00:00:00";
        // 止日
        endAt = DateUtils.getEndDate(currDate);
        adapter = new ReportCardTransAdapter(list, this, R.layout.item_report_card_trans);
        ytLvCard.setAdapter(adapter);
        ytRefreshCardView.autoRefresh();
    }

    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("cardNum")) {
                cardNum = intent.getStringExtra("cardNum");
            }
            if (intent.hasExtra("cardStatus")) {
                cardStatus = intent.getStringExtra("cardStatus");
            }
            if (intent.hasExtra("certType")) {
                certType = intent.getStringExtra("certType");
            }
            if (intent.hasExtra("socialCode")) {
                socialCode = intent.getStringExtra("socialCode");
            }
            if (intent.hasExtra("mobile")) {
                mobile = intent.getStringExtra("mobile");
            }
            if (intent.hasExtra("realName")) {
                realName = intent.getStringExtra("realName");
            }
        }

    }

    @Override
    protected void setListenner() {
        btSubmitRepotr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubmitReportActivity.class);
                // Type "1" selects lock. socialCode is forwarded as certId, and this screen then
                // finishes.
                intent.putExtra("type", "1");//1,挂失；2，解挂
                intent.putExtra("realName", realName);
                intent.putExtra("cardNum", cardNum);
                intent.putExtra("certId", socialCode);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                finish();
            }
        });
        /**
         * RefreshListenser下拉刷新上拉加载
         */
        ytRefreshCardView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // A reload starts again at page 1; canLoadMore keeps its old value until the
                // response sets it.
                isRefresh = true;
                page = 1;
                loadTransList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // page is increased before the canLoadMore check, so a refused load-more still
                // moves page on; the next pull-down resets it to 1.
                page++;
                if (!canLoadMore) {
                    showToastLong("没有更多数据");
                    ytRefreshCardView.loadmoreFinish(5);
                    return;
                }
                isRefresh = false;
                loadTransList();
            }
        });

    }

    private void loadTransList() {
        // page and pagesize are sent as decimal strings, so page 2 is sent as "2" and pagesize as
        // "999".
        final RequestParams transParam = YTBaseRequest.getBasicRequest("80022",
                YTAccountDataMsg.getTradeRecord(cardNum, beginAt, endAt, "" + page, "" + pagesize), getContext());

        // 显示等待框
        showProgressDialog();

        // The progress dialog shown above is dismissed in both onSuccess and onFailure, so every
        // finished request closes it.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), transParam, new YTRequestCallBack<String>(getContext()) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                dismissProgressDialog();
                YTLogUtil.Log.i("返回报文80022", responseInfo.result);


                // The anonymous TypeToken subclass keeps the nested generic type at run time,
                // which Gson needs to build YTResultList<Record> rather than untyped maps.
                Type type = new TypeToken<YTBaseResult<YTResultList<Record>>>() {

                }.getType();
                YTBaseResult<YTResultList<Record>> result = new Gson().fromJson(responseInfo.result, type);
                // Response code 0 means success; any other code shows the server's description and
                // leaves the list unchanged.
                if (result.getResponseCode() == 0) {
                    List<Record> currList = result.getResult().getRows();
                    // An empty page changes neither the list nor canLoadMore; the toast depends on
                    // whether this was a reload or a load-more.
                    if (currList == null || currList.size() == 0) {
                        if (isRefresh) {
                            showToastLong("无交易记录");
                        } else {
                            showToastLong("没有更多数据");
                        }

                    } else {
                        // Example: 999 rows returned allows another load-more; 40 rows stops it.
                        if (currList.size() >= pagesize) {
                            canLoadMore = true;
                        } else {
                            canLoadMore = false;
                        }
                        // A reload replaces the adapter's data; a load-more appends the new page
                        // after the rows already shown.
                        if (isRefresh) {
                            adapter.setData(currList);

                        } else {
                            adapter.add(currList);
                        }
                    }
                    //刷新UI
                    adapter.notifyDataSetChanged();

                } else {
                    showToastShort(result.getResponseDesc());
                }
                // 刷新或加载更多两种结束
                if (isRefresh) {
                    ytRefreshCardView.refreshFinish(0);

                } else {
                    ytRefreshCardView.loadmoreFinish(0);

                }

            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // On a network failure the list is kept, and the same isRefresh flag picks which
                // gesture to end.
                dismissProgressDialog();
                showToastShort("网络不给力，请重试");
                YTLogUtil.Log.e("网络不给力，请重试", msg);
                if (isRefresh) {
                    ytRefreshCardView.refreshFinish(0);
                } else {
                    ytRefreshCardView.loadmoreFinish(0);
                }

            }
        });

    }
}
