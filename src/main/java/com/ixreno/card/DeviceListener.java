/*
 * Receives each newly found reader during a scan, on the UI thread.
 */
package com.ixreno.card;

public interface DeviceListener {
    void IscanningDevice(ScannedDevice scannedDevice);
}
