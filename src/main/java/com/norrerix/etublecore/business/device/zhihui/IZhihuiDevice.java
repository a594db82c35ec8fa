/*
 * Declares the device-binding calls; none returns a value, and each hands its parsed server reply
 * to the listener it is given, with ZhihuiDevice as the implementation.
 */
package com.norrerix.etublecore.business.device.zhihui;

import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.RespBean;

import java.util.List;

public interface IZhihuiDevice {

    void bindDevice(String zhAliasCode, String name, String code, OnBleRespListener2<RespBean<Integer>> listener);

    void getBindDevices(String zhAliasCode, OnBleRespListener2<RespBean<List<DeviceBean>>> listener);

    void unbindDevice(String zhAliasCode,int deviceId,OnBleRespListener2<RespBean<DeviceBean>> listener);

    /**
     * Only this call takes no zhAliasCode; the device is named by id.
     */
    void updateDevice(int id, String psgnCode, String aliasCode, String firmwareVersion,
                      String remark, OnBleRespListener2<RespBean<Integer>> listener);

    void switchDevice(String zhAliasCode,int deviceId,OnBleRespListener2<RespBean<Void>> listener);
}
