/*
 * Shows the system notice list: after the views are injected, the list adapter is bound to an
 * initially empty message list, and one request fills that list. The same list object is shared by
 * the activity and the adapter, so appending to it and calling notifyDataSetChanged is how new
 * notices reach the screen. The title bar's left button goes back and its right button opens the
 * groups screen.
 */
package com.weldavel.aiyundong.ui.activity.startsport;

import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.SysMsgListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.SystemProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.MyGroupsActivity;
import com.weldavel.aiyundong.ui.adapter.MessageListItemAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SysNoticeActivity extends  BaseActivity
                            implements TitleView.TitleClickEventListener{

    @ViewInject(R.id.title_layout)
    private TitleView titleView;

    @ViewInject(R.id.xlistview)
    private XListView xlistView;

    private MessageListItemAdapter adapter = null;

    /**
     * Handed to the adapter by reference in initViewData, so it must be changed in place and never
     * reassigned.
     */
    private List<SysMsgListEntity> msgList =new ArrayList<SysMsgListEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysnotice_layout);
        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData(){
        titleView.setTitle(R.string.message);
        titleView.showLeftImgbtn();
        titleView.setRightbtnText(R.string.find_group);
        titleView.setListener(this);
        // The adapter must exist before systemMessageList runs, because the success callback calls
        // notifyDataSetChanged on it.
        adapter = new MessageListItemAdapter(this,msgList);
        xlistView.setAdapter(adapter);

        systemMessageList();
    }

    private void systemMessageList() {
        SystemProxy.getInstance().systemMessageList(new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // A null payload leaves the list and the adapter untouched, so the screen stays as
                // it was.
                String sysNoticeList = getData();
                if(sysNoticeList != null){
                    List<SysMsgListEntity> list = SysMsgListEntity.getSysMesListEntityList(sysNoticeList);
                    // Entries are appended, never cleared; the request is made once per onCreate,
                    // so a second call would show duplicate notices.
                    msgList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        // The right title button is labelled with the find_group string and opens the groups
        // screen on top of this one.
        startMyGroupsActivity();
    }

    private void startMyGroupsActivity(){
        Intent intent = new Intent(this,MyGroupsActivity.class);
        startActivity(intent);
    }
}
