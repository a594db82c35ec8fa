// Stand-in for the AMap location SDK's options (com.amap.api.location.AMapLocationClientOption), a
// closed SDK of a location service, with the obfuscated setters the code calls (b, c, j take flags).
// The stand-in client gives one fix per start whatever is set, so the options are only accepted.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationPurpose {
        SignIn
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void b(boolean flag) {
    }

    public void c(boolean flag) {
    }

    public void j(boolean flag) {
    }
}
