// Stand-in for the BJFT wristband vendor SDK (com.plk.bluetoothlesdk), not served by any registry here. Written from
// its caller melsadex BleBJFT. Types only: the wristband behind them is a device stand-in.
// With no wristband in reach: a scan finds nothing, connecting fails, every query answers false (or null for the
// firmware version and an APDU's response).
package com.plk.bluetoothlesdk;

import android.content.Context;

public class FtBleCardApi {

    private static FtBleCardApi instance;

    private FtBleCardApi() {
    }

    public static synchronized FtBleCardApi getInstance(Context context) {
        if (instance == null) {
            instance = new FtBleCardApi();
        }
        return instance;
    }

    public void startScan(ScanCallback callback) {
    }

    public void stopScan() {
    }

    public void connect(String address, ConnectCallback callback) {
        callback.onConnect(false);
    }

    public void connectSure(RespondCallback<Boolean> callback) {
        callback.onRespond(false);
    }

    public void disconnect(ConnectCallback callback) {
        callback.onDisconnect(true);
    }

    public void isConnected(RespondCallback<Boolean> callback) {
        callback.onRespond(false);
    }

    public void getFirmwareVersion(RespondCallback<String> callback) {
        callback.onRespond(null);
    }

    public void sePowerOn(RespondCallback<Boolean> callback) {
        callback.onRespond(false);
    }

    public void sePowerOff(RespondCallback<Boolean> callback) {
        callback.onRespond(false);
    }

    public void sendApdu(String apdu, RespondCallback<String> callback) {
        callback.onRespond(null);
    }
}
