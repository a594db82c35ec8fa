/*
 * Static wrappers over android.util.Log that forward a message only while the isDebug flag is
 * true; the one-argument forms log under the fixed tag "TAG".
 */
package com.zenritec.njcard.sdk.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Public and mutable, so any caller can switch all logging on or off at runtime; each call
     * reads it afresh.
     */
    public static boolean isDebug = true;
    private static final String TAG = "TAG";

    /**
     * Throwing here also blocks reflective construction, leaving the class usable only through its
     * static methods.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");//不需要实例化
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }


}
