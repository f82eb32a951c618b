/*
 * Adds a bottom-reached callback to the pull-to-refresh scroll view by comparing each scroll
 * position with the height of its first child.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可下拉刷新的ScrollView，滚到底部时回调onBottom
 */
public class MyScrollView extends RefreshScrollView {

	private OnGetBottomListener bottomListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomListener(OnGetBottomListener listener) {
		bottomListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// This fires on every scroll change that leaves the viewport at or past the end, so it can
		// repeat. For example, with a 2000px child and an 800px view it fires once t reaches 1200.
		if (bottomListener != null && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
			bottomListener.onBottom();
		}
	}

	/**
	 * 滚到底部回调
	 */
	public interface OnGetBottomListener {
		void onBottom();
	}
}
