/*
 * Fallback implementation that ObrinorPublicSDKInitializer installs when no usable implementation
 * is configured. Every method only shows a short toast naming itself. None of them navigates,
 * opens a dialog or calls a listener.
 */
package com.obrinor.sdk.public_sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.obrinor.sdk.public_sdk.OnInputPaymentPasswordCompletedListener;
import com.obrinor.sdk.public_sdk.ObrinorPublicSDKInterface;

import java.util.Map;

/**
 * Weconex公开SDK开放出来的方法接口默认实现类
 * 
 */
public class ObrinorPublicSDKInterfaceWithNone implements ObrinorPublicSDKInterface {

    @Override
    public void jumpToLogin(Context contextFrom) {
        showToastMessage(contextFrom, "=======>>>>>>> jumpToLogin <<<<<<=======");
    }

    @Override
    public void jumpToRecharge(Context contextFrom) {
        showToastMessage(contextFrom,
                "=======>>>>>>> jumpToRecharge <<<<<<=======");
    }

    @Override
    public void jumpToForgotPayPassword(Context contextFrom) {
        showToastMessage(contextFrom,
                "=======>>>>>>> jumpToForgotPayPassword <<<<<<=======");
    }

    /**
     * The listener is never called, so a caller waiting for a password receives nothing.
     */
    @Override
    public void notifyInputPaymentPassword(Context context, String title, String tips,
            FragmentManager fragmentManager, OnInputPaymentPasswordCompletedListener listener) {
        showToastMessage(context,
                "=======>>>>>>> notifyInputPaymentPassword <<<<<<=======");
    }

    /**
     * No activity is started, so nothing ever comes back for requestCode.
     */
    @Override
    public void jumpToCreateOrder(Activity activity, int requestCode,
            int rechargePackageType, Map<String, String> rechargeMap) {
        showToastMessage(activity,
                "=======>>>>>>> jumpToCreateOrder <<<<<<=======");
    }

    /**
     * Protected so that subclasses can change how the placeholder messages are shown.
     */
    protected void showToastMessage(Context contextFrom, String msg) {
        Toast.makeText(contextFrom, msg, Toast.LENGTH_SHORT).show();
    }
}
