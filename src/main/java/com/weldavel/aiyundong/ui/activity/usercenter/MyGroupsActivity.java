/*
 * Shows the user's groups in a paged, pull-to-refresh list and offers a keyword search that opens
 * a results screen. initViewData wires the list and fetches page 1. onRefresh resets page to 1 and
 * onLoadMore advances it, and both call myGroupList again. Its callback puts official groups ahead
 * of normal ones, replaces the list on page 1 and appends on later pages, and turns off loading
 * more once totalpage is reached. The page and pageEntity fields carry state between these
 * callbacks, and tapping an item opens the group detail screen with that group's id.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.GroupListEntity;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.MyGroupListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.FoundProxy;
import com.weldavel.aiyundong.requestproxy.GroupProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.MyCircleAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子
 *
 */
public class MyGroupsActivity extends BaseActivity implements TitleView.TitleClickEventListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.input_ed)
    private EditText inputEd;
	@ViewInject(R.id.xlistview)
	private XListView xlistview;
	/**
	 * The page number is 1-based and is sent with every list request. Only onRefresh and
	 * onLoadMore change it.
	 */
	private int page  = 1;
	private final int PAGESIZE = 10;
    private List<MyGroupListEntity> groupListEntities = new ArrayList<MyGroupListEntity>();
    private MyCircleAdapter adapter = null;
    /**
     * Holds the paging info from the latest response. It stays null until the first response is
     * parsed, and onLoadMore checks for that.
     */
    protected HttpResultPageEntity pageEntity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setContentView(R.layout.activity_mycircle_layout);
		// This injection runs after setContentView, so it is the one that binds the @ViewInject
		// fields to the layout's views.
		ViewUtils.inject(this);
		initViewData();
	}
	
	private void initViewData(){
		titleView.setTitle(R.string.circle);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		adapter = new MyCircleAdapter(this, groupListEntities);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		xlistview.setPullLoadEnable(true);
		xlistview.setOnItemClickListener(this);
		myGroupList();
	}

	/** 我的群组列表 */
	private void myGroupList() {
		GroupProxy.getInstance().myGroupList(String.valueOf(page), String.valueOf(PAGESIZE), new HttpRequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// Both indicators are stopped whichever gesture started the request, since one
				// callback serves refresh and load-more.
				xlistview.stopRefresh();
    			xlistview.stopLoadMore();
				try {
					String resultpage = getPage();
					String data = getData();
					if(data != null && !data.isEmpty()){
						GroupListEntity groupListEntity = GroupListEntity.getGroupListEntity((String.valueOf(JSONObject.parseObject(data))));
						String offical = groupListEntity.getOffical();
						// An empty or missing official field gives an empty list, so the normal
						// groups are still shown.
						List<MyGroupListEntity> officalList = TextUtils.isEmpty(offical) ? new ArrayList<MyGroupListEntity>() : MyGroupListEntity.getMyGroupListEntityList(JSONArray.parseArray(offical).toJSONString());
						String normal = groupListEntity.getNormal();
						if(normal != null && !normal.isEmpty()){
							JSONArray array = JSONArray.parseArray(normal);
							List<MyGroupListEntity> normalList = MyGroupListEntity.getMyGroupListEntityList(array.toJSONString());
							// Official groups come first. For example, 2 official and 8 normal
							// groups give 10 entries, with the official ones at positions 0 and 1.
							officalList.addAll(normalList);
						}
						// Page 1 replaces the shown list, so a refresh does not duplicate entries.
						// Later pages append to it.
						if(page == 1){
							groupListEntities.clear();
						}
						groupListEntities.addAll(officalList);
						adapter.notifyDataSetChanged();
					}
					// Paging info is read even when the data is empty, so load-more can still
					// close on an empty page.
					pageEntity = HttpResultPageEntity.getHttpResultPageEntity(resultpage);
					// Example: totalpage "3" with page 3 disables load-more. A non-numeric
					// totalpage throws, and the catch below handles it.
					if(Integer.valueOf(pageEntity.getTotalpage()) <= page){
						xlistview.setPullLoadEnable(false);
						xlistview.completeLoadMore();
					}
				} catch (Exception e) {
					// A parse failure is only logged, and any list changes already made stay in
					// place.
					e.printStackTrace();
				}
			}
		});
	}
	
	/** 圈子搜索 */
	private void searchGroup(){
		String keyword = this.inputEd.getText().toString();
		// An empty keyword shows a prompt and sends no request.
		if(keyword == null || TextUtils.isEmpty(keyword)){
			Utils.showShort(getContext(), "请输入关键字");
			return;
		}
		FoundProxy.getInstance().searchGroup(keyword, new HttpRequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				if(data != null){
					try {
						ArrayList<MyGroupListEntity> groupEntities = (ArrayList<MyGroupListEntity>) MyGroupListEntity.getMyGroupListEntityList(data);
						// A search with no results opens nothing, and the user stays on this
						// screen.
						if(groupEntities != null && groupEntities.size() > 0)
						startGroupSearchResultActivity(groupEntities);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	protected void startGroupSearchResultActivity(ArrayList<MyGroupListEntity> grouplist) {
		Intent intent = new Intent(this, GroupSearchResultActivity.class);
		Bundle bundle = new Bundle();
		// The results screen reads the groups under the key "grouplist".
		bundle.putParcelableArrayList("grouplist", grouplist);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onleftClick() {
		this.onBackPressed();
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Loading more was switched off at the last page; the first page may have more behind it.
		xlistview.setPullLoadEnable(true);
		myGroupList();
	}

	@Override
	public void onLoadMore() {
		// The page advances only while fewer pages than totalpage are loaded, e.g. page 2 of 3
		// requests page 3. Otherwise, or before any page info has arrived, the footer is closed.
		if(pageEntity != null && Integer.valueOf(pageEntity.getTotalpage()) > page){
    		if(page <= Integer.parseInt(pageEntity.getTotalpage())){
    			page++;
    			myGroupList();
    		}else{
    			xlistview.stopLoadMore();
    			xlistview.completeLoadMore();
    		}
    	}else{
    		xlistview.stopLoadMore();
			xlistview.completeLoadMore();
    	}
	}
	
	@OnClick({R.id.rightbtn_search})
	private void onClick(View view){
		switch (view.getId()) {
		case R.id.rightbtn_search:
			searchGroup();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and position n maps to entry n-1, so position 1 opens the first
		// group. Positions beyond the list size are ignored.
		if(position > 0 && position <= groupListEntities.size()){
			Intent intent = new Intent(this,GroupDetailActivityN.class);
			Bundle bundle = new Bundle();
			bundle.putString("group_id", groupListEntities.get(position-1).getGroup_id());
	        intent.putExtras(bundle);
	        startActivity(intent);
		}
	}
	
}
