/*
 * Keeps one listener for Bluetooth events in a static field and declares that listener's
 * interface, which covers scan results, data maps, RSSI readings and connection state.
 */
package com.norrerix.payrealization.bluetooth.base;

import android.bluetooth.BluetoothDevice;

import com.veltedor.lib.utils.CallBackDataListener;

import java.util.Map;

public class BaseCallBack {

    /**
     * Static, so all instances share one listener.
     */
    private static BlueToothListener mBlueToothListener;


    public BaseCallBack() {
    }

    /**
     * Each call replaces the previous listener, and passing null clears it.
     */
    public static void setBlueToothListener(BlueToothListener blueToothListener) {
        mBlueToothListener = blueToothListener;
    }


    public interface BlueToothListener extends CallBackDataListener {
        /**
         * get latest device info
         */
        void getDeviceForScan(BluetoothDevice device, int rssi);

        /**
         * get blue tooth data
         */
        void getBluetoothData(Map<String, String> data);

        /**
         * get rssi
         */
        void getBluetoothRSSI(int ret, int rssi);

        /**
         * get blue tooth connect state
         */
        void getBluetoothConnectState(int state);
    }
}
