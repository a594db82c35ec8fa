package com.melsadex.ble.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Delayed messages for the facade's waits: the timer thread sends the message, the handler's looper handles it.
 */
public class TimerUtil {

    /** after delayMs, sends an empty message with the given what to the handler */
    public static void start(Timer timer, int delayMs, final Handler handler, final int what) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(what);
            }
        }, delayMs);
    }

    public static void cancel(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
