/*
 * Shows a portrait camera preview and saves a JPEG when the take button is pressed or a shake
 * broadcast arrives. The camera opens only once a surface exists and permission is granted, so
 * openCamera is retried from the permission result, onResume and surfaceCreated. taking blocks new
 * shots from the moment takePicture starts until onPictureTaken has saved the photo. closeCamera
 * clears it, so a shot interrupted by onPause does not block later ones. The receiver is
 * registered from onCreate to onDestroy, but a shake takes a photo only while the camera is open.
 */
package com.weldavel.aiyundong.ui.activity.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 摇摇手机拍照：相机预览，点拍照按钮或摇动手环（MainActivity转发的摇一摇广播）拍照并保存到图片目录
 */
public class AndroidCameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

	/**
	 * The shake broadcast must carry exactly this action to be received here.
	 */
	public static final String ACTION_SHAKE = "com.weldavel.aiyundong.DISCOVERY_DEVICE_SHAKE";
	@ViewInject(R.id.camera_preview)
	private SurfaceView preview;
	private Camera camera;
	private SurfaceHolder holder;
	/** 拍照进行中，期间的点击和摇动不再拍 */
	private boolean taking = false;

	private BroadcastReceiver shakeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			takePhoto();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_layout);
		ViewUtils.inject(this);
		preview.getHolder().addCallback(this);
		IntentFilter filter = new IntentFilter(ACTION_SHAKE);
		if (Build.VERSION.SDK_INT >= 33) {
			// From API 33 a receiver registered at runtime must state whether it is exported. Not
			// exported limits it to broadcasts from this app.
			registerReceiver(shakeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(shakeReceiver, filter);
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		openCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Shakes that arrive while the screen is paused
		// find no camera and do nothing.
		unregisterReceiver(shakeReceiver);
	}

	private void openCamera() {
		if (camera != null || holder == null
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview, by 90 degrees for portrait.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// 照片和竖屏预览同向
			parameters.setRotation(90);
			camera.setParameters(parameters);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
			Utils.showShort(this, getString(R.string.camera_open_failed));
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Reset even when no camera was open, so an interrupted shot never leaves taking stuck at
		// true.
		taking = false;
	}

	@OnClick(R.id.camera_take)
	private void onClick(View v) {
		takePhoto();
	}

	private void takePhoto() {
		// A click or shake during a shot, or with no camera, is dropped rather than queued.
		if (camera != null && !taking) {
			taking = true;
			// Requests only the JPEG callback; the shutter and raw callbacks are null.
			camera.takePicture(null, null, this);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera cam) {
		// Uses the app's external pictures directory, or internal files when that directory is
		// null because external storage is unavailable.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getFilesDir();
		}
		// Names the file IMG_ followed by the current time in milliseconds.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			Utils.showShort(this, getString(R.string.photo_saved, file.getPath()));
		} catch (IOException e) {
			e.printStackTrace();
			Utils.showShort(this, getString(R.string.photo_save_failed));
		}
		// Cleared after saving, whether or not it succeeded, so the next click can shoot.
		taking = false;
		// 拍照后预览停止，重新开始
		if (camera != null) {
			camera.startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Clearing the holder keeps openCamera from opening the camera until a new surface is
		// created.
		holder = null;
		closeCamera();
	}
}
