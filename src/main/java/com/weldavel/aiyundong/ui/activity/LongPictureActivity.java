/*
 * Shows a scrolling list of the image URLs passed in the launching Intent under "long_url", one
 * row per entry through LongAdapter, and closes when any row is tapped. onCreate wires the list to
 * the adapter and registers this activity as its click listener.
 */
package com.weldavel.aiyundong.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.adapter.LongAdapter;

import java.util.ArrayList;

public class LongPictureActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private LongAdapter longAdapter;
	private ArrayList<String> long_url;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_picture);
		// If the extra is absent this is null, and it is handed to the adapter unchecked.
		long_url = getIntent().getStringArrayListExtra(
				"long_url");
		listView = (ListView) findViewById(R.id.myListViewN);
		longAdapter = new LongAdapter(this, long_url);
		listView.setVerticalScrollBarEnabled(true);
		listView.setAdapter(longAdapter);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// A tap on any row, whatever its position, acts like the back key.
		onBackPressed();	
	}
}
