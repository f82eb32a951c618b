/*
 * Builds one row per user in a search result, showing avatar and nickname; rows are recycled
 * through a tagged holder so only new rows are inflated and bound.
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
import com.weldavel.aiyundong.entities.UserEntity;

import java.util.List;

/**
 * 用户搜索结果：头像和昵称
 */
public class SearchUserAdapter extends MyBaseAdapter<UserEntity> {

	public SearchUserAdapter(Context context, List<UserEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// ViewUtils.inject fills the holder's annotated fields from the inflated row, and the
		// holder is then kept as the row's tag for reuse.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_searchuser_layout, parent, false);
			ViewUtils.inject(hodler, convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		UserEntity entity = getList().get(position);
		// Both fields are set on every call, since a recycled row still shows the previous user's
		// data.
		ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(entity.getAvatar()), hodler.icon, Constants.OPTIONS20_5);
		hodler.title.setText(entity.getNickname());
		return convertView;
	}

	class ViewHodler {
		@ViewInject(R.id.item_icon)
		private ImageView icon;
		@ViewInject(R.id.item_title)
		private TextView title;
	}
}
