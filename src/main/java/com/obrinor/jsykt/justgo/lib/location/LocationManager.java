/*
 * Singleton that runs one-shot location requests. startLocation stores an optional loading host
 * and a listener, then starts the service with a shared AMap callback. That callback hides the
 * loading, stops the service and sends the result to onLocation or onError. Both are kept in
 * fields, so a second request made before the first answers replaces the first one's listener and
 * host. init(Context) must be called before any request.
 */
package com.obrinor.jsykt.justgo.lib.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.obrinor.ui.UiHost;

public class LocationManager {

    private LocationService locationService;//具体定位的服务
    public static LocationManager instance;//单例

    private UiHost loading;
    private LocationListener listener;


    /**
     * The service is fixed to the AMap implementation here; the check always passes because the
     * field is still null during construction.
     */
    private LocationManager() {
        if(locationService == null) {
            locationService = new AmapLocationService();
        }
    }

    public static LocationManager getInstance(){
        if(instance == null){
            synchronized (LocationManager.class){
                if(instance == null){
                    instance = new LocationManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context){
        locationService.init(context);
    }

    /**
     * 简单地的定位，并只获取结果
     */
    public void requestLocation(LocationListener listener){
        startLocation(null, listener);
    }

    public void startLocation(UiHost uiHost, LocationListener listener){

        loading = uiHost;
        if(loading != null) {
            loading.showLoadding("正在处理，请稍后...");
        }
        this.listener = listener;
        locationService.start(locationCallback);

    }

    public void stopLocation(){
        locationService.stop();
    }

    public void destroyLocation(){
        locationService.destroy();
    }

    private AMapLocationListener locationCallback = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            if(loading != null){
                loading.hidenLoadding();
            }

            // Stopping on the first callback makes each request produce a single result, even if
            // the client would otherwise keep reporting.
            locationService.stop();

            if(listener != null) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        listener.onLocation(aMapLocation);
                    } else {
                        listener.onError(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                    }
                } else {
                    // A null location is passed to the listener as error code -1 with an empty
                    // message.
                    listener.onError(-1, "");
                }
            }
        }
    };
}
