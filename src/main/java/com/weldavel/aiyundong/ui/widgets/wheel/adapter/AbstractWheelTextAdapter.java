/*
 * Base for text-only wheel adapters. getItem inflates itemResource or builds a styled TextView,
 * reuses convertView when given, and writes getItemText into the configured TextView. Subclasses
 * only supply the count and the text for each index.
 */
package com.weldavel.aiyundong.ui.widgets.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器：条目取自itemResource布局（为0时用代码生成的TextView），
 * 文字显示在其中id为itemTextResource的TextView里（为0时条目本身就是TextView）
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected int itemResource;
	protected int itemTextResource;
	/** 代码生成的TextView的字号(px)，0为18sp */
	protected int textSize;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	/**
	 * This only affects views fetched afterwards.
	 */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indices give null, and WheelView only requests indices inside the count.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// A new view is made only when nothing is recycled. A reused view keeps its styling
			// and just gets new text.
			convertView = itemResource != 0 ? LayoutInflater.from(context).inflate(itemResource, parent, false) : newTextView();
		}
		// If the id is not found or the view is not a TextView, the item is returned without
		// setting its text.
		View textView = itemTextResource != 0 ? convertView.findViewById(itemTextResource) : convertView;
		if (textView instanceof TextView) {
			// A null item text becomes an empty string so a recycled view never keeps its previous
			// text.
			CharSequence text = getItemText(index);
			((TextView) textView).setText(text != null ? text : "");
		}
		return convertView;
	}

	private TextView newTextView() {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.DKGRAY);
		if (textSize > 0) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		} else {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		// The 8dp top and bottom padding (24px each at density 3) counts toward the item height
		// WheelView measures.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, padding, 0, padding);
		return tv;
	}

	@Override
	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);
}
