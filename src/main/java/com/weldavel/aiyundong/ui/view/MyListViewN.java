/*
 * Measures a ListView to the height of all its rows.
 */
package com.weldavel.aiyundong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的列表：按全部条目的高度测量，用于嵌套在ScrollView中
 */
public class MyListViewN extends ListView {

	public MyListViewN(Context context) {
		super(context);
	}

	public MyListViewN(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec carries its size in 30 bits, so Integer.MAX_VALUE >> 2 is the largest it
		// can hold; under AT_MOST the list sums every row's height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
