// Stand-in for the Alipay identity (real-name authorisation) SDK entry point (obfuscated as com.alipay.d.b), not
// served by any registry here. Written from its caller, YTRegisterStep2Activity.doAlipayAuth, which calls both
// methods statically and treats a result map with a non-empty "err_msg" as "not authorised". No network: the
// identity that the phone's Alipay account holds is named by the system properties alipay.user_name,
// alipay.cert_type, alipay.cert_no and alipay.user_id; without alipay.user_id (no account) every request answers
// that the user cancelled.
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

    /** Asks for the user's identity; answers on the main thread with the account's identity, or cancelled. */
    public static void a(String bizNo, final a_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<String, String>();
                if (System.getProperty("alipay.user_id") == null) {
                    result.put("err_msg", "用户取消");
                } else {
                    for (String field : new String[]{"user_name", "cert_type", "cert_no", "user_id"}) {
                        result.put(field, System.getProperty("alipay." + field));
                    }
                }
                callback.callbackResult(result);
            }
        });
    }
}
