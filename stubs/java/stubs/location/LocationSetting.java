// Shared by the stand-ins for the Baidu location SDK (com.baidu.location) and the AMap location SDK
// (com.amap.api.location): the position they report, from the system properties location.latitude and
// location.longitude (default: central Nanjing).
package stubs.location;

public final class LocationSetting {

    private LocationSetting() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("location.latitude", "32.0603"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("location.longitude", "118.7969"));
    }
}
