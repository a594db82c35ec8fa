package com.obrinor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * UI services for a request or broadcast: a Handler, a Context, a loading dialog and toast
 * messages.
 */
public interface UiHost {

    Handler getHandler();

    Context getContext();

    void showLoadding(String message);

    void showLoadding(String message, DialogInterface.OnCancelListener cancelListener, Runnable callback);

    void hidenLoadding();

    void showToastMessage(String message);

    void showToastMessage(String message, int length);
}
