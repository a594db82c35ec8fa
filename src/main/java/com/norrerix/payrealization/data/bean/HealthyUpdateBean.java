/*
 * A mutable pair of strings, maker and device code. Both are null after the no-argument
 * constructor until their setters assign them.
 */
package com.norrerix.payrealization.data.bean;

/**
 * 健康数据所属设备: 厂商与设备编号
 */
public class HealthyUpdateBean {

    private String deviceMaker;

    private String deviceCode;

    public HealthyUpdateBean() {
    }

    public String getDeviceMaker() {
        return deviceMaker;
    }

    public void setDeviceMaker(String deviceMaker) {
        this.deviceMaker = deviceMaker;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
