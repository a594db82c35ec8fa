/*
 * Forwards messages to the Android log at five priority levels, always under the fixed tag in
 * logTag, so every entry from this module can be filtered together.
 */
package com.melsadex.ble.maker.njml.util;

import android.util.Log;

public class LogUtil {
    private static String logTag = "ble_maker_njml";
    public static void v(String log) {
        Log.v(logTag, log);
    }
    public static void d(String log) {
        Log.d(logTag, log);
    }
    public static void i(String log) {
        Log.i(logTag, log);
    }
    public static void w(String log) {
        Log.w(logTag, log);
    }
    public static void e(String log) {
        Log.e(logTag, log);
    }
}
