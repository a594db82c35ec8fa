/*
 * Adapts the FtBleCardApi SDK to the BleApi interface. init() must run first, because every other
 * SDK-backed method dereferences the SDK object it stores. Each asynchronous method wraps the
 * caller's listener in the matching SDK callback and passes the SDK's result on unchanged. Scan
 * results become BleDeviceBean objects tagged with maker "BJFT", and the model is taken from the
 * device name. connect() forwards only the connect outcome and disconnect() only the disconnect
 * outcome, so the unused half of each SDK callback is left empty.
 */
package com.melsadex.ble.maker.bjft;

import android.content.Context;
import android.text.TextUtils;

import com.melsadex.ble.BleApi;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.listener.ConnectionListener;
import com.melsadex.ble.listener.DeviceListener;
import com.melsadex.ble.listener.ResultCallback;
import com.plk.bluetoothlesdk.ConnectCallback;
import com.plk.bluetoothlesdk.FtBleCardApi;
import com.plk.bluetoothlesdk.RespondCallback;
import com.plk.bluetoothlesdk.ScanCallback;

public class BleBJFT implements BleApi {
    /**
     * SDK singleton; it stays null until init() runs, and until then scan, connect and SE calls
     * throw NullPointerException.
     */
    private FtBleCardApi ftBleCardAPI = null;
    private String mModel;

    @Override
    public void init(Context context) {
        // The application context is passed so the process-wide SDK instance does not keep a
        // shorter-lived context such as an activity alive.
        ftBleCardAPI = FtBleCardApi.getInstance(context.getApplicationContext());
    }

    @Override
    public void setModel(String model) {
        mModel = model;
    }

    @Override
    public void startScan(final DeviceListener listener) {
        ftBleCardAPI.startScan(new ScanCallback() {
            @Override
            public void onFind(ScanCallback.FoundDevice found) {
                BleDeviceBean device = new BleDeviceBean();
                // The trimmed name is used both as the display name and for model parsing, so
                // surrounding spaces do not reach either.
                String deviceName = found.name.trim();
                device.setName(deviceName);
                device.setMac(found.address);
                // The model is the text before the first underscore: "W3_A1B2" gives "W3", "_X"
                // gives an empty model, and a name with no underscore leaves the model unset.
                if (!TextUtils.isEmpty(deviceName) && deviceName.contains("_")) {
                    device.setModel(deviceName.split("_")[0]);
                }
                device.setMaker("BJFT");
                // Signal strength is copied from the SDK's rssi value as is.
                device.setSignal(found.rssi);
                listener.onDeviceFound(device);
            }
        });
    }

    @Override
    public void stopScan() {
        ftBleCardAPI.stopScan();
    }

    @Override
    public void connect(String deviceId, final ConnectionListener listener) {
        // Only onConnect is relayed; disconnect events reported through this connection callback
        // are dropped, so the listener hears only the connect result.
        ftBleCardAPI.connect(deviceId, new ConnectCallback() {
            @Override
            public void onConnect(boolean success) {
                listener.onConnect(success);
            }

            @Override
            public void onDisconnect(boolean success) {
            }
        });
    }

    @Override
    public void connectSure(final ResultCallback<Boolean> listener) {
        // The SDK's confirmation result is handed to the listener unchanged, including a null
        // Boolean if the SDK passes one.
        ftBleCardAPI.connectSure(new RespondCallback<Boolean>() {
            @Override
            public void onRespond(Boolean success) {
                listener.onResult(success);
            }
        });
    }

    @Override
    public void disconnect(final ConnectionListener listener) {
        // Mirror of connect(): only onDisconnect reaches the listener, and any onConnect from this
        // callback is ignored.
        ftBleCardAPI.disconnect(new ConnectCallback() {
            @Override
            public void onConnect(boolean success) {
            }

            @Override
            public void onDisconnect(boolean success) {
                listener.onDisconnect(success);
            }
        });
    }

    @Override
    public void isConnected(final ResultCallback<Boolean> listener) {
        // The connection state is reported asynchronously through the listener rather than
        // returned.
        ftBleCardAPI.isConnected(new RespondCallback<Boolean>() {
            @Override
            public void onRespond(Boolean success) {
                listener.onResult(success);
            }
        });
    }

    @Override
    public void getFirmwareVersion(final ResultCallback<String> listener) {
        ftBleCardAPI.getFirmwareVersion(new RespondCallback<String>() {
            @Override
            public void onRespond(String result) {
                listener.onResult(result);
            }
        });
    }

    /**
     * SE power on and off each report the SDK's Boolean result through the listener.
     */
    @Override
    public void sePowerOn(final ResultCallback<Boolean> listener) {
        ftBleCardAPI.sePowerOn(new RespondCallback<Boolean>() {
            @Override
            public void onRespond(Boolean result) {
                listener.onResult(result);
            }
        });
    }

    @Override
    public void sePowerOff(final ResultCallback<Boolean> listener) {
        ftBleCardAPI.sePowerOff(new RespondCallback<Boolean>() {
            @Override
            public void onRespond(Boolean result) {
                listener.onResult(result);
            }
        });
    }

    @Override
    public void sendApdu(String request, final ResultCallback<String> listener) {
        // The APDU request string goes to the SDK unchanged, and its response string is passed to
        // the listener as received.
        ftBleCardAPI.sendApdu(request, new RespondCallback<String>() {
            @Override
            public void onRespond(String result) {
                listener.onResult(result);
            }
        });
    }

    @Override
    public void dispose() {

    }

    @Override
    public void getSportData(int durationSeconds, ResultCallback<BleSportBean> listener) {

    }

    @Override
    public void getSportDetail(int durationSeconds, ResultCallback<BleSportDetailBean> listener) {

    }

    @Override
    public void getSleepData(int durationSeconds, ResultCallback<BleSleepBean> listener) {

    }
}
