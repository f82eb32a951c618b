/*
 * Shows local activities with image, title, participant count, address and date range. getView
 * inflates item_citywide_list for new rows and builds a ViewHolder that looks up the views by id
 * once. Recycled rows get the holder back from the tag. Images are loaded with Picasso rather than
 * the ImageLoader used by the other adapters.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.LocalAcitviytListEntity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class CityWideAdapter extends MyBaseAdapter<LocalAcitviytListEntity> {

	/**
	 * The same references are also passed to the base class, but getView reads this class's own
	 * list field.
	 */
	private Context context;
	private List<LocalAcitviytListEntity> list;

	public CityWideAdapter(Context context, List<LocalAcitviytListEntity> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_citywide_list, parent, false);
			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);
		} else { 
			holder = (ViewHolder) convertView.getTag();
		}
		LocalAcitviytListEntity localAcitviytListEntity = list.get(position);
		// Picasso's into replaces any earlier request aimed at the same ImageView, so a recycled
		// row does not receive the previous entry's image late.
		Picasso.with(context).load(UrlApiConfig.getImageUrl(localAcitviytListEntity.getThumb())).into(holder.image);
		holder.text_title.setText(localAcitviytListEntity.getEvent_name());
		holder.text_nub.setText(localAcitviytListEntity.getUser_count());
		holder.text_address.setText(localAcitviytListEntity.getAddress());
		// Each time string is parsed as a long and multiplied by 1000 before formatting; for
		// example "1500" becomes 1500000. The two results are joined with "-", and a non-numeric
		// value throws NumberFormatException.
		holder.text_time.setText(Utils.getDateMMddC(Long.parseLong(localAcitviytListEntity.getStart_time()) * 1000) + "-" + Utils.getDateMMddC(Long.parseLong(localAcitviytListEntity.getEnd_time()) * 1000));
		return convertView;
	}

	public class ViewHolder {

		ImageView image;
		TextView text_title;
		TextView text_nub;
		TextView text_address;
		TextView text_time;

		/**
		 * Looks each child view up once per inflated row, so binds skip the findViewById calls.
		 */
		public ViewHolder(View itemView) {

			image = (ImageView) itemView.findViewById(R.id.item_citywide_img);
			text_title = (TextView) itemView.findViewById(R.id.item_citywide_title);
			text_nub = (TextView) itemView.findViewById(R.id.item_citywide_people);
			text_address = (TextView) itemView.findViewById(R.id.item_citywide_address);
			text_time = (TextView) itemView.findViewById(R.id.item_citywide_time);	
		}
	}

}
