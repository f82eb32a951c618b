/*
 * Shows each month as one row. A map entry supplies the month for the header and a fastjson array
 * of child records, and each record becomes its own item_child block inside the row's item_parent
 * container. To build a block, the code inflates a fresh copy of the row layout, fills it through
 * a throwaway holder, detaches its item_child and adds that to the row being bound. Rows are
 * recycled through a holder kept in the view's tag.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;

import java.util.List;
import java.util.Map;

public class HistoryRecordAdapterN extends MyBaseAdapter<Map> {
    private String month;
    public HistoryRecordAdapterN(Context context, List<Map> list) {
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
        Map entity= getList().get(position);

        // The month value from the map is shown with the month suffix appended.
        holder.haedTime.setText(entity.get("month")+"月");
        try {
            // Clearing first stops a recycled row from keeping the records of the month it showed
            // before.
            holder.getItem_parent().removeAllViews();
            // Any failure in this block is caught below, such as a missing "child" entry or one
            // that is not a JSONArray. The row then keeps its header and whatever records were
            // added before the failure.
            JSONArray childs= (JSONArray) entity.get("child");

            for(int i=0;i<childs.size();i++){
                JSONObject obj=childs.getJSONObject(i);
                ViewHolder holderChild=new ViewHolder();
                // Inflating against parent without attaching gives the copy that container's
                // layout parameters, and the copy is not added to the list.
                ViewGroup viewGroup= (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_historyrecord_layout,parent,false);
                ViewUtils.inject(holderChild, viewGroup);
                // The record's distance goes to the sport type view, calorie to the distance view,
                // typename to the duration view and day to the time view.
                holderChild.setSportType(obj.getString("distance"));
                holderChild.setSportDistance(obj.getString("calorie"));
                holderChild.setSportDuration(obj.getString("typename"));
                holderChild.setSportTime(obj.getString("day"));
                // A view may have only one parent, so item_child must be removed from its inflated
                // copy before it can be added here; the rest of that copy is dropped.
                viewGroup.removeView(holderChild.getItem_child());
                holderChild.getItem_child().setVisibility(View.VISIBLE);
                holder.getItem_parent().addView(holderChild.getItem_child());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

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
        /**
         * item_child is the block moved out of each inflated copy, and item_parent is the
         * container in the bound row that receives those blocks.
         */
        @ViewInject(R.id.item_child)
        private ViewGroup item_child;
        @ViewInject(R.id.item_parent)
        private ViewGroup item_parent;


        public ViewGroup getItem_parent() {
            return item_parent;
        }

        public ViewGroup getItem_child() {
            return item_child;
        }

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
