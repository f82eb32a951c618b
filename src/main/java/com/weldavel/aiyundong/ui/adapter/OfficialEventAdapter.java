/*
 * Binds official event entries to list rows that show a thumbnail, name, participant count,
 * progress text and a start-to-end date range. getView inflates a row once and caches its views in
 * a ViewHolder found by id. On every call it refills all five views from the entity at that
 * position, so recycled rows do not keep stale data.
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
import com.weldavel.aiyundong.entities.OfficalEventListEntity;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.utils.LogUtil;

import java.util.List;

public class OfficialEventAdapter extends MyBaseAdapter<OfficalEventListEntity> {

    private Context context;
    /**
     * This is the same list object given to the base adapter, and getView reads rows from it
     * directly.
     */
    private List<OfficalEventListEntity> list;

    public OfficialEventAdapter(Context context, List<OfficalEventListEntity> data) {
        super(context, data);
        this.context = context;
        this.list = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offical_event, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OfficalEventListEntity officalEventListEntity = list.get(position);
        // Picasso is bound to the row's ImageView, so a recycled row's earlier load is replaced by
        // this one.
        Picasso.with(context).load(UrlApiConfig.getImageUrl(officalEventListEntity.getThumb()))
                .into(holder.image);
        // The resolved thumbnail address is logged on every bind.
        LogUtil.d(UrlApiConfig.getImageUrl(officalEventListEntity.getThumb()));
        holder.text_title.setText(officalEventListEntity.getName());
        holder.text_counts.setText(officalEventListEntity.getUser_count());
        holder.text_processing.setText(officalEventListEntity.getProcessing());
        // Start and end times are read as seconds and multiplied by 1000 to get milliseconds, so
        // 1500000000 becomes 1500000000000. A null or non-numeric value makes Long.parseLong throw
        // NumberFormatException and stops the bind.
        holder.text_time.setText("活动时间："+ Utils.getDateMMddC(Long.parseLong(officalEventListEntity.getStart_time()) * 1000) + "-" + Utils.getDateMMddC(Long.parseLong(officalEventListEntity.getEnd_time()) * 1000));
        return convertView;
    }

    public class ViewHolder {
        ImageView image;
        TextView text_title;
        TextView text_counts;
        TextView text_processing;
        TextView text_time;

        public ViewHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.item_offical_img);
            text_title = (TextView) itemView.findViewById(R.id.item_offical_title);
            text_processing = (TextView) itemView.findViewById(R.id.item_offical_processing);
            text_time = (TextView) itemView.findViewById(R.id.item_offical_time);
            text_counts = (TextView) itemView.findViewById(R.id.item_offical_counts);
        }
    }

}
