// Stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener), a closed SDK
// of a location service: LocationClient calls it with each fix.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
