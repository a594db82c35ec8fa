/*
 * Adapts a BluetoothBandService to the IBleMaker interface, turning its scan, connect and record
 * results into this package's bean types. init must run before any other call, because every
 * method goes through drariroService. Each request stores its callback in a map keyed by
 * BleAction, and invokeRespond takes it out and calls it, so a callback fires at most once and a
 * second request for the same action before the reply replaces the first callback. Connection
 * state, power, firmware and APDU calls reply synchronously before returning; scan, connect,
 * disconnect and the sport and sleep queries reply later from the service's callbacks.
 */
package com.melsadex.ble.maker.njml;

import sdk.Callback;
import sdk.Response;
import sdk.ScanResult;
import sdk.SleepRecord;
import sdk.SportRecord;

import android.content.Context;
import android.text.TextUtils;

import com.bluetooth.band.BluetoothBandService;
import com.melsadex.ble.IBleMaker;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.constant.BleAction;
import com.melsadex.ble.listener.ConnectionListener;
import com.melsadex.ble.listener.ResultCallback;
import com.melsadex.ble.listener.DeviceListener;
import com.melsadex.ble.maker.njlh.util.ByteHexUtil;
import com.melsadex.ble.maker.njml.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BleNJML implements IBleMaker {

    /** 设备厂商 */
    private static final String BLE_MAKER_NJML = "NJML";

    /**
     * A null or empty model turns the scan filter off; otherwise the whole advertised name must
     * match, ignoring case.
     */
    private String mModel;
    private BluetoothBandService drariroService;
    private DeviceListener mIBleScanListener;
    /**
     * Holds at most one pending callback per action; put() on an existing action drops the earlier
     * callback without calling it.
     */
    private Map<BleAction, ResultCallback> mIBleRespondListenerMap = new HashMap<>();
    private ConnectionListener mIBleConnectListener;

    private void addRespondListener(BleAction event, ResultCallback listener) {
        mIBleRespondListenerMap.put(event, listener);
    }

    /**
     * Removes on read, so a later reply for the same action finds no listener and is ignored.
     */
    private ResultCallback getIBleRespondListener(BleAction event) {
        ResultCallback listener = mIBleRespondListenerMap.get(event);
        mIBleRespondListenerMap.remove(event);
        return listener;
    }

    @Override
    public void init(Context context) {
        // This must run before any other method, because drariroService stays null until then.
        drariroService = BluetoothBandService.getInstance(context);
    }

    @Override
    public void setModel(String model) {
        this.mModel = model;
    }

    @Override
    public void startScan(DeviceListener listener) {
        this.mIBleScanListener = listener;
        drariroService.startScan(15, new Callback<Response<ScanResult>>() {
            @Override
            public void onResponse(Response<ScanResult> scanResultResponse) {
                ScanResult result = scanResultResponse.data;
                // 检查扫描结果是否有设备名
                if (result != null && !TextUtils.isEmpty(result.getName())) {
                    String name = result.getName().toUpperCase();
                    // 检查是否过滤型号
                    if (TextUtils.isEmpty(mModel) || mModel.toUpperCase().equals(name)) {
                        BleDeviceBean bleDeviceBean = new BleDeviceBean();
                        bleDeviceBean.setName(result.getName());
                        bleDeviceBean.setMac(result.getMac());
                        // The model is taken from the advertised name, matching how the filter
                        // compares names.
                        bleDeviceBean.setModel(result.getName());
                        bleDeviceBean.setMaker(BLE_MAKER_NJML);
                        bleDeviceBean.setSignal(result.getSignal());
                        // Checked on each result because stopScan clears the listener while
                        // results may still arrive.
                        if (mIBleScanListener != null) {
                            mIBleScanListener.onDeviceFound(bleDeviceBean);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void stopScan() {
        mIBleScanListener = null;
        drariroService.stopScan(new Callback<Response<Void>>() {
            @Override
            public void onResponse(Response<Void> voidValue) {
            }
        });
    }

    @Override
    public void connect(String mac, ConnectionListener listener) {
        // Shares one field with disconnect, so onConnect goes to whichever listener was set last.
        mIBleConnectListener = listener;
        drariroService.connect(mac, 15, false, new Callback<Response<Boolean>>() {
            @Override
            public void onResponse(Response<Boolean> booleanResponse) {
                LogUtil.v("connectDevice: " + String.valueOf(booleanResponse.data));
                LogUtil.v("connState: " + drariroService.isConnected());
                if (mIBleConnectListener != null) {
                    mIBleConnectListener.onConnect(booleanResponse.data);
                }
            }
        });
    }

    @Override
    public void connectSure(ResultCallback<Boolean> listener) {
        try {
            LogUtil.v("-> connect sure");
            // Registering right before invokeRespond means the callback runs before this method
            // returns; on any exception it gets false instead, and disconnect(null) then clears
            // the connection listener.
            addRespondListener(BleAction.CONNECT_SURE, listener);
            boolean result = drariroService.isConnected();
            invokeRespond(BleAction.CONNECT_SURE, result);
        } catch (Exception e) {
            LogUtil.v("-> connect sure error " + e);
            invokeRespond(BleAction.CONNECT_SURE, false);
            disconnect(null);
        }
    }

    @Override
    public void disconnect(ConnectionListener listener) {
        this.mIBleConnectListener = listener;
        drariroService.disconnect(new Callback<Response<Boolean>>() {
            @Override
            public void onResponse(Response<Boolean> booleanResponse) {
                LogUtil.v("disconnectDevice: " + String.valueOf(booleanResponse.data));
                if (mIBleConnectListener != null) {
                    mIBleConnectListener.onDisconnect(booleanResponse.data);
                }
            }
        });
    }

    @Override
    public void dispose() {
    }

    @Override
    public void isConnected(ResultCallback<Boolean> resultCallback) {
        // Same synchronous pattern: the stored callback is removed and called at once with the
        // service's current state.
        addRespondListener(BleAction.GET_BLE_STATE, resultCallback);
        boolean result = drariroService.isConnected();
        invokeRespond(BleAction.GET_BLE_STATE, result);
        LogUtil.v("-> get ble state: " + result);
    }

    @Override
    public void getSportData(int day, ResultCallback<BleSportBean> resultCallback) {
        // A null record or any exception while copying fields is reported as null, so the caller
        // must handle a null bean.
        addRespondListener(BleAction.GET_SPORT_DATA, resultCallback);
        drariroService.getSportRecord(day, new Callback<Response<SportRecord>>() {
            @Override
            public void onResponse(Response<SportRecord> sportRecordResponse) {
                SportRecord data = sportRecordResponse.data;
                if (data == null) {
                    invokeRespond(BleAction.GET_SPORT_DATA, null);
                    return;
                }
                try {
                    BleSportBean bean = new BleSportBean();
                    bean.statDate = data.getDate();
                    // Converts milliseconds to whole seconds by integer division, for example 1500
                    // ms gives "1".
                    bean.time = String.valueOf(data.getTimeMillis() / 1000);
                    bean.steps = data.getSteps();
                    bean.distance = data.getDistance();
                    bean.calories = data.getCalories();
                    bean.averageHeartRate = data.getAverageHeartRate();
                    bean.maxHeartRate = data.getMaxHeartRate();
                    invokeRespond(BleAction.GET_SPORT_DATA, bean);
                } catch (Exception e) {
                    invokeRespond(BleAction.GET_SPORT_DATA, null);
                }
            }
        });
    }

    @Override
    public void getSportDetail(int day, ResultCallback<BleSportDetailBean> resultCallback) {
        // Reads the same record as getSportData but uses only its date.
        addRespondListener(BleAction.GET_SPORT_DETAIL, resultCallback);
        drariroService.getSportRecord(day, new Callback<Response<SportRecord>>() {
            @Override
            public void onResponse(Response<SportRecord> sportRecordResponse) {
                SportRecord data = sportRecordResponse.data;
                if (data == null) {
                    invokeRespond(BleAction.GET_SPORT_DETAIL, null);
                    return;
                }
                try {
                    BleSportDetailBean detailBean = new BleSportDetailBean();
                    detailBean.date = data.getDate();
                    // 设备不提供分时步数，固定填充24个0
                    detailBean.detailSteps = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0";
                    invokeRespond(BleAction.GET_SPORT_DETAIL, detailBean);
                } catch (Exception e) {
                    invokeRespond(BleAction.GET_SPORT_DETAIL, null);
                }
            }
        });
    }

    @Override
    public void getSleepData(int day, ResultCallback<BleSleepBean> resultCallback) {
        // A null record or a copy failure reports null, as in the sport queries.
        addRespondListener(BleAction.GET_SLEEP_DATA, resultCallback);
        drariroService.getSleepRecord(day, new Callback<Response<SleepRecord>>() {
            @Override
            public void onResponse(Response<SleepRecord> sleepRecordResponse) {
                SleepRecord data = sleepRecordResponse.data;
                if (data == null) {
                    invokeRespond(BleAction.GET_SLEEP_DATA, null);
                    return;
                }
                try {
                    BleSleepBean bean = new BleSleepBean();
                    bean.startTime = data.startTime;
                    bean.deepSleep = data.deepSleep;
                    bean.lightSleep = data.lightSleep;
                    bean.awakeCount = data.awakeCount;
                    invokeRespond(BleAction.GET_SLEEP_DATA, bean);
                } catch (Exception e) {
                    invokeRespond(BleAction.GET_SLEEP_DATA, null);
                }
            }
        });
    }

    @Override
    public void getFirmwareVersion(ResultCallback<String> resultCallback) {
        addRespondListener(BleAction.GET_FIRMWARE_VERSION, resultCallback);
        // Not wrapped in try, so an exception here reaches the caller and the registered callback
        // stays in the map.
        String ver = drariroService.getFirmwareVersion();
        LogUtil.v("ver: " + ver);
        // When " v" is present, only the text after the first one is kept. For example,
        // "Band v1.2.3" gives "1.2.3".
        int prefixIndex = ver.indexOf(" v");
        if (prefixIndex >= 0) {
            ver = ver.substring(prefixIndex + 2);
        }
        invokeRespond(BleAction.GET_FIRMWARE_VERSION, ver);
    }

    @Override
    public void sePowerOn(ResultCallback<Boolean> resultCallback) {
        // The service call is synchronous; any exception is reported as false rather than thrown.
        try {
            LogUtil.v("-> SE Power On");
            addRespondListener(BleAction.SE_POWER_ON, resultCallback);
            boolean result = drariroService.sePowerOn();
            invokeRespond(BleAction.SE_POWER_ON, result);
        } catch (Exception e) {
            LogUtil.v("-> SE Power On error " + e);
            invokeRespond(BleAction.SE_POWER_ON, false);
        }
    }

    @Override
    public void sePowerOff(ResultCallback<Boolean> resultCallback) {
        try {
            LogUtil.v("-> SE Power On");
            addRespondListener(BleAction.SE_POWER_OFF, resultCallback);
            boolean result = drariroService.sePowerOff();
            invokeRespond(BleAction.SE_POWER_OFF, result);
        } catch (Exception e) {
            LogUtil.v("-> SE Power On error " + e);
            invokeRespond(BleAction.SE_POWER_OFF, false);
        }
    }

    @Override
    public void sendApdu(String apdu, ResultCallback<String> resultCallback) {
        // The apdu must be an even-length hex string: hexToBytes throws on odd length or a non-hex
        // character, and the catch reports that as a null result.
        try {
            LogUtil.v("-> send Apdu " + apdu);
            addRespondListener(BleAction.SEND_APDU, resultCallback);
            String result = drariroService.sendApdu(ByteHexUtil.hexToBytes(apdu));
            invokeRespond(BleAction.SEND_APDU, result);
        } catch (Exception e) {
            LogUtil.v("-> send Apdu error " + e);
            invokeRespond(BleAction.SEND_APDU, null);
        }
    }

    /**
     * The map holds raw ResultCallback values, so data is passed unchecked and must match the type
     * the caller asked for.
     */
    private void invokeRespond(BleAction event, Object data) {
        ResultCallback listener = getIBleRespondListener(event);
        if (listener != null) {
            listener.onResult(data);
        }
    }

}
