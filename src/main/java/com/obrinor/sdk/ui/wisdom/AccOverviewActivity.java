/*
 * Shows a member's total assets across sub-accounts. It first displays the amount passed in by the
 * launching Intent, then posts service "80020" with the member code and `accFlage` "3". From the
 * reply it sums every sub-account balance into a two-decimal total and refills the list. The
 * `accs` list is the same object the adapter holds, so the response handler changes it in place
 * and then notifies the adapter.
 */
package com.obrinor.sdk.ui.wisdom;

import com.obrinor.sdk.net.YTHttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
import com.obrinor.sdk.ui.wisdom.adapter.AccOverviewAdapter;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.utils.YTLogUtil;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 总资产账户总览界面
 */
public class AccOverviewActivity extends YTBaseTitleActivity {

    private RecyclerView rvAccList;

    private TextView tvAmount;

    /**
     * Shared with the adapter by reference. The response handler clears and refills this list
     * instead of assigning a new one, so the adapter keeps showing the current data.
     */
    private List<AccResult.AccListsBean> accs = new ArrayList<>();
    private AccOverviewAdapter adapter;

    /**
     * No listeners are needed here, but `initActivity` still calls this method as part of the
     * base-class setup sequence.
     */
    @Override
    protected void setListenner() {

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The layout must be set before `setUpViews` looks up views. `setUpDatas` depends on
        // `tvAmount` and `adapter`, which `setUpViews` creates, so these three calls must stay in
        // this order.
        setContentView(R.layout.activity_acc_overview);

        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        rvAccList = (RecyclerView) findViewById(R.id.rv_acc_list);
        // The adapter starts on the empty list; rows appear only after the server reply fills
        // `accs` and calls `notifyDataSetChanged`.
        adapter = new AccOverviewAdapter(accs, this);
        rvAccList.setAdapter(adapter);
        rvAccList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的总资产");
        //显示启动界面时传入的值
        Intent intent = getIntent();
        // The passed-in amount is shown at once as a provisional value and is overwritten when the
        // server reply arrives.
        if (intent != null)
            if (intent.hasExtra("sumCapital")) {
                tvAmount.setText(intent.getStringExtra("sumCapital"));
            }
        //请求服务器数据
        HashMap<String, String> params = new HashMap<>();
        params.put("memberCode", YTUserInfoPref.getInstance(context).getMemberCode());
        params.put("accFlage", "3");
        RequestParams requestParams = YTBaseRequest.getBasicRequest("80020", params,
                context);
        HttpUtils http = new HttpUtils();
        // Both `onSuccess` and `onFailure` dismiss this dialog, so it closes whichever way the
        // request ends.
        showProgressDialog();
        http.send(HttpRequest.HttpMethod.POST, YTHttpUrl.at("http://203.0.113.10:7000/njcc-openapi/api/njcc.html"),
                requestParams, new YTRequestCallBack<String>(context) {
                    public void onSuccess(ResponseInfo<String> info) {
                        super.onSuccess(info);
                        dismissProgressDialog();
                        YTLogUtil.Log.i("返回报文80020", info.result);
                        Type type = new TypeToken<YTBaseResult<AccResult>>() {
                        }.getType();
                        YTBaseResult<AccResult> baseResult = YTGsonUtils
                                .getInstance().getGson()
                                .fromJson(info.result, type);
                        // A response code of 0 means success; any other code shows the server's
                        // description as a toast. If the result body is null, nothing on screen
                        // changes.
                        if (baseResult.getResponseCode() == 0) {
                            if (baseResult.getResult() != null) {
                                // Each balance string is parsed and added, then formatted to two
                                // decimals. For example, "12.50" and "3.1" sum to 15.6 and display
                                // as "15.60". If `accLists` is null, the sum stays 0 and "0.00"
                                // replaces the provisional amount.
                                double showAmount = 0.00f;
                                DecimalFormat df = new DecimalFormat("0.00");
                                List<AccResult.AccListsBean> accListsBeen = baseResult.getResult().getAccLists();
                                if (accListsBeen != null) {
                                    for (AccResult.AccListsBean accListsBean : accListsBeen) {
                                        showAmount += Double.parseDouble(accListsBean.getSubAccBalance());
                                    }
                                }
                                tvAmount.setText(df.format(showAmount));
                                // The list is replaced only when the server sent one; otherwise
                                // the old rows stay and the notify below has no visible effect.
                                if (accListsBeen != null) {
                                    accs.clear();
                                    accs.addAll(accListsBeen);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToastLong(baseResult.getResponseDesc());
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

}
