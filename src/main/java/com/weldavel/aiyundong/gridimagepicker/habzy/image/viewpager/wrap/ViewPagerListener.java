/*
 * Callback for a wrapped view pager that reports completion with an index, or dismissal.
 */
package com.weldavel.aiyundong.gridimagepicker.habzy.image.viewpager.wrap;

public interface ViewPagerListener {

	void onDone(int lastIndex);

	void onDismiss();

}
