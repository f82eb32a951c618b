/*
 * Shows one group's detail screen, with its ranked members and yesterday's sport. onCreate reads
 * group_id from the intent and then starts three requests without waiting between them: detail,
 * yesterday's sport and member rank. Each callback feeds the same RankFriendsAdapterN, which sits
 * over rankFriendsEntities. The detail callback sets detailEntity and isJoined, and these gate the
 * bottom button, the right title button and the member-count click. It also copies every group
 * member into the local contact store. The field page is shared by memberRank and yesterdaySport,
 * and the list's pull-refresh and load-more events drive it.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.GroupDetailEntity;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.MemberListEntity;
import com.weldavel.aiyundong.entities.RankFriendsEntity;
import com.weldavel.aiyundong.entities.YesterdaySportEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroupProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.RankFriendsAdapterN;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.db.ContactSqlManager;
import com.yuntongxun.kitsdk.ui.group.model.ECContacts;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivityN extends BaseActivity implements TitleView.TitleClickEventListener, XListView.IXListViewListener {
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.xlistview)
    private XListView xlistview;
    /**
     * 过级分页属性
     */
    protected HttpResultPageEntity pageEntity = null;
    /**
     * Backing list for the adapter; index 0 holds a null entry, placed in initViewData and again
     * on every page-1 reload, ahead of the ranked members.
     */
    private List<RankFriendsEntity> rankFriendsEntities = new ArrayList<RankFriendsEntity>();
    private RankFriendsAdapterN rankFriendsAdapter = null;
    @ViewInject(R.id.bottom_btn)
    private TextView bottomBtn;
    @ViewInject(R.id.add_icon)
    private TextView addIcon;
    /**
     * Current member-rank page, 1-based: onRefresh resets it to 1 and onLoadMore increments it
     * only while it is below the server's totalpage.
     */
    private int page = 1;
    private String group_id;
    /**
     * Copied from the detail response; only "1" counts as joined, so null (before the detail
     * arrives) or any other value is handled as not joined.
     */
    private String isJoined;

    /**
     * Constant type argument sent with every memberRank request.
     */
    private final String TYPE = "1";
    protected GroupDetailEntity detailEntity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail_list_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            group_id = bundle.getString("group_id");
        }
        // Injection must come before initViewData, which dereferences the injected titleView and
        // xlistview.
        ViewUtils.inject(this);
        // The adapter is created here before any request starts, so every callback below can use
        // rankFriendsAdapter without a null check.
        initViewData();
        detail();
        yesterdaySport();
        memberRank();
    }

    //成员排名
    private void memberRank() {
        GroupProxy.getInstance().memberRank(group_id, TYPE, page + "", new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                // Both indicators are stopped before parsing, so they stop even when the parsing
                // below throws.
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
                try {
                    String resultpage = getPage();
                    String data = getData();
                    if (data != null && !data.isEmpty()) {
                        JSONArray jsonArray = JSONArray.parseArray(data);
                        // An empty array leaves the current rows untouched, so a refresh that
                        // returns nothing keeps the old ranking on screen.
                        if (jsonArray.size() > 0) {
                            List<RankFriendsEntity> list = RankFriendsEntity.getRankFriendsEntityList(data);
                            // Page 1 replaces the list and puts back the null slot at index 0;
                            // later pages are appended after the existing rows.
                            if (page == 1) {
                                rankFriendsEntities.clear();
                                rankFriendsEntities.add(null);
                            }
                            rankFriendsEntities.addAll(list);
                            rankFriendsAdapter.notifyDataSetChanged();
                        }

                    }
                    // Page info is parsed even when data is empty, so onLoadMore can still compare
                    // against totalpage.
                    pageEntity = HttpResultPageEntity.getHttpResultPageEntity(resultpage);
                    // Marks the end of loading once the last page is reached, e.g. totalpage "3"
                    // with page 3; a non-numeric totalpage throws NumberFormatException, which the
                    // catch below only logs.
                    if (Integer.valueOf(pageEntity.getTotalpage()) <= page) {
                        xlistview.setPullLoadEnable(true);
                        xlistview.completeLoadMore();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //昨日运动
    private void yesterdaySport() {
        GroupProxy.getInstance().yesterdaySport(group_id, page + "", new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                // Sent with the page value current at call time (1 from onCreate); a parse failure
                // is logged and the adapter keeps its previous data.
                if (data != null) {
                    try {
                        List<YesterdaySportEntity> list = YesterdaySportEntity.getYesterdaySportEntityList(data);
                        rankFriendsAdapter.setYesterdaySport(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    //详情
    private void detail() {
        GroupProxy.getInstance().detailgroup(group_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                String data = getData();
                if (data != null) {
                    // detailEntity is assigned before isJoined, refreshViewData and queryUsers,
                    // all of which read it.
                    detailEntity = GroupDetailEntity.getGroupDetailEntity(data);
                    rankFriendsAdapter.setGroupDetail(detailEntity);
                    isJoined = detailEntity.getHas_joined();
                    //刷新界面
                    refreshViewData();
                    //查询联系人
                    queryUsers();
                }

            }
        });
    }

    /**
     * Sets up the bottom button from isJoined: joined shows the exit text in red, otherwise the
     * add icon appears and the apply text is blue; does nothing while detailEntity is null.
     */
    protected void refreshViewData() {
        //判断
        if (detailEntity != null) {
            if ("1".equals(isJoined)) {
                bottomBtn.setText("退出圈子");
                bottomBtn.setTextColor(getResources().getColor(R.color.red_light_color));

            } else {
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

        rankFriendsAdapter = new RankFriendsAdapterN(this, rankFriendsEntities, xlistview);

        // Placeholder row at index 0, so the adapter has a first row before any rank data arrives.
        rankFriendsEntities.add(null);
        xlistview.setAdapter(rankFriendsAdapter);
        xlistview.setXListViewListener(this);
        xlistview.setPullLoadEnable(true);

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes memberRank clear the list instead of appending to it.
        page = 1;
        memberRank();
    }

    @Override
    public void onLoadMore() {
        // Without page info, or with an empty total, loading just stops; otherwise the next page
        // is requested while page < totalpage, e.g. totalpage "4" moves page 2 to 3.
        if (pageEntity == null || TextUtil.isEmpty(pageEntity.getTotal())) {
            xlistview.stopLoadMore();
            xlistview.completeLoadMore();
        } else {
            if (page < Integer.parseInt(pageEntity.getTotalpage())) {
                page++;

                memberRank();
            } else {
                xlistview.stopLoadMore();
                xlistview.completeLoadMore();
            }
        }
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    /**
     * Members go straight to the group chat by its rly group id. Everyone else goes to the join
     * request screen, once the detail has loaded.
     */
    @Override
    public void onRightClick() {
        /**
         * 如果已加入跳入群聊界面
         */
        if ("1".equals(isJoined)) {
            // isJoined can only be "1" after the detail callback has assigned detailEntity, so
            // detailEntity is non-null here.
            ECDeviceKit.getIMKitManager().startConversationActivity(detailEntity.getRly_group_id(), detailEntity.getGroup_name());

        } else if (detailEntity != null) {
            startJoinVerfiyActivity();
        }
    }

    @OnClick({R.id.group_member_count, R.id.bottom_button_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_member_count://成员列表
                // Ignored until the detail response has set detailEntity.
                if (detailEntity != null) {
                    startMemberlistActivity();
                }

                break;
            case R.id.bottom_button_layout://加入或退出

                // Both actions need detailEntity, so taps before the detail response arrives do
                // nothing.
                if (detailEntity != null) {
                    if ("1".equals(isJoined)) {
                        exitCicle();
                    } else {
                        startJoinVerfiyActivity();

                    }
                }
                break;
        }
    }

    //进入成员列表界面
    private void startMemberlistActivity() {
        Intent intent = new Intent(this, CircleMemberListActivity.class);

        Bundle bundle = new Bundle();
        // Uses the group id from the detail response, not the group_id extra read in onCreate.
        bundle.putString("group_id", detailEntity.getGroup_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //加入圈子添加描述
    private void startJoinVerfiyActivity() {
        Intent intent = new Intent(this, AddGroupVerifyActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("group_id", detailEntity.getGroup_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 联系人
     */
    private void queryUsers() {
        // Only called from the detail callback, after detailEntity is set; each member becomes an
        // ECContacts saved through ContactSqlManager.insertContactN, with the avatar stored as
        // both remark and jpName.
        GroupProxy.getInstance().memberListAll(detailEntity.getRly_group_id(), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    List<MemberListEntity> list = MemberListEntity.getMemberListEntityList(data);
                    for (MemberListEntity member : list) {
                        ECContacts contact = new ECContacts();
                        contact.setContactid(member.getUser_id());
                        contact.setNickname(member.getUser_name());
                        contact.setRemark(member.getAvatar());
                        contact.setJpName(member.getAvatar());
                        ContactSqlManager.insertContactN(contact);
                    }
                }
            }
        });

    }

    //退出圈子
    private void exitCicle() {
        // Only the positive button calls away; the neutral button just dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("是否退出该圈子?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                away();
            }
        });
        dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void away() {
        // On result code "0" a toast is shown and the screen finishes; any other code leaves the
        // screen as it is, with no message.
        GroupProxy.getInstance().away(detailEntity.getGroup_id(), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    Utils.showShort(GroupDetailActivityN.this.getContext(), "退出成功");
                    GroupDetailActivityN.this.getContext().finish();
                }

            }
        });
    }
}
