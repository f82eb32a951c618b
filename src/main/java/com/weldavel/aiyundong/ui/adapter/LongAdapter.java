/*
 * Turns a list of image paths into one row per path. Unlike the base adapter it accepts a null
 * list and reports zero rows, so getView is never asked for a row then.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;

import java.util.ArrayList;

/**
 * 长图列表：每行一张满宽的图片，路径经UrlApiConfig补全
 */
public class LongAdapter extends MyBaseAdapter<String> {

	public LongAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// 没有图片列表时为空
		return getList() != null ? getList().size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// Rows are inflated only when none is recycled; the injected holder is kept as the tag so
		// reused rows skip the view lookup.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_long_picture_layout, parent, false);
			ViewUtils.inject(hodler, convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// No display options are passed, so the loader's defaults apply here, unlike the avatar
		// lists.
		ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(getList().get(position)), hodler.image);
		return convertView;
	}

	class ViewHodler {
		@ViewInject(R.id.item_image)
		private ImageView image;
	}
}
