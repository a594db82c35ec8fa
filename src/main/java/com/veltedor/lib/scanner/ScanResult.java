package com.veltedor.lib.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * One scan hit as the NJLH library's scanner reports it (part of its lib that was not in the tree; written from its
 * callers).
 */
public class ScanResult {
    private final BluetoothDevice device;
    private final int rssi;

    public ScanResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}
