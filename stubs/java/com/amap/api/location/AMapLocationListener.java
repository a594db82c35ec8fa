// Stand-in for the AMap location SDK's listener (com.amap.api.location.AMapLocationListener), a closed
// SDK of a location service: AMapLocationClient calls it with each fix.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
