package com.veltedor.lib.utils;

import android.bluetooth.BluetoothDevice;

import java.util.Map;

/**
 * Listener that BleUtils reports to (BleUtils.mCallBackListen): scan hits, RSSI, reply data and
 * connection state changes.
 */
public interface CallBackDataListener {

    /** a device found by the scan, with its signal strength */
    void getDeviceForScan(BluetoothDevice device, int rssi);

    /** signal strength of the connected device */
    void getBluetoothRSSI(int ret, int rssi);

    /** one reply: "head" names the command, "result" is "Success" or "Fail" (or the response hex) */
    void getBluetoothData(Map<String, String> data);

    /** connection state: 1 and 3 connected, 0, 2 and 5 not */
    void getBluetoothConnectState(int state);
}
