/*
 * Lists every image url passed in image_url and scrolls to the current_page position. Tapping a
 * row opens PhotoActivity at that position with the same list. Rows come from LongAdapter and are
 * given a minimum height here.
 */
package com.weldavel.aiyundong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.adapter.LongAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;

import java.util.ArrayList;

/**
 * 多张图片列表：从current_page那张开始显示image_url的全部图片，点击一张全屏查看
 */
public class MyphotoActivity extends BaseActivity implements TitleView.TitleClickEventListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.myphoto_list)
	private ListView listView;
	private ArrayList<String> imagesUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myphoto_layout);
		ViewUtils.inject(this);
		// Null when the extra is missing. It is passed unchanged to the adapter and to
		// PhotoActivity.
		imagesUrl = getIntent().getStringArrayListExtra("image_url");
		titleView.setTitle(R.string.myphoto_title);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		// Uses the screen width as the minimum row height, so on a 1080-pixel-wide screen every
		// row is at least 1080 pixels tall.
		final int minHeight = getResources().getDisplayMetrics().widthPixels;
		listView.setAdapter(new LongAdapter(this, imagesUrl) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				// 图片到达前每行也有高度，列表才能停在点击的那张
				row.setMinimumHeight(minHeight);
				return row;
			}
		});
		listView.setOnItemClickListener(this);
		// Selects after the adapter is set. A missing extra selects the first row.
		listView.setSelection(getIntent().getIntExtra("current_page", 0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PhotoActivity.class);
		// The tapped position indexes the same list, so the full-screen view opens on the tapped
		// image.
		intent.putExtra("current_page", position);
		intent.putStringArrayListExtra("image_url", imagesUrl);
		startActivity(intent);
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
	}
}
