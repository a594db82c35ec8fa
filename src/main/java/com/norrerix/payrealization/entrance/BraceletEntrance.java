/*
 * Serves as the bracelet module's entry point and holds its shared static state. setApplication
 * must run first: it stores the Application, starts the database, SDK, status bar and OkGo
 * helpers, and registers the Bluetooth and network receivers. jumpToBraceletModule then fills the
 * static accountReq and opens HomeActivity. HttpRequest later draws its token, member code and
 * terminal code from accountReq. The remaining methods check Bluetooth and bracelet state before
 * an operation, disconnect the device, or save the maker and model for BlePlatform.
 */
package com.norrerix.payrealization.entrance;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;
import com.norrerix.payrealization.bluetooth.receiver.BluetoothReceiver;
import com.norrerix.payrealization.bluetooth.receiver.NetworkStateReceiver;
import com.norrerix.payrealization.bluetooth.util.BluetoothDataUtil;
import com.norrerix.payrealization.data.SharedPreferencesUtil;
import com.norrerix.payrealization.data.bean.AccountReq;
import com.norrerix.payrealization.data.database.DBUtil;
import com.norrerix.payrealization.http.base.OkGoUtil;
import com.norrerix.payrealization.ui.home.activity.HomeActivity;
import com.norrerix.payrealization.util.DateUtil;
import com.norrerix.payrealization.util.MobileUtil;
import com.norrerix.payrealization.util.StatusBarUtil;
import com.norrerix.payrealization.util.ToastUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description:手环模块入口,统一管理手环初始化,调用
 */


public class BraceletEntrance {

    private static final String TAG = "BraceletEntrance";

    /**
     * 线程池
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Filled field by field in jumpToBraceletModule. HttpRequest reads its token and memberCode on
     * each post, and getMac2 also reads its terminalCode, so a request sent before the jump
     * carries whatever this fresh object holds.
     */
    public static AccountReq accountReq = new AccountReq();

    private static Application application;

    /**
     * Not assigned in this class, so it stays null until set elsewhere. HttpRequest.getMac2,
     * acceptanceBill and reversalBill dereference it, so it must hold the current card data before
     * those calls.
     */
    public static BluetoothDeviceContent bluetoothDeviceContent;

    public static boolean isRefreshHome = false;  // 刷新主页的标记

    /**
     * jumpToBraceletModule clears this flag, isRefreshEquipment and isJustUpdateToken on each
     * entry, while isRefreshHome keeps its value.
     */
    public static boolean isUpdateToken = false;

    public static boolean isRefreshEquipment = false;  // 标记是否需要刷新 equipment表

    public static boolean isJustUpdateToken = false;

    public static Application getApplication() {
        return application;
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * The field is assigned before the init calls because each of them reads it back through
     * getApplication().
     */
    public static void setApplication(Application application) {
        BraceletEntrance.application = application;
        // 初始化 数据库
        FlowManager.init(getApplication());
        // 初始化 sdk
        ObrinorPublicSDKInitializer.initializer(getApplication());
        // 初始化 状态栏工具
        StatusBarUtil.init(getApplication());
        // okgo 初始化
        OkGoUtil.init(getApplication());
        // 蓝牙开关、网络变化的广播, 转为手环页面(BaseActivity)订阅的事件
        application.registerReceiver(new BluetoothReceiver(), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        application.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 保存账户信息并进入手环主页
     */
    public static void jumpToBraceletModule(Context context, String token, String outAliasCode, String name,String memberCode) {

        Log.d("Magic","call jumpToBraceletModule(): context=" + context +
                ", zhAliasCode=" + outAliasCode + ", loginName=" + name);
        isUpdateToken = false;
        isRefreshEquipment = false;
        isJustUpdateToken = false;
        MobileUtil mobileUtil = new MobileUtil(context);
        accountReq.setToken(token);
        accountReq.setOutAliasCode(outAliasCode);
        accountReq.setZhAliasCode(outAliasCode);

        // Integer division by 1000 drops the last three digits, e.g. 1500000000123 becomes
        // "1500000000", and DateUtil formats that string with TIME_WHOLE into iTime.
        String firstInstallSeconds = String.valueOf(mobileUtil.getFirstInstallTime() / 1000);

        String iTime = DateUtil.getDateOfTreatment(firstInstallSeconds, DateUtil.TIME_WHOLE);
        accountReq.setiTime(iTime);

        accountReq.setVersion(MobileUtil.getSystemVersion());

        accountReq.setAppVersion(mobileUtil.getVersionName());

        accountReq.setTerminalCode(MobileUtil.getUniquePsuedoID());

        accountReq.setOs("1");

        accountReq.setLoginName(name);

        accountReq.setMemberCode(memberCode);


        BluetoothDataUtil.newCurrentEquipment();

        //  跳到对应界面
        HomeActivity.start(context);
    }



    /**
     * 断开连接
     */
    public static void disconnect(Context mContext) {
        // The callback body is empty, so the disconnect result is discarded and the caller cannot
        // tell whether it succeeded.
        BlePlatform.restore(mContext).disconnectDevice(new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
            }
        });
    }

    /**蓝牙连接判断,绑定手环,就可以了
     *
     */
    public static boolean abnormalJudgment(){
        // Returns true when all is well, the opposite sense of paPaAbnormalJudgment. The Bluetooth
        // check runs first, so with Bluetooth off the bound-equipment list is not consulted and
        // only the Bluetooth toast shows.
        if (!BluetoothReceiver.isBlueToothOpen()) {
            ToastUtil.showShortToast("蓝牙未开启，请手动开启蓝牙");
            return false;
        }else if (DBUtil.getEquipmentList().size() == 0) {
            ToastUtil.showShortToast("未检测到绑定的手环，请先绑定手环");
            return false;
        }
        return true;
    }

    /**
     *  判断蓝牙是否开启、手环是否已连接
     * @return 有异常时返回 true
     */
    public static boolean paPaAbnormalJudgment(Context context){

        // A toast appears only when context is an Activity. The Bluetooth-off case is checked
        // before the disconnected case, and either one returns true.
        if(!BluetoothReceiver.isBlueToothOpen()) {
            if (context instanceof Activity) {
                ToastUtil.showShortToast((Activity) context, "蓝牙未开启，请手动开启蓝牙");
            }
            return true;
        } else if(!BlePlatform.restore(context).isConnected()) {
            if (context instanceof Activity) {
                ToastUtil.showShortToast((Activity) context, "手环未连接，请连接手环后再试...");
            }
            return true;
        }
        return false;
    }

    public static boolean paPaAbnormalJudgment() {
        // Passes the stored Application, which is not an Activity, so this overload reports the
        // result without any toast and needs setApplication to have run.
        return paPaAbnormalJudgment(application);
    }

    /**
     * 保存设备制造商和设备型号, 并交给 BlePlatform 保存
     */
    public static void initBlePlatformManager(Context context, String maker, String model) {
        // Any exception from the three saves is printed and swallowed, so the caller gets no
        // signal, and a throw from an earlier save skips the later ones.
        try {
            SharedPreferencesUtil.saveEquipmentMaker(maker);
            SharedPreferencesUtil.saveEquipmentModel(model);

            BlePlatform.save(context, maker, model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
