/*
 * Default UI host that shows a loading dialog and toasts for a Context. Calls from a background
 * thread are posted to its Handler, and calls on the main thread run at once. The host tracks one
 * dialog at a time: showing a new one first dismisses the current one, and hiding clears the
 * reference.
 */
package com.obrinor.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class BaseUiHost implements UiHost {

    /**
     * new Handler() binds to the looper of the thread that builds this host. Posted work reaches
     * the main thread only if the host is created there.
     */
    protected Handler handler = new Handler();

    protected Context context;
    private Dialog dialog = null;

    public BaseUiHost(Context context) {
        this.context = context;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void showLoadding(final String message) {
        showLoadding(message, null, null);
    }

    @Override
    public void showLoadding(final String message, final DialogInterface.OnCancelListener cancelListener, final Runnable callback) {
        // Both branches do the same steps; the background one only defers them to the handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any dialog already open is dismissed before a new one replaces it, so none
                    // is left showing untracked.
                    if (dialog != null) {
                        hidenLoadding();
                    }
                    dialog = createDialog(message);
                    // Only a cancel listener makes the dialog cancelable; without one, back and
                    // outside taps do not close it.
                    if(cancelListener != null) {
                        dialog.setCancelable(true);
                        dialog.setOnCancelListener(cancelListener);
                    } else {
                        dialog.setCancelable(false);
                    }
                    dialog.show();
                    // The callback runs after show, on the same thread that showed the dialog.
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
        } else {
            if (dialog != null) {
                hidenLoadding();
            }
            dialog = createDialog(message);
            if(cancelListener != null) {
                dialog.setCancelable(true);
                dialog.setOnCancelListener(cancelListener);
            } else {
                dialog.setCancelable(false);
            }
            dialog.show();
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public void hidenLoadding() {
        // Returns early when nothing is showing, so repeated calls do nothing.
        if (dialog == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked inside the posted task, since the dialog may be gone by the time
                    // it runs.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        } else {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Override to supply a custom dialog; the base version shows a ProgressDialog with the
     * message.
     */
    protected Dialog createDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);//生成载入提示窗口
        dialog.setMessage(message);
        return dialog;
    }

    @Override
    public void showToastMessage(final String message) {
        // Toasts default to the long duration.
        showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showToastMessage(final String message, final int length) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, length).show();
                }
            });
        } else {
            Toast.makeText(context, message, length).show();
        }
    }
}
