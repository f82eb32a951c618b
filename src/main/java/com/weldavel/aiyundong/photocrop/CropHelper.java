/*
 * Builds camera, gallery and crop intents from a CropParams and routes activity results back to a
 * CropHandler. A camera shot started with REQUEST_CAMERA is followed, on success, by a crop of
 * params.uri with REQUEST_CROP, so the camera must have been given params.uri as its output. A
 * gallery crop uses REQUEST_CROP directly. Both crop routes write into params.uri.
 */
package com.weldavel.aiyundong.photocrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图并裁剪: builds the intents and routes their results to a CropHandler.
 */
public class CropHelper {

	/**
	 * The request codes are the only two that handleResult reacts to. Callers must start their
	 * intents with them.
	 */
	public static final int REQUEST_CROP = 127;
	public static final int REQUEST_CAMERA = 128;

	/**
	 * Camera shot written to uri.
	 */
	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	/**
	 * An image picked from the gallery and cropped into params.uri.
	 */
	public static Intent buildCropFromGalleryIntent(CropParams params) {
		return putCropExtras(new Intent(Intent.ACTION_GET_CONTENT).setType(params.type), params);
	}

	/**
	 * The image at params.uri cropped into the same file.
	 */
	private static Intent buildCropFromUriIntent(CropParams params) {
		// Crops in place: the same uri is both the input data and EXTRA_OUTPUT.
		return putCropExtras(new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, params.type), params);
	}

	private static Intent putCropExtras(Intent intent, CropParams params) {
		// Copies every CropParams setting into the intent, so changing a field before building an
		// intent changes the crop.
		return intent.putExtra("crop", params.crop)
				.putExtra("scale", params.scale)
				.putExtra("aspectX", params.aspectX)
				.putExtra("aspectY", params.aspectY)
				.putExtra("outputX", params.outputX)
				.putExtra("outputY", params.outputY)
				.putExtra("return-data", params.returnData)
				.putExtra("outputFormat", params.outputFormat)
				.putExtra("noFaceDetection", params.noFaceDetection)
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	/**
	 * Deletes the cached crop file; true when a file was deleted.
	 */
	public static boolean clearCachedCropFile(Uri uri) {
		File file = new File(uri.getPath());
		// Returns false both when no file exists and when deletion fails.
		return file.exists() && file.delete();
	}

	/**
	 * A finished crop goes to onPhotoCropped, a camera shot is sent on to be cropped, a cancel goes
	 * to onCropCancel. Other request codes are ignored.
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA) {
			return;
		}
		// Result codes other than OK and CANCELED fall through with no callback. onCropFailed is
		// not called from here.
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
		} else if (resultCode == Activity.RESULT_OK) {
			// Reads the params again at result time, so the handler has to return the same uri it
			// used when starting the request.
			CropParams params = handler.getCropParams();
			if (requestCode == REQUEST_CROP) {
				handler.onPhotoCropped(params.uri);
			} else {
				handler.getContext().startActivityForResult(buildCropFromUriIntent(params), REQUEST_CROP);
			}
		}
	}
}
