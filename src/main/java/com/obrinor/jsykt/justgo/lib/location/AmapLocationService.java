/*
 * Adapts the AMap location client to LocationService: init creates the client, start attaches a
 * listener and launches positioning, and stop and destroy pass through to the client. init must
 * run before any other call, because every other method uses the client it creates.
 */
package com.obrinor.jsykt.justgo.lib.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AmapLocationService implements LocationService{

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption clientOption = null;


    @Override
    public void init(Context context) {
        locationClient = new AMapLocationClient(context);
    }

    @Override
    public void start(AMapLocationListener listener) {

        //设置定位监听
        locationClient.setLocationListener(listener);

        //初始化定位参数
        clientOption = new AMapLocationClientOption();

        // A separate option with the SignIn purpose is applied first, and location is stopped and
        // restarted with it. clientOption then replaces this option below, and location is started
        // once more.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != locationClient) {
            locationClient.setLocationOption(mOption);
            //先停止定位
            locationClient.stopLocation();
            //开始定位
            locationClient.startLocation();
        }

        //设置定位模式为高精度
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.b(true);
        clientOption.j(true);
        clientOption.c(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(clientOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void stop() {
        locationClient.stopLocation();
    }

    @Override
    public void destroy() {
        locationClient.onDestroy();
    }
}
