/*
 * Finishes the given activity once INACTIVITY_DELAY_MS passes with no call to onActivity;
 * construction starts the countdown and shutdown cancels it.
 */
package com.obrinor.library.qrcode_zxing.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫码页 5 分钟无操作（没有解出任何码）时关闭页面，省电。
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	/**
	 * Bound to the looper of the constructing thread, which must have one.
	 */
	private final Handler handler = new Handler();
	private final Runnable finishTask;

	public InactivityTimer(final Activity activity) {
		finishTask = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	/** 有操作，重新计时 */
	public void onActivity() {
		// Removing the task first keeps a single pending finish, so repeated calls restart the
		// countdown instead of stacking timers.
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}
