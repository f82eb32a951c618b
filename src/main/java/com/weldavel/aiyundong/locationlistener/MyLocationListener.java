/*
 * Provides a listener whose callback ignores every fix. Subclasses override onReceiveLocation to
 * act on one.
 */
package com.weldavel.aiyundong.locationlistener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Location listener that the screens extend; the location may be null.
 */
public class MyLocationListener implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
	}
}
