/*
 * Stand-in for the Baidu map SDK's map view: a blank view (plain background, built in code) that holds a
 * recording BaiduMap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class TextureMapView extends View {

    private final BaiduMap map;

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        setBackgroundColor(0xFFEEEEEE);
        map = new BaiduMap(this, options != null ? options : new BaiduMapOptions());
    }

    public BaiduMap getMap() {
        return map;
    }
}
