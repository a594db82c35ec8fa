// Stand-in for the Java face of the wristband vendor's SDK "etuble-core" (com.norrerix.etublecore.business.BleBizProxy,
// whose wristband calls the vendor's native library does), which no registry serves. Written from its callers:
// ZhihuiBleBizProxy (with the Zhihui* server clients it makes in onInitialized), the PaPa* classes and RechargePresenter
// of com.norrerix.payrealization.bluetooth.business. As the SDK does once its framework is up, it hands itself to
// onInitialized (an IGarriRa whose framework holds the HTTP builder of org.solsavia.components.http), here as soon as
// the proxy is made. The wristband calls go on to the module's BLE layer, com.melsadex.ble's BlePlatform as the module
// saved it (NJLH unless another maker was saved), on the module's application (BraceletEntrance): scan, connect and
// disconnect start on the main looper and answer there, as BlePlatform does; the others wait for the wristband's
// answer. Powering the secure element on also selects the card application; balances are in yuan.
package com.norrerix.etublecore.business;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.etublecore.BleDevice;
import com.norrerix.etublecore.business.health.BleOneHourSportDataBean;
import com.norrerix.etublecore.business.health.BleSleepData;
import com.norrerix.etublecore.business.health.BleSportData;
import com.norrerix.etublecore.business.recharge.TranRecordBean;
import com.norrerix.payrealization.entrance.BraceletEntrance;

import org.solsavia.components.http.HttpHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BleBizProxy implements IGarriRa {

    private final HttpHandler.Builder httpBuilder = new HttpHandler.Builder();
    /** The card's answer to the last INITIALIZE FOR LOAD (initRecharge), which getPseudoRandomNo and getMac1 give. */
    private SeRechargeBean initLoad;

    public BleBizProxy() {
        onInitialized(this);
    }

    /** the SDK calls this once its framework is up */
    public void onInitialized(IGarriRa inc) {
    }

    @Override
    public Framework getFramework() {
        return new Framework() {
            @Override
            public HttpHandler.Builder gethttpBuilder() {
                return httpBuilder;
            }

            @Override
            public LogCollector getLogCollector() {
                return () -> new BiInfoProxy() {
                    @Override
                    public DeviceInfo deviceInfo() {
                        return new DeviceInfo() {
                            @Override
                            public String getDeviceName() {
                                return Build.MODEL;
                            }

                            @Override
                            public String getOSVer() {
                                return Build.VERSION.RELEASE;
                            }
                        };
                    }

                    @Override
                    public AppInfo appInfo() {
                        return () -> {
                            Context app = BraceletEntrance.getApplication();
                            try {
                                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
                            } catch (Exception e) {
                                return null;
                            }
                        };
                    }
                };
            }
        };
    }

    private static BlePlatform platform() {
        return BlePlatform.restore(BraceletEntrance.getApplication());
    }

    private static void onMain(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    private static <T> RespBean<T> resp(BaseResponse<?> answer, T result) {
        RespBean<T> resp = new RespBean<T>();
        resp.returnCode = answer.returnCode;
        resp.msg = answer.msg;
        resp.result = result;
        return resp;
    }

    public void connDevice(final String mac, final int timeoutSeconds, boolean autoConnect,
                           final OnBleRespListener2<RespBean<Boolean>> listener) {
        onMain(() -> platform().connectDevice(timeoutSeconds * 1000, mac, r -> listener.onResponse(resp(r, r.result))));
    }

    public void disconnDevice(final OnBleRespListener2<RespBean<Boolean>> listener) {
        onMain(() -> platform().disconnectDevice(r -> {
            if (listener != null) {
                listener.onResponse(resp(r, r.result));
            }
        }));
    }

    /** Each wristband the scan finds, once (the callers give no name filter). */
    public void scanningDevice(final int timeoutMillis, String nameFilter, final OnBleRespListener2<RespBean<BleDevice>> listener) {
        final Set<String> reported = new HashSet<String>();
        onMain(() -> platform().queryScanning(timeoutMillis, r -> {
            if (r.result == null) {
                listener.onResponse(resp(r, (BleDevice) null));
                return;
            }
            for (BleDeviceBean d : new ArrayList<BleDeviceBean>(r.result.getDevices())) {
                if (reported.add(d.getMac())) {
                    listener.onResponse(resp(r, new BleDevice(d.getName(), d.getMac(), d.getSignal())));
                }
            }
        }));
    }

    public void stopScanDevice() {
        platform().stopScan();
    }

    public boolean getConnState() {
        return platform().isConnected();
    }

    /** Powers the secure element on and selects the card application. */
    public boolean sePowerOn() {
        return platform().powerOnSe() && platform().verifySe();
    }

    public boolean sePowerOff() {
        return platform().powerOffSe();
    }

    private static SeCardNumberBean card() {
        SeCardNumberBean card = platform().getSeCardNumber();
        return card != null ? card : new SeCardNumberBean();
    }

    /** The card's issuer, which tells its region. */
    public String getSmartCardId() {
        return card().cardIssuer;
    }

    public String getCardNumber() {
        return card().cardNumber;
    }

    public String getCardNumberInner() {
        return platform().getSeInfo();
    }

    public String getBalance() {
        return platform().getSeBalance() + "";
    }

    public String getRechargeBalance() {
        return getBalance();
    }

    public String getFirmwareVer() {
        return platform().getFirmwareVersion();
    }

    public String getValidityDate() {
        return card().validityDate;
    }

    public String getPseudoRandomNo() {
        return initLoad == null ? null : initLoad.pseudoRandomNumber;
    }

    public String getMac1() {
        return initLoad == null ? null : initLoad.mac1;
    }

    /** INITIALIZE FOR LOAD of the amount (yuan): the card's load counter. */
    public String initRecharge(String amount) {
        initLoad = platform().seRecharge(amount);
        return initLoad == null ? null : initLoad.rechargeTranNumber;
    }

    /** The card's purchase counter. */
    public String initConsumption() {
        return platform().getSeRechargeStatus();
    }

    /** CREDIT FOR LOAD with the server's MAC2 and its date and time (yyyyMMddHHmmss): the card's TAC. */
    public String load(String mac2, String date) {
        return platform().seDebit(date + mac2);
    }

    /** The day's activity, day 0 today, 1 yesterday, …; null when the wristband has none. */
    public BleSportData getSportData(int day) {
        BleSportBean bean = platform().getSportRecord(day);
        if (bean == null) {
            return null;
        }
        BleSportData data = new BleSportData();
        data.date = bean.statDate;
        data.time = bean.time;
        data.steps = bean.steps;
        data.distance = bean.distance;
        data.calories = bean.calories;
        return data;
    }

    public BleSleepData getSleepData(int day) {
        BleSleepBean bean = platform().getSleepRecord(day);
        if (bean == null) {
            return null;
        }
        BleSleepData data = new BleSleepData();
        data.date = bean.statDate;
        data.time = bean.time;
        data.sleepTime = bean.showSleepTime;
        data.deepDuration = bean.deepDuration;
        data.shallowDuration = bean.shallowDuration;
        data.detail = bean.detail;
        return data;
    }

    public BleOneHourSportDataBean getOneHourSportData(int day) {
        BleSportDetailBean bean = platform().getSportDetail(day);
        if (bean == null) {
            return null;
        }
        BleOneHourSportDataBean data = new BleOneHourSportDataBean();
        data.oneHourSepts = bean.detailSteps;
        return data;
    }

    /** The card's transactions, newest first, from its first count records (empty ones left out). */
    public List<TranRecordBean> getTransRecordList(int count) {
        List<TranRecordBean> list = new ArrayList<TranRecordBean>();
        for (int i = 1; i <= count; i++) {
            SeTranRecordBean record = platform().getSeTranRecord(i);
            if (record == null || TextUtils.isEmpty(record.tranYear) || "0000".equals(record.tranYear)) {
                continue;
            }
            TranRecordBean bean = new TranRecordBean();
            bean.isRecharge = record.tranType == 0;
            bean.time = record.tranYear + "-" + record.tranMonth + "-" + record.tranDay + " " + record.tranHour + ":"
                    + record.tranMinute + ":" + record.tranSecond;
            bean.amount = record.tranAmount;
            list.add(bean);
        }
        return list;
    }
}
