// Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation), a closed SDK of a
// location service, with the members the code calls: getErrorCode() (LOCATION_SUCCESS for a good fix) and
// getErrorInfo().
package com.amap.api.location;

public class AMapLocation {

    public static final int LOCATION_SUCCESS = 0;

    private final double latitude;
    private final double longitude;

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Error code: the stand-in's fixes always succeed. */
    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    /** Error text. */
    public String getErrorInfo() {
        return "success";
    }
}
