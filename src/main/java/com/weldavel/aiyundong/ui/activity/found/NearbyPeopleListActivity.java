/*
 * Lists users near the device's location and opens a user's profile page on tap. onCreate starts a
 * Baidu location client, and the first non-null fix is stored before the client is stopped.
 * aroundUserList then requests the first page of ten people. Responses fill the shared
 * aroundUserlist shown by the adapter. Pull-down reloads page 1, and load-more advances the page
 * only while the stored paging info says more pages exist.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.NearbyPeopleEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.locationlistener.BDSdkInitUtil;
import com.weldavel.aiyundong.locationlistener.MyLocationListener;
import com.weldavel.aiyundong.requestproxy.FoundProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.NearbyPeopleAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyPeopleListActivity extends BaseActivity implements TitleView.TitleClickEventListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Started in onCreate and stopped either on the first non-null fix or in onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * Null until the first fix. While it is null, the request sends "0" for both coordinates.
     */
    private BDLocation location;
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.xlistview)
    private XListView xlistview;

    private List<NearbyPeopleEntity> aroundUserlist = new ArrayList<NearbyPeopleEntity>();

    private NearbyPeopleAdapter adapter = null;
    private int page = 1; // 第一页
    private final int PAGESIZE = 10; // 10条；
    /**
     * Paging info from the latest response, null before any arrives. onLoadMore reads it to decide
     * whether to fetch another page.
     */
    protected HttpResultPageEntity pageEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_people_layout);
        ViewUtils.inject(this);
        mLocationClient = new LocationClient(getApplicationContext());
        BDSdkInitUtil.initLocation(mLocationClient);
        mLocationClient.registerLocationListener(new MyLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                // Null fixes are ignored. Stopping on the first usable fix means one location
                // triggers one request.
                if (location != null) {
                    mLocationClient.stop();
                    NearbyPeopleListActivity.this.location = location;
                    aroundUserList();
                }
            }
        });
        mLocationClient.start();
        // requestLocation is called after start, and the result arrives in the listener registered
        // above.
        mLocationClient.requestLocation();
        initViewData();
    }


    private void initViewData() {
        titleView.setTitle(R.string.nearby_people);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
        adapter = new NearbyPeopleAdapter(this, aroundUserlist);
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(this);
        xlistview.setPullLoadEnable(true);
        xlistview.setOnItemClickListener(this);
    }

    private void aroundUserList() {

        // Longitude comes before latitude, each turned into a string by concatenation. The third
        // argument is passed as the fixed string shown.
        FoundProxy.getInstance().aroundUserList(location != null ? (location.getLongitude() + "") : "0",
                location != null ? (location.getLatitude() + "") : "0", "1000000",
                String.valueOf(page), String.valueOf(PAGESIZE), new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // Both indicators stop first, so they end even when the body is empty or
                        // parsing throws below.
                        xlistview.stopRefresh();
                        xlistview.stopLoadMore();
                        try {
                            String resultpage = getPage();
                            String data = getData();
                            if (data != null && !data.isEmpty()) {
                                JSONArray jsonArray = JSONArray.parseArray(data);
                                // An empty array changes nothing, even on page 1, so the previous
                                // rows stay.
                                if (jsonArray.size() > 0) {
                                    List<NearbyPeopleEntity> list = NearbyPeopleEntity.
                                            getNearbyPopleEntityList(jsonArray.toJSONString());
                                    // Page 1 replaces the rows, and later pages append.
                                    if (page == 1)
                                        aroundUserlist.clear();
                                    aroundUserlist.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            pageEntity = HttpResultPageEntity.getHttpResultPageEntity(resultpage);
                            // Without paging info or a total, load-more stays enabled and
                            // completeLoadMore is called.
                            if (pageEntity == null || TextUtil.isEmpty(pageEntity.getTotal())) {
                                xlistview.setPullLoadEnable(true);
                                xlistview.completeLoadMore();

                            }
                        } catch (Exception e) {
                            // Any parse error is printed and swallowed, and the indicators were
                            // already stopped above.
                            e.printStackTrace();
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

    @Override
    public void onRefresh() {
        // A pull-down reloads from the first page, which replaces the rows.
        page = 1;
        aroundUserList();
    }

    /**
     * The page advances only while paging info with a total is present and the current page is
     * below totalpage. In every other case load-more just stops.
     */
    @Override
    public void onLoadMore() {
        if (pageEntity != null && !TextUtil.isEmpty(pageEntity.getTotal())) {
            // Example: a totalpage of "3" with page 2 moves to page 3 and requests it. At page 3,
            // loading just stops.
            if (page < Integer.parseInt(pageEntity.getTotalpage())) {
                page++;
                aroundUserList();
            } else {
                xlistview.stopLoadMore();
                xlistview.completeLoadMore();
            }
        } else {
            xlistview.stopLoadMore();
            xlistview.completeLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,NearPeopleBlogActivity.class);
        // The code maps list position 1 to aroundUserlist index 0 by subtracting 1.
        intent.putExtra("user_id",aroundUserlist.get(position-1).getUser_id());
        startActivity(intent);
    }
}
