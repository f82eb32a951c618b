/*
 * Builds the grid of picked images inside a LinearLayout and keeps the list of images it shows.
 * The constructor takes the ViewParams and listener; initialize must then run once to create the
 * GridView and adapter, and only after that may setImagePath run, since it notifies the adapter.
 * Replacing the list or tapping a delete button changes items, calls notifyDataSetChanged, then
 * the listener's onImageDataChanged.
 */
package com.weldavel.aiyundong.gridimagepicker.habzy.image.picker;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.models.ItemModel;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.models.ViewParams;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片网格: shows the picked images in a grid inside the given layout. With
 * ShownStyle.ViewAndDelete each image has a delete button. When the layout is clickable (its
 * click opens the picker) the grid ends with an add cell that passes its tap on to the layout.
 */
public class GridViewPicker {

	/**
	 * Most images the pick screen lets the user choose: the pick screen is opened by an implicit
	 * intent without extras, so it takes the maximum of the grid made last.
	 */
	static int maxPickSize = 9;

	private LinearLayout parent;
	private ViewParams params;
	private ViewPickerListener listener;
	/**
	 * getImageItems returns this list itself, so a caller that changes it sees the grid follow
	 * only after the adapter is notified.
	 */
	private ArrayList<ItemModel> items = new ArrayList<ItemModel>();
	private ItemModel addItem = new ItemModel();
	private BaseAdapter adapter;
	private int cellSize;

	public GridViewPicker(LinearLayout parent, ViewParams params, ViewPickerListener listener) {
		this.parent = parent;
		this.params = params;
		this.listener = listener;
		addItem.isFunctionItem = true;
		// Each new picker overwrites the static value; with two pickers alive, the one built later
		// sets the limit for both.
		maxPickSize = params.getMaxPickSize();
	}

	/**
	 * Puts the grid into the layout.
	 */
	public void initialize(FragmentManager fragmentManager) {
		final Context context = parent.getContext();
		final int columns = params.getNumColumns();
		int spacing = (int) (4 * params.getMetrics().density);
		// Padding on both sides plus the gaps between columns make columns + 1 spacings of 4 dp.
		// Example: widthPixels 1080 and density 3 give spacing 12, so 3 columns get (1080 - 48) /
		// 3 = 344 px cells. The screen width is used, not the layout's, so cells fit only when the
		// layout spans the screen.
		cellSize = (params.getMetrics().widthPixels - spacing * (columns + 1)) / columns;
		// An AT_MOST spec with a huge size makes GridView measure every row; Integer.MAX_VALUE >>
		// 2 keeps the size within the 30 bits a MeasureSpec holds for it.
		GridView grid = new GridView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Without scrolling the grid takes the height of all its rows.
				super.onMeasure(widthMeasureSpec, params.isGridViewScrollEnable() ? heightMeasureSpec
						: MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		grid.setNumColumns(columns);
		grid.setHorizontalSpacing(spacing);
		grid.setVerticalSpacing(spacing);
		grid.setPadding(spacing, spacing, spacing, spacing);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Example with a limit of 9: 8 images in a clickable layout give 9 cells, the last
				// the add cell; 9 images give 9 cells and no add cell. While the layout is not
				// clickable no add cell appears.
				boolean add = parent.isClickable() && items.size() < params.getMaxPickSize();
				return items.size() + (add ? 1 : 0);
			}

			@Override
			public ItemModel getItem(int position) {
				return position < items.size() ? items.get(position) : addItem;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup group) {
				// convertView is not reused: every call builds a new cell and starts a new Picasso
				// load.
				return getItem(position).isFunctionItem ? addCell(context) : imageCell(context, getItem(position));
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ItemModel model = (ItemModel) adapterView.getItemAtPosition(position);
				// Taps on image cells do nothing; the add cell tells the listener first, then
				// fires the layout's own click listener.
				if (model.isFunctionItem) {
					listener.onFunctionItemClicked(model);
					parent.performClick();
				}
			}
		});
		parent.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows these images instead of the ones shown before.
	 */
	public void setImagePath(ArrayList<ItemModel> list) {
		// Elements are copied into items, so a later add or remove on the caller's list does not
		// reach the grid.
		items.clear();
		items.addAll(list);
		adapter.notifyDataSetChanged();
		listener.onImageDataChanged();
	}

	/**
	 * The images shown now.
	 */
	public ArrayList<ItemModel> getImageItems() {
		return items;
	}

	private View addCell(Context context) {
		TextView add = new TextView(context);
		add.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		add.setGravity(Gravity.CENTER);
		add.setText("+");
		add.setTextSize(40);
		add.setTextColor(0xFF999999);
		add.setBackgroundColor(0xFFEEEEEE);
		return add;
	}

	private View imageCell(Context context, final ItemModel model) {
		FrameLayout cell = new FrameLayout(context);
		cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		ImageView image = new ImageView(context);
		cell.addView(image);
		Picasso.with(context).load(new File(Uri.parse(model.mPath).getPath()))
				.placeholder(params.getLoadingImageDrawable()).resize(cellSize, cellSize).centerCrop().into(image);
		if (params.getShownStyle() == ViewParams.ShownStyle.ViewAndDelete) {
			ImageView delete = new ImageView(context);
			delete.setImageDrawable(params.getDeleteItemDrawable());
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the first element equal to the model captured when this cell was
					// built, then redraws and reports the change.
					items.remove(model);
					adapter.notifyDataSetChanged();
					listener.onImageDataChanged();
				}
			});
			// A third of the cell, pinned to its top right corner; a 344 px cell gets a 114 px
			// button.
			cell.addView(delete, new FrameLayout.LayoutParams(cellSize / 3, cellSize / 3, Gravity.TOP | Gravity.RIGHT));
		}
		return cell;
	}
}
