// Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient), a closed SDK
// of a location service, with the members the code calls; makes no network calls. startLocation():
// the listener gets one fix at the position of the setting (system properties location.latitude /
// location.longitude, see stubs.location.LocationSetting) on the main thread; startLocation() while started
// changes nothing; stopLocation() stops and cancels a fix not yet given; onDestroy() stops and drops the listener.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.location.LocationSetting;

public class AMapLocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (started && listener != null) {
                listener.onLocationChanged(new AMapLocation(LocationSetting.latitude(), LocationSetting.longitude()));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Start. */
    public void startLocation() {
        if (!started) {
            started = true;
            main.post(deliver);
        }
    }

    /** Stop. */
    public void stopLocation() {
        started = false;
        main.removeCallbacks(deliver);
    }

    /** Destroy. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
