/*
 * Stand-in for the Baidu map SDK: the starting status and type of a map. The blank stand-in view has no
 * compass or zoom controls, so those switches are accepted and not used.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    MapStatus mapStatus;
    int mapType = BaiduMap.MAP_TYPE_NORMAL;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }

    public BaiduMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }
}
