/*
 * Response holder for the devices of the current area as EquipmentDB entries; the list stays null
 * until setDevices is called.
 */
package com.norrerix.payrealization.data.json.zhihui;

import com.norrerix.payrealization.data.database.EquipmentDB;

import java.util.List;

public class BindDevicesResp {
    private List<EquipmentDB> devices;     //当前区域下设备列表

    public List<EquipmentDB> getDevices() {
        return devices;
    }

    public void setDevices(List<EquipmentDB> devices) {
        this.devices = devices;
    }
}
