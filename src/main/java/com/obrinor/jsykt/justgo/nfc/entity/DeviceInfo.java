/*
 * Groups four device-identifying strings that are sent with an order. Every field starts null and
 * is filled only through its setter, and nothing here checks the format of any value.
 */
package com.obrinor.jsykt.justgo.nfc.entity;

/**
 * 下单时上送的设备信息（TSM 用户标识、设备号、机型、SAK）
 */
public class DeviceInfo {

    private String userIdOfTsm;
    private String deviceId;
    private String deviceType;
    /**
     * sak is stored as text, not as a byte value.
     */
    private String sak;

    public String getUserIdOfTsm() {
        return userIdOfTsm;
    }

    public void setUserIdOfTsm(String userIdOfTsm) {
        this.userIdOfTsm = userIdOfTsm;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSak() {
        return sak;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }
}
