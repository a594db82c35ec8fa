/*
 * A plain holder of one scan result (identifier, name, Bluetooth address and signal strength),
 * filled field by field through setters.
 */
package com.ixreno.card;

/**
 * A wristband found by BleCardReader's scan (name starting with "ci").
 */
public class ScannedDevice {
    private String id;
    private String name;
    private String address;
    /**
     * Stays zero, the int default, until setRssi is called.
     */
    private int rssi;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** the Bluetooth address */
    public String getMac() {
        // Returns the field filled by setAddress, so getMac and setAddress read and write the same
        // value despite their different names.
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
