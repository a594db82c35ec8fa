package com.norrerix.payrealization.util;

import android.util.Log;

public class LogUtil {

    /**
     * 打印调试信息
     *
     * @param tag     日志标签
     * @param message 日志内容信息
     */
    public static void d(String tag, String message) {
        // Forwards straight to Log.d with no level or build check of its own.
        Log.d(tag, message);
    }
}
