// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.TextureMapView), a closed SDK of a map
// service: a plain FrameLayout that draws no tiles; its BaiduMap puts one child view per marker in it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    // Lifecycle calls of the SDK's map view; the stand-in holds no map resources.
    public void onResume() {
    }

    public void onDestroy() {
    }
}
