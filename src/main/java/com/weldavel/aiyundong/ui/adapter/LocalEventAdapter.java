/*
 * Binds event entities to list rows, reusing each inflated row through a holder that xUtils
 * annotation injection fills and that is stored as the row's tag. getView inflates or recycles the
 * row, then initViewData copies the thumbnail, processing text, name, type name, event time,
 * address and user count into the holder. The processing id given to the constructor is fixed for
 * the adapter's lifetime. It decides whether the join button is hidden and which background color
 * the content view gets; for id "5" the color comes from each entity's own status instead.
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
import com.weldavel.aiyundong.entities.LocalAcitviytListEntity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class LocalEventAdapter extends MyBaseAdapter<LocalAcitviytListEntity> {
	/**
	 * Compared only as equals on string literals, so null behaves like any unmatched value and
	 * changes neither the join button nor the background.
	 */
	private String processing_id=null;

	public LocalEventAdapter(Context context, List<LocalAcitviytListEntity> list,String proc_id) {
		super(context, list);
		this.processing_id=proc_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_event_tablayout, parent, false);
			// Injection must come after inflation because it finds the annotated ids inside
			// convertView; storing the holder as the tag lets recycled rows skip both steps.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs for fresh and recycled rows alike, so every text field is overwritten for the
		// current position.
		initViewData(position, holder, getList());
		return convertView;
	}

	private void initViewData(int position, ViewHolder holder,
			List<LocalAcitviytListEntity> list) {

		LocalAcitviytListEntity outingEventEntity = list.get(position);
		holder.setIcon(outingEventEntity.getThumb());
		holder.setContent(outingEventEntity.getProcessing());
		holder.setName(outingEventEntity.getEvent_name());
		holder.setStatus(outingEventEntity.getType_name());
		// Uses the one-argument setTime, which inserts the event time string unchanged into the
		// activity_time template.
		holder.setTime(outingEventEntity.getEvent_time());
		holder.setStation(outingEventEntity.getAddress());
		holder.setSummary(outingEventEntity.getUser_count());
		// "1" and any value other than "2", "3" or "5" fall through, leaving the join button and
		// background as the layout defines them.
		if(!"1".equals(processing_id)){
			if("2".equals(processing_id)){
				holder.getJoin().setVisibility(View.INVISIBLE);
				holder.getContent().setBackgroundColor(context.getResources().getColor(R.color.group_penal_light));
			}else if("3".equals(processing_id)){
				holder.getJoin().setVisibility(View.INVISIBLE);
				holder.getContent().setBackgroundColor(context.getResources().getColor(R.color.gray_apeal_color));
			}else if("5".equals(processing_id)){
				holder.getJoin().setVisibility(View.INVISIBLE);
				// In mode "5" the row's own status picks the color: "1", "2" and "3" each map to a
				// color, and any other status sets none.
				if("1".equals(outingEventEntity.getStatus())){
					holder.getContent().setBackgroundColor(context.getResources().getColor(R.color.title_bar_color));
				}else if("2".equals(outingEventEntity.getStatus())){
					holder.getContent().setBackgroundColor(context.getResources().getColor(R.color.group_penal_light));
				}else if("3".equals(outingEventEntity.getStatus())){
					holder.getContent().setBackgroundColor(context.getResources().getColor(R.color.gray_apeal_color));

				}
			}
		}

	}

	/**
	 * Holds one row's views; the annotated fields stay null until ViewUtils.inject runs on the
	 * inflated row.
	 */
	class ViewHolder {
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

		@ViewInject(R.id.summary)
		private TextView summary;

		@ViewInject(R.id.join)
		private Button join;

		@ViewInject(R.id.station)
		private TextView station;

		/**
		 * Used only to read the format string resources for the time, station and summary texts.
		 */
		private Context context;

		public ViewHolder(Context context) {
			this.context = context;
		}

		public ImageView getIcon() {
			return icon;
		}

		/**
		 * Turns the stored path into a full image URL and lets Universal Image Loader load it into
		 * the icon asynchronously with the shared OPTIONS_ANGLE display options.
		 */
		public void setIcon(String url) {
			ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url), icon,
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
		 * Parses both values with Long.parseLong, so non-numeric input throws
		 * NumberFormatException; the two formatted dates are joined with a hyphen and placed into
		 * the activity_time template.
		 */
		public void setTime(String start,String end) {
			this.time.setText(String.format(
					context.getResources().getString(R.string.activity_time),
					Utils.getDateTime(Long.parseLong(start)) +"-"+
					Utils.getDateTime(Long.parseLong(end))));
		}
		/**
		 * Reads the template through the content view's resources rather than the stored context.
		 */
		public void setTime(String eventtime) {
			this.time.setText(String.format(
					content.getResources().getString(R.string.activity_time),eventtime));
		}

		public TextView getStation() {
			return station;
		}

		/**
		 * Places the address into the activity_station template with String.format.
		 */
		public void setStation(String station) {
			this.station
					.setText(String.format(context.getResources().getString(
							R.string.activity_station), station));
		}

		public TextView getSummary() {
			return summary;
		}

		/**
		 * Places the user count into the activity_summary template with String.format.
		 */
		public void setSummary(String summary) {
			this.summary.setText(String.format(context.getResources()
					.getString(R.string.activity_summary), summary));
		}

		public Button getJoin() {
			return join;
		}

		public void setJoin(String join) {
			this.join.setText(join);
		}
	}
}
