/*
 * Lists the users the current user follows, and lets the user unfollow one from its row. Each row
 * reuses item_hot_recommend_layout with the header hidden, shows the avatar, nickname and gender
 * icon, and puts an unfollow image on the follow icon. Tapping that image sends an unfollow
 * request through AttentionProxy. When the callback reports result code "0", the adapter shows a
 * toast, drops the matching entry from the shared list and refreshes the list.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.AttentionListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class AttentionListAdapter extends MyBaseAdapter<AttentionListEntity> {

	public AttentionListAdapter(Context context, List<AttentionListEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hot_recommend_layout, parent, false);
			convertView.setTag(hodler);
			// The tag and the injection refer to the same holder object, so storing the tag before
			// injection does no harm.
			ViewUtils.inject(hodler, convertView);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// The entry is final so the click listener can capture it. The listener is set again on
		// every bind, so a recycled row's button always targets the entry it now shows.
		final AttentionListEntity attentionListEntity = getList().get(position);
		hodler.setIcon(attentionListEntity.getAvatar());
		hodler.setTitle(attentionListEntity.getNickname());
		hodler.setAttention();
		hodler.setGender(attentionListEntity.getGender());
		// The layout is shared with other member lists, and its header text is removed here
		// together with its space.
		hodler.getItem_head().setVisibility(View.GONE);
		hodler.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ungzhu(attentionListEntity.getUser_id());
			}
		});
		return convertView;
	}
	/**
	 * Sends the request asynchronously, and every list change happens inside the callback.
	 */
	protected void ungzhu(final String user_id) {
		AttentionProxy.getIntance().ungzhu(user_id, new HttpRequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// getResultCode is read only after super.onSuccess has run. Any code other than
				// "0" leaves the list unchanged and shows no message.
				if ("0".equals(getResultCode())) {
					Utils.showShort(AttentionListAdapter.this.context, "取消关注成功");
					// Only the first entry with a matching user_id is removed. Breaking right
					// after the removal stops the for-each iterator from continuing over a list it
					// has modified, which would throw ConcurrentModificationException.
					for(AttentionListEntity info : getList()){
						if (info.getUser_id().equals(user_id)) {
							getList().remove(info);
							notifyDataSetChanged();
							break;
						}
					}
				}
			}
		});
	}

	

	class ViewHodler {
		@ViewInject(R.id.item_icon)
		private ImageView icon;
		@ViewInject(R.id.item_title)
		private TextView title;
		@ViewInject(R.id.item_content)
		private TextView content;

		@ViewInject(R.id.item_attention)
		private ImageView attention;
		@ViewInject(R.id.gender)
		private ImageView gender;
		@ViewInject(R.id.item_head)
		private TextView item_head;
		
		

		public TextView getItem_head() {
			return item_head;
		}

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(String url) {
			ImageLoader.getInstance().displayImage(
					UrlApiConfig.getImageUrl(url), icon, Constants.OPTIONS20_5);
		}

		public TextView getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title.setText(title);
		}

		public TextView getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content.setText(content);
		}

		public ImageView getAttention() {
			return attention;
		}

		public void setAttention() {
			attention
					.setImageResource(R.drawable.remove_follow_3x);
		}

		public ImageView getGender() {
			return gender;
		}

		/**
		 * Forces the icon visible, then uses found_03 for "1" and found_07 for anything else,
		 * including null.
		 */
		public void setGender(String gender) {
			
			this.gender.setVisibility(View.VISIBLE);
			if ("1".equals(gender)) {
				this.gender.setImageResource(R.drawable.found_03_3x);
			} else {
				this.gender.setImageResource(R.drawable.found_07_3x);
			}
		}
		/**
		 * The listener is attached only to the follow image, so tapping elsewhere in the row does
		 * not unfollow.
		 */
		public void setClickListener(View.OnClickListener clickListener){
			attention.setOnClickListener(clickListener);
		}
		

	}

}
