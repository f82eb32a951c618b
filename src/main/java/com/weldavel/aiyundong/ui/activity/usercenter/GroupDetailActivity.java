/*
 * Shows one group: its header details, members' activity from yesterday, a member ranking and the
 * group's events. It also lets the user join, leave, open the group chat or view the member list.
 * onCreate reads group_id from the intent and starts four independent requests. Each callback
 * appends into a list behind its own adapter and then sets an explicit height so the content fits.
 * The detail response fills detailEntity, refreshes the header and chains queryUsers. The click
 * handlers and the title's right button do nothing until detailEntity has been set.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.GroupDetailEntity;
import com.weldavel.aiyundong.entities.GroupEventListEntity;
import com.weldavel.aiyundong.entities.MemberListEntity;
import com.weldavel.aiyundong.entities.RankFriendsEntity;
import com.weldavel.aiyundong.entities.YesterdaySportEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroupProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.GroupEventAdapter;
import com.weldavel.aiyundong.ui.adapter.RankFriendsAdapter;
import com.weldavel.aiyundong.ui.adapter.YesterdaySportAdapter;
import com.weldavel.aiyundong.ui.view.CircularImage;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.db.ContactSqlManager;
import com.yuntongxun.kitsdk.ui.group.model.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情界面
 */
public class GroupDetailActivity extends BaseActivity  implements TitleView.TitleClickEventListener {
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.group_icon)
    private CircularImage groupIcon;
    @ViewInject(R.id.group_name)
    private TextView groupName;
    @ViewInject(R.id.group_info)
    private TextView groupInfo;
    @ViewInject(R.id.bottom_btn)
    private TextView bottomBtn;
    @ViewInject(R.id.group_sport_layout)
    private LinearLayout groupSportLayout;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.group_member_count)
    private TextView groupMemberCount;
    @ViewInject(R.id.grid_group_member)
    private GridView gridGroupMember;
    @ViewInject(R.id.listview2)
    private ListView listView2;
    /**
     * The group id from the launching intent's extras. It stays null when there are no extras, and
     * it is still sent with every request started from onCreate.
     */
    private String group_id;
    private List<GroupEventListEntity> groupEventList = new ArrayList<>();
    private GroupEventAdapter adapter = null;
    private List<YesterdaySportEntity> yesterdaySportList = new ArrayList<>();
    private YesterdaySportAdapter yesterdaySportAdapter = null;
    private List<RankFriendsEntity> rankFriendsEntities = new ArrayList<>();
    private RankFriendsAdapter rankFriendsAdapter = null;
    /**
     * Sent as the page argument to yesterdaySport. Nothing here changes it, so it is always 1.
     */
    private int page = 1;
    private final String TYPE = "1";

    @ViewInject(R.id.scrollview)
    private ScrollView scrollView;

    @ViewInject(R.id.add_icon)
    private TextView addIcon;
    @ViewInject(R.id.bottom_button_layout)
    private LinearLayout bottomButtonLayout;
    @ViewInject(R.id.group_rank_layout)
    private LinearLayout groupRankLayout;
    @ViewInject(R.id.group_member_layout)
    private LinearLayout groupMemberLayout;
    /**
     * Null until the detail response has been parsed. Every handler that reads a group id or join
     * state from it first checks it or runs only after detail has assigned it.
     */
    protected GroupDetailEntity detailEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail_layout);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            group_id = bundle.getString("group_id");
        }
    	// initViewData runs before any request so the three adapters exist by the time a callback
    	// calls notifyDataSetChanged on them.
    	ViewUtils.inject(this);
    	initViewData();
    	// The four requests can finish in any order. Each callback touches only its own list and
    	// adapter, except detail, which also starts queryUsers.
    	detail();
        yesterdaySport();
        memberRank();
        groupEventList();
    }

    private void memberRank() {
        // TYPE and the literal "1" are passed through unchanged as the second and third arguments.
        GroupProxy.getInstance().memberRank(group_id, TYPE, "1", new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if(data != null){
                    try {
                        List<RankFriendsEntity> list = RankFriendsEntity.getRankFriendsEntityList(data);
                        // Results are appended without clearing. That works because each loader is
                        // called once, from onCreate, so every list starts empty.
                        rankFriendsEntities.addAll(list);
                        rankFriendsAdapter.notifyDataSetChanged();
                        reMeasureListView2Height();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    protected void reMeasureListView2Height() {
        if(rankFriendsEntities.size() > 0) {
            ViewGroup.LayoutParams params = listView2.getLayoutParams();
            // Example: with 3 ranked members the height is 3 × subitem_layout_height_51 plus one
            // button_height_30. When the list is empty the layout's own height is left as it is.
            params.height = rankFriendsEntities.size()*getResources().getDimensionPixelSize(R.dimen.subitem_layout_height_51) + getResources().getDimensionPixelSize(R.dimen.button_height_30);
            listView2.setLayoutParams(params);
        }
    }

    private void yesterdaySport(){
        GroupProxy.getInstance().yesterdaySport(group_id, String.valueOf(page), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if(data != null){
                    try {
                        List<YesterdaySportEntity> list = YesterdaySportEntity.getYesterdaySportEntityList(data);
                        yesterdaySportList.addAll(list);
                        yesterdaySportAdapter.notifyDataSetChanged();
                        reMeasureListGridViewHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    protected void reMeasureListGridViewHeight() {
        if(yesterdaySportList.size() > 0) {
            ViewGroup.LayoutParams params = gridGroupMember.getLayoutParams();
            int rowCount = 0;
            // The row count is the entry count divided by two, rounded up: 4 entries give 2 rows
            // and 5 give 3. The height is then rows × subtab_layout_height plus 2 × pading_size_1.
            if(yesterdaySportList.size()%2 == 0){
                rowCount = yesterdaySportList.size()/2;
            }else{
                rowCount = yesterdaySportList.size()/2 + 1;
            }
            params.height = rowCount*getResources().getDimensionPixelSize(R.dimen.subtab_layout_height) + 2*getResources().getDimensionPixelSize(R.dimen.pading_size_1);
            gridGroupMember.setLayoutParams(params);
        }
    }

    private void groupEventList(){
    	GroupProxy.getInstance().groupEventList(group_id,new HttpRequestCallBack<String>(){
    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			super.onSuccess(responseInfo);
    			String data = getData();
    			if(data != null){
    				try {
    					List<GroupEventListEntity> list = GroupEventListEntity.getGroupEventListEntityList(data);
    					groupEventList.addAll(list);
    					adapter.notifyDataSetChanged();
    					reMeasureListViewHeight();
    				} catch (Exception e) {
						e.printStackTrace();
					}
    			}
    		}
    	});
    }
    protected void reMeasureListViewHeight() {
		if(groupEventList.size() > 0){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)groupSportLayout.getLayoutParams();
			// This resizes the enclosing groupSportLayout rather than the ListView, and the cast
			// requires that layout's parent to be a LinearLayout. Example: 2 events give 2 ×
			// (event_image_height + 2 × pading_size_10).
			params.height = adapter.getCount() *  (getResources().getDimensionPixelSize(R.dimen.event_image_height) + getResources().getDimensionPixelSize(R.dimen.pading_size_10) * 2);
			groupSportLayout.setLayoutParams(params);
		}
	}
    private void detail(){
    	GroupProxy.getInstance().detailgroup(group_id, new HttpRequestCallBack<String>(){
    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			super.onSuccess(responseInfo);
    			String data = getData();
    			if(data != null){
    				// The assignment has to come first. refreshViewData renders from detailEntity,
    				// and queryUsers reads its group id.
    				detailEntity = GroupDetailEntity.getGroupDetailEntity(data);
    				refreshViewData();
    				queryUsers();
    			}
    		}
    	});
    }

    /**
     * 刷新视图数据
     */
    protected void refreshViewData() {
        if(detailEntity != null) {
            String url = detailEntity.getThumb();
            // The thumb value is turned into a full address by UrlApiConfig.getImageUrl before
            // loading.
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url), groupIcon, Constants.OPTIONS_ANGLE);
            groupName.setText(detailEntity.getGroup_name());
            groupMemberCount.setText("当前圈人数："+detailEntity.getUser_count());
            groupInfo.setText(detailEntity.getGroup_desc());
            // Only the exact string "1" counts as joined; any other value, including null, is
            // treated as not joined. addIcon is only ever made visible here and is never hidden
            // again.
            if("1".equals(detailEntity.getHas_joined())){//已加入
                bottomBtn.setText("退出圈子");
                bottomBtn.setTextColor(getResources().getColor(R.color.red_light_color));
            }else{//未加入
                addIcon.setVisibility(View.VISIBLE);
                bottomBtn.setText("申请加入");
                bottomBtn.setTextColor(getResources().getColor(R.color.holo_blue));
            }
        }
    }

    private void initViewData() {
        titleView.setTitle(R.string.group_detail_title);
        titleView.showLeftImgbtn();
        titleView.setRightImgbtnResource(R.drawable.sport_nav_right_3x);
        titleView.setListener(this);
        adapter = new GroupEventAdapter(this,groupEventList);
        listView.setAdapter(adapter);
        yesterdaySportAdapter = new YesterdaySportAdapter(this,yesterdaySportList);
        gridGroupMember.setAdapter(yesterdaySportAdapter);
        rankFriendsAdapter = new RankFriendsAdapter(this,rankFriendsEntities);
        listView2.setAdapter(rankFriendsAdapter);
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        // 详情尚未加载
        if(detailEntity == null){
            return;
        }
        // A joined user is taken to the chat, which is keyed by rly_group_id rather than group_id.
        // Anyone else goes to the join verification screen.
        if("1".equals(detailEntity.getHas_joined())){
            // 跳转到聊天
            ECDeviceKit.getIMKitManager().startConversationActivity(detailEntity.getRly_group_id(), detailEntity.getGroup_name());
        }else{
            startJoinVerfiyActivity();
        }
    }
    
    @OnClick({R.id.group_member_count,R.id.bottom_button_layout})
    private void onClick(View v){
    	switch (v.getId()) {
		case R.id.group_member_count:
			// Like the bottom button, ignored until the detail has loaded.
			if(detailEntity != null){
				startMemberlistActivity();
			}
			break;
		case R.id.bottom_button_layout:
			if(detailEntity != null){
				// The bottom button mirrors the title button's branching, but a joined user leaves
				// the group instead of opening the chat.
				if("1".equals(detailEntity.getHas_joined())){//已加入
	                away();
	            }else{//未加入
	            	startJoinVerfiyActivity();
	            }
			}
			
			break;
		}
    }
    
    private void startMemberlistActivity(){
    	Intent intent = new Intent(this,CircleMemberListActivity.class);
    	Bundle bundle = new Bundle();
    	// This passes the group id from the loaded detail, not the group_id field read from the
    	// intent.
    	bundle.putString("group_id", detailEntity.getGroup_id());
    	intent.putExtras(bundle);
    	startActivity(intent);
    }
    
    private void startJoinVerfiyActivity(){
    	Intent intent = new Intent(this,AddGroupVerifyActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("group_id", detailEntity.getGroup_id());
    	intent.putExtras(bundle);
    	startActivity(intent);
    }
    
    
    private void queryUsers(){
    	GroupProxy.getInstance().memberList(detailEntity.getGroup_id(), new HttpRequestCallBack<String>(){
    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			super.onSuccess(responseInfo);
    			String data = getData();
    			if(data != null){
    				// Each member is copied into an ECContacts record and passed to
    				// ContactSqlManager.insertContactN. The record uses user_id as the contact id,
    				// user_name as the nickname, and the avatar in both remark and jpName.
    				List<MemberListEntity> list = MemberListEntity.getMemberListEntityList(data);
    				for (MemberListEntity memberListEntity : list) {
						ECContacts contact = new ECContacts();
						contact.setContactid(memberListEntity.getUser_id());
						contact.setNickname(memberListEntity.getUser_name());
						contact.setRemark(memberListEntity.getAvatar());
						contact.setJpName(memberListEntity.getAvatar());
						ContactSqlManager.insertContactN(contact);
					}
    			}
    		}
    	});
    }
    
    private void away(){
        GroupProxy.getInstance().away(detailEntity.getGroup_id(), new HttpRequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                // Only result code "0" counts as success. It shows a toast and closes the screen;
                // any other code shows nothing and leaves the screen open.
                if("0".equals(resultcode)){
                    Utils.showShort(GroupDetailActivity.this.getContext(),"退出成功");
                    GroupDetailActivity.this.getContext().finish();
                }
            }
        });
    }


}
