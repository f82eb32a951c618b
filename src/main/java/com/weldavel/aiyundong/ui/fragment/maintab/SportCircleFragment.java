/*
 * Shows the sports circle tab: a hand-built list of hot users to follow above a paged list of
 * posts, both inside a pull-to-refresh scroll view. nearbyBlog fetches one page. Page 1 clears
 * both lists and rebuilds the hot rows, and later pages only append posts. Refresh resets the page
 * to 1, and load-more advances it while it is below the total from the last response. Opening a
 * post remembers its index, so a returned result can remove that row or reload the feed. Follow
 * taps update the tapped icon and every loaded post by that user.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.SpCircleRmtjEntity;
import com.weldavel.aiyundong.entities.SpcCircleJctjEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.sportcircle.AddFriendActivity;
import com.weldavel.aiyundong.ui.activity.sportcircle.PublishDynamicActivity;
import com.weldavel.aiyundong.ui.activity.sportcircle.SportDetailActivity;
import com.weldavel.aiyundong.ui.adapter.SportJcAdapter;
import com.weldavel.aiyundong.ui.fragment.BaseFragment;
import com.weldavel.aiyundong.ui.widgets.MyListView;
import com.weldavel.aiyundong.ui.widgets.MyScrollView;
import com.weldavel.aiyundong.ui.widgets.RefreshScrollView;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动圈
 */
public class SportCircleFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		MyScrollView.OnGetBottomListener, RefreshScrollView.OnRefreshScrollViewListener,
		MyListView.IXListViewListener {

	@ViewInject(R.id.xlistview)
	private MyListView jctjXListView;
	@ViewInject(R.id.linear_hot_layout)
	private LinearLayout hotLinearLayout;
	/**
	 * The adapter holds jctjList itself, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private SportJcAdapter circleAdapter;
	@ViewInject(R.id.content_layout)
	private LinearLayout content_layout;
	@ViewInject(R.id.myscrollview)
	private MyScrollView myscrollview;
	/**
	 * Starts at 1, so the first request is the reset point that also builds the hot list.
	 */
	private int page = 1 ;
	private int pagesize = 10;
	/**
	 * The hot-user list is replaced only on page 1. The post list is cleared on page 1 and grows
	 * by one page on each load-more.
	 */
	private List<SpCircleRmtjEntity> rmtjList = new ArrayList<SpCircleRmtjEntity>() ;
	private List<SpcCircleJctjEntity> jctjList = new ArrayList<SpcCircleJctjEntity>() ;
	/**
	 * Paging data from the last successful load; load-more does nothing while it is null.
	 */
	protected HttpResultPageEntity pageEntity = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_sportcircle_tablayout, container, false);
		ViewUtils.inject(this, view);
		initViewData();
		return view;
	}

	private void nearbyBlog() {
		SportCircleProxy.getInstance().nearbyBlog(String.valueOf(page), String.valueOf(pagesize), new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// Both refresh and load-more indicators are stopped before parsing, so a bad
				// payload does not leave a spinner running.
				myscrollview.stopRefresh();
				jctjXListView.stopLoadMore();
				String data = getMessage();
				String resultpage = getPage();
				if(data!=null) {
					try {
						JSONObject json = JSONObject.parseObject(data);
						JSONArray jsonArrayRmtj = json.getJSONArray("rmtj");
						JSONArray jsonArrayJctj = json.getJSONArray("jctj");
						// A missing "rmtj" or "jctj" array throws here; the catch then leaves the
						// lists and pageEntity untouched.
						List<SpCircleRmtjEntity> rmtj = SpCircleRmtjEntity.getSpCircleRmtjEntity(jsonArrayRmtj.toJSONString());
						List<SpcCircleJctjEntity> jctj = SpcCircleJctjEntity.getSpcCircleJctjEntity(jsonArrayJctj.toJSONString());
						if(page==1) {
							rmtjList.clear();
							jctjList.clear();
							rmtjList.addAll(rmtj);
							addRmtjLinearlayout();
						}
						jctjList.addAll(jctj);
						circleAdapter.notifyDataSetChanged();
						// Paging is saved only after the lists have been updated, so a failed
						// parse keeps the previous total pages.
						pageEntity = HttpResultPageEntity.getHttpResultPageEntity(resultpage);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void gzhu(final String user_id, final ImageView v) {
		AttentionProxy.getIntance().gzhu(user_id, new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String resultcode=getResultCode();
				// Only result code "0" counts as success; any other code leaves the icon and the
				// posts unchanged.
				if("0".equals(resultcode)){
					Utils.showShort(getActivity(),"关注成功");
					v.setImageResource(R.drawable.have_gz_3x);
					// The hot user's posts in the list show followed too.
					for (SpcCircleJctjEntity info : jctjList) {
						if (info.getUser_id().equals(user_id)) info.setIs_follow("1");
					}
					circleAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Position in jctjList of the post last opened in the detail screen. onActivityResult removes
	 * the row at this position.
	 */
	public int index = 100;
	private void deleteBlog(String blog_id, final int index) {
		SportCircleProxy.getInstance().delBlog(blog_id, new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String resultcode=getResultCode();
				if("0".equals(resultcode)){
					// This assumes index still points at the same post, which holds only if the
					// list has not been reloaded since the request was made.
					jctjList.remove(index);
					Utils.showShort(getActivity(),"删除成功");
					circleAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initViewData() {
		//请求推荐和精彩推荐
		circleAdapter = new SportJcAdapter(getActivity(), jctjList);
		jctjXListView.setAdapter(circleAdapter);

		// set listview height total screen - titlebar
		LinearLayout.LayoutParams content_layout_height = (LinearLayout.LayoutParams) jctjXListView.getLayoutParams();
		// The list height is the screen height minus the status bar, title bar and bottom tab bar.
		// For example, 1920 - 75 - 144 - 150 = 1551 px, so the list fills the visible area inside
		// the scroll view.
		content_layout_height.height = getActivity().getResources().getDisplayMetrics().heightPixels
				- Utils.getStatusBarHeightPx(getActivity())
				- getResources().getDimensionPixelSize(R.dimen.titilt_bar_height)
				- getResources().getDimensionPixelSize(R.dimen.tabhost_bottom_height);
		jctjXListView.setLayoutParams(content_layout_height);

		jctjXListView.setOnItemClickListener(this);

		myscrollview.setBottomListener(this);

		// Load-more is switched on before the first request; onLoadMore switches it off once the
		// last page has been reached.
		jctjXListView.setHasMore(true);
		jctjXListView.setXListViewListener(this);
		jctjXListView.setPullLoadEnable(true);

		myscrollview.setOnRefreshScrollViewListener(this);
		myscrollview.setSubContentlayout(getActivity(),content_layout);

		nearbyBlog();
	}

	private void addRmtjLinearlayout() {
		// Old rows are removed first because this method runs again on every page-1 load.
		if(hotLinearLayout.getChildCount()>0) {
			hotLinearLayout.removeAllViews();
		}
		addBorderLine(hotLinearLayout,false);

		for(int i=0;i<rmtjList.size();i++){
				final SpCircleRmtjEntity circleRmtjEntity = rmtjList.get(i);
				View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_hot_recommend_layout, hotLinearLayout, false);
				RmtjItem rmtjItem = new RmtjItem();
				ViewUtils.inject(rmtjItem, v);
				rmtjItem.getItem_head().setVisibility(View.GONE);
				rmtjItem.setIcon(circleRmtjEntity.getAvatar());
				rmtjItem.setTitle(circleRmtjEntity.getNickname());
				rmtjItem.setContent(circleRmtjEntity.getAddress());
				rmtjItem.setAttention(circleRmtjEntity.getIs_follow());
				// Each listener captures its own entity, so a tap follows the user of that row and
				// passes its icon to be updated.
				rmtjItem.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gzhu(circleRmtjEntity.getUser_id(), (ImageView)v);
					}
				});
				hotLinearLayout.addView(v);
				// Split lines go only between rows: three hot users give two lines, plus the two
				// border lines.
				if(i<rmtjList.size()-1) {
					View line = LayoutInflater.from(getActivity()).inflate(R.layout.split_line_paddingleft_71, hotLinearLayout, false);
					hotLinearLayout.addView(line);
				}
		}

		addBorderLine(hotLinearLayout,true);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// List positions are shifted by one: position 0 is not a post. For example, position 3
		// opens jctjList[2].
		if(position>0&&position<=jctjList.size()) {
			SpcCircleJctjEntity entity = jctjList.get(position-1);
			Intent intent = new Intent(getActivity(), SportDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("blog_id", entity.getBlog_id());
			bundle.putString("is_follow", entity.getIs_follow());
			index = position - 1 ;
			intent.putExtras(bundle);
			// The detail screen's result comes back under RESULT_REQUEST_DEL and is handled in
			// onActivityResult.
			getActivity().startActivityForResult(intent, RESULT_REQUEST_DEL);
		}
	}

	@Override
	public void onLoadMore() {
		if(pageEntity==null) {
			return;
		}
		// Compares the page before incrementing it. With totalpage "3" and page 3, load-more ends.
		// totalpage must parse as an integer.
		if(page<Integer.parseInt(pageEntity.getTotalpage())) {
			page++ ;
			nearbyBlog();
		} else {
			jctjXListView.setHasMore(false);
			jctjXListView.stopLoadMore();
		}
	}

	@Override
	public void onBottom() {
		// Tells the list that the outer scroll view has reached its bottom.
		jctjXListView.setBottomFlag(true);
	}

	@Override
	public void onRefresh() {
		page = 1 ;
		// Load-more is turned on again, because reaching the last page earlier switched it off.
		jctjXListView.setHasMore(true);
		nearbyBlog();
	}

	@OnClick({R.id.left_imgbtn, R.id.tab_right, R.id.right_imgbtn})
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_imgbtn:
				Intent intent=new Intent(getActivity(), AddFriendActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.tab_right:
				((MainActivity)getActivity()).switchLocalEventFragment();
				break;
			case R.id.right_imgbtn:
				Intent intent2 = new Intent(getActivity(), PublishDynamicActivity.class);
				getActivity().startActivity(intent2);
				break;
		}
	}
	/**
	 * Request code that marks results returned from the post detail screen.
	 */
	public static int RESULT_REQUEST_DEL = 11 ;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("***onActivityResult");
		// Results other than RESULT_OK are ignored. An OK result from any other request reloads
		// the feed from page 1.
		if(resultCode==Activity.RESULT_OK) {
			//删除动态
			if(RESULT_REQUEST_DEL == requestCode && data != null && data.getBooleanExtra("black", false)) {
				// The author was blacklisted: reloading drops all his posts.
				onRefresh();
			} else if(RESULT_REQUEST_DEL == requestCode){
				// Removes the remembered row locally, without asking the server for the feed
				// again.
				jctjList.remove(index);
				Utils.showShort(getActivity(), "删除成功");
				circleAdapter.notifyDataSetChanged();
			}
            else

                onRefresh();
		}
	}

	/**
	 * Holder for one hot-user row. ViewUtils.inject fills its fields from the inflated row view
	 * before any setter is used.
	 */
	class RmtjItem {
		@ViewInject(R.id.item_icon)
		private ImageView icon;
		@ViewInject(R.id.item_title)
		private TextView title;
		@ViewInject(R.id.item_content)
		private TextView content;
		@ViewInject(R.id.item_head)
		private TextView item_head;
		@ViewInject(R.id.item_attention)
		private ImageView attention;

		public TextView getItem_head() {
			return item_head;
		}

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(String url) {
			ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url), icon, Constants.OPTIONS20_5);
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

		public void setContent(String address) {
			content.setText(address);
		}

		public ImageView getAttention() {
			return attention;
		}

		/**
		 * Any value other than "0", including null, shows the followed icon.
		 */
		public void setAttention(String isFollow) {
			if("0".equals(isFollow)) {//0未关注 1关注
				attention.setImageResource(R.drawable.gz_3x);
			} else {
				attention.setImageResource(R.drawable.have_gz_3x);
			}
		}

		public void setClickListener(View.OnClickListener listener) {
			attention.setOnClickListener(listener);
		}
	}

}
