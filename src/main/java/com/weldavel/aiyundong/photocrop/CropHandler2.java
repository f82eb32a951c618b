/*
 * Same crop callback contract as CropHandler, except that the context it supplies is a support
 * Fragment instead of an Activity.
 */
package com.weldavel.aiyundong.photocrop;

import android.net.Uri;
import android.support.v4.app.Fragment;

public interface CropHandler2 {

	public void onPhotoCropped(Uri uri);

	public void onCropCancel();

	public void onCropFailed(String message);

	public CropParams getCropParams();

	public Fragment getContext();
}
