/*
 * Single-method callback that is fired when a photo is clicked.
 */
package com.weldavel.aiyundong.gridimagepicker.jfeinstein.jazzyviewpager;

public interface PhotoViewListener {

	public void onPhotoClicked();

}
