/*
 * Callback through which a crop flow reports cropped, cancelled or failed results and obtains its
 * crop params and Activity.
 */
package com.weldavel.aiyundong.photocrop;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {

	public void onPhotoCropped(Uri uri);

	public void onCropCancel();

	public void onCropFailed(String message);

	public CropParams getCropParams();

	public Activity getContext();
}
