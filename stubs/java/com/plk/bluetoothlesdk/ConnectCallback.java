// Stand-in for the BJFT wristband vendor SDK (com.plk.bluetoothlesdk), not served by any registry here. Written from
// its caller melsadex BleBJFT. Types only: the wristband behind them is a device stand-in.
package com.plk.bluetoothlesdk;

public interface ConnectCallback {
    void onConnect(boolean success);

    void onDisconnect(boolean success);
}
