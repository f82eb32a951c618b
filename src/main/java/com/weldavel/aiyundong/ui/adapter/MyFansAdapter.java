/*
 * Shows a list of users with avatar, nickname, gender icon and a follow-state icon, using the
 * hot-recommend row layout with its header and content text hidden. Each bind attaches a click
 * listener to the follow icon that sends a follow request for that row's user id through
 * AttentionProxy. A success callback whose result code is "0" shows a short toast.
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
import com.weldavel.aiyundong.entities.MyFansEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.utils.Utils;

import java.util.List;

public class MyFansAdapter extends MyBaseAdapter<MyFansEntity> {

	public MyFansAdapter(Context context,List<MyFansEntity> list)
	{
		super(context,list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;

		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hot_recommend_layout, parent, false);
			// The tag is set before injection; this order is harmless because injection fills the
			// same holder object in place.
			convertView.setTag(hodler);
			ViewUtils.inject(hodler, convertView);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		final MyFansEntity fansEntity = getList().get(position);
		hodler.setIcon(fansEntity.getAvatar());
		hodler.setTitle(fansEntity.getNickname());
		// The follow time text is set but hidden on the next line, so it never shows in this
		// adapter.
		hodler.setContent(fansEntity.getFollow_time_exp());
		hodler.getContent().setVisibility(View.GONE);
		hodler.setAttention(fansEntity.getIs_follow());
		hodler.setGender(fansEntity.getGender());
		hodler.getItem_head().setVisibility(View.GONE);
		// A new listener is created on every bind and replaces the one on the recycled icon, so a
		// click always targets the user currently shown; fansEntity is final so the listener can
		// capture it.
		hodler.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gzhu(fansEntity.getUser_id());
			}

		});
		return convertView;
	}

	/**
	 * Only a "0" result code in onSuccess gives feedback; the follow icon is not changed here.
	 */
	protected void gzhu(String user_id)
	{
		AttentionProxy.getIntance().gzhu(user_id,new HttpRequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The base callback handles the response first, and only then is getResultCode
				// read.
				super.onSuccess(responseInfo);
				String result=getResultCode();
				if("0".equals(result))
				{
					// The outer adapter's context is named explicitly because this code runs
					// inside the anonymous callback; the message means the follow succeeded.
					Utils.showShort(MyFansAdapter.this.context,"关注成功");
				}
			}
		});
	}

	class ViewHodler {
		@ViewInject(R.id.item_head)
		private TextView item_head;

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

		public TextView getItem_head() {
			return item_head;
		}

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(String url) {
			ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url),
					icon, Constants.OPTIONS20_5);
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

		/**
		 * "0" shows the not-followed icon; any other value, null included, shows the followed
		 * icon.
		 */
		public void setAttention(String isFollow) {
			if ("0".equals(isFollow)) {
				attention.setImageResource(R.drawable.gz_3x);
			} else {
				attention.setImageResource(R.drawable.have_gz_3x);
			}
		}

		public ImageView getGender() {
			return gender;
		}

		/**
		 * Visibility is reset on every bind. "1" picks one icon; any other value, null included,
		 * picks the other.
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
		 * The listener sits on the follow icon only, so taps elsewhere on the row are left to the
		 * list.
		 */
		public void setClickListener(View.OnClickListener listener)
		{
			attention.setOnClickListener(listener);
		}
	}
}
