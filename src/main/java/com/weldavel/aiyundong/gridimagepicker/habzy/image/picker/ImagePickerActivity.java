/*
 * Lists every image path on external storage, newest first, in a grid of square cells loaded with
 * Picasso, and returns the chosen paths to the caller. The intent action fixes the mode once in
 * onCreate. In single mode a tap returns the tapped path at once. In multiple mode a tap toggles
 * the path in selected, up to max, and the right title button returns that list. Both routes end
 * in done. The adapter reads selected on every bind, so each change to selected must be followed
 * by notifyDataSetChanged to redraw the frames.
 */
package com.weldavel.aiyundong.gridimagepicker.habzy.image.picker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.BasicActivity;
import com.weldavel.aiyundong.ui.adapter.MyBaseAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: lists the device's images. For ACTION_PICK a tap returns that image; for
 * ACTION_MULTIPLE_PICK taps mark up to the grid's maximum and "完成" returns them. The file paths
 * come back as the String[] extra "all_path" with RESULT_OK.
 */
public class ImagePickerActivity extends BasicActivity implements TitleView.TitleClickEventListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.picker_grid)
	private GridView gridView;
	@ViewInject(R.id.picker_empty)
	private View emptyView;

	private boolean multiple;
	private int max;
	/**
	 * Holds paths in query order. Grid positions index this list directly, which onItemClick
	 * relies on.
	 */
	private List<String> paths = new ArrayList<String>();
	/**
	 * Holds paths marked in multiple mode, in the order they were marked, which is also the order
	 * they are returned.
	 */
	private List<String> selected = new ArrayList<String>();
	private MyBaseAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_picker_layout);
		ViewUtils.inject(this);
		// Any other action, including none, means single-pick mode.
		multiple = "com.habzy.image.picker.sample.ACTION_MULTIPLE_PICK".equals(getIntent().getAction());
		max = GridViewPicker.maxPickSize;
		titleView.setTitle("选择图片");
		titleView.showLeftImgbtn();
		if (multiple) {
			titleView.setRightbtnText(R.string.complete);
		}
		titleView.setListener(this);

		// 最新的图片在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		// Sets the cell edge to a quarter of the screen width, so a 1080-pixel-wide screen gives
		// 270-pixel squares.
		final int size = getResources().getDisplayMetrics().widthPixels / 4;
		adapter = new MyBaseAdapter<String>(this, paths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell when one is given, so padding and background are set on
				// both the marked and the unmarked branch.
				ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
				image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				// A marked image has a blue frame.
				boolean marked = selected.contains(getItem(position));
				// The padding lets the background show as a frame. With size 270 the frame is 270
				// / 16 = 16 pixels. Unmarked cells are reset to 0 padding and a 0 colour, because
				// recycled cells may carry an old frame.
				int pad = marked ? size / 16 : 0;
				image.setPadding(pad, pad, pad, pad);
				image.setBackgroundColor(marked ? getResources().getColor(R.color.holo_blue) : 0);
				Picasso.with(context).load(new File(getItem(position))).resize(size, size).centerCrop().into(image);
				return image;
			}
		};
		gridView.setEmptyView(emptyView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		if (!multiple) {
			done(new String[] { path });
			return;
		}
		// remove returns true when the path was already marked, so a second tap unmarks it. Only a
		// new mark is checked against max. For example, with max 9 and 9 marked, a tenth tap shows
		// the toast and changes nothing.
		if (!selected.remove(path)) {
			if (selected.size() >= max) {
				Utils.showShort(this, "最多选择" + max + "张图片");
				return;
			}
			selected.add(path);
		}
		// Shows the count on the done button, e.g. "(3/9)". The text only appears after the first
		// tap in multiple mode.
		titleView.getRightBtn().setText(getString(R.string.complete) + "(" + selected.size() + "/" + max + ")");
		adapter.notifyDataSetChanged();
	}

	private void done(String[] allPath) {
		setResult(RESULT_OK, new Intent().putExtra("all_path", allPath));
		finish();
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		// With nothing marked this still returns RESULT_OK with an empty array.
		done(selected.toArray(new String[selected.size()]));
	}
}
