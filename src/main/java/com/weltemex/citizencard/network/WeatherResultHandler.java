/*
 * Receives WeatherApi's result messages on the thread whose Looper it was created on. It passes
 * each result to the stored callback with the stored tag.
 */
package com.weltemex.citizencard.network;

import android.os.Handler;
import android.os.Message;

/**
 * 将天气请求结果分发给回调
 */
class WeatherResultHandler extends Handler {
    /**
     * @param msg what为0表示成功，为1表示失败
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                WeatherApi.callback.requestSuccess(WeatherApi.callbackTag, "" + msg.obj);
                break;
            case 1:
                // Failures pass a null error to the callback.
                WeatherApi.callback.requestError(WeatherApi.callbackTag, null);
                break;
        }
        super.handleMessage(msg);
    }
}
