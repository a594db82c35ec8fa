package com.melsadex.ble.constant;

/**
 * The request keys of the NJML driver (the BleCommand subset it uses).
 */
public enum BleAction {
    CONNECT_SURE,
    GET_BLE_STATE,
    GET_SPORT_DATA,
    GET_SPORT_DETAIL,
    GET_SLEEP_DATA,
    GET_FIRMWARE_VERSION,
    SE_POWER_ON,
    SE_POWER_OFF,
    SEND_APDU
}
