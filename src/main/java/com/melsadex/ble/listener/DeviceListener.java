/*
 * Receives each device found during a scan as a BleDeviceBean.
 */
package com.melsadex.ble.listener;

import com.melsadex.ble.bean.ble.BleDeviceBean;

public interface DeviceListener {
    void onDeviceFound(BleDeviceBean device);
}
