/*
 * Shared base for the list adapters: it keeps the context for inflating rows and answers count,
 * item and id from the list, leaving getView to subclasses.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list: the caller changes the list and calls
 * notifyDataSetChanged.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when rows are inserted or removed.
		return position;
	}
}
