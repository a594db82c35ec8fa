// Stand-in for the Alipay identity (real-name authorisation) SDK entry point (obfuscated as com.alipay.d.b), not
// served by any registry here. Written from its caller, YTRegisterStep2Activity.doAlipayAuth, which calls both
// methods statically and treats a result map with a non-empty "err_msg" as "not authorised". No Alipay app and
// no network: every request answers that the user cancelled.
package com.alipay.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class b {

    public interface a_2 {
        void callbackResult(Map<String, String> result);
    }

    /** Prepares the SDK for this context; there is nothing to set up without the Alipay app. */
    public static b a(Context context) {
        return new b();
    }

    /** Asks for the user's identity; answers on the main thread with a cancelled result. */
    public static void a(String bizNo, final a_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<String, String>();
                result.put("err_msg", "用户取消");
                callback.callbackResult(result);
            }
        });
    }
}
