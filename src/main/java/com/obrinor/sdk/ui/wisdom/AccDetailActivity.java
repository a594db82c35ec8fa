/*
 * Shows one account's balance and its transaction list for a chosen month, with pull-down to
 * reload and pull-up to page. The account arrives as the serialized accBean extra; setUpDatas
 * formats its balance, sets the current month as the query range and triggers an automatic
 * refresh, which reaches loadBillList through the refresh listener. Picking a month in the date
 * dialog resets the range and reloads, and the shared fields isRefresh, page, canLoadMore, beginAt
 * and endAt tell loadBillList what to fetch and whether to replace or append rows. Two action
 * views open a transfer-in screen for this account and a trade screen.
 */
package com.obrinor.sdk.ui.wisdom;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTBillAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.Bill;
import com.obrinor.sdk.net.YTAccountDataMsg;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.ui.recharge.YTDateDialog;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrMineActivity;
import com.obrinor.sdk.utils.DateUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AccDetailActivity extends YTBaseTitleActivity implements YTDateDialog.IDialogDate {

    private TextView tvAccBalance;

    private TextView tvAccIn;
    private TextView tvAccTransfer;
    private String currDate;
    private AccResult.AccListsBean accBean;
    private TextView tvDate;
    private ImageView ivDate;
    private PullToRefreshLayout ytRefreshBillView;
    private PullableListView ytLvBill;
    private ArrayList<Bill> list = new ArrayList<>();
    private YTBillAdapter adapter;
    private ArrayList<String> timeList = new ArrayList<>();   //时间轴
    /**
     * Both bounds are rebuilt together from currDate: begin is the first day of the month at
     * midnight, end comes from DateUtils for that month.
     */
    private String beginAt = "";            //查询起始的账单月份
    private String endAt = "";        //查询结束的账单月份
    /**
     * True when the next response should replace the list and end the pull-down state, false when
     * it should append rows and end the pull-up state.
     */
    private boolean isRefresh = true;
    private int page = 1;
    /**
     * Set after each non-empty page: 10 or more rows keep paging on, fewer turn it off.
     */
    private boolean canLoadMore = true;
    private String pagesize = "999";


    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_acc_detail);
        setUpViews();
        // setListenner must run before setUpDatas, whose autoRefresh relies on the refresh
        // listener to start the first load.
        setListenner();
        setUpDatas();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        tvAccBalance = (TextView) findViewById(R.id.tv_acc_balance);

        tvAccIn = (TextView) findViewById(R.id.tv_acc_in);
        tvAccTransfer = (TextView) findViewById(R.id.tv_acc_transfer);
        tvDate = (TextView) findViewById(R.id.tv_date);
        ivDate = (ImageView) findViewById(R.id.iv_date);
        ytRefreshBillView = (PullToRefreshLayout) findViewById(R.id.yt_refresh_bill_view);
        ytLvBill = (PullableListView) findViewById(R.id.yt_lv_bill);

        adapter = new YTBillAdapter(list, AccDetailActivity.this,
                R.layout.yingtong_item_bill);

        ytLvBill.setAdapter(adapter);

        ytLvBill.setCanPullDown(true);
        ytLvBill.setCanPullUp(true);


    }

    @Override
    protected void setUpDatas() {
        Intent intent = getIntent();
        // Without an accBean extra the field stays null and the balance line below throws, so
        // callers must pass it.
        if (intent != null && intent.hasExtra("accBean")) {

            accBean = (AccResult.AccListsBean) intent.getSerializableExtra("accBean");
        }
        mTitle.setText("账户详情");
        initDateList();
        DecimalFormat df = new DecimalFormat("0.00");
        tvAccBalance.setText(df.format(Double.parseDouble(accBean.getSubAccBalance())));
        // Current month in yyyy-MM form; plusMonths(0) leaves the date unchanged.
        currDate = DateTime.now().plusMonths(0).toString("yyyy-MM");
        beginAt = currDate + "-01 00:00:00";
        endAt = DateUtils.getEndDate(currDate);
        tvDate.setText(currDate);
        // Starts the first load through the refresh listener, which sets isRefresh and page 1
        // before calling loadBillList.
        ytRefreshBillView.autoRefresh();

    }

    @Override
    protected void setListenner() {

        tvAccIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccDetailActivity.this.context,
                        YTValueInOrMineActivity.class);
                intent.putExtra("accBean", accBean);
                // Opens the transfer screen for this account with transfer type "1".
                intent.putExtra("TRANSFERTYPE", "1");
                startActivity(intent);
            }
        });


        tvAccTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), AccountTradeActivity.class);
                startActivity(intent);
            }
        });

        ivDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YTDateDialog dialog = YTDateDialog.newInstance(
                        "只能查询最近半年的记录", timeList);
                dialog.setDate(AccDetailActivity.this);
                dialog.show(getSupportFragmentManager(), "只能查询最近半年的记录");
            }
        });
        ytRefreshBillView
                .setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        isRefresh = true;
                        page = 1;
                        loadBillList();
                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                        // page is advanced before the canLoadMore check; when paging is off no
                        // request is sent and only the pull-up state is ended with a toast.
                        page++;

                        if (!canLoadMore) {
                            showToastLong("没有更多数据");
                            ytRefreshBillView.loadmoreFinish(5);
                            return;
                        }
                        isRefresh = false;
                        loadBillList();
                    }
                });

    }

    private void initDateList() {
        DateTime.now();
        // Six month labels in the yyyy年MM月 form, oldest first, from five months back up to the
        // current one, feed the date dialog.
        for (int i = -5; i <= 0; i++) {
            timeList.add(DateTime.now().plusMonths(i).toString("yyyy年MM月").trim());
        }
    }

    @Override
    public void dialogDate(String date) {
        // Turns a dialog label in the yyyy年MM月 form into yyyy-MM by replacing 年 with a dash and
        // dropping 月, then reloads from page 1 as a refresh.
        currDate = date.replace("年", "-").replace("月", "");
        tvDate.setText(currDate);
        beginAt = currDate + "-01 00:00:00";
        endAt = DateUtils.getEndDate(currDate);
        isRefresh = true;
        page = 1;
        loadBillList();
    }

    //账单交易查询
    private void loadBillList() {
        // Request code 80021 carries the account id and type, the begin and end bounds, the page
        // number and the page size, all as strings.
        RequestParams params = YTBaseRequest.getBasicRequest("80021",
                YTAccountDataMsg.getBankRecharge(accBean.getAccId(), beginAt, endAt,
                        "" + page, "" + pagesize, accBean.getAccType()),
                getContext());
        HttpUtils http = new HttpUtils();
        // Both callbacks below dismiss this dialog.
        showProgressDialog();
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), params,
                new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dismissProgressDialog();
                        YTBaseResult<YTResultList<Bill>> result = null;
                        YTLogUtil.Log.i("返回报文80021", responseInfo.result);
                        // The TypeToken keeps the nested generic types so Gson can build the Bill
                        // rows.
                        Type type = new TypeToken<YTBaseResult<YTResultList<Bill>>>() {
                        }.getType();
                        result = YTGsonUtils.getInstance()
                                .getGson().fromJson(responseInfo.result, type);
                        // A non-zero response code shows the server's description and leaves the
                        // list as it was.
                        if (result.getResponseCode() != 0) {
                            showToastShort(result.getResponseDesc());
                        } else {
                            List<Bill> rows = result.getResult().getRows();

                            // An empty page clears the list on a refresh but keeps it on a
                            // load-more, with a toast either way.
                            if (rows == null || rows.size() == 0) {
                                if (isRefresh) {
                                    adapter.setData(new ArrayList<Bill>());
                                    showToastLong("无交易记录");
                                } else {
                                    showToastLong("没有更多数据");
                                }
                            } else {
                                // For example 12 rows allow another pull-up, while 4 rows stop
                                // further paging.
                                if (rows.size() >= 10) {
                                    canLoadMore = true;
                                } else {
                                    canLoadMore = false;
                                }
                                if (isRefresh) {
                                    adapter.setData(rows);
                                } else {
                                    adapter.add(rows);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                        // Runs for error codes too, so the pull-down or pull-up indicator ends
                        // after any parsed reply.
                        if (isRefresh) {
                            ytRefreshBillView.refreshFinish(0);
                        } else {
                            ytRefreshBillView.loadmoreFinish(0);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        // The indicator matching the current request kind is ended so the list
                        // does not stay in a loading state after a network error.
                        if (isRefresh) {
                            ytRefreshBillView.refreshFinish(0);
                        } else {
                            ytRefreshBillView.loadmoreFinish(0);
                        }
                        showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", msg);
                    }
                });
    }


}
