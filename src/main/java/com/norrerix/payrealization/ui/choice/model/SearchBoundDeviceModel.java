/*
 * Drives the scan, connect, check and bind flow for a BLE device and reports each step through
 * ISearchBoundDevice. startScan passes on the device list from a 5000 ms query. connectDevice
 * connects and sets the device model, then reads the secure element card number on a background
 * thread; it accepts the device only when the issuer equals one fixed string. bind registers the
 * connected device with the server and writes the returned device id onto it. The listener must be
 * set before any of these run, because every result path calls it.
 */
package com.norrerix.payrealization.ui.choice.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.model.Response;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.response.BaseResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.callback.ResponseCallback;
import com.melsadex.ble.connection.BlePlatform;
import com.norrerix.payrealization.bluetooth.device.BluetoothDeviceContent;
import com.norrerix.payrealization.data.bean.BindResp;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.http.HttpRequest;
import com.norrerix.payrealization.http.JsonCallback;
import com.norrerix.payrealization.http.base.BaseResp;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInitializer;

import java.util.List;

public class SearchBoundDeviceModel {

    /**
     * BLE platform supplied by the caller. Scanning, connecting, disconnecting and all secure
     * element calls go through this one instance.
     */
    private BlePlatform mScanHelper;
    private Context context;

    public SearchBoundDeviceModel(Context context, BlePlatform mScanHelper) {
        this.context = context;
        this.mScanHelper = mScanHelper;
    }

    //搜索设备
    public void startScan() {
        Log.d("Magic", "startScan");
        //查询蓝牙设备
        mScanHelper.queryDevices(5000, new ResponseCallback<BaseResponse<List<BleDeviceBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<BleDeviceBean>> response) {
                iSearchBoundDevice.setDeviceArrayList(response.result);
            }
        });
    }

    //停止搜索
    public void stopScan() {
        mScanHelper.stopScan();
    }

    public void disconnectDevice() {
        // Passes a null callback, so the outcome of the disconnect is not reported back here.
        mScanHelper.disconnectDevice(null);
    }

    /**
     * First calls connectDevice for the MAC with a 15000 ms timeout. Only a true result goes on to
     * set the model and check the card.
     */
    public void connectDevice(final BleDeviceBean bleDeviceBean) {
        mScanHelper.connectDevice(15000, bleDeviceBean.getMac(), new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                // A false result ends here with a failure. No model is set and no card is read.
                if (!response.result) {
                    iSearchBoundDevice.setConnectDeviceResult(false, null, "连接失败");
                    return;
                }

                // Set right after a successful connect and before the background card query
                // starts.
                mScanHelper.setModel(bleDeviceBean.getModel());

                // The secure element calls run in doInBackground, off the main thread. The result
                // comes back in onPostExecute on the main thread, where the listener is called.
                new AsyncTask<Void, String, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        // Null is returned when the device is unsupported or not ready, or when no
                        // card number bean comes back. powerOffSe is called after the card query on
                        // both paths.
                        if (!mScanHelper.powerOnSe()){
                            return null;
                        }

                        if (!mScanHelper.verifySe()){
                            return null;
                        }

                        SeCardNumberBean queryResponse = mScanHelper.getSeCardNumber();
                        if (queryResponse == null){
                            mScanHelper.powerOffSe();
                            return null;
                        }
                        // Only the cardIssuer field is kept. It becomes the string that
                        // onPostExecute checks.
                        String smartCardId = queryResponse.cardIssuer;
                        mScanHelper.powerOffSe();
                        return smartCardId;
                    }

                    @Override
                    protected void onPostExecute(String smartCardId) {
                        Log.d("Magic", "smartCardId: " + smartCardId);

                        // The device content is built from the scanned bean before the checks, but
                        // it is only passed on when both checks pass. Failures send null instead.
                        BluetoothDeviceContent bluetoothDeviceContent = new BluetoothDeviceContent();
                        bluetoothDeviceContent.setName(bleDeviceBean.getName());
                        bluetoothDeviceContent.setMac(bleDeviceBean.getMac());
                        bluetoothDeviceContent.setModel(bleDeviceBean.getModel());
                        bluetoothDeviceContent.setMaker(bleDeviceBean.getMaker());

                        // A null from doInBackground, or an empty issuer, is reported as a plain
                        // connect failure.
                        if (TextUtils.isEmpty(smartCardId)){
                            iSearchBoundDevice.setConnectDeviceResult(false, null, "连接失败");
                            return;
                        }

                        // Any issuer other than this exact string, compared case-sensitively, is
                        // rejected. It gets a different message from a read failure, so the view
                        // can tell the two cases apart.
                        if (!"00083010FFFFFFFF".equals(smartCardId)){
                            iSearchBoundDevice.setConnectDeviceResult(false, null, "此卡归属地非本地区");
                            return;
                        }

                        // This is the only path that gives the listener a device content, and bind
                        // takes that content as its input.
                        iSearchBoundDevice.setConnectDeviceResult(true, bluetoothDeviceContent, "连接成功");
                    }
                }.execute();
            }
        });
    }

    public void bind(final BluetoothDeviceContent bluetoothDeviceContent) {
        // The account alias is read from BraceletEntrance.accountReq, so that request must be set
        // before bind is called.
        String zhAliasCode = BraceletEntrance.accountReq.getZhAliasCode();
        String deviceMaker = bluetoothDeviceContent.getMaker();
        String deviceModel = bluetoothDeviceContent.getModel();
        String deviceName = bluetoothDeviceContent.getName();
        // The MAC address is sent to the server as the device serial number.
        String deviceSn = bluetoothDeviceContent.getMac();

        HttpRequest.bindDevice(zhAliasCode, deviceMaker, deviceModel, deviceName, deviceSn, new JsonCallback<BaseResp<BindResp>>() {
            @Override
            public void onSuccess(Response<BaseResp<BindResp>> response) {
                BaseResp<BindResp> body = response.body();

                if (body == null) {
                    iSearchBoundDevice.setBindResult(false, null, "绑定失败");
                    return;
                }

                // Handled like the remark update. Any code other than "0" fails. "9998"
                // disconnects the link if it is connected and opens login. The server message is
                // shown when present, otherwise the fixed text.
                if (!"0".equals(body.returnCode)) {
                    if ("9998".equals(body.returnCode)) {
                        if (mScanHelper.isConnected()) {
                            mScanHelper.disconnectDevice(null);
                        }

                        ObrinorPublicSDKInitializer.getObrinorPublicSDKInterface().jumpToLogin(context);
                    }
                    iSearchBoundDevice.setBindResult(false, null, TextUtils.isEmpty(body.msg) ? "绑定失败" : body.msg);
                    return;
                }

                if (body.result == null) {
                    iSearchBoundDevice.setBindResult(false, null, "绑定失败");
                    return;
                }

                BindResp result = body.result;
                if (result == null) {
                    iSearchBoundDevice.setBindResult(false, null, "绑定失败");
                    return;
                }

                // The server's id is written onto the object that was passed in. That same object
                // is handed back on success, so the caller's instance now carries the id.
                bluetoothDeviceContent.setId(result.getDeviceId());
                iSearchBoundDevice.setBindResult(true, bluetoothDeviceContent, "绑定成功");
            }

            @Override
            public void onError(Response<BaseResp<BindResp>> response) {
                super.onError(response);
                // Keeps JsonCallback's own error handling, then reports the bind as failed with no
                // device content.
                iSearchBoundDevice.setBindResult(false, null, "绑定失败");
            }
        });
    }

    /**
     * Receives the scan, connect and bind outcomes. On failure the device content argument is
     * null, and errorMsg holds the text to show.
     */
    public interface ISearchBoundDevice {

        void setDeviceArrayList(List<BleDeviceBean> arrayList);

        void setConnectDeviceResult(boolean connectResult, BluetoothDeviceContent bluetoothDeviceContent, String errorMsg);

        void setBindResult(boolean bindResult, BluetoothDeviceContent bluetoothDeviceContent, String errorMsg);
    }

    public void setiSearchBoundDevice(ISearchBoundDevice iSearchBoundDevice) {
        this.iSearchBoundDevice = iSearchBoundDevice;
    }

    private ISearchBoundDevice iSearchBoundDevice;
}
