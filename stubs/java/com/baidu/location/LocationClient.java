// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), a closed SDK of a
// location service; makes no network calls. start() gives one network fix at the position of the
// setting (system properties location.latitude / location.longitude, see stubs.location.LocationSetting)
// to every registered listener on the main thread; stop() cancels a fix not yet given.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.location.LocationSetting;

public class LocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(LocationSetting.latitude(), LocationSetting.longitude(),
                    BDLocation.TypeNetWorkLocation, System.currentTimeMillis());
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(deliver);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(deliver);
    }
}
