/*
 * Binds each group event entity to an item_event_tablayout row: thumbnail, processing text, event
 * name, type name and a start-to-end time range, with the join button hidden. getView inflates a
 * row and builds its holder only when no recycled view is given. It then injects the annotated
 * fields with xUtils and stores the holder in the view's tag. Each bind hands the position and the
 * adapter's list to initViewData, which reads the entity and calls the setters in turn.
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
import com.weldavel.aiyundong.entities.GroupEventListEntity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class GroupEventAdapter extends MyBaseAdapter<GroupEventListEntity> {
    public GroupEventAdapter(Context context, List<GroupEventListEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // The holder keeps the adapter's context for reading string resources. Injection must
            // come before initViewData, because the annotated fields stay null until then.
            holder=new ViewHolder(context);
            convertView= LayoutInflater.from(context).inflate(R.layout.item_event_tablayout,parent,false);
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.initViewData(position,getList());
        return convertView;
    }
    class ViewHolder{
        @ViewInject(R.id.item_icon)
        private ImageView icon;
        @ViewInject(R.id.item_content)
        private TextView content;
        @ViewInject(R.id.activity_name)
        private TextView name;
        @ViewInject(R.id.activity_status)
        private  TextView status;
        @ViewInject(R.id.time)
        private TextView time;
        @ViewInject(R.id.station)
        private TextView station;
        @ViewInject(R.id.summary)
        private TextView summary;
        @ViewInject(R.id.join)
        private Button join;
        private Context context;
        /**
         * 初始化数据
         */
        public void initViewData(int position,List<GroupEventListEntity> list){
            // The position must lie within the list passed in.
            GroupEventListEntity listEntity=list.get(position);
            setIcon(listEntity.getThumb());
            setContent(listEntity.getProcessing());
            setName(listEntity.getEvent_name());
            setStatus(listEntity.getType_name());
            setTime(listEntity.getStart_time(),listEntity.getEnd_time());
            // The button is hidden on every bind, so no row, fresh or reused, shows it.
            getJoin().setVisibility(View.GONE);
        }
        public ViewHolder(Context context){
            this.context=context;
        }
        public ImageView getIcon() {
            return icon;
        }

        /**
         * The stored path is turned into a full URL by UrlApiConfig, and the image is loaded into
         * the icon view with the OPTIONS_ANGLE display options.
         */
        public void setIcon(String icon) {
            ImageLoader.getInstance().displayImage(
                    UrlApiConfig.getImageUrl(icon), this.icon,Constants.OPTIONS_ANGLE);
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
         * Both times must be decimal text, or Long.parseLong throws. Each time is formatted by
         * Utils.getDateTime, the two are joined by "-", and the result fills the activity_time
         * format string.
         */
        public void setTime(String start,String end) {
            time.setText(String.format(context.getResources().getString(R.string.activity_time), Utils.getDateTime(Long.parseLong(start))+"-"+Utils.getDateTime(Long.parseLong(end))));
        }

        public TextView getStation() {
            return station;
        }

        /**
         * Inserts the station into the activity_station format string before showing it.
         */
        public void setStation(String station) {
            this.station.setText(String.format(context.getResources().getString(R.string.activity_station), station));
        }

        public TextView getSummary() {
            return summary;
        }

        /**
         * Inserts the summary into the activity_summary format string before showing it.
         */
        public void setSummary(String summary) {
            this.summary.setText(String.format(context.getResources().getString(R.string.activity_summary), summary));
        }

        public Button getJoin() {
            return join;
        }

        /**
         * Sets the button's label text.
         */
        public void setJoin(String join) {
            this.join.setText(join);
        }
    }
}
