/*
 * Stand-in for the Baidu map SDK's map fragment (a platform Fragment): its view is a blank TextureMapView;
 * the map is there once the view is made.
 */
package com.baidu.mapapi.map;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TextureMapFragment extends Fragment {

    private BaiduMapOptions options;
    private TextureMapView mapView;

    public static TextureMapFragment newInstance(BaiduMapOptions options) {
        TextureMapFragment fragment = new TextureMapFragment();
        fragment.options = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new TextureMapView(getActivity(), options);
        return mapView;
    }

    public TextureMapView getMapView() {
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        return mapView == null ? null : mapView.getMap();
    }
}
