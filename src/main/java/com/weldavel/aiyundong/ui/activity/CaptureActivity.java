/*
 * Shows a portrait camera preview, decodes barcodes from preview frames with zxing and writes each
 * decoded text into result. The camera opens only when there is no camera yet, a surface exists
 * and permission is granted. openCamera is therefore called from every event that can complete
 * those conditions (the permission result, onResume, surfaceCreated) and returns early otherwise.
 * Frames are requested one at a time. Each frame is decoded on a new thread and posted back to the
 * main thread, which asks for the next frame only while the camera is still open.
 */
package com.weldavel.aiyundong.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.view.TitleView;

/**
 * 扫一扫：相机预览中逐帧识别二维码，显示读到的文字
 */
public class CaptureActivity extends BaseActivity implements TitleView.TitleClickEventListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.capture_preview)
	private SurfaceView preview;
	@ViewInject(R.id.capture_result)
	private TextView result;
	private Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder holder;
	/**
	 * Reused for every frame. The finally block resets its state after each attempt, whether or
	 * not a code was found.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Created on the main thread, so posted results run there and can touch the views and the
	 * camera.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_layout);
		ViewUtils.inject(this);
		titleView.setTitle(R.string.qrcode_scan);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		preview.getHolder().addCallback(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs whatever the answer. openCamera rechecks the permission itself, so a denial leaves
		// the camera closed.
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

	/**
	 * 预览界面和相机权限都就绪后才打开相机
	 */
	private void openCamera() {
		if (camera != null || holder == null
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read after the focus change. onPreviewFrame uses it as the width and height of every
			// frame.
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Uses a one-shot callback instead of a continuous one, so no new frame is delivered
			// until the previous decode has posted back and re-armed it.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure releases whatever was opened and shows the error text where a result
			// would appear.
			closeCamera();
			result.setText(R.string.camera_open_failed);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Removes the pending one-shot request before stopping the preview.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 在后台线程识别这一帧，识别完再取下一帧
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Captures the size as finals for the worker thread.
		final int width = previewSize.width;
		final int height = previewSize.height;
		new Thread() {
			@Override
			public void run() {
				String text = null;
				try {
					// Builds the luminance source from the whole frame, with no crop and no
					// horizontal flip. A 1280x720 preview gives a 1280x720 source. Frames without
					// a code throw ReaderException, so text stays null.
					text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
							new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
				} catch (ReaderException e) {
					// 这一帧没有二维码
				} finally {
					reader.reset();
				}
				final String found = text;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (found != null) {
							result.setText(found);
						}
						// Re-arms only while the camera is open. After onPause the chain stops,
						// and openCamera restarts it with a fresh one-shot request.
						if (camera != null) {
							camera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		}.start();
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
		// Clearing the holder stops openCamera from opening a camera without a surface, e.g. when
		// onResume runs before surfaceCreated.
		holder = null;
		closeCamera();
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
	}
}
