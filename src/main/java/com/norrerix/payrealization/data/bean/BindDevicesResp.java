/*
 * Response holder for a list of EquipmentDB records, stored and handed back by reference and null
 * until setDevices runs.
 */
package com.norrerix.payrealization.data.bean;

import com.norrerix.payrealization.data.database.EquipmentDB;

import java.util.List;

/**
 * 绑定的手环列表
 *
 */

public class BindDevicesResp {

    private List<EquipmentDB> devices;

    public List<EquipmentDB> getDevices()
    {
        return devices;
    }

    public void setDevices(List<EquipmentDB> devices)
    {
        this.devices = devices;
    }
}
