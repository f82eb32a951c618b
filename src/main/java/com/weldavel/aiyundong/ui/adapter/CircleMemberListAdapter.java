/*
 * Shows a circle's members using the shared item_hot_recommend_layout. getView inflates and
 * injects a holder only for new rows, then hands the entry to resetViewData. That method fills the
 * avatar, name and join time, and hides the follow icon and the header.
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
import com.weldavel.aiyundong.entities.MemberListEntity;

import java.util.List;

public class CircleMemberListAdapter extends MyBaseAdapter<MemberListEntity> {

	public CircleMemberListAdapter(Context context, List<MemberListEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hot_recommend_layout, parent, false);
			ViewUtils.inject(hodler, convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MemberListEntity info = getItem(position);
		hodler.resetViewData(info);
		return convertView;
	}

	class ViewHodler {
		@ViewInject(R.id.item_icon)
		private ImageView icon;
		@ViewInject(R.id.item_attention)
		private ImageView attention;
		@ViewInject(R.id.item_title)
		private TextView title;
		@ViewInject(R.id.item_content)
		private TextView content;
		@ViewInject(R.id.item_head)
		private TextView head;

		/**
		 * With a null entity the image and texts are not touched, so a recycled row keeps the
		 * previous member's data; the two visibility changes still apply.
		 */
		public void resetViewData(MemberListEntity entity) {
			if (entity != null){
				ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(entity.getAvatar()), icon, Constants.OPTIONS20_5);
				title.setText(entity.getUser_name());
				// The join time is shown after a fixed label, exactly as the entity returns it,
				// with no parsing.
				content.setText("加入时间：" + entity.getJoin_time_exp());
			}
			// INVISIBLE keeps the follow icon's space so the text is laid out as in the other
			// lists, while GONE removes the header and its space.
			attention.setVisibility(View.INVISIBLE);
			head.setVisibility(View.GONE);
			
		}

	}
}
