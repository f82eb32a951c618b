/*
 * Shows nearby events in a list, one row per entry, using the item_event_tablayout layout. getView
 * inflates a row only when the list has no recycled view to offer. It then fills the row's
 * ViewHodler fields by annotation injection and stores the holder in the view's tag, so later
 * binds skip both steps. initViewData pushes the entry's values through the holder's setters,
 * which load the image and format the text from string resources.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.NearbyEventEntity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class AroundEventAdapter extends MyBaseAdapter<NearbyEventEntity> {
	public AroundEventAdapter(Context context, List<NearbyEventEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means the list has no row to recycle, so a new one is inflated and
		// wired up; otherwise the holder saved in the tag is reused.
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler(context);
			// Passing parent with false applies the parent's layout params without attaching the
			// view, because the list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_event_tablayout, parent, false);
			// Injection fills the @ViewInject fields from the inflated view by id, and has to run
			// before any setter touches them.
			ViewUtils.inject(hodler, convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		initViewData(position, hodler, getList());
		return convertView;
	}

	/**
	 * Rewrites every visible field on each bind, so a recycled row shows nothing left over from
	 * the entry it held before.
	 */
	private void initViewData(int position, ViewHodler hodler,
			List<NearbyEventEntity> list) {
		NearbyEventEntity entity = list.get(position);
		hodler.setIcon(entity.getThumb());
		hodler.setContent(entity.getStatus_exp());
		hodler.setName(entity.getEvent_name());
		hodler.setStatus(entity.getType_name());
		hodler.setTime(entity.getStart_time(), entity.getEnd_time());
		hodler.setStation(entity.getAddress());
		hodler.setSummary(entity.getUser_count());
		// INVISIBLE hides the join button but keeps its space, so the layout is the same in every
		// row.
		hodler.getJoin().setVisibility(View.INVISIBLE);
	}

	/**
	 * The annotated fields are filled by injection, and the context is kept for reading format
	 * strings from resources.
	 */
	class ViewHodler {
		@ViewInject(R.id.item_icon)
		private ImageView icon;
		@ViewInject(R.id.item_content)
		private TextView content;
		@ViewInject(R.id.activity_name)
		private TextView name;
		@ViewInject(R.id.activity_status)
		private TextView status;
		@ViewInject(R.id.time)
		private TextView time;
		@ViewInject(R.id.station)
		private TextView station;
		@ViewInject(R.id.summary)
		private TextView summary;
		@ViewInject(R.id.join)
		private Button join;
		
		private Context context;

		

		public ViewHodler(Context context) {
			super();
			this.context = context;
		}

		public ImageView getIcon() {
			return icon;
		}

		/**
		 * Expands the stored path into a full address with UrlApiConfig.getImageUrl, then loads it
		 * into the icon with the Constants.OPTIONS_ANGLE display options.
		 */
		public void setIcon(String url) {
			ImageLoader.getInstance().displayImage(
					UrlApiConfig.getImageUrl(url), icon,
					Constants.OPTIONS_ANGLE);
		}

		public TextView getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content.setText(content);
		}

		public TextView getName() {
			return name;
		}

		public void setName(String name) {
			this.name.setText(name);
		}

		public TextView getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status.setText(status);
		}

		public TextView getTime() {
			return time;
		}

		/**
		 * Both strings are parsed as longs and formatted by Utils.getDateTime, joined with a
		 * space, and placed into the activity_time format. A null or non-numeric value throws
		 * NumberFormatException.
		 */
		public void setTime(String start, String end) {
			time.setText(String.format(context.getResources().getString(R.string.activity_time), Utils.getDateTime(Long.parseLong(start)) + " " + Utils.getDateTime(Long.parseLong(end))));
		}

		public TextView getStation() {
			return station;
		}

		public void setStation(String station) {
			// The address goes into the activity_station format string, and the summary setter
			// below works the same way with activity_summary.
			this.station.setText(String.format(context.getResources().getString(R.string.activity_station), station));
		}

		public TextView getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary.setText(String.format(context.getResources().getString(R.string.activity_summary), summary));
		}

		public Button getJoin() {
			return join;
		}

		public void setJoin(String join) {
			this.join.setText(join);
		}
		

	}
}
