/*
 * Shows system messages in a list, one row per entity, reusing rows through a holder that xUtils
 * injects and stores as the row's tag. Each row shows the message text. It also shows an unread
 * badge whose text is the entity's is_read string, and hides that badge when the string is null or
 * empty.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.SysMsgListEntity;

import java.util.List;

public class MessageListItemAdapter extends MyBaseAdapter<SysMsgListEntity> {

	public MessageListItemAdapter(Context context,
			List<SysMsgListEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message_layout, parent, false);
			// Injection needs the inflated row to resolve the ids, and the tag lets recycled rows
			// reuse the filled holder.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		SysMsgListEntity sysMsgEntity=getList().get(position);
		holder.setGroupmsg(sysMsgEntity.getMessage());
		String isReadCount=sysMsgEntity.getIs_read();
		// TextUtils.isEmpty is already true for null; INVISIBLE keeps the badge's space. Both
		// branches set visibility, so a recycled row never keeps the previous message's badge
		// state.
		if(isReadCount==null||TextUtils.isEmpty(isReadCount)){
			holder.getUnreadmsgcount().setVisibility(View.INVISIBLE);
		}else{
			holder.getUnreadmsgcount().setVisibility(View.VISIBLE);
			holder.setUnreadmsgcount(isReadCount);
		}

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.msg_groups)
		private TextView groupmsg;

		@ViewInject(R.id.msg_unread_count)
		private TextView unreadmsgcount;

		public TextView getGroupmsg() {
			return groupmsg;
		}

		public void setGroupmsg(String groupmsg) {
			this.groupmsg.setText(groupmsg);
		}

		public TextView getUnreadmsgcount() {
			return unreadmsgcount;
		}

		public void setUnreadmsgcount(String unreadmsgcount) {
			this.unreadmsgcount.setText(unreadmsgcount);
		}
		
	}

}
