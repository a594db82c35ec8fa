/*
 * Gives one BlePlatform object for the Bluetooth device operations, and that object forwards
 * nearly every call to its current BleFacade. create() and restore() each hand out their own
 * static singleton. Both draw facades from one static cache keyed by maker, and each empties and
 * refills that cache so it holds only the facade just chosen. save() stores maker and model in
 * SharedPreferences for restore() to read later, and it drops the create() singleton. Get a
 * platform from create() or restore() before using any forwarding method; after release() sets
 * currentApi to null, those methods throw NullPointerException.
 */
package com.melsadex.ble.connection;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.ble.BleScanningBean;
import com.melsadex.ble.bean.ble.BleSedentaryRemindBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.callback.ApduListener;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.facade.BleFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙功能入口
 */
public class BlePlatform {
    /**
     * Singleton handed out by create(); save() resets it to null, so the next create() builds a
     * new object.
     */
    private static BlePlatform instance;
    /**
     * Singleton handed out by restore(); it is separate from instance and keeps its own
     * currentApi, and save() does not reset it.
     */
    private static BlePlatform secondaryInstance;
    /**
     * Set only when an instance is constructed, so a later create() or restore() with another
     * context leaves this field unchanged.
     */
    private Context context;
    private BleFacade currentApi;
    private static final String PLATFORM_PREFS = "ble_platform";
    private static final String MAKER_KEY = "ble_maker";
    private static final String MODEL_KEY = "ble_model";
    /**
     * Static map shared by both singletons; right after create() or restore() it holds exactly one
     * entry, the maker last chosen.
     */
    private static Map<String, BleFacade> apiCache = new HashMap<>();

    private BlePlatform(Context context) {
        this.context = context;
    }

    /**
     * 获取实例
     */
    public static BlePlatform create(Context context, String maker, String model) {
        // A null context yields null and leaves the cache and both singletons untouched, so
        // callers must check the result.
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new BlePlatform(context);
        }
        // Lookups are case-sensitive: create("njlh", …) stores key "njlh", while restore()
        // uppercases to "NJLH", so a later restore() misses the cache and builds a new facade.
        BleFacade api = apiCache.get(maker);
        if (api == null) {
            api = new BleFacade(context, maker);
        }
        api.setModel(model);
        // Every cached facade is disconnected, including the one just reused for the same maker,
        // before the cache is cleared.
        for (BleFacade cachedApi : apiCache.values()) {
            if (cachedApi != null) {
                cachedApi.disconnectDevice(null);
            }
        }
        apiCache.clear();
        apiCache.put(maker, api);
        // instance and secondaryInstance can point at the same facade if restore() later finds it
        // in the cache; release() checks for that.
        instance.currentApi = api;
        return instance;
    }

    /**
     * 保存配置信息
     */
    public static void save(Context context, String maker, String model) {
        if (context == null) {
            return;
        }
        // Only the create() singleton is dropped; cached facades and their connections stay as
        // they are.
        if (instance != null) {
            instance = null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PLATFORM_PREFS, Context.MODE_PRIVATE);
        // Two separate editors each apply(); both values reach the in-memory preferences at once,
        // so a following restore() sees them.
        prefs.edit().putString(MAKER_KEY, maker).apply();
        prefs.edit().putString(MODEL_KEY, model).apply();
    }

    /**
     * 读取保存信息获取实例
     */
    public static BlePlatform restore(Context context) {
        if (context == null) {
            return null;
        }
        if (secondaryInstance == null) {
            secondaryInstance = new BlePlatform(context);
        }
        SharedPreferences prefs = context.getSharedPreferences(PLATFORM_PREFS, Context.MODE_PRIVATE);
        // With nothing saved, maker defaults to "NJLH"; the stored value is uppercased before the
        // cache lookup.
        String maker = prefs.getString(MAKER_KEY, "NJLH").toUpperCase();
        // Model defaults to null when none was saved, and that null is passed straight to
        // setModel.
        String model = prefs.getString(MODEL_KEY, null);
        BleFacade api = apiCache.get(maker);
        if (api == null) {
            api = new BleFacade(context, maker);
        }
        // The facade's model is overwritten even when the facade came from the cache.
        api.setModel(model);
        // Unlike create(), the previous facades are dropped without disconnectDevice.
        apiCache.clear();
        apiCache.put(maker, api);
        secondaryInstance.currentApi = api;
        return secondaryInstance;
    }

    public void setModel(String model) {
        currentApi.setModel(model);
    }

    /**
     * Scan calls take a timeout and report through the callback; the facade decides what counts as
     * a result.
     */
    public void queryScanning(int timeout, ResponseCallback<BaseResponse<BleScanningBean>> callback) {
        currentApi.scanDevices(timeout, callback);
    }

    public void queryDevices(int timeout, ResponseCallback<BaseResponse<List<BleDeviceBean>>> callback) {
        currentApi.scanDeviceList(timeout, callback);
    }

    public void searchDevice(int timeout, String mac, ResponseCallback<BaseResponse<Boolean>> callback) {
        currentApi.searchDevice(timeout, mac, callback);
    }

    public void stopScan() {
        currentApi.stopScan();
    }

    /**
     * The SE, setting and record methods below return the facade's result directly on the calling
     * thread.
     */
    public boolean powerOnSe() {
        return currentApi.powerOnSe();
    }

    public boolean powerOffSe() {
        return currentApi.powerOffSe();
    }

    public boolean verifySe() {
        return currentApi.verifySe();
    }

    public void connectDevice(int timeout, String mac, ResponseCallback<BaseResponse<Boolean>> callback) {
        currentApi.connectDevice(timeout, mac, callback);
    }

    /**
     * 确认连接
     */
    public void confirmConnect(ResponseCallback<BaseResponse<Boolean>> callback) {
        currentApi.confirmConnect(callback);
    }

    public void disconnectDevice(ResponseCallback<BaseResponse<Boolean>> callback) {
        currentApi.disconnectDevice(callback);
    }

    public boolean isConnected() {
        return currentApi.isConnected();
    }

    public String getZone2() {
        return currentApi.getZone2();
    }

    public String getDeviceTime2() {
        return currentApi.getDeviceTime2();
    }

    public void getFirmwareVersion(ResponseCallback<BaseResponse<String>> callback) {
        currentApi.getFirmwareVersion(callback);
    }

    public String getFirmwareVersion() {
        return currentApi.getFirmwareVersion();
    }

    public BleSportBean getSportRecord(int index) {
        return currentApi.getSportData(index);
    }

    public void querySports(int totalDay, ResponseCallback<BaseResponse<List<BleSportBean>>> callback) {
        currentApi.getSportDataList(totalDay, callback);
    }

    public BleSportDetailBean getSportDetail(int index) {
        return currentApi.getSportDetail(index);
    }

    public void querySportDetails(int totalDay, ResponseCallback<BaseResponse<List<BleSportDetailBean>>> callback) {
        currentApi.getSportDetailList(totalDay, callback);
    }

    public BleSleepBean getSleepRecord(int index) {
        return currentApi.getSleepData(index);
    }

    public void querySleep(int totalDay, ResponseCallback<BaseResponse<List<BleSleepBean>>> callback) {
        currentApi.getSleepDataList(totalDay, callback);
    }

    /**
     * Disconnects and disposes the facade only when no other singleton still points to it, so
     * releasing one platform does not cut off the other.
     */
    public void release() {
        BleFacade api = currentApi;
        if (api != null) {
            // Example: create("NJLH", …) followed by restore() with saved maker "NJLH" reuses one
            // facade; releasing either singleton then only clears its own reference.
            boolean shared = (instance != null && instance != this && instance.currentApi == api)
                    || (secondaryInstance != null && secondaryInstance != this && secondaryInstance.currentApi == api);
            if (!shared) {
                api.disconnectDevice(null);
                api.dispose();
            }
            // After this, every forwarding method on this object throws NullPointerException until
            // create() or restore() assigns a facade again.
            currentApi = null;
        }
        // The cache is emptied even when the facade stays alive for the other singleton, so the
        // next create() or restore() builds a fresh facade for that maker.
        apiCache.clear();
    }

    public SeCardNumberBean getSeCardNumber() {
        return currentApi.getSeCardNumber();
    }

    public String getSeInfo() {
        return currentApi.getSeCardInfo();
    }

    public String getSeRechargeStatus() {
        return currentApi.getSeRechargeStatus();
    }

    public SeTranRecordBean getSeTranRecord(int index) {
        return currentApi.getSeTranRecord(index);
    }

    public void getSeTranRecords(int total, ResponseCallback<BaseResponse<List<SeTranRecordBean>>> callback) {
        currentApi.getSeTranRecordList(total, callback);
    }

    public SeRechargeBean seRecharge(String amount) {
        return currentApi.seRecharge(amount);
    }

    public String seDebit(String amount) {
        return currentApi.seDebit(amount);
    }

    public boolean setSportTarget2(int step) {
        return currentApi.setSportTarget2(step);
    }

    public boolean setAlarm2(int index, boolean state, String mode, int hour, int minute) {
        return currentApi.setAlarm2(index, state, mode, hour, minute);
    }

    public void queryAlarms(ResponseCallback<BaseResponse<List<BleAlarmBean>>> callback) {
        currentApi.getAlarmList(callback);
    }

    public boolean setSwitchState2(boolean is24Hour, boolean isClockWise, boolean isMeasureFromWrist, boolean isRaiseToLighted, boolean isMeasureHeartRate, boolean isMeasureBloodPressure, boolean isMeasureBloodOxygen, boolean isOpenNotificationPush) {
        return currentApi.setSwitchState2(is24Hour, isClockWise, isMeasureFromWrist, isRaiseToLighted, isMeasureHeartRate, isMeasureBloodPressure, isMeasureBloodOxygen, isOpenNotificationPush);
    }

    public BleSwitchStateBean getSwitchState() {
        return currentApi.getSwitchState2();
    }

    public boolean setNfc(String cardNumber) {
        return currentApi.setNfc(cardNumber);
    }

    public boolean setRemind2(int type, String content) {
        return currentApi.setRemind2(type, content);
    }

    public boolean setSedentaryRemind2(String mode, int interval, int startTimeHour, int startTimeMinute, int endTimeHour, int endTimeMinute) {
        return currentApi.setSedentaryRemind2(mode, interval, startTimeHour, startTimeMinute, endTimeHour, endTimeMinute);
    }

    public BleSedentaryRemindBean getSedentaryRemind() {
        return currentApi.getSedentaryRemind2();
    }

    public boolean setCallState2(int callState, String callPhoneText) {
        return currentApi.setCallState2(callState, callPhoneText);
    }

    public void queryHeartRate(ResponseCallback<BaseResponse<List<BleHeartRateBean>>> callback) {
        currentApi.getHeartRateList(callback);
    }

    public String getNfc() {
        return currentApi.getNfc();
    }

    public float getSeBalance() {
        return currentApi.getSeBalance();
    }

    public String sendRawApdu(String apdu) {
        return currentApi.sendRawApdu(apdu);
    }

    public int getDeviceBattery2() {
        return currentApi.getDeviceBattery2();
    }

    public boolean syncDeviceTime() {
        return currentApi.syncDeviceTime();
    }

    public void restoreFactorySettings(ResponseCallback<BaseResponse<Boolean>> callback) {
        currentApi.restoreFactorySettings(callback);
    }

    /**
     * The APDU is sent synchronously, and the listener is invoked on the calling thread before
     * this method returns; callback must not be null.
     */
    public void sendApdu(String request, ApduListener callback) {
        callback.onResponse(currentApi.sendRawApdu(request));
    }
}
