/*
 * Drives the bracelet home screen, which shows the bound device's name, MAC, balance, card number,
 * firmware version and remark. The presenter fills these views through the setter callbacks. Each
 * onResume refreshes the screen according to two static flags in BraceletEntrance, isUpdateToken
 * and isRefreshHome, and then requests permissions with request code 1022. Bus events react to
 * Bluetooth turning off and to the network going on or off. Clicks are allowed only when the
 * network is connected; each one is then forwarded to a presenter method that navigates, binds a
 * new bracelet or toggles the connection.
 */
package com.norrerix.payrealization.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.payrealization.R;
import com.norrerix.payrealization.base.BaseActivity;
import com.norrerix.payrealization.bluetooth.common.EventCode;
import com.norrerix.payrealization.bluetooth.receiver.NetworkStateReceiver;
import com.norrerix.payrealization.data.SharedPreferencesUtil;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.event.MessageEvent;
import com.norrerix.payrealization.ui.home.interfaces.HomeActivityInterface;
import com.norrerix.payrealization.ui.home.presenter.HomePresenter;
import com.norrerix.payrealization.util.DialogUtil;
import com.norrerix.payrealization.util.PermissionUtil;
import com.norrerix.payrealization.util.ToastUtil;
import com.norrerix.payrealization.util.ViewUtil;
import com.norrerix.payrealization.view.banner.BannerView;

public class HomeActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        HomeActivityInterface.IHomeView {

    private Context context;
    /**
     * Created with the activity but unusable until initBasic calls init with the context and this
     * view.
     */
    private HomePresenter homePresenter = new HomePresenter();

    //顶部绑定手环部分
    private LinearLayout in_bind_view;
    private LinearLayout ll_current_equipment;

    //充值、交易查询模块
    private LinearLayout ll_recharge, ll_tran_record;
    private LinearLayout ll_sports_health;//查询健康数据

    //蓝牙部分
    private TextView tv_bluetooth_name, tv_bracelet_balance, tv_bracelet_card_number, tv_mac_address;
    private TextView tv_firmware_version, tv_unbound;//固件版本号，绑定新手环
    private TextView tv_remarks;//备注

    /**
     * Filled once in initBasic with the presenter's banner data.
     */
    private BannerView bv_home;//首页轮播图

    private ImageView iv_ordinary_right;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.home_activity);
        setOrdinaryTitle("智汇手环");
        setOrdinaryBack(true);
        setRightTitle("", this, R.drawable.home_icon_connect);

        in_bind_view = findViewById(R.id.in_bind_view);
        ll_current_equipment = findViewById(R.id.ll_current_equipment);
        ll_recharge = findViewById(R.id.ll_recharge);
        ll_tran_record = findViewById(R.id.ll_tran_record);
        ll_sports_health = findViewById(R.id.ll_sports_health);
        tv_bluetooth_name = findViewById(R.id.tv_bluetooth_name);
        tv_bracelet_balance = findViewById(R.id.tv_bracelet_amount);
        tv_bracelet_card_number = findViewById(R.id.tv_bracelet_card_number);
        tv_mac_address = findViewById(R.id.tv_mac_address);
        tv_firmware_version = findViewById(R.id.tv_firmware_version);

        tv_unbound = findViewById(R.id.tv_unbound);
        bv_home = findViewById(R.id.bv_home);

        iv_ordinary_right = findViewById(R.id.iv_ordinary_right);

        tv_remarks = findViewById(R.id.tv_remarks);
    }

    @Override
    public void initBasic() {
        context = this;
        // The shared-preferences helper is obtained with this context before the presenter is
        // initialised or asked for data.
        SharedPreferencesUtil.getInstance(context);
        homePresenter.init(context, this);
        // Initial home data is requested before the banner is filled. Later updates come from
        // refreshHome on each resume.
        homePresenter.initHomeData();
        bv_home.setData(homePresenter.requestBannerData());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so data changed on other screens is reflected
        // here.
        refreshHome();
        //申请权限
        PermissionUtil.requestPermission(this, 1022);

    }

    private void refreshHome() {
        Log.d("Magic", "refreshHome(): isUpdateToken=" + BraceletEntrance.isUpdateToken + ", isRefreshHome=" +
        BraceletEntrance.isRefreshHome);
        // Nothing changes until the token has been updated. If isRefreshHome is also set, the
        // presenter does a full refresh and the flag is cleared, so the next resume falls back to
        // setDefaultHomeData unless the flag is set again.
        if (BraceletEntrance.isUpdateToken) {
            if (BraceletEntrance.isRefreshHome) {//判断是否需要刷新首页
                homePresenter.refreshHome();
                BraceletEntrance.isRefreshHome = false;
            } else {
                homePresenter.setDefaultHomeData();
            }
        }
    }


    @Override
    public void showBindStatus(boolean isBind) {
        // The bind section is visible only while a bracelet is bound.
        if (!isBind) {
            in_bind_view.setVisibility(View.GONE);
        } else {
            in_bind_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMessageOnce(MessageEvent event) {
        switch (event.getCODE()) {
            case EventCode.BLUETOOTH_OFF:
                //蓝牙已断开
                dismissLoading();//关闭蓝牙的同时，关闭加载框
                ToastUtil.showShortToast("蓝牙已断开，请手动开启蓝牙");
                // Re-runs the same flag-driven refresh used on resume, so the screen reflects the
                // lost connection.
                refreshHome();
                break;
            case EventCode.NETWORK_ON:
                //更新组织令牌
                if (!BraceletEntrance.isUpdateToken) {
                    homePresenter.updateToken();
                }
                break;
            case EventCode.NETWORK_OFF:
                //网络异常
                DialogUtil.showNetworkErrorDialog(this, null);
                break;
        }
    }

    @Override
    public void initListener() {
        ll_current_equipment.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        ll_tran_record.setOnClickListener(this);
        ll_sports_health.setOnClickListener(this);
        tv_unbound.setOnClickListener(this);

        iv_ordinary_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, including the connect icon, is blocked while offline: the network error
        // dialog appears and nothing is forwarded to the presenter.
        if (!NetworkStateReceiver.isNetworkConnected(context)) {
            DialogUtil.showNetworkErrorDialog(this, null);
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_current_equipment) {
            homePresenter.changeEquipmentActivityStart();
        } else if (id == R.id.ll_recharge) {//充值
            homePresenter.rechargeActivityStart();
        } else if (id == R.id.ll_tran_record) {
            homePresenter.TranRecordActivityStart();
        } else if (id == R.id.ll_sports_health) {
            homePresenter.healthyActivityStart();
        } else if (id == R.id.tv_unbound) {
            //绑定新手环
            homePresenter.bindNewEquipment();
        } else if (id == R.id.iv_ordinary_right) {
            //点击连接手环、断开手环
            homePresenter.connect();
        }
    }

    @Override
    public void setBalance(String tips) {
        // Each setter null-checks its view, so a presenter callback that arrives before initViews
        // has run is ignored instead of failing.
        if (tv_bracelet_balance != null) {
            tv_bracelet_balance.setText(tips);
        }
    }

    @Override
    public void setCardNumber(String tips) {
        if (tv_bracelet_card_number != null) {
            tv_bracelet_card_number.setText(tips);
        }
    }

    @Override
    public void setBluetoothName(String tips) {
        if (tv_bluetooth_name != null) {
            tv_bluetooth_name.setText(tips);
        }
    }

    @Override
    public void setMacAddress(String tips) {
        if (tv_mac_address != null) {
            tv_mac_address.setText(tips);
        }
    }

    @Override
    public void setFirmwareVersion(String tips) {
        if (tv_firmware_version != null) {
            tv_firmware_version.setText(tips);
        }
    }


    @Override
    public void setRemarks(String tips) {
        if (tv_remarks != null) {
            // Remarks go through ViewUtil rather than setText, the same helper the equipment
            // screen uses for its remark view.
            ViewUtil.setRemarksTextView(tv_remarks, tips);
        }
    }

    @Override
    public void showHomeLoading(String tips) {
        showLoading(tips);
    }

    @Override
    public void dismissHomeLoading() {
        dismissLoading();
    }

    @Override
    public void showHomeToast(String tips) {
        ToastUtil.showShortToast(tips);
    }

}
