/*
 * Callbacks for a streamed operation: start, each data string, error code, finish.
 */
package com.melsadex.ble.listener;

public interface BleEventListener {
    void onStarted();

    void onData(String data);

    void onError(int errorCode);

    void onFinished();
}
