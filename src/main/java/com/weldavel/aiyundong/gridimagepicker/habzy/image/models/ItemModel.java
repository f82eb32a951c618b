/*
 * Describes one cell of an image grid: a picture's path and thumbnail with its selection state, or
 * a function cell shown with its own drawable.
 */
package com.weldavel.aiyundong.gridimagepicker.habzy.image.models;

import android.graphics.drawable.Drawable;

/**
 * 照片模板
 */

public class ItemModel {
	public             String   mPath                = null;
	public             String   mThumbnail           = null;
	public             int      tag;
	public             boolean  isSeleted            = false;
	public             boolean  isFunctionItem       = false;
	public             Drawable functionItemDrawale  = null;
}
