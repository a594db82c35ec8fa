/*
 * Wraps a list of DeviceBean; getDevices hands back the field itself, which is null when never
 * filled.
 */
package com.norrerix.payrealization.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 已绑定设备列表, /device/getBindDevices 的 result
 */
public class DeviceListBean implements Serializable {

    private List<DeviceBean> devices;

    public List<DeviceBean> getDevices() {
        return devices;
    }
}
