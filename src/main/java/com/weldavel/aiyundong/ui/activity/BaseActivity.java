/*
 * Gives subclasses a location client, created and configured in onCreate and stopped in onDestroy,
 * plus default no-op CropHandler callbacks. Fixes arrive at listener, which forwards the non-null
 * ones to dealWithLocation for subclasses to override. CropParams is created lazily and kept, so
 * CropHelper sees the same uri for the camera step and the crop step.
 */
package com.weldavel.aiyundong.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.weldavel.aiyundong.locationlistener.BDSdkInitUtil;
import com.weldavel.aiyundong.locationlistener.MyLocationListener;
import com.weldavel.aiyundong.photocrop.CropHandler;
import com.weldavel.aiyundong.photocrop.CropParams;

/**
 * Base of the ordinary screens: a location client (registered and started by the screens that
 * need it) and the photo crop callbacks. Crop results are passed to CropHelper by the subclasses.
 */
public class BaseActivity extends BasicActivity implements CropHandler {

	protected LocationClient mLocationClient;
	/**
	 * Hands every non-null fix to dealWithLocation.
	 */
	protected BDLocationListener listener = new MyLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			super.onReceiveLocation(location);
			if (location != null) {
				dealWithLocation(location);
			}
		}
	};
	private CropParams mCropParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationClient = new LocationClient(getApplicationContext());
		BDSdkInitUtil.initLocation(mLocationClient);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client always exists here, because onCreate creates it. stop is called whether or
		// not a subclass started it.
		mLocationClient.stop();
	}

	/**
	 * 处理定位结果
	 */
	protected void dealWithLocation(BDLocation location) {
	}

	@Override
	public Activity getContext() {
		return this;
	}

	@Override
	public CropParams getCropParams() {
		// Keeps one instance per activity, so the uri passed to the camera equals the one the crop
		// reads and writes.
		if (mCropParams == null) {
			mCropParams = new CropParams(this);
		}
		return mCropParams;
	}

	@Override
	public void onPhotoCropped(Uri uri) {
	}

	@Override
	public void onCropCancel() {
	}

	@Override
	public void onCropFailed(String message) {
	}
}
