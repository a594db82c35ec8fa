/*
 * Static holder for the latest location result; null until setLocation runs, and shared across the
 * whole process.
 */
package com.obrinor.sdk.utils;

import com.baidu.location.BDLocation;

/**
 * 保存最近一次定位结果
 */
public class BaiduLocationUtils {

    private static BDLocation location;

    public static void setLocation(BDLocation bdLocation) {
        location = bdLocation;
    }

    public static BDLocation getLocation() {
        return location;
    }
}
