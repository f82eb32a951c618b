/*
 * Shows a paged list of LocalAcitviytListEntity records for processing id "3" in an XListView with
 * pull-to-refresh and load-more. The view is built once on the first onCreateView and returned
 * again, detached from any old parent, on later calls. lazyLoad and onRefresh request page 1.
 * onLoadMore requests the next page only while page is below the totalpage of the last reply.
 * getlist replaces the rows on page 1 and appends on later pages, and a failure steps page back.
 */
package com.weldavel.aiyundong.ui.fragment.localevent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.LocalAcitviytListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.localevent.LocalEventDetailActivity;
import com.weldavel.aiyundong.ui.adapter.LocalEventAdapter;
import com.weldavel.aiyundong.ui.fragment.LazyLoadFragment;
import com.weldavel.aiyundong.ui.view.XListView;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class EndEventFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
    private  LocalEventAdapter activityAdapter;
    private View viewLayout;
    @ViewInject(R.id.xlistview)
    private XListView listView;
    /**
     * Set once the view is bound and never cleared, so every later lazyLoad call fetches.
     */
    private boolean isPrepared = false;
    private int page = 1;
    private final String PROCESSING_ID = "3";
    private final int PAGESIZE = 10;
    private List<LocalAcitviytListEntity> entityList =new ArrayList<LocalAcitviytListEntity>();
    /**
     * Paging info from the latest successful reply; while it is null, load-more stops without a
     * request.
     */
    protected HttpResultPageEntity pageEntity = null;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation, injection of listView and adapter binding happen only on the first call.
        if (viewLayout == null) {
            viewLayout = inflater.inflate(R.layout.xlistview_fragment_tablayout,null);
            ViewUtils.inject(this, viewLayout);
            activityAdapter =new LocalEventAdapter(getActivity(), entityList,PROCESSING_ID);
            listView.setAdapter(activityAdapter);
            listView.setOnItemClickListener(this);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
            isPrepared = true;
            lazyLoad();
        }
        // A view that still has a parent cannot be added to another container, so the kept view is
        // detached before it is returned.
        ViewGroup parent = (ViewGroup) viewLayout.getParent();
        if (parent != null) {
            parent.removeView(viewLayout);
        }
        return viewLayout;
    }

    @Override
    protected void lazyLoad() {
        // isPrepared stays true once set, so the isVisible test does not change the outcome after
        // the first view creation.
        if (isPrepared||isVisible){
            // shown again after paging: from the first page
            page=1;
            getlist();
        }
    }

    private void getlist() {
        EventProxy.getIntance().list(PROCESSING_ID, String.valueOf(page), String.valueOf(PAGESIZE), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The indicators are stopped first, so they end even if parsing below fails.
                listView.stopRefresh();
                listView.stopLoadMore();
                String data = getData();
                String resultpage =getPage();
                try {
                    // An empty payload or array leaves both the rows and page unchanged.
                    if (data!=null&&!data.isEmpty()){
                        JSONArray jsonArray= JSONArray.parseArray(data);
                        if (jsonArray.size()>0){
                            // On page 1 the rows are cleared before the new entities are built.
                            if (page==1)entityList.clear();
                            List<LocalAcitviytListEntity> list=LocalAcitviytListEntity.getLocalAcitviytListEntity(jsonArray.toJSONString());
                            entityList.addAll(list);
                            activityAdapter.notifyDataSetChanged();
                        }
                    }

                    // Parsed on every successful reply, even one with no data, so onLoadMore uses
                    // the latest totals.
                    pageEntity = HttpResultPageEntity.getHttpResultPageEntity(resultpage);
                    if (pageEntity == null|| TextUtil.isEmpty(pageEntity.getTotal())) {
                        listView.setPullLoadEnable(true);
                        listView.completeLoadMore();
                    }
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // the page that failed is asked for again by the next load-more
                if (page > 1) page--;
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position>0&&position<=entityList.size()){
            Intent intent=new Intent(getActivity(), LocalEventDetailActivity.class);
            // Header at position 0: position 1 maps to entity 0.
            intent.putExtra("event_id",entityList.get(position-1).getEvent_id());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        page=1;
        getlist();
    }
    @Override
    public void onLoadMore() {
        // total is checked, but totalpage sets the bound: page 1 with totalpage 2 requests page 2,
        // and page 2 ends load-more.
        if (pageEntity != null && !TextUtil.isEmpty(pageEntity.getTotal())) {
            // A non-numeric totalpage makes parseInt throw here, uncaught.
            int total_page = Integer.parseInt(pageEntity.getTotalpage());
            if (page < total_page) {
                page++;
                getlist();
            } else {
                listView.stopLoadMore();
                listView.completeLoadMore();
            }
        } else {
            listView.stopLoadMore();
            listView.completeLoadMore();
        }
    }
}
