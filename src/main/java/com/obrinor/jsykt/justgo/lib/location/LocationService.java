/*
 * Abstraction over a positioning backend, which LocationManager calls in the order init, start,
 * then stop or destroy. Results arrive through the AMapLocationListener passed to start.
 */
package com.obrinor.jsykt.justgo.lib.location;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;

public interface LocationService {
    /**
     * 初始化定位客户端
     */
    void init(Context context);

    /**
     * 开始定位
     *
     * @param listener 监听器
     */
    void start(AMapLocationListener listener);

    /**
     * 停止定位
     */
    void stop();

    /**
     * 销毁资源
     */
    void destroy();


}
