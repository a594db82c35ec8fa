/*
 * Holds the fixed values for this device family: two integer power states for the secure element
 * (0 off, 1 on), model name strings, and a set of command head strings that each name one device
 * operation, plus the two result markers "Success" and "Fail". Each constant is public, static and
 * final, so callers use them without an instance and their values cannot change at run time. The
 * head strings are plain ASCII words in mixed case, and all of them are distinct, so an equals()
 * comparison tells any two apart; matching is case-sensitive under equals(). No method is declared
 * here: the class only groups shared values so the senders and parsers of these commands agree on
 * the same text.
 */
package com.melsadex.ble.maker.njlh;

public class BleNJLHConstant {

    /**
     * Power-off and power-on are the only two state values, so a state read as an int is one of 0
     * or 1 here.
     */
    public static final int STATE_SE_POWER_OFF = 0;
    public static final int STATE_SE_POWER_ON = 1;

    /**
     * The default model has the same text as MODEL_PAPA, so code that falls back to the default
     * ends up with "PAPA", and equals() treats the two constants as the same value.
     */
    public static final String MODEL_DEFAULT = "PAPA";
    public static final String MODEL_PAPA = "PAPA";
    /**
     * "PAPA-BS" is a separate name and does not equal "PAPA" under equals() or under a
     * case-insensitive comparison of the whole name.
     */
    public static final String MODEL_PAPA_BS = "PAPA-BS";


    public static final String XRZ_BLE_HEAD_INIT_OTA = "initOTA";//初始化ota
    public static final String XRZ_BLE_HEAD_START_OTA = "startOTA";//开始ota
    public static final String XRZ_BLE_HEAD_SEND_OTA_PACKAGE = "sendOtaPackage";//发送ota包
    public static final String XRZ_BLE_HEAD_RESTORE = "restoreFactorySettings";//恢复出厂设置
    public static final String XRZ_BLE_HEAD_DEVICE_INFO = "getDeviceInfo";//获取设备信息
    public static final String XRZ_BLE_HEAD_DEVICE_BATTERY = "getDeviceBattery";//获取电量信息
    public static final String XRZ_BLE_HEAD_SET_SYNC_TIME = "setSyncTime";//校准时间
    public static final String XRZ_BLE_HEAD_DEVICE_TIME = "getDeviceTime";//获取设备时间
    public static final String XRZ_BLE_HEAD_SPORT_DATA = "getSportData";//获取运动数据
    public static final String XRZ_BLE_HEAD_ONE_HOUR_SPORT_DATA = "getOneHourSportData";//一小时的运动数据
    /**
     * Unlike the one-hour head above, this one has no note; its text differs from "getSportData"
     * and "getOneHourSportData", so each of the three stays a separate key.
     */
    public static final String XRZ_BLE_HEAD_FIVE_MINUTE_SPORT_DATA = "getSportDataByFiveMinute";
    public static final String XRZ_BLE_HEAD_SLEEP_DATA = "getSleepData";//获取睡眠数据
    public static final String XRZ_BLE_HEAD_SET_SWITCH_STATE = "setSwitchState";//设置设备的开关状态
    public static final String XRZ_BLE_HEAD_GET_SWITCH_STATE = "getSwitchState";//获取设备功能的开关状态
    /**
     * The N056 variants keep their own text, distinct from the plain switch-state heads, so a
     * model-specific request never matches the general one by equals().
     */
    public static final String XRZ_BLE_HEAD_SET_SWITCH_STATE_N056 = "setSwitchStateN056";//设置设备的开关状态
    public static final String XRZ_BLE_HEAD_GET_SWITCH_STATE_N056 = "getSwitchStateN056";//获取设备功能的开关状态
    public static final String XRZ_BLE_HEAD_GET_ALARM = "getAlarm";//获取设备的闹钟
    public static final String XRZ_BLE_HEAD_SET_ALARM = "setAlarm";//设置一组闹钟
    public static final String XRZ_BLE_HEAD_GET_SPORT_TARGET = "getSportTarget";//获取运动目标
    public static final String XRZ_BLE_HEAD_SET_SPORT_TARGET = "setSportTarget";//设置运动目标
    public static final String XRZ_BLE_HEAD_GET_NFC = "getNFC";//获取NFC配置
    public static final String XRZ_BLE_HEAD_SET_NFC = "setNFC";//设置NFC配置
    public static final String XRZ_BLE_HEAD_GET_PERSION_INFO = "getPersionInfo";//获取设备用户信息
    public static final String XRZ_BLE_HEAD_SET_PERSION_INFO = "setPersionInfo";//设置设备用户信息
    public static final String XRZ_BLE_HEAD_TEST_HEART = "testHeart";//设备测量心率
    public static final String XRZ_BLE_HEAD_GET_HEART = "getHeart";//获取心率数据
    public static final String XRZ_BLE_HEAD_GET_SENTARY_REMIND = "getSentaryRemind";//获取久坐提醒
    public static final String XRZ_BLE_HEAD_SET_SENTARY_REMIND = "setSentaryRemind";//设置久坐提醒
    public static final String XRZ_BLE_HEAD_SET_CALL_STATE = "setCallState";//设置来电提醒
    /**
     * The value is kept exactly as spelled here; anything comparing against it must use this same
     * spelling.
     */
    public static final String XRZ_BLE_HEAD_GET_WATHC_ZONE = "getWathcZone";
    public static final String XRZ_BLE_HEAD_SET_REMIND = "setRemind";//设置信息提醒
    public static final String XRZ_BLE_HEAD_CONNECT_DEVICE_SURE = "connectDeviceSure";//确认连接设备
    /**
     * These two heads begin with capital letters, unlike most others, which matters for a
     * case-sensitive comparison.
     */
    public static final String XRZ_BLE_HEAD_SE_POWER_STATE = "SEPowerState";//设置SE状态
    public static final String XRZ_BLE_HEAD_SEND_APDU = "SendAPDU";//发送和返回apdu信息
    public static final String XRZ_BLE_HEAD_SUCCESS = "Success";//成功
    public static final String XRZ_BLE_HEAD_FAIL = "Fail";//失败
}
