/*
 * Five static wrappers, one for each android.util.Log priority from verbose to error, each writing
 * msg under TAG.
 */
package com.melsadex.ble.util;

import android.util.Log;

/**
 * Logging of the BLE facade, all under one tag.
 */
public class LogUtil2 {
    private static final String TAG = "ble_facade";

    /**
     * log writes at verbose level, not debug.
     */
    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
