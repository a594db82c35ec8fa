/*
 * Acts as the wristband home screen: it starts the connection service, loads the bound wristband
 * list, and shows the first wristband in a one-item device list. WristbandEngine's cached list is
 * the shared state: checkWristbandInfos fills it, and initMainWristbandInfo,
 * checkDeviceConnectStatus and connectBlueDevice all read its first entry. Health and add-device
 * tiles open screens directly. The recharge, query and record tiles, and the refresh icon, first
 * ask the service binder whether the wristband is connected. Refresh tries to connect through
 * connectBlueDevice; the other actions refuse with a tip until a connection exists.
 */
package com.obrinor.wristband.views.home;

import com.obrinor.sdk.net.YTHttpUrl;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zenrelia.framework.android.AbstractTitleScrollActivity;
import com.obrinor.wristband.R;
import com.obrinor.wristband.adapter.YTWristbandHomeDevicesAdapter;
import com.obrinor.wristband.hander.BlueToothCallback;
import com.obrinor.wristband.service.ServiceOperator;
import com.obrinor.wristband.service.WristbandConnectService;
import com.obrinor.wristband.util.Constant;
import com.obrinor.wristband.util.WristbandEngine;
import com.obrinor.wristband.views.devices.YTQueryDeviceListActivity;
import com.obrinor.wristband.views.devices.YTWristbandDeviceInfoActivity;
import com.obrinor.wristband.views.health.YTWristbandSleepActivity;
import com.obrinor.wristband.views.health.YTWristbandSportActivity;
import com.obrinor.wristband.views.query.ConsumeQueryActivity;
import com.obrinor.wristband.views.recharge.YTRechargeHomeActivity;
import com.obrinor.sdk.widget.AllListView;
import com.obrinor.wristband.widget.BannerView;
import com.obrinor.wristband.widget.SlideBannerView;
import com.obrinor.wristband.widget.TopTipTextView;
import com.obrinor.wristband.widget.ObrinorWristbandViewDialog;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;
import com.obrinor.wristband.wrapper.njcitizen.NJCitizenWristbandInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: YTWristbandHomeActivity
 * @Description: 应童手环主模块
 * 
 */
public class YTWristbandHomeActivity extends AbstractTitleScrollActivity implements View.OnClickListener {

    /**
     * Top health tiles, the add-device tile and the three service-center tiles; initListener sends
     * every one to onClick.
     */
    private LinearLayout health_sport, // 顶部：运动
            health_sleep, // 顶部：睡眠
            devices_add, // 天加加手环
            center_recharge, // 充值中心
            center_query, // 充值中心-查询
            center_record; // 充值中心-记录

    /**
     * Holds at most one row, because the adapter is only ever given the first wristband in the
     * cached list.
     */
    private AllListView devicesListView; // 我的设备列表

    /**
     * The tip bar at the top; its visibility also gates the refresh check, and onPause hides it.
     */
    private TopTipTextView yt_wristband_top_tv;

    private SlideBannerView bannerView;

    private YTWristbandHomeDevicesAdapter devicesAdapter;// 设备适配器

    /**
     * Only the presence of this extra is checked: without it the back arrow is hidden, so the
     * screen acts as an entry point.
     */
    public static final String PARAM_KEY_FROMTO = "FROM_TO";

    /**
     * Action codes for checkDeviceConnectStatus: REFRESH tries to connect, and the other three
     * require an existing connection before opening a screen.
     */
    public static final int TAG_BLUETOOTH_REFRESH = 0x00;
    public static final int TAG_BLUETOOTH_RECHARGE = 0x01;
    public static final int TAG_BLUETOOTH_SEARCH = 0x02;
    public static final int TAG_BLUETOOTH_RECORD = 0x03;

    @Override
    public Integer getContentView() {
        return R.layout.yingtong_activity_wristband_home;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        // The parent call must run first, because it sets up the title bar that setTitle and
        // setTopRightButton write into.
        super.onCreateActivity(savedInstanceState);
        super.setTitle("智汇手环");

        setTopRightButton();

        health_sport = (LinearLayout) super.findViewById(R.id.yt_wristband_health_sport);
        health_sleep = (LinearLayout) super.findViewById(R.id.yt_wristband_health_sleep);

        devices_add = (LinearLayout) super.findViewById(R.id.yt_wristband_devices_add);

        center_recharge = (LinearLayout) super.findViewById(R.id.yt_wristband_center_recharge);
        center_query = (LinearLayout) super.findViewById(R.id.yt_wristband_center_query);
        center_record = (LinearLayout) super.findViewById(R.id.yt_wristband_center_record);

        yt_wristband_top_tv = (TopTipTextView) super.findViewById(R.id.yt_wristband_top_tv);

        devicesListView = (AllListView) super.findViewById(R.id.yt_wristband_mydevices_list);
        // Keeps the list from taking focus, so the scrolling parent view is not pulled toward it.
        devicesListView.setFocusable(false);

        // 启动蓝牙连接服务
        ServiceOperator.getInstance().start(ServiceOperator.ConnFlags.ALL,
                YTWristbandHomeActivity.this, WristbandConnectService.class, null);

        // Must follow the findViewById calls above, since it calls methods on those fields.
        initListener();

        bannerView = (SlideBannerView) super.findViewById(R.id.yt_wristband_bannerview);
        // Each banner URL is wrapped by YTHttpUrl.at before it is handed to the adapter.
        bannerView.setAdapter(new MyBannerAdapter(mContext, new String[] {
                YTHttpUrl.at("http://203.0.113.10:17002/pic/static/resources/images/advertisement/024505a9-5294-497d-921d-04bd7ff33c8e-source.jpg"),
                YTHttpUrl.at("http://203.0.113.10:17002/pic/static/resources/images/advertisement/d9283346-dce0-49ad-b020-6e80f5c192e7-source.jpg") }));
        bannerView.startPlay();

        // Hides the back arrow when the launching intent lacks PARAM_KEY_FROMTO.
        if (!getIntent().hasExtra(PARAM_KEY_FROMTO)) {
            getBackImageView().setVisibility(View.GONE);
        }

        // Loads the list asynchronously; until its callback succeeds, devicesAdapter stays null
        // and the device list is empty.
        checkWristbandInfos();
    }

    /**
     * Clears the engine's cached wristband list and stops the service started in onCreateActivity,
     * so getIBinder must not be used after this point.
     */
    @Override
    protected void onDestroy() {
        WristbandEngine.clearCache();
        ServiceOperator.getInstance().stop(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the device row from the cached list on each return to the screen, for example
        // after binding a wristband on another screen. On the first resume the list may still be
        // loading; the load callback fills the row later.
        initMainWristbandInfo();
    }

    /**
     * 
     * @Description: 图片适配器
     * 
     */
    private static class MyBannerAdapter implements BannerView.BannerAdapter {

        /**
         * Position i of the banner shows imageUrls[i], so length() is this array's size.
         */
        private String[] imageUrls = null;

        /**
         * Caches one ImageView per position, so each image is created and loaded at most once.
         */
        @SuppressLint("UseSparseArrays")
        private Map<Integer, ImageView> imageViewsMap = new HashMap<Integer, ImageView>();

        private BitmapUtils bitmapUtils;

        /**
         * BitmapUtils is built once from the given context and shared by every banner image.
         */
        public MyBannerAdapter(Context context, String[] imageUrls) {
            this.imageUrls = imageUrls;
            this.bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int length() {
            return imageUrls.length;
        }

        @Override
        public View getView(final Context context, int position) {
            // Builds the view lazily. The first call for position 0 creates an ImageView, stores
            // the URL in its tag, caches it and starts BitmapUtils loading. A later call for
            // position 0 returns that same view without loading it again.
            ImageView iv = imageViewsMap.get(position);
            if (iv == null) {
                iv = new ImageView(context);
                iv.setTag(imageUrls[position]);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewsMap.put(position, iv);
                bitmapUtils.display(iv, iv.getTag().toString());
                // The listener consumes clicks without doing anything.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击轮播图暂不处理
                    }
                });
            }
            return iv;
        }

        @Override
        public View showView(int position) {
            // Returns null for any position that getView has not yet built.
            return imageViewsMap.get(position);
        }
    }

    /**
     * 获取手环连接服务的Binder
     * 
     * @return
     */
    private WristbandConnectService.ConnectBinder getIBinder() {
        // Casts whatever binder ServiceOperator holds for this activity. It depends on the service
        // having been started in onCreateActivity and not yet stopped in onDestroy.
        return ((WristbandConnectService.ConnectBinder) (ServiceOperator.getInstance()
                .getBinder(YTWristbandHomeActivity.this)));
    }

    /**
     * 加载设备信息
     */
    private void checkWristbandInfos() {
        // Shows a loading message, then asks WristbandEngine to refresh its cached list; the
        // callback below reads that cache rather than a returned value.
        super.showLoadding("正在加载数据，请稍等...");
        WristbandEngine.loadWristbandList(this,
                new WristbandBackService.Callback<Void>() {
                    @Override
                    public void callback(Void t) {
                        List<WristbandInfo> infos = WristbandEngine.getWristbandInfos();
                        // A null or empty list only shows a tip, leaving any existing device row
                        // as it is.
                        if (infos == null || infos.isEmpty()) {
                            yt_wristband_top_tv.tipShow("未检测到绑定的手环，请先绑定手环");
                        } else {
                            initMainWristbandInfo();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        // Load errors only raise a toast with the engine's message.
                        mContext.showToastMessage(msg);
                    }
                });
    }

    /**
     * 初始化默认手环设备状态
     */
    private void initMainWristbandInfo() {
        // Works only from the cached list and uses just its first wristband.
        List<WristbandInfo> infos = WristbandEngine.getWristbandInfos();
        if (infos == null || infos.isEmpty()) {
            // For an empty list, an existing adapter is cleared to null info; if no adapter exists
            // yet, nothing is created.
            if (devicesAdapter != null) {
                devicesAdapter.changeWristbandInfo(null);
                devicesAdapter.notifyDataSetChanged();
            }
            return;
        }
        WristbandInfo info = infos.get(0);
        // The adapter is created once, on the first non-empty list, and later calls only swap its
        // info. This avoids replacing the list's adapter on every resume.
        if (this.devicesAdapter == null) {
            devicesAdapter = new YTWristbandHomeDevicesAdapter(mContext, info);
            devicesListView.setAdapter(devicesAdapter);
        } else {
            devicesAdapter.changeWristbandInfo(info);
        }
        devicesAdapter.notifyDataSetChanged();
    }

    /**
     * 顶部：初始化控件监听器
     */
    private void initListener() {
        health_sport.setOnClickListener(this);
        health_sleep.setOnClickListener(this);
        devices_add.setOnClickListener(this);
        center_recharge.setOnClickListener(this);
        center_query.setOnClickListener(this);
        center_record.setOnClickListener(this);
        // 手环ListView点击进入详细页面
        devicesListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Ignores the clicked position and passes the adapter's single current
                        // wristband under "DEVICE_KEY".
                        Intent intent = new Intent(YTWristbandHomeActivity.this,
                                YTWristbandDeviceInfoActivity.class);
                        intent.putExtra("DEVICE_KEY",
                                devicesAdapter.getWristbandInfo());
                        mContext.startActivity(intent);
                    }
                });
    }

    /**
     * 刷新按钮
     */
    private void setTopRightButton() {
        // Builds a refresh icon in code and places it in the title bar's right slot; a tap runs
        // the connection check with TAG_BLUETOOTH_REFRESH.
        ImageView imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.yt_icon_wristband_nav_refresh);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDeviceConnectStatus(TAG_BLUETOOTH_REFRESH);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imgView.setLayoutParams(params);
        super.setTopTitleRightView(imgView);
    }

    /**
     * 对话框弹出
     * 
     * @Parameters: @param message
     * @Parameters: @param buttonText
     * @Parameters: @param listener
     */
    private void showWristbandStatusDialog(String message, String buttonText,
            ObrinorWristbandViewDialog.OnConfirmClickListener listener) {
        // Shows message in a centred, 16sp text view with an info icon above it. The dialog gets
        // buttonText for confirm and a fixed cancel label, and only the confirm listener is
        // attached.
        TextView tv = new TextView(this);
        tv.setCompoundDrawablePadding(10);
        tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                this.getResources().getDrawable(
                        R.drawable.yt_icon_wristband_home_dialog_info), null,
                null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setText(message);
        tv.setTextSize(16);

        ObrinorWristbandViewDialog dl = new ObrinorWristbandViewDialog(this,
                null, tv, buttonText, "取消");
        dl.setOnConfirmClickListener(listener);
        dl.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Health and add-device tiles open their screens with no connection check; the three
        // service-center tiles go through checkDeviceConnectStatus.
        if (id == R.id.yt_wristband_health_sport) { // 健康：运动
            startActivity(new Intent(this,
                    YTWristbandSportActivity.class));
        } else if (id == R.id.yt_wristband_health_sleep) { // 健康：睡眠
            startActivity(new Intent(this,
                    YTWristbandSleepActivity.class));
        } else if (id == R.id.yt_wristband_devices_add) { // 添加顶部图标：绑定天加加手环
            startActivity(new Intent(this,
                    YTQueryDeviceListActivity.class));
        } else if (id == R.id.yt_wristband_center_recharge) { // 充值中心
            checkDeviceConnectStatus(TAG_BLUETOOTH_RECHARGE);
        } else if (id == R.id.yt_wristband_center_query) { // 查询中心
            checkDeviceConnectStatus(TAG_BLUETOOTH_SEARCH);
        } else if (id == R.id.yt_wristband_center_record) { // 消费记录
            checkDeviceConnectStatus(TAG_BLUETOOTH_RECORD);
        }
    }

    /**
     * 检查设备状态
     * 
     * @Parameters: @param type
     */
    private void checkDeviceConnectStatus(final int type) {
        // Every action first needs a bound wristband; with none, it shows a tip and does nothing
        // else.
        List<WristbandInfo> infos = WristbandEngine.getWristbandInfos();
        if (infos == null || infos.isEmpty()) {
            yt_wristband_top_tv.tipShow("未检测到绑定的手环，请先绑定手环");
            return;
        }
        // Only the first bound wristband is checked, the same one the device list shows.
        WristbandInfo info = infos.get(0);
        // 检查当前设备是否为主设备
        getIBinder().checkCurrentDeviceIsMain(info.getDeviceMac());
        // For refresh, a visible tip means a check or its result is still on screen, so repeated
        // taps are ignored until the tip hides.
        if (type == TAG_BLUETOOTH_REFRESH) {// 强制刷新按钮被点击
            if (yt_wristband_top_tv.isShown()) {
                return;
            }
            yt_wristband_top_tv.tipShow("正在检查手环连接状态...");

            // Connection is looked up by the wristband's getBelong() value. Only a disconnected
            // wristband starts connectBlueDevice; a connected one gets a tip that hides itself.
            if (!getIBinder().checkDeviceIsConnect(info.getBelong())) {
                connectBlueDevice();
            } else {
                yt_wristband_top_tv.tipShowDelayedHide("手环已连接");
            }
        } else {
            // The recharge, query and record actions never connect on their own. They tell the
            // user to refresh and redraw the row so it shows the disconnected state.
            if (!getIBinder().checkDeviceIsConnect(info.getBelong())) {
                yt_wristband_top_tv.tipShow("手环未连接，请刷新手环后重试...");
                devicesAdapter.notifyDataSetChanged();
                return;
            }
            Intent intent = null;
            switch (type) {
            case TAG_BLUETOOTH_RECHARGE:// 充值中心-充值
                intent = new Intent(YTWristbandHomeActivity.this,
                        YTRechargeHomeActivity.class);
                startActivity(intent);
                break;
            case TAG_BLUETOOTH_SEARCH:// 充值中心-查询
                // The query and record actions open the same screen, told apart by EXTRA_TYPE:
                // CONSUME for query and RECHARGE for record.
                startActivity(new Intent(this, ConsumeQueryActivity.class)
                        .putExtra(ConsumeQueryActivity.EXTRA_TYPE, ConsumeQueryActivity.CONSUME));
                break;
            case TAG_BLUETOOTH_RECORD:// 充值中心-记录 跳转到查询记录
                // Record also converts the first wristband to NJCitizenWristbandInfo and passes
                // its two alias codes as extras.
                NJCitizenWristbandInfo nj_info = NJCitizenWristbandInfo.create(infos.get(0));
                startActivity(new Intent(this, ConsumeQueryActivity.class)
                        .putExtra(ConsumeQueryActivity.EXTRA_TYPE, ConsumeQueryActivity.RECHARGE)
                        .putExtra("aimaliascode", nj_info.getAimaliascode())
                        .putExtra("aliascode", nj_info.getAliascode()));
                break;
            default:
                break;
            }
        }
    }

    /**
     * 
     * @Description: 连接设备
     * 
     */
    private void connectBlueDevice() {
        // 检查蓝牙状态
        getIBinder().checkBluetoothStatus(this, new BlueToothCallback() {
            // Re-reads the cached list, because it may have changed since the refresh tap. If it
            // is empty, a toast appears and the list is reloaded instead of connecting.
            @Override
            public void onSuccess(Object data, String message) {// 蓝牙状态良好
                if (WristbandEngine.getWristbandInfos().isEmpty()) {
                    showToastMessage("未检测到已绑定的手环，请绑定新设备");
                    checkWristbandInfos();
                    return;
                }
                final WristbandInfo info = WristbandEngine.getWristbandInfos().get(0);
                // Both outcomes hide the loading shown by runToThreadPool. On success, data is
                // cast to WristbandInfo to show its device name, and the row is redrawn to show
                // the new status.
                BlueToothCallback callback = new BlueToothCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {// 连接成功
                        hidenLoadding();
                        WristbandInfo companyInfo = (WristbandInfo) data;
                        yt_wristband_top_tv.tipShow(companyInfo.getDeviceName() + "连接成功");
                        devicesAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {// 连接失败
                        hidenLoadding();
                        yt_wristband_top_tv.tipShow("手环连接失败，请重试");
                    }
                };
                String loading = "正在连接蓝牙设备...";
                // connectDevice returns the task, and runToThreadPool runs it with the loading
                // text shown; the callback above reports the result.
                runToThreadPool(loading, getIBinder().connectDevice(info, callback));
            }

            // A failed Bluetooth check does nothing here. Connecting resumes only through
            // onActivityResult or another refresh tap.
            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Only an OK result for OPEN_BLUETOOTH_REQUESTCODE retries the connection. Every result is
     * still passed on to the parent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 蓝牙开启请求返回成功后连接设备
        if (requestCode == Constant.OPEN_BLUETOOTH_REQUESTCODE
                && Activity.RESULT_OK == resultCode) {
            connectBlueDevice();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the tip on pause keeps it from lingering, and it also reopens the refresh gate
        // that checks whether the tip is shown.
        yt_wristband_top_tv.hide();
    }
}
