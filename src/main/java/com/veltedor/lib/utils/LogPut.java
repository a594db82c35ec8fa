package com.veltedor.lib.utils;

import android.util.Log;

/**
 * Log output of the NJLH wristband library (part of its lib that was not in the tree; written from its callers).
 */
public class LogPut {
    private static final String TAG = "xrz";

    public static void xrzPrint(String msg) {
        Log.i(TAG, msg);
    }
}
