/*
 * Shows the members of one circle, read once from GroupProxy using the "group_id" extra, in a list
 * with pull-refresh and load-more turned off. The response is parsed into MemberListEntity objects
 * and appended to the list backing the adapter.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.MemberListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroupProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.CircleMemberListAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberListActivity extends BaseActivity implements
		TitleView.TitleClickEventListener {

	@ViewInject(R.id.xlistview)
	private XListView listView;

	@ViewInject(R.id.title_layout)
	private TitleView titleView;

	private CircleMemberListAdapter adpater;

	private List<MemberListEntity> memberList = new ArrayList<MemberListEntity>();

	private String group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras, group_id stays null and null is what memberList receives.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			group_id = bundle.getString("group_id");
		}
		setContentView(R.layout.activity_circle_memberlist_layout);
		ViewUtils.inject(this);

		// initView creates the adapter before the request starts, so it exists when the response
		// callback notifies it.
		initView();

		memberlist();
	}

	private void memberlist() {
		GroupProxy.getInstance().memberList(group_id,
				new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String data = this.getData();
						if (data != null) {
							try {
								List<MemberListEntity> list = MemberListEntity
										.getMemberListEntityList(data);
								// The member list is fetched once per onCreate, so it holds one
								// response's entries.
								memberList.addAll(list);
								adpater.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void initView() {
		titleView.setTitle("成员列表");
		titleView.showLeftImgbtn();
		titleView.setListener(this);

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		adpater = new CircleMemberListAdapter(this, memberList);
		listView.setAdapter(adpater);

	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {

	}
}
