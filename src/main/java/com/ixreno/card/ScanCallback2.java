/*
 * Moves each LE scan hit onto the UI thread as a DeviceFoundTask and drops the scan record; the
 * reader's context must be an Activity.
 */
package com.ixreno.card;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallback2 implements BluetoothAdapter.LeScanCallback {
    final BleCardReader reader;

    ScanCallback2(BleCardReader bleCardReader) {
        this.reader = bleCardReader;
    }

    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        ((Activity) this.reader.context).runOnUiThread(new DeviceFoundTask(this, bluetoothDevice, rssi));
    }
}
