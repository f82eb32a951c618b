/*
 * The only change from GridLayoutManager is turning auto-measure on in the constructor, which lets
 * a wrap_content RecyclerView take the height of all its rows.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 按全部条目测量大小的GridLayoutManager，用于嵌套在滚动布局中的RecyclerView
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
		setAutoMeasureEnabled(true);
	}
}
