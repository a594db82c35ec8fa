/*
 * Implements FrameworkContext for one Activity. Every dialog and toast call goes through
 * runOnMain, which runs the work at once on the main thread and otherwise posts it to a Handler on
 * the main Looper. One ProgressDialog is made on first use and reused after that. Repeated
 * showLoadding calls therefore only update its message and cancel settings, and hidenLoadding
 * dismisses that same dialog.
 */
package com.zenrelia.framework.android.context;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * FrameworkContext 的实现，页面把调用转给它：主线程 Handler、加载框（ProgressDialog）和 Toast。
 * 加载框和 Toast 都可以在子线程里调用，会转到主线程执行。
 */
public class FrameworkContextTwyWrapper implements FrameworkContext {

    private final Activity activity;
    /**
     * Bound to the main Looper whatever thread builds the wrapper, so work posted from worker
     * threads runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside runOnMain, so only on the main thread.
     */
    private ProgressDialog loadingDialog;

    public FrameworkContextTwyWrapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Activity getContext() {
        return activity;
    }

    @Override
    public void showLoadding(String msg) {
        showLoadding(msg, null, null);
    }

    /**
     * 显示加载框后执行 cancelAction（在主线程）；有 cancelListener 时加载框可按返回键取消。
     */
    @Override
    public void showLoadding(final String msg, final DialogInterface.OnCancelListener cancelListener,
                             final Runnable cancelAction) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(activity);
                }
                loadingDialog.setMessage(msg);
                // The back key can cancel only when a listener is given. Passing null also clears
                // a listener left by an earlier call, because the dialog is reused.
                loadingDialog.setCancelable(cancelListener != null);
                loadingDialog.setOnCancelListener(cancelListener);
                // Not shown while the activity is finishing, and not shown a second time.
                // cancelAction below still runs in both cases.
                if (!activity.isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });
    }

    @Override
    public void hidenLoadding() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showToastMessage(String msg) {
        showToastMessage(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastMessage(final String msg, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, duration).show();
            }
        });
    }

    private void runOnMain(Runnable action) {
        // Running inline on the main thread keeps calls made from the UI thread in the order they
        // were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }
}
