/*
 * Shows the photos of one post as grid cells, one per path, each loaded through the shared
 * ImageLoader.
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
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;

import java.util.ArrayList;

/**
 * 运动圈动态的图片网格（三列，每行96dp）
 */
public class SportCircleGridAdapter extends MyBaseAdapter<String> {

	public SportCircleGridAdapter(Context context, ArrayList<String> photos) {
		super(context, photos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// Cells are inflated only when none is recycled; the holder kept in the tag spares later
		// lookups.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sportcircle_grid_layout, parent, false);
			ViewUtils.inject(hodler, convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Uses Constants.OPTIONS rather than the avatar options of the other adapters, after
		// UrlApiConfig.getImageUrl expands the path.
		ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(getList().get(position)), hodler.image, Constants.OPTIONS);
		return convertView;
	}

	class ViewHodler {
		@ViewInject(R.id.item_image)
		private ImageView image;
	}
}
