/*
 * Fills the friend ranking list, where each row shows a rank marker, avatar, user name and total
 * distance, and only the first row shows the section subtitle. getView inflates a row once and
 * lets xUtils inject the annotated views into its ViewHolder. It then sets visibility and content
 * for every view on each call, because recycled rows keep whatever the last bind left.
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
import com.weldavel.aiyundong.entities.RankFriendsEntity;

import java.util.List;

public class RankFriendsAdapter extends MyBaseAdapter<RankFriendsEntity> {

	public RankFriendsAdapter(Context context, List<RankFriendsEntity> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_rankfriends_layout, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankFriendsEntity resultListEntity = getList().get(position);

		// The subtitle is made visible only for position 0 and hidden for every other row, so a
		// recycled first row does not repeat the heading further down.
		if(position == 0){
			holder.setSubtitle(context.getResources().getString(R.string.rank_friend));
		} else {
			holder.getSubtitle().setVisibility(View.GONE);
		}
		// Places one to three show a rank image and hide the number text. From the fourth row on,
		// the image is hidden and the place is shown as text, so position 3 reads "4".
		if (position < 3) {
			if (position == 0) {
				holder.setRankicon(R.drawable.rank_03_3x);
			} else if (position == 1) {
				holder.setRankicon(R.drawable.rank_09_3x);
			} else if (position == 2) {
				holder.setRankicon(R.drawable.rank_12_3x);
			}
			holder.getRankicon().setVisibility(View.VISIBLE);
			holder.getRankname().setVisibility(View.GONE);
		} else {
			holder.getRankicon().setVisibility(View.GONE);
			holder.getRankname().setVisibility(View.VISIBLE);
			holder.setRankname(position + 1 + "");
		}
		holder.setAvatar(resultListEntity.getAvatar());
		holder.setUsername(resultListEntity.getUser_name());
		String totaldistance = resultListEntity.getTotal_distance();
		// Total distance must be a whole number of metres, so "2500" becomes 2.5 and shows as 2.50
		// followed by the unit string. A value with a decimal point or other text makes parseInt
		// throw. Null or empty shows 0.
		if(totaldistance !=null && !totaldistance.isEmpty()){
			String distance_km = String.format("%.2f", (Integer.parseInt(totaldistance)/1000F));
			holder.setRankcontent("运动" +distance_km + context.getResources().getString(R.string.unit_distance_kilometres));
		} else {
			holder.setRankcontent("运动" +"0" +context.getResources().getString(R.string.unit_distance_kilometres));
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.rankicon)
		private ImageView rankicon;
		@ViewInject(R.id.rankname)
		private TextView rankname;
		@ViewInject(R.id.avatar)
		private ImageView avatar;
		@ViewInject(R.id.username)
		private TextView username;
		@ViewInject(R.id.rank_content)
		private TextView rankcontent;
		@ViewInject(R.id.subtitle)
		private TextView subtitle;

		public TextView getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle.setVisibility(View.VISIBLE);
			this.subtitle.setText(subtitle);
		}

		public ImageView getRankicon() {
			return rankicon;
		}

		public void setRankicon(int resid) {
			this.rankicon.setImageResource(resid);
		}

		public TextView getRankname() {
			return rankname;
		}

		public void setRankname(String rankname) {
			this.rankname.setText(rankname);
		}

		public ImageView getAvatar() {
			return avatar;
		}

		/**
		 * The avatar value goes through UrlApiConfig.getImageUrl and is loaded by the shared
		 * ImageLoader with the shared display options.
		 */
		public void setAvatar(String url) {
			ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url),
					avatar, Constants.OPTIONS20_5);
		}

		public TextView getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username.setText(username);
		}

		public TextView getRankcontent() {
			return rankcontent;
		}

		public void setRankcontent(String rankcontent) {
			this.rankcontent.setText(rankcontent);
		}

	}
}
