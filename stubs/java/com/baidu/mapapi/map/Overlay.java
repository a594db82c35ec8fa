// Stand-in for the Baidu map SDK's overlay (com.baidu.mapapi.map.Overlay): a thing drawn on the map,
// carrying the caller's extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    private Bundle extraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
