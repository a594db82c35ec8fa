/*
 * Lazily creates one shared toast helper tied to the application context, so holding it does not
 * keep an activity alive.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    private static ToastUtils instance;
    private final Context context;

    private ToastUtils(Context context) {
        // Only the first caller's context is used, reduced to its application context; contexts
        // passed on later calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils(context);
        }
        return instance;
    }

    public void showLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
