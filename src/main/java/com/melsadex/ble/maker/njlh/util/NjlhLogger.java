/*
 * Sends each message to android.util.Log at the matching priority, always under the one tag
 * "ble_maker_njlh", so all output from these classes can be filtered by that tag.
 */
package com.melsadex.ble.maker.njlh.util;

import android.util.Log;

/**
 * @Description 日志
 */
public class NjlhLogger {

    /**
     * TAG
     */
    private static String TAG = "ble_maker_njlh";

    public static void verbose(String msg) {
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
