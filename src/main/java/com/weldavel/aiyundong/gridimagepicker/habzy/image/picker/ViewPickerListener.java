/*
 * Callback contract through which the image picker reports function-item clicks, image data
 * changes, completion with paths, and cancellation.
 */
package com.weldavel.aiyundong.gridimagepicker.habzy.image.picker;

import com.weldavel.aiyundong.gridimagepicker.habzy.image.models.ItemModel;

public interface ViewPickerListener {

	void onFunctionItemClicked(ItemModel itemModel);

	void onImageDataChanged();

	void onDone(String[] paths);

	void onCanceled();
}
