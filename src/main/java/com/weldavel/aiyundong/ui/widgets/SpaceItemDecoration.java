/*
 * Adds a fixed left gap before every item except the first, so a horizontal list gets spacing only
 * between items.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目间距：第一个条目之外，每个条目前留出space像素
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public SpaceItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Items with no adapter position (-1) are also skipped. With space 10, item 1 starts 10px
		// after item 0.
		if (parent.getChildAdapterPosition(view) > 0) {
			outRect.left = space;
		}
	}
}
