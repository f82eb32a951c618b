/*
 * Loads the current user's history once, at creation, and shows it in a list. MineProxy.myHistory
 * returns a JSON array, which is parsed into untyped maps and appended to historyEntities, the
 * list behind HistoryRecordAdapterN. An empty result shows the no-data icon instead of refreshing
 * the adapter. Refresh and load-more are disabled, so nothing reloads after the first response.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.HistoryRecordAdapterN;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述: 历史记录
 */

public class HistoryRecordActivity extends BaseActivity implements TitleView.TitleClickEventListener {
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.xlistview)
    private XListView xlistview;
    private HistoryRecordAdapterN adapter;
    @ViewInject(R.id.nodata_icon)
    private ImageView nodata_icon;

    /**
     * Raw maps straight from the JSON array; HistoryRecordAdapterN reads these directly.
     */
    private List<Map> historyEntities = new ArrayList<Map>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyrecord_layout);
        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.history_record);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
        adapter = new HistoryRecordAdapterN(this, historyEntities);
        xlistview.setAdapter(adapter);
        xlistview.setPullRefreshEnable(false);
        xlistview.setPullLoadEnable(false);
        // Requested only after the adapter is attached, so the callback can notify it.
        myHistory();

    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    //我的历史记录
    private void myHistory() {
        MineProxy.getInstance().myHistory(new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    try {
                        // A parse failure is caught below and only logged, leaving the list empty
                        // and the no-data icon hidden.
                        List<Map> list = JSONObject.parseArray(data, Map.class);
                        historyEntities.addAll(list);
                        // Since the list is loaded only once, its size equals the response's size;
                        // with zero items the icon is shown and the adapter is not notified.
                        if (historyEntities.size()==0){
                            nodata_icon.setVisibility(View.VISIBLE);
                        }else {
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
