/*
 * Carries one id string, which stays null until something outside fills it.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;

/**
 * 绑定新设备, /device/bind 的 result
 */
public class BindResp implements Serializable {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
