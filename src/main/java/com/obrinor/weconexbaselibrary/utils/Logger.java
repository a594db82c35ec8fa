/*
 * Thin wrappers over android.util.Log that prefix each tag with TAG_PREFIX and drop null or empty
 * messages. The DEBUG constant gates every level at once.
 */
package com.obrinor.weconexbaselibrary.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * @Description 日志工具类
 */

public class Logger {
    private static final String TAG_PREFIX = "JS-justGo";

    private static final boolean DEBUG = true;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            if (isNotEmpty(msg)) {
                // No separator is added, so tag DBManager is logged as JS-justGoDBManager.
                Log.d(TAG_PREFIX + tag, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            if (isNotEmpty(msg)) {
                Log.i(TAG_PREFIX + tag, msg);
            }
        }
    }

    public static void verbose(String tag, String msg) {
        if (DEBUG) {
            if (isNotEmpty(msg)) {
                Log.v(TAG_PREFIX + tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (DEBUG) {
            if (isNotEmpty(msg)) {
                Log.w(TAG_PREFIX + tag, msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        if (DEBUG) {
            if (isNotEmpty(msg)) {
                Log.e(TAG_PREFIX + tag, msg);
            }
        }
    }

    /**
     * Short alias that goes through error, so the same prefix and empty check apply.
     */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    private static boolean isNotEmpty(String str) {
        // TextUtils.isEmpty treats null and "" alike as empty.
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        return true;
    }

}
