/*
 * Shows an event's participants using the shared item_hot_recommend_layout. getView reuses the
 * holder stored in the tag, or inflates and injects a new one. resetViewData then fills the
 * avatar, nickname and a formatted join time, and hides the header and the follow icon.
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
import com.weldavel.aiyundong.entities.EventMemberEntity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class EventMemberlistAdapter extends MyBaseAdapter<EventMemberEntity> {

	public EventMemberlistAdapter(Context context, List<EventMemberEntity> list) {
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
		EventMemberEntity info = getItem(position);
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
		private TextView item_head;
		

		/**
		 * With a null entity the avatar and texts are left unchanged, but the header and the
		 * follow icon are still hidden.
		 */
		public void resetViewData(EventMemberEntity entity) {
			if (entity != null) {
				ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(entity.getAvatar()), icon, Constants.OPTIONS20_5);
				title.setText(entity.getNickname());
				// add_time is parsed as a long and multiplied by 1000 before Utils.getDateTime;
				// for example "1600" becomes 1600000. A non-numeric value throws
				// NumberFormatException.
				content.setText("加入时间：" + Utils.getDateTime(Long.parseLong(entity.getAdd_time()) * 1000));
			}
			item_head.setVisibility(View.GONE);
			// INVISIBLE keeps the follow icon's space, while the header is removed entirely.
			attention.setVisibility(View.INVISIBLE);
		}

	}
}
