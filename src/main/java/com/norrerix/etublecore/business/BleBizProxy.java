package com.norrerix.etublecore.business;

import com.norrerix.etublecore.BleDevice;
import com.norrerix.etublecore.business.health.BleOneHourSportDataBean;
import com.norrerix.etublecore.business.health.BleSleepData;
import com.norrerix.etublecore.business.health.BleSportData;
import com.norrerix.etublecore.business.recharge.TranRecordBean;

import java.util.List;

/**
 * Java side of the native "etuble-core" wristband SDK (the application loads the library with
 * System.loadLibrary("etuble-core"); the library itself is not in the tree). The wristband calls are the SDK's
 * native methods, so without the library each throws UnsatisfiedLinkError. Only the older PaPa* classes call them;
 * the module's screens go through com.melsadex.ble instead.
 */
public class BleBizProxy {

    /** the SDK calls this once its framework is up */
    public void onInitialized(IGarriRa inc) {
    }

    public native void connDevice(String mac, int timeoutSeconds, boolean autoConnect,
                                  OnBleRespListener2<RespBean<Boolean>> listener);

    public native void disconnDevice(OnBleRespListener2<RespBean<Boolean>> listener);

    public native void scanningDevice(int timeoutMillis, String nameFilter, OnBleRespListener2<RespBean<BleDevice>> listener);

    public native void stopScanDevice();

    public native boolean getConnState();

    public native boolean sePowerOn();

    public native boolean sePowerOff();

    public native String getSmartCardId();

    public native String getCardNumber();

    public native String getCardNumberInner();

    public native String getBalance();

    public native String getRechargeBalance();

    public native String getFirmwareVer();

    public native String getValidityDate();

    public native String getPseudoRandomNo();

    public native String getMac1();

    public native String initRecharge(String amount);

    public native String initConsumption();

    public native String load(String mac2, String date);

    public native BleSportData getSportData(int day);

    public native BleSleepData getSleepData(int day);

    public native BleOneHourSportDataBean getOneHourSportData(int day);

    public native List<TranRecordBean> getTransRecordList(int count);
}
