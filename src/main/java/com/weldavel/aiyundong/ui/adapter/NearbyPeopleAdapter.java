/*
 * Binds nearby users to list rows and lets the user follow one from its row. getView reuses each
 * row's holder, whose views xUtils injects from the annotated ids, then fills the avatar,
 * nickname, distance, follow icon and gender from the entity at that position and attaches a click
 * listener to the follow icon that calls gzhu. The follow callback updates the shared entity list
 * and calls notifyDataSetChanged, so every visible row is rebound from the updated data.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.NearbyPeopleEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

public class NearbyPeopleAdapter extends MyBaseAdapter<NearbyPeopleEntity> {
	public NearbyPeopleAdapter(Context context, List<NearbyPeopleEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A new row is inflated once and its holder is stored as the view's tag. Recycled rows
		// reuse that holder, so every view below must be set on each call or it keeps the previous
		// user's value.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nearpeople_layout, parent, false);
			convertView.setTag(hodler);
			ViewUtils.inject(hodler, convertView);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// 获取对应位置的对象
		final NearbyPeopleEntity peopleEntity = getList().get(position);
		hodler.setIcon(peopleEntity.getAvatar());
		hodler.setTitle(peopleEntity.getNickname());
		// The distance is treated as metres, and longValue drops any fractional part, so 999.9
		// shows as 999M.
		long distance = new BigDecimal(peopleEntity.getDistance()).longValue();
		if (distance < 1000) {
			hodler.setContent(distance + "M");
		} else {
			// Integer division truncates rather than rounds, so 1500 becomes 1KM and 2999 becomes
			// 2KM.
			distance = distance/1000;
			hodler.setContent(distance + "KM");
		}
		hodler.setAttention(peopleEntity.getIs_follow());
		hodler.setGender(peopleEntity.getGender());
		// The icon view is captured so the follow callback can change it directly. The listener is
		// replaced on every bind, so a recycled row always follows the user it currently shows.
		final ImageView view = hodler.getAttention();

		
		hodler.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gzhu(peopleEntity.getUser_id(), view);
			}
		});

		return convertView;
	}

	/**
	 * Sends the follow request. Only result code "0" shows the toast and switches the icon to
	 * followed; the user is marked followed and the list redrawn, so a row recycled meanwhile shows
	 * its own user's state. Any other code leaves the icon as it was.
	 */
	private void gzhu(final String user_id, final ImageView v) {
		AttentionProxy.getIntance().gzhu(user_id,
				new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String resultcode = getResultCode();
						if ("0".equals(resultcode)) {
							Utils.showShort(context, "关注成功");
							v.setImageResource(R.drawable.have_gz_3x);
							for (NearbyPeopleEntity people : getList()) {
								if (people.getUser_id().equals(user_id)) people.setIs_follow("1");
							}
							notifyDataSetChanged();
						}

					}
				});
	}

	class ViewHodler {
		@ViewInject(R.id.item_icon)
		private ImageView icon;
		@ViewInject(R.id.item_title)
		private TextView title;
		@ViewInject(R.id.item_content)
		private TextView content;
		@ViewInject(R.id.item_attention)
		private ImageView attention;
		@ViewInject(R.id.gender)
		private ImageView gender;

		public ImageView getIcon() {
			return icon;
		}

		/**
		 * The stored avatar value goes through UrlApiConfig.getImageUrl, and the shared
		 * ImageLoader then loads it into the icon with the shared display options.
		 */
		public void setIcon(String url) {
			ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url),icon, Constants.OPTIONS20_5);
		}

		public TextView getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title.setText(title);
		}

		public TextView getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content.setText(content);
		}

		public ImageView getAttention() {
			return attention;
		}

		/**
		 * Only the string "0" shows the not-followed icon. Any other value, including null, shows
		 * the followed icon.
		 */
		public void setAttention(String isFollow) {
			if ("0".equals(isFollow)) {
				attention.setImageResource(R.drawable.gz_3x);
			} else {
				attention.setImageResource(R.drawable.have_gz_3x);
			}

		}

		public ImageView getGender() {
			return gender;
		}
		/**
		 * ‘男’传1，其余显示为女
		 * 
		 * @param gender
		 */
		public void setGender(String gender) {
			// The gender view is made visible on each bind before its image is chosen.
			this.gender.setVisibility(View.VISIBLE);
			if ("1".equals(gender)) {

				this.gender.setImageResource(R.drawable.found_03_3x);
			} else {
				this.gender.setImageResource(R.drawable.found_07_3x);
			}
		}

		public void setClickListener(View.OnClickListener listener) {
			attention.setOnClickListener(listener);
		}
	}
}
