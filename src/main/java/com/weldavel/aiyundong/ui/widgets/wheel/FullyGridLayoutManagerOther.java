/*
 * A GridLayoutManager with RecyclerView auto-measure turned on, so a wrap_content list measures
 * itself from its laid-out items.
 */
package com.weldavel.aiyundong.ui.widgets.wheel;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 按全部条目测量大小的GridLayoutManager，用于列表条目中的RecyclerView
 */
public class FullyGridLayoutManagerOther extends GridLayoutManager {

	public FullyGridLayoutManagerOther(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
		setAutoMeasureEnabled(true);
	}
}
