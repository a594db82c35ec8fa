/*
 * Sends each device-binding request to the server and turns its JSON reply into the type the
 * listener expects. Every method posts to a BleHttpConfig path on the stored builder and attaches
 * its arguments as named parameters. It then executes with an OnRespCallback built from bleInc,
 * the listener and an empty RespBean, whose onResponse converts the reply object into the payload.
 * Parsing failures are logged and yield null instead of throwing.
 */
package com.norrerix.etublecore.business.device.zhihui;

import com.norrerix.etublecore.business.BleHttpConfig;
import com.norrerix.etublecore.business.IGarriRa;
import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.OnRespCallback;
import com.norrerix.etublecore.business.RespBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.solsavia.components.http.HttpHandler;
import org.solsavia.components.logger.LogUtil;
import org.solsavia.components.util.JsonUtil;

public class ZhihuiDevice implements IZhihuiDevice {

    private IGarriRa bleInc;
    /**
     * Taken once from the framework in the constructor and reused by every request this object
     * sends.
     */
    private HttpHandler.Builder builder;

    public ZhihuiDevice(IGarriRa inc) {
        bleInc = inc;
        builder = inc.getFramework().gethttpBuilder();
    }

    @Override
    public void getBindDevices(String zhAliasCode, OnBleRespListener2<RespBean<List<DeviceBean>>> listener) {
        builder.post(BleHttpConfig.URL_GET_BIND_DEVICES)
               .params("zhAliasCode", zhAliasCode)
               .execute(new OnRespCallback<List<DeviceBean>, RespBean<List<DeviceBean>>>(bleInc, listener, new RespBean<List<DeviceBean>>()) {
                   // onResponse's return value becomes the payload; what OnRespCallback then puts
                   // into the RespBean and passes to the listener is decided in that class.
                   @Override
                   public List<DeviceBean> onResponse(JSONObject jsonObject) {
                       try {
                           // getJSONArray throws when "devices" is missing or not an array, which
                           // lands in the catch and gives null rather than an empty list; an empty
                           // array gives an empty list.
                           JSONArray devices = jsonObject.getJSONArray("devices");
                           List<DeviceBean> list = new ArrayList<>();
                           for (int i = 0; i < devices.length(); i++) {
                               JSONObject obj = devices.getJSONObject(i);
                               DeviceBean bean = new DeviceBean();
                               // JsonUtil.get takes its result type from the field it is assigned
                               // to. If what comes back is not of that type, a ClassCastException
                               // is thrown, and a null assigned to int id or boolean crtFlag
                               // throws on unboxing. Either way one bad entry makes the whole list
                               // null.
                               bean.id = JsonUtil.get(obj, "id");
                               bean.name = JsonUtil.get(obj, "name");
                               bean.code = JsonUtil.get(obj, "code");
                               bean.psgnCode = JsonUtil.get(obj, "psgnCode");
                               bean.aliasCode = JsonUtil.get(obj, "aliasCode");
                               bean.firmwareVersion = JsonUtil.get(obj, "firmwareVersion");
                               bean.remark = JsonUtil.get(obj, "remark");
                               bean.crtFlag = JsonUtil.get(obj, "crtFlag");
                               bean.updateTime = JsonUtil.get(obj, "updateTime");

                               // Entries keep the order of the server's array.
                               list.add(bean);
                           }
                           return list;
                       } catch (Exception e) {
                           LogUtil.e(e);
                       }
                       // Reached only after an exception; the null goes to OnRespCallback as the
                       // payload.
                       return null;
                   }
               });
    }

    @Override
    public void bindDevice(String zhAliasCode, String name, String code, OnBleRespListener2<RespBean<Integer>> listener) {
        builder.post(BleHttpConfig.URL_BIND_DEVICE)
               .params("zhAliasCode", zhAliasCode)
               .params("name", name)
               .params("code", code)
               .execute(new OnRespCallback<Integer, RespBean<Integer>>(bleInc, listener, new RespBean<Integer>()) {
                   @Override
                   public Integer onResponse(JSONObject jsonObject) {
                       try {
                           // Returns the server's deviceId as the payload; if reading it throws,
                           // the catch logs and null follows.
                           return JsonUtil.get(jsonObject, "deviceId");
                       } catch (Exception e) {
                           LogUtil.e(e);
                       }
                       return null;
                   }
               });
    }

    @Override
    public void unbindDevice(String zhAliasCode, int deviceId, OnBleRespListener2<RespBean<DeviceBean>> listener) {
        // The int deviceId is sent as a parameter, and the reply is read as a single device at the
        // top level of the object, not under a "devices" array.
        builder.post(BleHttpConfig.URL_UNBIND_DEVICE)
               .params("zhAliasCode", zhAliasCode)
               .params("deviceId", deviceId)
               .execute(new OnRespCallback<DeviceBean, RespBean<DeviceBean>>(bleInc, listener, new RespBean<DeviceBean>()) {
                   @Override
                   public DeviceBean onResponse(JSONObject jsonObject) {
                       try {
                           // Uses the same nine keys as getBindDevices, so a field added to
                           // DeviceBean has to be read in both places.
                           DeviceBean deviceBean = new DeviceBean();
                           deviceBean.id = JsonUtil.get(jsonObject, "id");
                           deviceBean.name = JsonUtil.get(jsonObject, "name");
                           deviceBean.code = JsonUtil.get(jsonObject, "code");
                           deviceBean.psgnCode = JsonUtil.get(jsonObject, "psgnCode");
                           deviceBean.aliasCode = JsonUtil.get(jsonObject, "aliasCode");
                           deviceBean.firmwareVersion = JsonUtil.get(jsonObject, "firmwareVersion");
                           deviceBean.remark = JsonUtil.get(jsonObject, "remark");
                           deviceBean.crtFlag = JsonUtil.get(jsonObject, "crtFlag");
                           deviceBean.updateTime = JsonUtil.get(jsonObject, "updateTime");
                           return deviceBean;
                       } catch (Exception e) {
                           LogUtil.e(e);
                       }
                       return null;
                   }
               });
    }

    @Override
    public void updateDevice(int id, String psgnCode, String aliasCode, String firmwareVersion, String remark, OnBleRespListener2<RespBean<Integer>> listener) {
        // Sends the device as "id", not "deviceId" as unbind and switch do, together with the
        // fields to change.
        builder.post(BleHttpConfig.URL_UPDATE_DEVICE)
               .params("id", id)
               .params("psgnCode", psgnCode)
               .params("aliasCode", aliasCode)
               .params("firmwareVersion", firmwareVersion)
               .params("remark", remark)
               .execute(new OnRespCallback<Integer, RespBean<Integer>>(bleInc, listener, new RespBean<Integer>()) {
                   @Override
                   public Integer onResponse(JSONObject jsonObject) {
                       try {
                           // Returns the server's "rows" value as the payload.
                           return JsonUtil.get(jsonObject, "rows");
                       } catch (Exception e) {
                           LogUtil.e(e);
                       }
                       return null;
                   }
               });
    }

    @Override
    public void switchDevice(String zhAliasCode, int deviceId, OnBleRespListener2<RespBean<Void>> listener) {
        builder.post(BleHttpConfig.URL_SWITCH_DEVICE)
               .params("zhAliasCode", zhAliasCode)
               .params("deviceId", deviceId)
               .execute(new OnRespCallback<Void, RespBean<Void>>(bleInc, listener, new RespBean<Void>()) {
                   // Switching carries no payload, so the reply body is not read and the result
                   // reaches the listener only through OnRespCallback's handling.
                   @Override
                   public Void onResponse(JSONObject jsonObject) {
                       return null;
                   }
               });
    }
}
