// Stand-in for the Baidu map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate): the new map
// state that BaiduMap.setMapStatus applies.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
