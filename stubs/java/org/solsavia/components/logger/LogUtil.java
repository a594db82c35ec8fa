// Stand-in for the solsavia logger (org.solsavia.components.logger.LogUtil), part of the native "etuble-core"
// wristband SDK, not served by any registry here. Written from its callers in com/norrerix/etublecore; logs through
// android.util.Log under the tag "etuble".
package org.solsavia.components.logger;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "etuble";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
