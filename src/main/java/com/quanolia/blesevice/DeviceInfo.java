/*
 * A plain value holder with no checks: the empty constructor leaves all four values null until the
 * setters fill them. Neither equals nor hashCode is overridden, so two instances with the same
 * values still compare by identity.
 */
package com.quanolia.blesevice;

/**
 * 蓝牙设备信息: id, name, MAC address and model of one Bluetooth device, as IBluetoothInterfaceService
 * lists and connects them.
 */
public class DeviceInfo {

    private String deviceId;
    private String deviceName;
    private String deviceMac;
    private String deviceModel;

    public DeviceInfo() {
    }

    /**
     * Arguments are stored in this order, id, name, MAC, model, so callers passing four strings
     * must keep that order.
     */
    public DeviceInfo(String deviceId, String deviceName, String deviceMac, String deviceModel) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
