/*
 * Runs three server calls for the current account, each keyed by the alias code from
 * BraceletEntrance.accountReq: list the bound devices, unbind one record, and switch the active
 * one. Every reply is checked the same way. A null body or an onError is a failure with a fixed
 * text, returnCode "0" is success, and any other code is a failure that carries the server's msg
 * when it is non-empty. Code "9998" also drops a live BLE link and calls jumpToLogin first. Each
 * path ends in exactly one call on the listener set through setiChangeEquipmentModel.
 */
package com.norrerix.payrealization.ui.home.model;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.data.bean.DeviceBean;
import com.norrerix.payrealization.data.bean.DeviceListBean;
import com.norrerix.payrealization.data.bean.NoReturnResp;
import com.norrerix.payrealization.data.database.EquipmentDB;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.util.List;

public class ChangeEquipmentModel {

    /**
     * Used for the BLE platform lookups, the disconnects and the login jump, so it must stay valid
     * for as long as a request can still reply.
     */
    private Context context;
    /**
     * Null until setiChangeEquipmentModel is called, so it must be set before any reply arrives or
     * the callback throws a NullPointerException.
     */
    private IChangeEquipmentModel iChangeEquipmentModel;

    public ChangeEquipmentModel(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; the outcome arrives later through setGetBindDevicesResult.
     */
    public void getBindDevices() {

        HttpRequest.getBindDevices(BraceletEntrance.accountReq.getZhAliasCode(), new JsonCallback<BaseResp<DeviceListBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<DeviceListBean>> response) {
                BaseResp<DeviceListBean> baseResp = response.body();
                if (baseResp != null) {
                    if ("0".equals(baseResp.returnCode)) {
                        DeviceListBean getBindDevicesReturn = baseResp.result;
                        if (getBindDevicesReturn != null) {
                            List<DeviceBean> bindDevices = getBindDevicesReturn.getDevices();
                            // Only a null list fails here. An empty list is reported as success
                            // with zero devices.
                            if (bindDevices != null) {
                                iChangeEquipmentModel.setGetBindDevicesResult(true, bindDevices, "获取成功");
                            } else {
                                iChangeEquipmentModel.setGetBindDevicesResult(false, null, "获取失败");
                            }
                        } else {
                            iChangeEquipmentModel.setGetBindDevicesResult(false, null, "获取列表失败");
                        }
                    } else {
                        // 9998: the user has to log in again
                        if ("9998".equals(baseResp.returnCode)) {
                            // The disconnect is attempted only when BlePlatform reports a live
                            // connection, and it runs before jumpToLogin. The failure is still
                            // reported afterwards, with the server message or the fallback text.
                            if (BlePlatform.restore(context).isConnected()) {
                                // The cast fixes which disconnectDevice overload the null argument
                                // binds to.
                                BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                            }
                            ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                        }
                        iChangeEquipmentModel.setGetBindDevicesResult(false, null, TextUtils.isEmpty(baseResp.msg) ? "获取失败" : baseResp.msg);
                    }
                } else {
                    iChangeEquipmentModel.setGetBindDevicesResult(false, null, "获取失败");
                }
            }

            @Override
            public void onError(Response<BaseResp<DeviceListBean>> response) {
                super.onError(response);
                iChangeEquipmentModel.setGetBindDevicesResult(false, null, "获取失败");
            }
        });
    }


    /**
     * The record's id names the device to the server. The local record is only changed after the
     * server accepts the unbind.
     */
    public void unbindDevice(final EquipmentDB equipmentDB, final boolean isDisconnect) {
        HttpRequest.unbindDevice(BraceletEntrance.accountReq.getZhAliasCode(), equipmentDB.id, new JsonCallback<BaseResp<DeviceBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<DeviceBean>> response) {
                BaseResp<DeviceBean> baseResp = response.body();
                if (baseResp != null) {
                    if ("0".equals(baseResp.returnCode)) {
                        // When isDisconnect is true, the bracelet link is dropped first and the
                        // local record deleted next, and only then is the listener called.
                        if(isDisconnect){
                            BraceletEntrance.disconnect(context);
                        }
                        equipmentDB.delete();
                        DeviceBean device = baseResp.result;
                        // The server's DeviceBean is passed on without a null check. Every failure
                        // path passes null in its place.
                        iChangeEquipmentModel.setUnbindDeviceResult(true, device, "解绑成功");
                    } else {
                        // 9998: the user has to log in again
                        if ("9998".equals(baseResp.returnCode)) {
                            if (BlePlatform.restore(context).isConnected()) {
                                BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                            }
                            ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                        }
                        iChangeEquipmentModel.setUnbindDeviceResult(false, null, TextUtils.isEmpty(baseResp.msg) ? "解绑失败" : baseResp.msg);
                    }
                } else {
                    iChangeEquipmentModel.setUnbindDeviceResult(false, null, "解绑失败");
                }
            }

            @Override
            public void onError(Response<BaseResp<DeviceBean>> response) {
                super.onError(response);
                iChangeEquipmentModel.setUnbindDeviceResult(false, null, "解绑失败");
            }
        });
    }


    /**
     * Unlike unbind, switching never deletes the local record. Every outcome hands back the same
     * equipmentDB, so the listener knows which record the attempt was for.
     */
    public void switchDevices(final EquipmentDB equipmentDB, final boolean isDisconnect) {
        HttpRequest.switchDevice(BraceletEntrance.accountReq.getZhAliasCode(), equipmentDB.id, new JsonCallback<BaseResp<NoReturnResp>>() {
            @Override
            public void onSuccess(Response<BaseResp<NoReturnResp>> response) {
                BaseResp<NoReturnResp> baseResp = response.body();
                if (baseResp != null) {
                    if ("0".equals(baseResp.returnCode)) {
                        // The disconnect needs both a true flag and returnCode "0". Apart from the
                        // 9998 path, a failed switch leaves any connection as it was.
                        if(isDisconnect){
                            BraceletEntrance.disconnect(context);
                        }
                        iChangeEquipmentModel.setSwitchDeviceResult(true, equipmentDB, "切换绑定成功");
                    } else {
                        // 9998: the user has to log in again
                        if ("9998".equals(baseResp.returnCode)) {
                            if (BlePlatform.restore(context).isConnected()) {
                                BlePlatform.restore(context).disconnectDevice((ResponseCallback) null);
                            }
                            ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                        }
                        iChangeEquipmentModel.setSwitchDeviceResult(false, equipmentDB, TextUtils.isEmpty(baseResp.msg) ? "切换绑定失败" : baseResp.msg);
                    }
                } else {
                    iChangeEquipmentModel.setSwitchDeviceResult(false, equipmentDB, "切换绑定失败");
                }
            }

            // The superclass handling runs before the report. A transport error always yields the
            // fixed fallback text, never a server message.
            @Override
            public void onError(Response<BaseResp<NoReturnResp>> response) {
                super.onError(response);
                iChangeEquipmentModel.setSwitchDeviceResult(false, equipmentDB, "切换绑定失败");
            }
        });
    }

    /**
     * Replaces any earlier listener. Replies to requests already in flight go to whichever
     * listener is set when they arrive.
     */
    public void setiChangeEquipmentModel(IChangeEquipmentModel iChangeEquipmentModel) {
        this.iChangeEquipmentModel = iChangeEquipmentModel;
    }

    /**
     * Each method receives a success flag, a payload, and a message that is either a fixed text or
     * the server's msg.
     */
    public interface IChangeEquipmentModel {
        void setGetBindDevicesResult(boolean isGetSucceed, List<DeviceBean> devices, String message);

        void setUnbindDeviceResult(boolean isUnbindSucceed, DeviceBean device, String message);

        void setSwitchDeviceResult(boolean isSwitchSucceed, EquipmentDB equipmentDB, String message);
    }
}
