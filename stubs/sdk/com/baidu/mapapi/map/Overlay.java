/*
 * Stand-in for the Baidu map SDK: an overlay recorded on a BaiduMap until it is removed or the map cleared.
 */
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
