/*
 * Sends a remark for the current device to the server and reports the outcome through
 * IRemarksModel. updateDevice reads the device id from BraceletEntrance.bluetoothDeviceContent, so
 * that content must already hold a device. setiRemarksModel must be called first, because every
 * response path calls the listener. A return code of "9998" also drops the BLE link and opens the
 * login screen before the failure is reported.
 */
package com.norrerix.payrealization.ui.choice.model;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.data.bean.UpdateResp;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

public class RemarksModel {

    private Context context;

    public RemarksModel(Context context) {
        this.context = context;
    }

    public void updateDevice(final String remark) {
        // Only the device id and the remark are given values; the three arguments between them are
        // null.
        HttpRequest.updateDevice(BraceletEntrance.bluetoothDeviceContent.getId(), null, null, null, remark, new JsonCallback<BaseResp<UpdateResp>>() {

            @Override
            public void onSuccess(Response<BaseResp<UpdateResp>> response) {
                BaseResp<UpdateResp> body = response.body();
                if (body == null) {
                    iRemarksModel.setRemarksResult(false, remark, "备注失败");
                    return;
                }

                // Any code other than "0" counts as a failure. The server's message is passed on
                // when it is not empty; otherwise the fixed failure text is used.
                if (!"0".equals(body.returnCode)) {
                    // For "9998", the link is disconnected only if it is currently connected. The
                    // login screen opens, and then the failure is still reported below.
                    if ("9998".equals(body.returnCode)) {
                        if (BlePlatform.restore(context).isConnected()) {
                            BlePlatform.restore(context).disconnectDevice(null);
                        }
                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    iRemarksModel.setRemarksResult(false, remark, TextUtils.isEmpty(body.msg) ? "备注失败" : body.msg);
                    return;
                }
                iRemarksModel.setRemarksResult(true, remark, "备注成功");
            }

            @Override
            public void onError(Response<BaseResp<UpdateResp>> response) {
                // Keeps JsonCallback's own error handling, then reports failure with the fixed
                // text.
                super.onError(response);
                iRemarksModel.setRemarksResult(false, remark, "备注失败");
            }
        });
    }


    public void setiRemarksModel(IRemarksModel iRemarksModel) {
        this.iRemarksModel = iRemarksModel;
    }

    public interface IRemarksModel {
        void setRemarksResult(boolean remarksResult, String remark, String errorMsg);
    }

    private IRemarksModel iRemarksModel;
}
