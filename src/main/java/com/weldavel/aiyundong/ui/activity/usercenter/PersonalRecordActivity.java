/*
 * Shows the user's recent results in a plain list with pull-to-refresh and load-more turned off,
 * so the data is fetched only once, from onCreate through recentList. Its callback appends the
 * records, shows a no-data icon if the list is still empty, and refreshes the adapter.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.RecentListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.PersonRecodeListAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人成绩
 *
 */
public class PersonalRecordActivity extends BaseActivity implements TitleView.TitleClickEventListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.xlistview)
	private XListView xlistview;
	
	@ViewInject(R.id.nodata_icon)
    private ImageView  nodata_icon;
	
	/**
	 * The adapter is built over listEntity, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	private  PersonRecodeListAdapter   adapter ;
	private List<RecentListEntity>   listEntity = new ArrayList<RecentListEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalrecode_layout);
		ViewUtils.inject(this);
		initViewData();
	}
	
	private void initViewData(){
		titleView.setTitle(R.string.myrecord);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		adapter = new PersonRecodeListAdapter(this, listEntity);
		xlistview.setAdapter(adapter);
		// With both gestures off, no refresh or load-more callbacks are expected, and no list
		// listener is set.
		xlistview.setPullRefreshEnable(false);
		xlistview.setPullLoadEnable(false);
		recentList();
	}

	/**
	 * 最近成绩列表
	 */
	private void recentList(){
		MineProxy.getInstance().recentList(new HttpRequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				// A null data field changes nothing, so the list and the no-data icon stay as the
				// layout leaves them.
				if(data != null ){
					try {
						List<RecentListEntity> records = RecentListEntity.getRecentListEntityList(data);
						listEntity.addAll(records);
						// The icon is only ever shown here, never hidden again.
						if(listEntity.size() == 0){
							nodata_icon.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						// A parse failure is logged and the list stays empty.
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	public void onleftClick() {
		this.onBackPressed();
	}

	@Override
	public void onRightClick() {
		
	}

}
