/*
 * Shows a list of groups passed in as the "grouplist" parcelable extra and lets the user run a new
 * keyword search that replaces it. FoundProxy.searchGroup fills groupListEntities, the same list
 * that MyCircleAdapter reads, so clearing and refilling it then notifying the adapter updates the
 * screen. A tap on a row opens GroupDetailActivity with that group's id. Pull-to-refresh and
 * load-more are turned off, so the XListView listener methods stay empty.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.MyGroupListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.FoundProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.MyCircleAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:圈子查询结果
 */

public class GroupSearchResultActivity extends BaseActivity implements TitleView.TitleClickEventListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.input_ed)
    private EditText inputEd;
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.xlistview)
    private XListView xlistview;
    private List<MyGroupListEntity> groupListEntities = new ArrayList<MyGroupListEntity>();
    private MyCircleAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycircle_layout);
        ViewUtils.inject(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Filled before initViewData, so the adapter built there starts with the passed-in
            // results.
            List<MyGroupListEntity> list = bundle.getParcelableArrayList("grouplist");
            groupListEntities.addAll(list);
        }

        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.search_result);
        titleView.showLeftImgbtn();
        titleView.setListener(this);

        adapter = new MyCircleAdapter(this, groupListEntities);
        xlistview.setAdapter(adapter);
        xlistview.setPullRefreshEnable(false);
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(this);
        xlistview.setOnItemClickListener(this);
    }


    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    //查找圈子
    private void searchGroup() {
        String keyword = inputEd.getText().toString();
        // A blank keyword shows a prompt and sends no request.
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            FoundProxy.getInstance().searchGroup(keyword, new HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    String data = getData();
                    if (data != null) {
                        try {
                            ArrayList<MyGroupListEntity> groupEntities = (ArrayList<MyGroupListEntity>) MyGroupListEntity.getMyGroupListEntityList(data);
                            // A null or empty result keeps the previous results on screen instead
                            // of clearing them.
                            if (groupEntities != null && groupEntities.size() > 0) {
                                groupListEntities.clear();
                                groupListEntities.addAll(groupEntities);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Utils.showShort(getContext(), "请输入关键字");
        }
    }

    @OnClick({R.id.rightbtn_search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightbtn_search:
                searchGroup();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one against the list: position 1 maps to index 0, while
        // position 0 and positions past the last item are ignored.
        if (position > 0 && position <= groupListEntities.size()) {
            Intent intent = new Intent(this, GroupDetailActivity.class);
            Bundle bundle = new Bundle();
            // The group id is passed under the key "group_id".
            bundle.putString("group_id", groupListEntities.get(position - 1).getGroup_id());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
