/*
 * Shows the bracelet's balance, card number and transaction records. The presenter is initialised
 * and asked to load records on every onResume, and it reports back through setBalance,
 * setCardNumber and setRecordArrayList. Pull-to-refresh repeats the load. If Bluetooth turns off,
 * the loading dialog is closed and the presenter's powerOff is called.
 */
package com.norrerix.payrealization.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.event.MessageEvent;
import com.norrerix.payrealization.ui.home.adapter.TranRecordAdapter;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.ui.home.presenter.TranRecordPresenter;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.List;

public class TranRecordActivity extends BaseActivity implements HomeActivityInterface.ISearchRecordView{

    private Context context;
    private TranRecordPresenter tranRecordPresenter = new TranRecordPresenter();

    private RecyclerView rv_search;
    private TextView tv_search_balance, tv_search_card_number;
    private TextView tv_no_data_tips;//无数据提示
    private SwipeRefreshLayout srl_search_record;

    private TranRecordAdapter tranRecordAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, TranRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // context is assigned here, not in initBasic, because the layout manager and adapter below
        // need it.
        context = this;
        setContentView(R.layout.search_record_activity);
        setOrdinaryTitle("查询");
        setOrdinaryBack(true);

        rv_search = findViewById(R.id.rv_search);
        tv_search_balance = findViewById(R.id.tv_search_balance);
        tv_search_card_number = findViewById(R.id.tv_search_card_number);
        tv_no_data_tips = findViewById(R.id.tv_no_data_tips);
        srl_search_record = findViewById(R.id.srl_search_record);

        rv_search.setLayoutManager(new LinearLayoutManager(context));
        tranRecordAdapter = new TranRecordAdapter(context);
        rv_search.setAdapter(tranRecordAdapter);
    }

    /**
     * Left empty because presenter setup and the first load happen in onResume.
     */
    @Override
    public void initBasic() {
    }

    @Override
    public void initListener() {
        srl_search_record.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, before the reload starts, so it does not
                // track when loading finishes.
                srl_search_record.setRefreshing(false);
                tranRecordPresenter.initTranRecordModel();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onEventMessageOnce(MessageEvent event) {
        switch (event.getCODE()) {
            case EventCode.NETWORK_OFF:
                //网络异常
                DialogUtil.showNetworkErrorDialog(this, null);
                break;
            case EventCode.BLUETOOTH_OFF:
                //蓝牙已断开
                dismissLoading();//关闭蓝牙的同时，关闭加载框
                // Closing the dialog alone does not stop the presenter, so powerOff is called as
                // well before the user is told to turn Bluetooth back on.
                tranRecordPresenter.powerOff();
                ToastUtil.showShortToast("蓝牙已断开，请手动开启蓝牙");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs again on every resume, before each load, so the presenter is always bound to
        // this activity and view first.
        tranRecordPresenter.init(this, this);
        tranRecordPresenter.initTranRecordModel();
    }


    @Override
    public void setBalance(String balance) {
        if (tv_search_balance != null) {
            tv_search_balance.setText(balance);
        }
    }

    @Override
    public void setCardNumber(String cardNumber) {
        if (tv_search_card_number != null) {
            tv_search_card_number.setText(cardNumber);
        }
    }

    @Override
    public void setRecordArrayList(List<SeTranRecordBean> recordArrayList) {
        // A null list and an empty list both show the no-data tip and hide the list. In either
        // case the adapter is not updated, so it keeps its previous items while hidden.
        if (recordArrayList == null) {
            tv_no_data_tips.setVisibility(View.VISIBLE);
            rv_search.setVisibility(View.GONE);
            return;
        }
        if (recordArrayList.size() == 0) {
            tv_no_data_tips.setVisibility(View.VISIBLE);
            rv_search.setVisibility(View.GONE);
            return;
        }
        rv_search.setVisibility(View.VISIBLE);
        tv_no_data_tips.setVisibility(View.GONE);
        // Only a non-empty list reaches the adapter, and it makes the list visible again.
        tranRecordAdapter.setArrayList(recordArrayList);
    }

    @Override
    public void showRecordQuery(String text) {
        showLoading(text);
    }

    @Override
    public void dismissRecordQuery() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
