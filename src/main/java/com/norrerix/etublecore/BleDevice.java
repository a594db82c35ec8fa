/*
 * An immutable scan result whose name, MAC and signal strength are set once by the constructor and
 * read through getters.
 */
package com.norrerix.etublecore;

/**
 * A wristband found by the etuble-core SDK's scan (BleBizProxy.scanningDevice).
 */
public class BleDevice {
    private String deviceName;
    private String deviceMac;
    private int rssi;

    /**
     * The arguments are stored as given, without checks, so the name and MAC may be null.
     */
    public BleDevice(String deviceName, String deviceMac, int rssi) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getRssi() {
        return rssi;
    }
}
