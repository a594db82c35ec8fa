package com.melsadex.ble.command;

/**
 * Keys under which a driver parks the callback of a pending request until the device answers.
 */
public enum BleCommand {
    CONNECT,
    DISCONNECT,
    CONNECT_SURE,
    GET_BLE_STATE,
    GET_SPORT_DATA,
    GET_SPORT_DETAIL,
    GET_SLEEP_DATA,
    GET_FIRMWARE_VERSION,
    TEST_HEART,
    GET_HEART,
    GET_ZONE,
    GET_DEVICE_TIME,
    GET_DEVICE_BATTERY,
    SET_NFC,
    GET_NFC,
    SET_SYNC_TIME,
    SET_SPORT_TARGET,
    GET_SPORT_TARGET,
    SET_ALARM,
    GET_ALARM,
    SET_SWITCH_STATE,
    GET_SWITCH_STATE,
    SET_REMIND,
    SET_SEDENTARY_REMIND,
    GET_SEDENTARY_REMIND,
    SET_CALL_STATE,
    SET_PERSION_INFO,
    GET_PERSION_INFO,
    START_OTA,
    RESTORE,
    SE_POWER_ON,
    SE_POWER_OFF,
    SEND_APDU
}
