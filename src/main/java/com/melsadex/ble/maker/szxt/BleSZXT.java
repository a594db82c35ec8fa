/*
 * Adapts the card-reader library's band controller to the BleApi interface: scan results become
 * BleDeviceBean objects, connection events go to one ConnectionListener, and each request
 * registers its ResultCallback in a map keyed by BleCommand. A request is answered through
 * invokeRespond, which removes the callback from the map and calls it. For state and version
 * queries this happens at once; for sport data, SE power and APDU requests it happens from a
 * library listener. init must run first, because it creates cityBandController.
 */
package com.melsadex.ble.maker.szxt;

import android.content.Context;
import android.text.TextUtils;

import com.ixreno.card.ApduSender;
import com.ixreno.card.DataListener;
import com.ixreno.card.PowerListener;
import com.ixreno.card.ScannedDevice;
import com.ixreno.card.SportData;
import com.melsadex.ble.BleApi;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.command.BleCommand;
import com.melsadex.ble.listener.ConnectionListener;
import com.melsadex.ble.listener.DeviceListener;
import com.melsadex.ble.listener.ResultCallback;
import com.melsadex.ble.maker.szxt.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BleSZXT implements BleApi {

    /**
     * Set only by init; methods that use it earlier throw a NullPointerException, which only
     * connectSure, sePowerOn, sePowerOff and sendApdu catch.
     */
    private com.ixreno.card.BleCardReader cityBandController;
    /**
     * Model filter for scanning; null or empty lets every named device through.
     */
    private String mModel;

    /**
     * Shared by connect and disconnect: each call overwrites it, so events from an earlier connect
     * reach whichever listener the latest call supplied.
     */
    private ConnectionListener mIBleConnectListener;
    private DeviceListener mIBleScanListener;
    /**
     * Holds at most one pending callback per command. A second request for the same command, made
     * before the first is answered, replaces the first callback, and the first answer then goes to
     * the newer callback.
     */
    private Map<BleCommand, ResultCallback> mIBleRespondListenerMap = new HashMap<>();
    private void addRespondListener(BleCommand bleCommand, ResultCallback iBleRespondListener) {
        mIBleRespondListenerMap.put(bleCommand, iBleRespondListener);
    }
    /**
     * Removes the entry as it reads it, so each registered callback runs at most once and a late
     * or repeated answer finds null.
     */
    private ResultCallback getIBleRespondListener(BleCommand bleCommand) {
        ResultCallback iBleRespondListener = mIBleRespondListenerMap.get(bleCommand);
        mIBleRespondListenerMap.remove(bleCommand);
        return iBleRespondListener;
    }

    @Override
    public void init(Context context) {

        cityBandController = com.ixreno.card.BleCardReader.getInstance(context);
        cityBandController.initialize();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void setModel(String model) {
        this.mModel = model;
    }

    @Override
    public void startScan(DeviceListener scanListener) {
        this.mIBleScanListener = scanListener;
        cityBandController.startScan(15, new com.ixreno.card.DeviceListener() {
            @Override
            public void IscanningDevice(ScannedDevice scannedDevice) {
                // Devices with a null or empty name are always skipped.
                if (null != scannedDevice && !TextUtils.isEmpty(scannedDevice.getName())) {
                    String model = scannedDevice.getName().toUpperCase();
                    // Names are compared upper-cased, so with mModel "b1" a device named "B1" is
                    // reported while "B2" is dropped.
                    if (!TextUtils.isEmpty(mModel) && !(mModel.toUpperCase().equals(model))) {
                        return;
                    }
                    BleDeviceBean bleDeviceBean = new BleDeviceBean();
                    bleDeviceBean.setName(scannedDevice.getName());
                    bleDeviceBean.setMac(scannedDevice.getMac());
                    // The model is filled from the advertised name, the same value the filter
                    // above compares against.
                    bleDeviceBean.setModel(scannedDevice.getName());
                    bleDeviceBean.setMaker("SZXT");
                    bleDeviceBean.setSignal(scannedDevice.getRssi());
                    if (null != mIBleScanListener) {
                        mIBleScanListener.onDeviceFound(bleDeviceBean);
                    }
                }
            }
        });
    }

    @Override
    public void stopScan() {
        cityBandController.stopScan();
    }

    @Override
    public void connect(String mac, ConnectionListener connectionListener) {
        this.mIBleConnectListener = connectionListener;
        cityBandController.connect(mac, 15, new com.ixreno.card.ConnectionListener() {
            @Override
            public void Iconnect(Boolean connected) {
                if (null != mIBleConnectListener) {
                    mIBleConnectListener.onConnect(connected);
                }
            }

            @Override
            public void Idisconnect(Boolean disconnected) {

            }
        });
    }

    @Override
    public void connectSure(ResultCallback<Boolean> respondListener) {
        try {
            LogUtil.v("-> connect sure");
            addRespondListener(BleCommand.CONNECT_SURE, respondListener);
            // The answer is the controller's isActive value, delivered synchronously before this
            // method returns.
            boolean isActive = cityBandController.isActive();
            invokeRespond(BleCommand.CONNECT_SURE, isActive);
        } catch (Exception e) {
            // If isActive throws, the callback is still in the map, so this call consumes it with
            // false. disconnect(null) then clears mIBleConnectListener, so the earlier connect
            // listener gets no onDisconnect for this drop.
            LogUtil.v("-> connect sure error " + e);
            invokeRespond(BleCommand.CONNECT_SURE, false);
            disconnect(null);
        }
    }

    @Override
    public void disconnect(ConnectionListener connectionListener) {
        this.mIBleConnectListener = connectionListener;
        cityBandController.disconnect(new com.ixreno.card.ConnectionListener() {
            @Override
            public void Iconnect(Boolean connected) {

            }

            @Override
            public void Idisconnect(Boolean disconnected) {
                LogUtil.v("-> get disconnect: " + disconnected);
                if (null != mIBleConnectListener) {
                    mIBleConnectListener.onDisconnect(disconnected);
                }
            }
        });
    }

    @Override
    public void isConnected(ResultCallback<Boolean> respondListener) {
        // Same synchronous pattern as connectSure but without a catch; the callback runs before
        // the log line below.
        addRespondListener(BleCommand.GET_BLE_STATE, respondListener);
        boolean isConnect = cityBandController.isActive();
        invokeRespond(BleCommand.GET_BLE_STATE, isConnect);
        LogUtil.v("-> get ble state: " + isConnect);
    }

    @Override
    public void getSportData(final int date, ResultCallback<BleSportBean> respondListener) {
        addRespondListener(BleCommand.GET_SPORT_DATA, respondListener);
        cityBandController.requestSportData(date, new DataListener() {
            @Override
            public void IsportData(SportData sportData) {
                // A null sportData makes the first getter throw, and the catch reports null
                // instead; statDate is the int date as text, so 20 becomes "20".
                try {
                    BleSportBean sportBean = new BleSportBean();
                    sportBean.statDate = date + "";
                    sportBean.steps = sportData.getSteps();
                    sportBean.distance = sportData.getDistance();
                    sportBean.calories = sportData.getCalories();
                    sportBean.walkTime = sportData.getWalkTime();
                    sportBean.runTime = sportData.getRunTime();
                    sportBean.sportTime = sportData.getDuration();
                    invokeRespond(BleCommand.GET_SPORT_DATA, sportBean);
                } catch (Exception e) {
                    invokeRespond(BleCommand.GET_SPORT_DATA, null);
                }
            }
        });
    }

    @Override
    public void getSleepData(int date, ResultCallback<BleSleepBean> respondListener) {

    }

    @Override
    public void getSportDetail(final int date, ResultCallback<BleSportDetailBean> respondListener) {
        addRespondListener(BleCommand.GET_SPORT_DETAIL, respondListener);
        cityBandController.requestSportData(date, new DataListener() {
            @Override
            public void IsportData(SportData sportData) {
                try {
                    BleSportDetailBean sportDetail = new BleSportDetailBean();
                    sportDetail.date = date + "";
                    sportDetail.detailSteps = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0";
                    invokeRespond(BleCommand.GET_SPORT_DETAIL, sportDetail);
                } catch (Exception e) {
                    invokeRespond(BleCommand.GET_SPORT_DETAIL, null);
                }
            }
        });
    }

    @Override
    public void getFirmwareVersion(ResultCallback<String> respondListener) {
        addRespondListener(BleCommand.GET_FIRMWARE_VERSION, respondListener);
        // Read synchronously; the value goes to the callback unchanged.
        String version = cityBandController.getSoftwareVersion();
        invokeRespond(BleCommand.GET_FIRMWARE_VERSION, version);
    }

    @Override
    public void sePowerOn(ResultCallback<Boolean> respondListener) {
        try {
            LogUtil.v("---SE Power On");
            addRespondListener(BleCommand.SE_POWER_ON, respondListener);
            // Only IsePowerOn answers this request, so a power-off notice on this listener does
            // not consume the SE_POWER_ON callback.
            cityBandController.requestPowerOn(new PowerListener() {
                @Override
                public void IsePowerOff(boolean success) {

                }

                @Override
                public void IsePowerOn(boolean success) {
                    LogUtil.v("---SE Power 2On" + success);
                    invokeRespond(BleCommand.SE_POWER_ON, success);
                }
            });
        } catch (Exception e) {
            // An exception while sending answers false at once; the callback is then gone, so a
            // later IsePowerOn finds nothing to call.
            LogUtil.v("---SE Power On error " + e);
            invokeRespond(BleCommand.SE_POWER_ON, false);
        }
    }

    @Override
    public void sePowerOff(ResultCallback<Boolean> respondListener) {
        try {
            LogUtil.v("---SE Power Off->");
            addRespondListener(BleCommand.SE_POWER_OFF, respondListener);
            // Mirror of sePowerOn: only IsePowerOff answers SE_POWER_OFF.
            cityBandController.requestPowerOff(new PowerListener() {
                @Override
                public void IsePowerOff(boolean success) {
                    LogUtil.v(" ---SE Power 2Off->" + success);
                    invokeRespond(BleCommand.SE_POWER_OFF, success);
                }

                @Override
                public void IsePowerOn(boolean success) {

                }
            });
        } catch (Exception e) {
            LogUtil.v("---SE Power On error " + e);
            invokeRespond(BleCommand.SE_POWER_OFF, false);
        }
    }

    @Override
    public void sendApdu(String apdu, ResultCallback<String> respondListener) {
        try {
            LogUtil.v("-> send Apdu " + apdu);
            addRespondListener(BleCommand.SEND_APDU, respondListener);
            // The hex string is converted to bytes with the library's hexToBytes before sending,
            // and the response string is passed on as the library returns it.
            cityBandController.sendApdu(com.ixreno.card.BleCardReader.hexToBytes(apdu), new ApduSender() {
                @Override
                public void IsendApdu(String response) {
                    invokeRespond(BleCommand.SEND_APDU, response);
                }
            });
        } catch (Exception e) {
            // Any exception from conversion or sending answers null.
            LogUtil.v("-> send Apdu error " + e);
            invokeRespond(BleCommand.SEND_APDU, null);
        }
    }

    /**
     * The result passes untyped through a raw ResultCallback, so each caller must supply the type
     * the callback was declared with, such as a Boolean for SE_POWER_ON. If no callback is
     * registered, the result is dropped.
     */
    private void invokeRespond(BleCommand bleCommand, Object result) {
        ResultCallback iBleRespondListener = getIBleRespondListener(bleCommand);
        if (null != iBleRespondListener) {
            iBleRespondListener.onResult(result);
        }
    }

}
