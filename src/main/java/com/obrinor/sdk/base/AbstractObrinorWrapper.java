/*
 * Implements the shared page helpers of ObrinorAbstractSupport on top of three abstract hooks.
 * startActivity builds intents from getContext, the toast methods configure whatever Toast
 * getToast returns, and the progress methods create one loading dialog lazily and keep it. Each
 * helper calls the hooks at the moment it runs, so subclasses must have them ready before the
 * first call.
 */
package com.obrinor.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obrinor.sdk.utils.ObrinorAbstractSupport;
import com.obrinor.sdk.utils.YTLoadDialogUtil;

/**
 * ObrinorAbstractSupport 的公共实现，页面只需给出 Handler、Context 和 Toast。
 */
public abstract class AbstractObrinorWrapper implements ObrinorAbstractSupport {

    /**
     * Created on the first showProgressDialog from the context at that moment and reused by all
     * later show and dismiss calls.
     */
    private Dialog progressDialog;

    @Override public abstract Handler getHandler();

    @Override public abstract Context getContext();

    public abstract Toast getToast();

    @Override public void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getContext().startActivity(intent);
    }

    @Override public void startActivitywithnoBundle(Class<? extends Activity> clazz) {
        startActivity(clazz, null);
    }

    @Override public void showToastLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    @Override public void showToastShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    private void showToast(String msg, int duration) {
        // Text and duration are set on each call; if getToast returns one shared instance, a new
        // message replaces the one on screen instead of queuing a second toast.
        Toast toast = getToast();
        toast.setText(msg);
        toast.setDuration(duration);
        toast.show();
    }

    @Override public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = YTLoadDialogUtil.createLoadingDialog(getContext());
        }
        // Calling again while the dialog is visible does nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override public void dismissProgressDialog() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
