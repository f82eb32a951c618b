/*
 * Gives each tab fragment a location client built in onCreate and a listener that forwards fixes
 * to dealWithLocation, which subclasses override. Nothing is attached here, so onCreate must have
 * run before a subclass uses mLocationClient, and no fix arrives until that subclass acts.
 */
package com.weldavel.aiyundong.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.weldavel.aiyundong.locationlistener.BDSdkInitUtil;
import com.weldavel.aiyundong.locationlistener.MyLocationListener;

/**
 * Base of the main tabs: a location client (registered and started by the tab that needs it).
 */
public class BaseFragment extends Fragment {

	protected LocationClient mLocationClient;
	/**
	 * Hands every non-null fix to dealWithLocation.
	 */
	protected BDLocationListener listener = new MyLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			super.onReceiveLocation(location);
			// Null fixes are dropped after the base listener has seen them, so dealWithLocation
			// never receives null.
			if (location != null) {
				dealWithLocation(location);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is passed so the client does not keep a reference to the
		// activity.
		mLocationClient = new LocationClient(getActivity().getApplicationContext());
		BDSdkInitUtil.initLocation(mLocationClient);
	}

	/**
	 * 处理定位结果
	 */
	protected void dealWithLocation(BDLocation location) {
	}

	/**
	 * Appends a full-width 1px border line to the block; bottom tells the closing line from the
	 * opening one (both look the same).
	 */
	protected void addBorderLine(LinearLayout layout, boolean bottom) {
		View line = new View(getActivity());
		line.setBackgroundColor(0xFFDDDDDD);
		layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}
}
