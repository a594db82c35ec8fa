/*
 * Extends the basic driver contract with heart rate, clock, battery, NFC, sport target, alarms,
 * switches, reminders, call state, firmware update and factory reset. Each operation answers
 * asynchronously through a ResultCallback, except updateOta, which reports through a
 * BleEventListener.
 */
package com.melsadex.ble;

import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.ble.BleSedentaryRemindBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.listener.BleEventListener;
import com.melsadex.ble.listener.ResultCallback;

import java.util.List;

/**
 * A driver with the extended wristband features. BleFacade offers them only when its driver is one of these.
 */
public interface BleService extends BleApi {

    void testHeartRate(ResultCallback<String> callback);

    void getHeartRateList(ResultCallback<List<BleHeartRateBean>> callback);

    void getZone(ResultCallback<String> callback);

    void getDeviceTime(ResultCallback<String> callback);

    /**
     * The battery level comes back as an Integer, not as text.
     */
    void getDeviceBattery(ResultCallback<Integer> callback);

    /**
     * setNFC and getNFC pass the setting as text.
     */
    void setNFC(String nfc, ResultCallback<Boolean> callback);

    void getNFC(ResultCallback<String> callback);

    void syncTime(ResultCallback<Boolean> callback);

    void setSportTarget(int target, ResultCallback<Boolean> callback);

    void getSportTarget(ResultCallback<Integer> callback);

    /**
     * An alarm is set from separate int fields, while getAlarmList answers with BleAlarmBean
     * objects.
     */
    void setAlarm(int index, int enable, int weekSum, int hour, int minute, ResultCallback<Boolean> callback);

    void getAlarmList(ResultCallback<List<BleAlarmBean>> callback);

    /**
     * All eight switches go in one call, so changing one of them means passing the current values
     * of the others, which getSwitchState can supply.
     */
    void setSwitchState(boolean callRemind, boolean smsRemind, boolean notifySwitch, boolean disconnectSwitch,
                        boolean raiseToBright, boolean lowEnergy, boolean sportRemind, boolean sedentaryRemind,
                        ResultCallback<Boolean> callback);

    void getSwitchState(ResultCallback<BleSwitchStateBean> callback);

    void setRemind(int id, String content, ResultCallback<Boolean> callback);

    /**
     * The reminder window is given as start and end hour and minute, and getSedentaryRemind
     * answers with a BleSedentaryRemindBean.
     */
    void setSedentaryRemind(int week, int interval, int startHour, int startMinute, int endHour, int endMinute,
                            ResultCallback<Boolean> callback);

    void getSedentaryRemind(ResultCallback<BleSedentaryRemindBean> callback);

    void updateOta(String filePath, BleEventListener listener);

    void setCallState(int state, String number, ResultCallback<Boolean> callback);

    /** 恢复出厂设置 */
    void restore(ResultCallback<Boolean> callback);
}
