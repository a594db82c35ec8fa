/*
 * Delivers results posted by loadWeather to WeatherClient's stored callback on the handler's
 * thread: what 0 passes the body as success, what 1 reports an error with null, and other codes
 * are ignored.
 */
package com.weltemex.citizencard.weather;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                WeatherClient.callback.requestSuccess(WeatherClient.tag,"" +msg.obj);
                break;
            case 1:
            	WeatherClient.callback.requestError(WeatherClient.tag,null);
            	break;
        }
        super.handleMessage(msg);
    }
}
