/*
 * Searches users or groups by the typed keyword and shows the results in one XListView. The search
 * button picks searchUser or searchGroup from the checked radio button. Each search replaces its
 * own list and then either refreshes its adapter or swaps it into the list view, so the view shows
 * whichever search ran last. Pull-down reruns the user search, and load-more is turned off.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.MyGroupListEntity;
import com.weldavel.aiyundong.entities.UserEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.FoundProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.MyCircleAdapter;
import com.weldavel.aiyundong.ui.adapter.SearchUserAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseActivity implements TitleView.TitleClickEventListener, XListView.IXListViewListener {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.xlistview)
    private XListView xlistview;
    /**
     * Each adapter is bound to its own list, and only one is attached to xlistview at a time.
     */
    private SearchUserAdapter adapter;
    private MyCircleAdapter circleAdapter;
    @ViewInject(R.id.input_ed)
    private EditText inputEd;
    @ViewInject(R.id.person)
    private RadioButton person;
    @ViewInject(R.id.group)
    private RadioButton group;
    private List<UserEntity> userList = new ArrayList<>();
    private List<MyGroupListEntity> groupList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchuser_layout);
        ViewUtils.inject(this);
        initViewData();
    }


    private void initViewData() {
        titleView.setTitle(R.string.nearby_people);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
        // Searches send no page number, so load-more is off and onLoadMore does nothing.
        xlistview.setPullLoadEnable(false);
        adapter = new SearchUserAdapter(this, userList);
        circleAdapter = new MyCircleAdapter(this, groupList);
        // The user adapter is attached first.
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(this);
    }

    /**
     * An empty keyword shows a toast and sends no request. The keyword is read from the field
     * again for the request itself.
     */
    private void searchUser() {
        String key = inputEd.getText().toString();
        if (TextUtil.isEmpty(key)) {
            Utils.showShort(this, "请输入关键字");
            return;
        }
        FoundProxy.getInstance().searchUser(inputEd.getText().toString(), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                xlistview.stopRefresh();
                String data = getData();
                // Null data keeps the previous results. Otherwise the list is replaced entirely.
                if (data != null) {
                    try {
                        List<UserEntity> userlist = UserEntity.getUserEntityList(data);
                        userList.clear();
                        userList.addAll(userlist);
                        // If the user adapter is already attached, it is refreshed. Otherwise it
                        // replaces the group adapter in the list view.
                        if(xlistview.getAdapter() instanceof SearchUserAdapter) {
                            adapter.notifyDataSetChanged();
                        }else {
                            xlistview.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request still stops the pull indicator.
            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                xlistview.stopRefresh();
            }
        });
    }

    private void searchGroup() {
        String key = inputEd.getText().toString();
        if (TextUtil.isEmpty(key)) {
            Utils.showShort(this, "请输入关键字");
            return;
        }
        FoundProxy.getInstance().searchGroup(inputEd.getText().toString(), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                xlistview.stopRefresh();
                String data = getData();
                // Same flow as the user search, using groupList and circleAdapter.
                if (data != null) {
                    try {
                        List<MyGroupListEntity> grouplist = MyGroupListEntity.getMyGroupListEntityList(data);
                        groupList.clear();
                        groupList.addAll(grouplist);
                        if(xlistview.getAdapter() instanceof MyCircleAdapter) {
                            circleAdapter.notifyDataSetChanged();
                        }else {
                            xlistview.setAdapter(circleAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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

    }

    /**
     * Bound to the search button by the xUtils OnClick annotation once ViewUtils.inject has run.
     * With neither radio button checked, the tap does nothing.
     */
    @OnClick(R.id.search_send)
    private void onClick(View v) {
        if (person.isChecked()) {
            searchUser();
        } else if (group.isChecked()) {
            searchGroup();
        }
    }

    /**
     * A pull-down with an empty keyword only stops the indicator. Otherwise it reruns the user
     * search, whichever radio button is checked.
     */
    @Override
    public void onRefresh() {
        String key = inputEd.getText().toString();
        if (TextUtil.isEmpty(key)) {
             xlistview.stopRefresh();

        } else {
            searchUser();
        }

    }

    @Override
    public void onLoadMore() {

    }
}
