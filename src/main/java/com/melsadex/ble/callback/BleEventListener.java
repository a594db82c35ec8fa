/*
 * Callbacks for an operation's lifecycle: start, integer state changes, error text and finish.
 */
package com.melsadex.ble.callback;

public interface BleEventListener {
    void onStart();
    void onStateChanged(int state);
    void onError(String error);
    void onFinish();
}
