/*
 * Fills one grid cell per liker with that user's avatar, loaded asynchronously through the shared
 * ImageLoader into a recycled cell.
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
import com.weldavel.aiyundong.entities.LikeListEntity;

import java.util.List;

/**
 * 点赞用户头像网格
 */
public class LikeGridAdatpter extends MyBaseAdapter<LikeListEntity> {

	public LikeGridAdatpter(Context context, List<LikeListEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// New cells are inflated once, their holder is bound by ViewUtils and stored as the tag;
		// recycled cells reuse that holder, so the views are looked up only on creation.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_like_grid_layout, parent, false);
			ViewUtils.inject(hodler, convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		LikeListEntity entity = getList().get(position);
		// The avatar path goes through UrlApiConfig.getImageUrl first; since cells are reused,
		// every call loads this position's avatar whatever the view showed before.
		ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(entity.getAvatar()), hodler.icon, Constants.OPTIONS20_5);
		return convertView;
	}

	class ViewHodler {
		@ViewInject(R.id.item_icon)
		private ImageView icon;
	}
}
