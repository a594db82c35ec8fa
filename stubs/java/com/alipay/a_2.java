// Stand-in for the Alipay payment SDK wrapper (obfuscated as com.alipay.a_2), not served by any registry here.
// Written from its callers (AlipayPayment, YTChooseWayList, JavaScriptMethod). No Alipay app and no network:
// every payment answers "cancelled" (onFail("支付取消"), which AlipayPayment maps to -111112), never paid.
package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /** The message a cancelled payment reports. */
    public static final String CANCELLED = "支付取消";

    public interface a_3 {
        void onSuccess(String msg);

        void onFail(String msg);
    }

    /**
     * Starts a payment with the order string from the server. The answer comes on the main thread,
     * as the SDK's does: always onFail(CANCELLED).
     */
    public void a(boolean showLoading, Activity activity, String orderInfo, final a_3 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(CANCELLED);
            }
        });
    }
}
