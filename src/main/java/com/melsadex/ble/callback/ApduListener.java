package com.melsadex.ble.callback;

/**
 * Receives the device's answer to one raw APDU: the response hex (status word last), or null when none came.
 */
public interface ApduListener {
    void onResponse(String response);
}
