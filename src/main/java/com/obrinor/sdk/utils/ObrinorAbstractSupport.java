/*
 * Defines what request code calls back into on a screen: starting activities, showing toasts,
 * toggling a progress dialog, and reaching the screen's Handler and Context.
 */
package com.obrinor.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * 页面公共能力：跳转、提示、加载框。YTBaseActivity、YTBaseFragment 实现它，请求类通过它回到页面。
 */
public interface ObrinorAbstractSupport {

    void startActivity(Class<? extends Activity> clazz, Bundle bundle);

    void startActivitywithnoBundle(Class<? extends Activity> clazz);

    void showToastLong(String msg);

    void showToastShort(String msg);

    void showProgressDialog();

    void dismissProgressDialog();

    Handler getHandler();

    Context getContext();
}
