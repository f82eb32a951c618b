/*
 * RecyclerView adapter for nearby users. Each card shows a round-cropped avatar, the nickname and
 * a distance taken from the grade value, and opens NearPeopleBlogActivity for that user when
 * tapped. onCreateViewHolder inflates item_city_wide_member, and the holder looks up its views
 * once. onBindViewHolder fills them from the list at the given position. addAll appends to the
 * same list and refreshes everything.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.UserResultListEntity;
import com.weldavel.aiyundong.ui.activity.found.NearPeopleBlogActivity;
import com.weldavel.aiyundong.utils.CircleTransform;

import java.util.Collection;
import java.util.List;

public class CityWideMemberAdapter extends RecyclerView.Adapter<CityWideMemberAdapter.CityWideMemberViewHolder> {
	
	private Context context;
	private List<UserResultListEntity> list;
	/**
	 * Holds only the view inflated most recently, since each onCreateViewHolder call overwrites
	 * it.
	 */
	private View view;

	public CityWideMemberAdapter(Context context, List<UserResultListEntity> list) {
		this.context = context;
		this.list = list;
	}



	@Override
	public CityWideMemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		view = LayoutInflater.from(context).inflate(R.layout.item_city_wide_member, viewGroup, false);
		return new CityWideMemberViewHolder(view);
	}

	/**
	 * Returns the given list itself, with no reordering.
	 */
	public static List<UserResultListEntity> sort( List<UserResultListEntity> list ){
		return list;
	}

	@Override
	public void onBindViewHolder(final CityWideMemberViewHolder cityWideMemberViewHolder, final int position) {
		UserResultListEntity userResultListEntity = list.get(position);
		Picasso.with(context).load(UrlApiConfig.getImageUrl(userResultListEntity.getAvatar())).transform(new CircleTransform()).into(cityWideMemberViewHolder.icon);
		cityWideMemberViewHolder.memberName.setText(userResultListEntity.getNickname());
		// The grade string is divided by 1000 and shown with two decimals; for example "2500"
		// gives 2.5, which is shown as 运动2.50公里. A non-numeric grade throws NumberFormatException.
		float distance = Float.parseFloat(userResultListEntity.getGrade()) / 1000;
		String dis = String.format("%.2f",distance);
		cityWideMemberViewHolder.memberAddTime.setText("运动" + dis + "公里");
		// The listener keeps the position from bind time and looks the entry up in the list again
		// when clicked.
		cityWideMemberViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NearPeopleBlogActivity.class);
				intent.putExtra("user_id",list.get(position).getUser_id());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return list != null ? list.size() : 0;
	}

	/**
	 * The list must be non-null and mutable. notifyDataSetChanged rebinds every item, not only the
	 * added ones.
	 */
	public void addAll(Collection<? extends UserResultListEntity> collection) {
		list.addAll(collection);
		notifyDataSetChanged();
	}

	public static class CityWideMemberViewHolder extends RecyclerView.ViewHolder{

		private ImageView icon;
		private TextView memberName, memberAddTime;

		public CityWideMemberViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.member_icon);
			memberName = (TextView) itemView.findViewById(R.id.member_name);
			memberAddTime = (TextView) itemView.findViewById(R.id.member_add_time);

		}
	}
}
