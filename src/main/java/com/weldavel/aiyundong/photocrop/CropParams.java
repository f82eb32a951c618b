/*
 * Holds the cache file uri and the crop settings that CropHelper copies into its intents. The
 * fields are public and can be changed before an intent is built.
 */
package com.weldavel.aiyundong.photocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 裁剪参数: the cache file the crop is written to, and the crop settings (square, 300x300 JPEG).
 */
public class CropParams {

	public Uri uri;
	public String type = "image/*";
	/**
	 * Stored as the enum's name text, because the crop intent receives it as a string extra.
	 */
	public String outputFormat = Bitmap.CompressFormat.JPEG.toString();
	public String crop = "true";
	public boolean scale = true;
	public boolean returnData = false;
	public boolean noFaceDetection = true;
	public int aspectX = 1;
	public int aspectY = 1;
	public int outputX = 300;
	public int outputY = 300;

	public CropParams(Context context) {
		// Kept on external storage when there is one, so the camera and crop apps can write it.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// Uses a fixed file name, so every crop overwrites the previous one and
		// clearCachedCropFile removes it.
		uri = Uri.fromFile(new File(dir, "crop_cache_file.jpg"));
	}
}
