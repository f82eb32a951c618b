/*
 * Supplies WheelView with an item count and a view per index, and receives back the view last
 * drawn in the same slot for reuse.
 */
package com.weldavel.aiyundong.ui.widgets.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * 第index项的视图，convertView不为空时可复用
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
