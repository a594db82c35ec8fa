/*
 * Serializable bean of device fields. getBusCardNo returns null here, and subclasses override it
 * to supply the card number.
 */
package com.obrinor.wristband.wrapper;

import java.io.Serializable;

/**
 * 手环设备信息
 */
public class WristbandInfo implements Serializable {

    private String deviceId;
    private String deviceName;
    private String deviceMac;
    private String deviceModel;
    /**
     * 手环厂商编号（WristbandType 的 code）
     */
    private String belong;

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

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    /**
     * 手环里的公交卡号；由各驱动的信息类给出（见 NJCitizenWristbandInfo），此处没有
     */
    public String getBusCardNo() {
        // The base class has no card field, so callers must expect null. NJCitizenWristbandInfo
        // returns its aimaliascode instead.
        return null;
    }
}
