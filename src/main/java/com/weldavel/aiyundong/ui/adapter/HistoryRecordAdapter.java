package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.MyHistoryEntity;

import java.util.List;

/**
 * Lists history records. A month header appears only on row 0 and on rows whose month differs from
 * the month of the row above.
 */
public class HistoryRecordAdapter extends MyBaseAdapter<MyHistoryEntity> {
    /**
     * Holds the month of the row above the one being bound (of row 0 itself at row 0), so rows may
     * be bound in any order, as when the list scrolls up.
     */
    private String month;
    public HistoryRecordAdapter(Context context, List<MyHistoryEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_historyrecord_layout,parent,false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        MyHistoryEntity entity= getList().get(position);
        //获取日期，判断是否为同一月
        String date=entity.getStart_time_exp();

        if(date!=null&&date.indexOf("-")<date.lastIndexOf("-")){
            if(position==0){
                //设置展示
                month=date.substring(date.indexOf("-")+1,date.lastIndexOf("-"));
                holder.haedTime.setVisibility(View.VISIBLE);
                holder.haedTime.setText(month+"月");
            }else{
                String nextmonth=date.substring(date.indexOf("-")+1,date.lastIndexOf("-"));
                // The row above without a date has no month, so this row shows its header.
                String last=getList().get(position-1).getStart_time_exp();
                month=last!=null&&last.indexOf("-")<last.lastIndexOf("-")?last.substring(last.indexOf("-")+1,last.lastIndexOf("-")):null;
                if(nextmonth.equals(month)){
                    holder.haedTime.setVisibility(View.GONE);
                    // The header is hidden and cleared so a recycled view does not show a stale
                    // month.
                    holder.haedTime.setText("");
                }else{
                    month=nextmonth;
                    holder.haedTime.setVisibility(View.VISIBLE);
                    holder.haedTime.setText(month+"月");
                }
            }
        }
        // Distance plus "M" goes into the sport_type view, and the step count goes into the
        // sport_distance view.
        holder.setSportType(entity.getDistance()+"M");
        holder.setSportDistance(entity.getStep_count());
        holder.setSportDuration("23:59:59");
        // Drops the first five characters, such as "yyyy-". A null date, or one shorter than five
        // characters, is shown as it is.
        holder.setSportTime(date==null||date.length()<5?date:date.substring(5));

        return convertView;
    }


    class ViewHolder{
        @ViewInject(R.id.head_time)
        private TextView haedTime;
        @ViewInject(R.id.sport_type)
        private TextView sportType;
        @ViewInject(R.id.sport_distance)
        private TextView sportDistance;
        @ViewInject(R.id.sport_time)
        private TextView sportTime;
        @ViewInject(R.id.sport_duration)
        private TextView sportDuration;

        public TextView getHaedTime() {
            return haedTime;
        }

        public void setHaedTime(String haedTime) {
            this.haedTime.setText(haedTime);
        }

        public TextView getSportType() {
            return sportType;
        }

        public void setSportType(String sportType) {
            this.sportType.setText(sportType);
        }

        public TextView getSportDistance() {
            return sportDistance;
        }

        public void setSportDistance(String sportDistance) {
            this.sportDistance.setText(sportDistance);
        }

        public TextView getSportTime() {
            return sportTime;
        }

        public void setSportTime(String sportTime) {
            this.sportTime.setText(sportTime);
        }

        public TextView getSportDuration() {
            return sportDuration;
        }

        public void setSportDuration(String sportDuration) {
            this.sportDuration.setText(sportDuration);
        }
    }
}
