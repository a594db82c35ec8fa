package com.norrerix.payrealization.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norrerix.payrealization.entrance.BraceletEntrance;

/**
 * 吐司工具: 无 Activity 时使用 BraceletEntrance 保存的 Application; 子线程(如 AsyncTask)中调用时转到主线程显示
 */
public class ToastUtil {

    public static void showShortToast(String msg) {
        show(BraceletEntrance.getApplication(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Activity activity, String msg) {
        show(activity, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(BraceletEntrance.getApplication(), msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
