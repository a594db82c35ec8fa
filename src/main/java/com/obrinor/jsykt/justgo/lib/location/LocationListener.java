/*
 * Receives the outcome of one LocationManager request: either a located AMapLocation, or an error
 * code with a message.
 */
package com.obrinor.jsykt.justgo.lib.location;

import com.amap.api.location.AMapLocation;

public interface LocationListener {
    /**
     * 定位失败
     */
    void onError(int code, String msg);

    /**
     * 返回定位信息
     */
    void onLocation(AMapLocation aMapLocation);
}
