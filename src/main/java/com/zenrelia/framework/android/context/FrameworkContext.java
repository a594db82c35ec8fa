/*
 * Declares the page services that helper code calls. FrameworkContextTwyWrapper implements it,
 * where the shorter loading and toast overloads pass on to the fuller ones with no cancel handling
 * and a short toast.
 */
package com.zenrelia.framework.android.context;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 界面环境：主线程 Handler、加载框与提示
 */
public interface FrameworkContext {

    Handler getHandler();

    Activity getContext();

    void showLoadding(String msg);

    /**
     * @param cancelAction 加载框显示后执行
     */
    void showLoadding(String msg, DialogInterface.OnCancelListener cancelListener, Runnable cancelAction);

    void hidenLoadding();

    void showToastMessage(String msg);

    void showToastMessage(String msg, int duration);
}
