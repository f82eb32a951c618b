/*
 * Renders one row per group entity with thumbnail, name, member count and description, all read
 * again from the entity at that position on every getView call.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.MyGroupListEntity;

import java.util.List;

/**
 * 圈子列表：圈子头像、名称、人数和简介
 */
public class MyCircleAdapter extends MyBaseAdapter<MyGroupListEntity> {

	public MyCircleAdapter(Context context, List<MyGroupListEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// Only a missing convertView is inflated and bound; the holder stored as its tag lets
		// recycled rows skip the view lookup.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycircle_layout, parent, false);
			ViewUtils.inject(hodler, convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MyGroupListEntity entity = getList().get(position);
		// The thumbnail path is expanded by UrlApiConfig.getImageUrl and loaded with the
		// Constants.OPTIONS20_5 options the avatar lists also use.
		ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(entity.getThumb()), hodler.icon, Constants.OPTIONS20_5);
		hodler.title.setText(entity.getGroup_name());
		// Concatenating the unit always yields a string for setText, so a count of 12 shows as
		// 12人.
		hodler.count.setText(entity.getUser_count() + "人");
		hodler.content.setText(entity.getGroup_desc());
		return convertView;
	}

	class ViewHodler {
		@ViewInject(R.id.item_icon)
		private ImageView icon;
		@ViewInject(R.id.item_title)
		private TextView title;
		@ViewInject(R.id.item_count)
		private TextView count;
		@ViewInject(R.id.item_content)
		private TextView content;
	}
}
