/*
 * Shows the user's ride records in a pull-to-refresh list. A pull-down calls onRefresh, which
 * marks the operation as a refresh and posts a request with the member code and page index 1. On
 * success the JSON is parsed into a YTBaseResult<YTResultList<BusRecordBean>>, and its rows
 * replace the contents of mListRecord, the same list the adapter displays. netResponseFinish hides
 * the progress dialog and, depending on isRefresh, stops either the refresh or the load-more
 * indicator.
 */
package com.obrinor.sdk.ui.takebus;

import com.obrinor.sdk.net.YTHttpUrl;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.BusCodeRecordAdapter;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.BusRecordBean;
import com.obrinor.sdk.net.YTBaseRequest;
import com.obrinor.sdk.net.YTBaseResult;
import com.obrinor.sdk.net.YTRequestCallBack;
import com.obrinor.sdk.net.YTResultList;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TakeBusRecordActivity <br>
 * 乘车记录页面
 */
public class TakeBusRecordActivity extends YTBaseTitleActivity implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView lvBusCodeRecord;
    private Map<String, String> dataMsg = null;
    /**
     * 120 * 1000 = 120000, passed to the xUtils HttpUtils constructor as its timeout in
     * milliseconds; the single instance is shared by every request from this screen.
     */
    private HttpUtils http = new HttpUtils(120 * 1000);
    private BusCodeRecordAdapter busCodeRecordAdapter;
    /**
     * Read by netResponseFinish to decide which pull indicator to stop; onRefresh sets it true and
     * onLoadMore sets it false.
     */
    private boolean isRefresh = true;//用于是否刷新
    /**
     * The adapter is given this exact list instance, so it must be changed in place with
     * clear/addAll rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<BusRecordBean> mListRecord = new ArrayList<>();

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_take_bus_record);
        // setUpViews must run before setListenner, which dereferences refreshLayout.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("乘车记录");
        title.setBackgroundResource(R.color.color_2C94F2);
        //刷新控件
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshLayout);
        //数据列表
        lvBusCodeRecord = (PullableListView) findViewById(R.id.lvBusCodeRecord);
        refreshLayout.autoRefresh();
        lvBusCodeRecord.setCanPullDown(true);
        // Only pull-down is enabled, which fits the single fixed page requested in
        // sendTakeBusRecordReq.
        lvBusCodeRecord.setCanPullUp(false);
        busCodeRecordAdapter = new BusCodeRecordAdapter(mListRecord, this);
        lvBusCodeRecord.setAdapter(busCodeRecordAdapter);
    }

    @Override
    protected void setListenner() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void setUpDatas() {
    }

    /**
     * 发送网络请求乘车记录
     */
    private void sendTakeBusRecordReq() {
        showProgressDialog();
        RequestParams netRequestParams = YTBaseRequest.getBasicRequest("70011"
                , getNetReqParam(), context);
        //参数：表单提交的参数
        netRequestParams.addBodyParameter("memberCode", YTUserInfoPref.getInstance(context).getMemberCode());
        // The page index is always "1", so only the first page of records is ever fetched.
        netRequestParams.addBodyParameter("pageIndex", "1");
        //网络请求
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"), netRequestParams, new YTRequestCallBack<String>(getContext()) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // Runs before parsing, so the progress dialog and pull indicator end
                        // before the response is handled.
                        TakeBusRecordActivity.this.netResponseFinish();
                        YTLogUtil.Log.i("乘车码_报文:", "URL:http://203.0.113.10:7000/njcc-openapi/api/njcc.html 响应结果:" + responseInfo.result);
                        Type type = new TypeToken<YTBaseResult<YTResultList<BusRecordBean>>>() {
                        }.getType();
                        YTBaseResult<YTResultList<BusRecordBean>> baseResult = YTGsonUtils.getInstance().getGson().fromJson(responseInfo.result, type);
                        TakeBusRecordActivity.this.dealRecordInfo(baseResult);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        TakeBusRecordActivity.this.netResponseFinish();
                        TakeBusRecordActivity.this.showToastShort("网络不给力，请重试");
                        YTLogUtil.Log.e("网络不给力，请重试", s);
                    }
                }
        );
    }

    /**
     * 处理请求数据
     */
    private void dealRecordInfo(YTBaseResult<YTResultList<BusRecordBean>> baseResult) {
        // A non-zero code leaves the list unchanged and shows no message. On code 0, the result
        // and its rows must be non-null, or getRows() or addAll throws NullPointerException.
        if (baseResult.getResponseCode() == 0) {
            YTResultList<BusRecordBean> result = baseResult.getResult();
            List<BusRecordBean> rows = result.getRows();
            // Clearing before addAll replaces the rows instead of appending them, so repeated
            // refreshes never duplicate entries; notifyDataSetChanged then redraws the list.
            mListRecord.clear();
            mListRecord.addAll(rows);
            busCodeRecordAdapter.notifyDataSetChanged();

        }

    }

    /**
     * 获取当前页面请求的参数
     */
    private Map<String, String> getNetReqParam() {
        //参数：memberCode
        if (dataMsg == null)
            dataMsg = new HashMap<String, String>();
        YTUserInfoPref instance = YTUserInfoPref.getInstance(context);
        // The map is created lazily on first use and cleared on each later call, so each request
        // carries only the current member code.
        if (dataMsg.size() > 0)
            dataMsg.clear();
        dataMsg.put("memberCode", instance.getMemberCode());
        return dataMsg;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        Log.i("TTT", "TakeBusRecordActivity onRefresh()");
        // Setting the flag before sending ensures netResponseFinish calls refreshFinish for this
        // request.
        isRefresh = true;
        sendTakeBusRecordReq();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
    }

    /**
     * 网络请求结束后处理
     */
    private void netResponseFinish() {
        dismissProgressDialog();
        // The flag picks the indicator to stop: refreshFinish after onRefresh, loadmoreFinish
        // after onLoadMore has cleared it.
        if (isRefresh) {
            refreshLayout.refreshFinish(0);
        } else {
            refreshLayout.loadmoreFinish(0);
        }
    }
}
