/*
 * Shows a blocked-users list as plain TextView rows built in code, with no layout file. Each row
 * shows only the entry's nickname.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.BlackListEntity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class BlackListAdapter extends MyBaseAdapter<BlackListEntity> {

	public BlackListAdapter(Context context, List<BlackListEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = new TextView(context);
			tv = (TextView) convertView;
			// AbsListView.LayoutParams are used because the row's parent is a list; the row is
			// 45dp high and dp2Px converts that for the screen density.
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,Utils.dp2Px(context, 45.0f) ));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setBackgroundColor(context.getResources().getColor(R.color.white));
			tv.setPadding(Utils.dp2Px(context, 15f), 0, Utils.dp2Px(context, 15f), 0);
			// The view stores itself as its own tag, so the reuse branch gets the same TextView
			// back.
			convertView.setTag(tv);
		} else {
			tv =(TextView )convertView.getTag();
		}
		BlackListEntity info = getItem(position);
		tv.setText(info.getNickname());
		return convertView;
	}
}
