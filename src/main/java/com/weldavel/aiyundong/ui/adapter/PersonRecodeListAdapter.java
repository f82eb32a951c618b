/*
 * Binds the user's record entries to list rows that show a distance label, status, medal name and
 * distance text. getView inflates a row once, lets xUtils inject the annotated views into its
 * holder, and hands the entity for that position to setViewData, which fills every view.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.RecentListEntity;

import java.util.List;

public class PersonRecodeListAdapter extends  MyBaseAdapter<RecentListEntity> {

	public PersonRecodeListAdapter(Context context, List<RecentListEntity> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_person_recode_layout, parent, false);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecentListEntity entity = getItem(position);
		holder.setViewData(entity);
		return convertView;
	}

	class  ViewHolder{

		@ViewInject(R.id.item_time)
		private TextView item_time;
		@ViewInject(R.id.item_head)
		private TextView item_head;
		@ViewInject(R.id.item_status)
		private TextView item_status;
		@ViewInject(R.id.medal_name)
		private TextView medal_name;




		public void setViewData(RecentListEntity entity){
			// A null entity leaves the row exactly as it was, so a recycled row keeps its previous
			// entry's text.
			if(entity != null){
				item_head.setText(entity.getDistance_name());
				// The default background is set first on every bind, so a recycled row that showed
				// an in-progress or completed entry does not keep that background. Only those two
				// status strings get the other background.
				item_head.setBackgroundResource(R.drawable.mine_record_06_3x);
				if("进行中".equals(entity.getStatuts()) || "已完成".equals(entity.getStatuts())){
					item_head.setBackgroundResource(R.drawable.mine_recode);
				}
				item_status.setText(entity.getStatuts());
				medal_name.setText(entity.getMedal_name());
				item_time.setText(entity.getMydistance());
			}
		}

	}
}
