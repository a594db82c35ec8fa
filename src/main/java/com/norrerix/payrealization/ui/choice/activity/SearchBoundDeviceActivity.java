/*
 * Scans for bracelets of one maker and model, lists them, and connects to the one the user taps.
 * initBasic builds a BlePlatform for the maker and model passed in by start and hands it to
 * SearchBoundDevicePresenter. The presenter reports back through the ISearchBoundDeviceView
 * callbacks, which switch between the searching and result panels, fill the adapter, and show
 * toasts and loading. Event-bus messages stop the scan when Bluetooth turns off and show a dialog
 * when the network drops. A successful connection moves on to RemarksActivity.
 */
package com.norrerix.payrealization.ui.choice.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.event.MessageEvent;
import com.norrerix.payrealization.ui.choice.adapter.SearchBoundDeviceAdapter;
import com.norrerix.payrealization.ui.choice.interfaces.ChoiceActivityInterface;
import com.norrerix.payrealization.ui.choice.presenter.SearchBoundDevicePresenter;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.ToastUtil;

import java.util.List;

/**
 * Description: 搜索设备页面
 */

public class SearchBoundDeviceActivity extends BaseActivity implements ChoiceActivityInterface.ISearchBoundDeviceView {
    private SearchBoundDevicePresenter searchDevicePresenter;
    private SearchBoundDeviceAdapter searchBoundDeviceAdapter;
    private RecyclerView rv_search_device;
    private LinearLayout ll_search_result, ll_searching, ll_quit_binding;
    private TextView tv_search_again, tv_search_result_tips;
    private String mMaker, mModel;
    /**
     * Scanner for the chosen maker and model, shared with the presenter and created in initBasic.
     */
    private BlePlatform mScanHelper;
    private Context context;

    public static void start(Context context, String maker, String model) {
        Intent intent = new Intent(context, SearchBoundDeviceActivity.class);
        intent.putExtra("maker", maker);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.search_bound_device_activity);
        setOrdinaryTitle("搜索设备");
        setOrdinaryBack(true);
        ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
        ll_searching = (LinearLayout) findViewById(R.id.ll_searching);
        rv_search_device = (RecyclerView) findViewById(R.id.rv_search_device);
        tv_search_again = (TextView) findViewById(R.id.tv_search_again);
        ll_quit_binding = (LinearLayout) findViewById(R.id.ll_quit_binding);
        tv_search_result_tips = (TextView) findViewById(R.id.tv_search_result_tips);
    }

    @Override
    public void startBlueTooth() {
    }
    @Override
    public void initBasic() {
        context = this;
        mMaker = getIntent().getStringExtra("maker");
        mModel = getIntent().getStringExtra("model");
        // The maker and model come from the extras written by start; if the page is opened without
        // them, both are passed to create as null.
        mScanHelper = BlePlatform.create(mContext, mMaker, mModel);
        searchDevicePresenter = new SearchBoundDevicePresenter(mContext, mScanHelper);
        searchDevicePresenter.init(this);
        rv_search_device.setLayoutManager(new LinearLayoutManager(context));
        // The null check keeps a single adapter per page, so later device lists replace its data
        // rather than installing a new adapter.
        if (searchBoundDeviceAdapter == null) {
            searchBoundDeviceAdapter = new SearchBoundDeviceAdapter(context);
            rv_search_device.setAdapter(searchBoundDeviceAdapter);
        }
    }

    @Override
    public void initListener() {
        tv_search_again.setOnClickListener(this);
        ll_quit_binding.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_search_again) {  //再次扫描
            searchDevicePresenter.searchAgain();
        } else if (id == R.id.ll_quit_binding) {  //返回上一级
            finish();
        }
    }

    @Override
    public void onEventMessageOnce(MessageEvent messageEvent) {
        int code = messageEvent.getCODE();
        switch (code) {
            // Bluetooth turning off stops the scan, clears any loading dialog, and shows the
            // failure text in place of the device list.
            case EventCode.BLUETOOTH_OFF:
                searchDevicePresenter.stopScan();
                dismissLoading();
                showSearchResult(false, "蓝牙已断开，请手动开启蓝牙");
                break;
            case EventCode.NETWORK_OFF:
                DialogUtil.showNetworkErrorDialog(SearchBoundDeviceActivity.this, null);
                break;
        }
    }

    @Override
    public void showSearchResult(boolean searchSucceed, String errorMsg) {
        // The result panel always replaces the searching panel; searchSucceed then picks list or
        // message, e.g. the Bluetooth-off case above passes false, so the list hides and its text
        // shows.
        ll_search_result.setVisibility(View.VISIBLE);
        ll_searching.setVisibility(View.GONE);
        if (searchSucceed) {  //显示列表
            tv_search_result_tips.setVisibility(View.GONE);
            rv_search_device.setVisibility(View.VISIBLE);
        } else {    //显示提示内容
            tv_search_result_tips.setVisibility(View.VISIBLE);
            tv_search_result_tips.setText(errorMsg);
            rv_search_device.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearching() {
        // Only swaps the two panels; the list and tip inside the result panel keep whatever
        // visibility they last had.
        ll_search_result.setVisibility(View.GONE);
        ll_searching.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDeviceArrayList(List<BleDeviceBean> mDeviceArrayList) {
        // The click listener is set again with every new list, and each tap passes the tapped bean
        // to connectDevice.
        searchBoundDeviceAdapter.setArrayList(mDeviceArrayList);
        searchBoundDeviceAdapter.setOnItemClickListener(new SearchBoundDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BleDeviceBean mBluetoothDeviceContent) {
                //点击连接设备
                searchDevicePresenter.connectDevice(mBluetoothDeviceContent);
            }
        });
    }

    @Override
    public void showBoundToast(String errorMsg, int type) {
        ToastUtil.showShortToast(errorMsg);
    }

    @Override
    public void showConnectLoading(String msg) {
        showLoading(msg);
    }

    @Override
    public void dismissConnectLoading() {
        dismissLoading();
    }

    @Override
    public void showConnectSuccess(BluetoothDeviceContent content) {
        // Order matters. The static vendor page is finished first, then the platform manager is
        // set up for this maker and model, then remarks opens and this page closes. instance is
        // null once the vendor page has been destroyed.
        if (SelectVendorActivity.instance != null) SelectVendorActivity.instance.finish();//连接成功后，关闭之前的页面
        BraceletEntrance.initBlePlatformManager(mContext, mMaker, mModel);//初始化手环平台管理
        RemarksActivity.start(context, mMaker, content.getName(), content.getMac(), content.getRemarks());
        finish();
    }

    //页面销毁时停止扫描
    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchDevicePresenter.stopScan();
    }
}
