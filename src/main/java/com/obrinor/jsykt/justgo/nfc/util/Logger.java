/*
 * Thin wrapper over android.util.Log. Every method returns early when DISABLED is set; otherwise
 * it writes at its level under the given tag, or under the default TAG for the one-argument forms.
 * Joining the message with "" turns a null message into the text "null" instead of passing null
 * on.
 */
package com.obrinor.jsykt.justgo.nfc.util;

import android.util.Log;

/**
 * Log打印工具，DISABLED 为true时不输出日志
 */
public class Logger {

    /**
     * Starts false, the Java default for a boolean field, so logging stays on unless this is
     * assigned.
     */
    private static boolean DISABLED;
    private static String TAG = "LogUtil";

    public static void info(String tag, String info) {
        if (DISABLED) 
            return;

        Log.i(tag, "" + info);
    }

    public static void info(String info) {
        if (DISABLED) 
            return;

        Log.i(TAG, "" + info);
    }

    public static void debug(String tag, String info) {
        if (DISABLED)
            return;

        Log.d(tag, "" + info);
    }

    public static void debug(String info) {
        if (DISABLED) 
            return;

        Log.d(TAG, "" + info);
    }

    public static void warn(String tag, String info) {
        if (DISABLED) 
            return;

        Log.w(tag, "" + info);
    }

    public static void warn(String info) {
        if (DISABLED) 
            return;

        Log.w(TAG, "" + info);
    }

    public static void error(String tag, String info) {
        if (DISABLED) 
            return;

        Log.e(tag, "" + info);
    }

    public static void error(String info) {
        if (DISABLED) 
            return;

        Log.e(TAG, "" + info);
    }

    public static void verbose(String tag, String info) {
        if (DISABLED) 
            return;

        Log.v(tag, "" + info);
    }

    public static void verbose(String info) {
        if (DISABLED) 
            return;

        Log.d(TAG, "" + info);
    }

    /**
     * Splits long text into 3000-character debug entries while more than 4000 characters remain,
     * then logs the rest; for example 9000 characters log as 3000, 3000 and 3000, and 4500 log as
     * 3000 then 1500.
     */
    public static void debugLong(String info) {
        int max_str_length = 4000 - 1000;
        // 剩下的字符串超过限定长度
        while (info.length() > (4000)) {
            debug(info.substring(0, max_str_length));
            info = info.substring(max_str_length);
        }
        debug(info);
    }

}
