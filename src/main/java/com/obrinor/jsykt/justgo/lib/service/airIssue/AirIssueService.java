/*
 * Runs an abstract bound Android service whose binder comes from the subclass's
 * createIssueService, built once in onCreate and returned from every onBind. Each bind also starts
 * an asynchronous bind to the wallet's transit-open service. When that connects, the remote
 * interface is stored, device details are gathered and the same interface is handed to the binder.
 * On disconnect both references are cleared. getCplc2 and initDeviceInfo share the stored remote
 * interface and the last parsed CPLC data.
 */
package com.obrinor.jsykt.justgo.lib.service.airIssue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.nfc.sdk.service.IHwTransitOpenService;
import com.obrinor.jsykt.justgo.lib.city.CityUtils;
import com.obrinor.jsykt.justgo.lib.entity.CplcData;
import com.obrinor.jsykt.justgo.lib.service.card.AbsHuaweiAirIssueBinder;
import com.obrinor.jsykt.justgo.lib.util.CommonUtils;
import com.obrinor.jsykt.justgo.nfc.entity.DeviceInfo;
import com.obrinor.jsykt.justgo.nfc.util.Logger;
import com.obrinor.jsykt.justgo.storage.UserConfig;
import com.obrinor.weconexbaselibrary.service.BaseService;

/**
 * 华为空中发卡Service
 */
public abstract class AirIssueService extends BaseService {

    private static final String TAG = "HuaweiAirIssueService";

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected; getCplc2
     * checks it before use.
     */
    private IHwTransitOpenService hwService;
    private CityUtils.City      region;
    private AbsHuaweiAirIssueBinder issueService;
    private DeviceInfo          deviceInfo;
    /**
     * Written by both getCplc2 and initDeviceInfo, so a failed query leaves whatever was parsed
     * last in place.
     */
    private CplcData            cplcData;

    @Override
    public void onCreate() {
        super.onCreate();
        region = CityUtils.City.JS_NANJING;
        // Built here rather than in onBind so the same binder instance is returned to every
        // client.
        issueService = createIssueService();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // 绑定华为钱包Service
        bindWalletService();
        // bindService is asynchronous, so the client can receive this binder before its remote
        // interface has been set.
        return issueService;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        unbindWalletService();
        return super.onUnbind(intent);
    }

    /**
     * Stays null until the wallet connection has been established.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns "" when not connected. On a RemoteException it logs the error and falls back to the
     * previously parsed cplcData, returning "" if that holds no data.
     */
    public String getCplc2() {
        String cplcInfo = "";
        Gson gson = new Gson();
        try {
            if (hwService != null) {
                cplcData = gson.fromJson(hwService.queryCplc(), CplcData.class);
            } else {
                return "";
            }
        } catch (RemoteException e) {
            Logger.error("cplc info is invalid, refresh cplc:" + e.getMessage());
        }
        if (cplcData != null && cplcData.getData() != null) {
            cplcInfo = cplcData.getData().getCplc();
        }
        return cplcInfo;
    }

    /**
     * 初始化设备信息
     */
    private void initDeviceInfo() {
        String deviceId = "";
        try {
            // Any failure reading the device id leaves it empty rather than aborting setup.
            deviceId = CommonUtils.getDeviceId(getContext());
        } catch (Exception ignored) {}
        deviceInfo = new DeviceInfo();
        deviceInfo.setUserIdOfTsm(UserConfig.getInstance(this).getMobile());
        deviceInfo.setDeviceId(deviceId);
        deviceInfo.setDeviceType(Build.MODEL);
        Gson gson = new Gson();
        try {
            // Only called from onServiceConnected after hwService is assigned, so hwService is
            // non-null here; the parsed CPLC is stored but not copied into deviceInfo.
            cplcData = gson.fromJson(hwService.queryCplc(), CplcData.class);
        } catch (RemoteException e) {
            com.obrinor.weconexbaselibrary.utils.Logger.e(TAG, e.getMessage());
        }

        deviceInfo.setSak("00");
    }

    private void bindWalletService() {
        com.obrinor.weconexbaselibrary.utils.Logger.e("ServiceConnection", "+++++++++++++++++++++bindWalletService+++++++++++");
        Intent intent = new Intent("com.huawei.nfc.action.TRANSIT_OPEN_SERVICE");
        intent.setPackage("com.huawei.wallet");
        // BIND_AUTO_CREATE starts the wallet service if it is not already running.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindWalletService() {
        if (connection != null) {
            unbindService(connection);
        }
    }

    public CityUtils.City getRegion() {
        return region;
    }

    protected abstract AbsHuaweiAirIssueBinder createIssueService();

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            com.obrinor.weconexbaselibrary.utils.Logger.e("ServiceConnection", "++++++++++++++++++onServiceConnected++++++++++++++" + name.getPackageName());
            hwService = IHwTransitOpenService.Stub.asInterface(service);
            // hwService must be set before initDeviceInfo, which queries the CPLC through it.
            initDeviceInfo();
            issueService.setHwService(hwService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            com.obrinor.weconexbaselibrary.utils.Logger.e("ServiceConnection", "+++++++++++++++++++++onServiceDisconnected+++++++++++");
            hwService = null;
            issueService.setHwService(null);
        }
    };
}
