/*
 * Shows the official-events list with a swipeable banner above it. onViewCreated starts the banner
 * request, wires the pull-to-refresh list to OfficialEventAdapter over entityList, inserts the
 * banner as a list header and fetches page 1. getlist and the refresh listener share the page
 * counter. Pulling down resets it to 1 and replaces entityList, and pulling up advances it and
 * appends. A banner tap opens a web page or an event detail screen, chosen by the entry's match
 * id. A list tap opens the event detail screen.
 */
package com.weldavel.aiyundong.ui.fragment.localevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.BannerListEntity;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.OfficalEventListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.requestproxy.OfficalEventProxy;
import com.weldavel.aiyundong.ui.activity.localevent.OfficalEventDetailActivity;
import com.weldavel.aiyundong.ui.activity.localevent.WebActivity;
import com.weldavel.aiyundong.ui.adapter.OfficialEventAdapter;
import com.weldavel.aiyundong.ui.view.ImageHolderView;

import java.util.ArrayList;
import java.util.List;

public class OfficialEventFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "OfficialEventFragment";
    /**
     * Group id sent with the banner request in initData.
     */
    private static final String GROUPID = "2";
    private ConvenientBanner convenientBanner;
    private PullToRefreshListView listView;
    private OfficialEventAdapter adapter;
    /**
     * Thumbnail URLs handed to the banner. They are kept index-aligned with bannerEntityList, so a
     * banner position picks the entry whose data the click handler reads.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private List<BannerListEntity> bannerEntityList = new ArrayList<>();
    private List<OfficalEventListEntity> entityList = new ArrayList<>();
    /**
     * One-based page number for the next list request, shared by the refresh listener and
     * getlist's callbacks.
     */
    private int page = 1;
    protected HttpResultPageEntity pageEntity = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_official_event, container, false);
    }

    /**
     * Creates the fragment with an empty arguments bundle, as LocalEventFragmentNew's pager uses
     * it.
     */
    public static OfficialEventFragment newInstance(){
        Bundle args = new Bundle();
        OfficialEventFragment fragment = new OfficialEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        listView = (PullToRefreshListView) view.findViewById(R.id.official_event_list);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // getlist refreshes the display by changing entityList and then calling
        // notifyDataSetChanged on this adapter.
        adapter = new OfficialEventAdapter(getActivity().getApplicationContext(), entityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request; if the page comes back empty or the request fails,
                // page is stepped back, so the next pull-up asks for it again.
                page += 1;
                getlist();
            }
        });
        // Must run after listView is assigned, because it adds the banner header to listView. It
        // also sets convenientBanner, which the next line sizes.
        initHeadView();
        //初始化轮播图
        convenientBanner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels/4*3;
        // Initial load of page 1, made without any pull gesture.
        getlist();
    }

    /**
     * Requests the banner entries for GROUPID. On a non-empty JSON array it replaces both banner
     * lists and resets the banner's pages with ImageHolderView holders. A null, empty or
     * empty-array response leaves the current banner as it is, and parse errors are caught and
     * printed.
     */
    private void initData(){
        EventProxy.getIntance().bannerList(GROUPID, new HttpRequestCallBack<Object>(){
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    if (data != null) {
                        try {
                            if (!data.isEmpty()) {
                                JSONArray jsonArray = JSONArray.parseArray(data);
                                if (jsonArray.size() > 0) {
                                    bannerUrls.clear();
                                    bannerEntityList.clear();
                                    List<BannerListEntity> list = BannerListEntity.getBannerListEntity(jsonArray.toJSONString());
                                    bannerEntityList.addAll(list);
                                    for (int i = 0; i < bannerEntityList.size(); i++) {
                                        // Each thumbnail goes to the same index as its entity,
                                        // which keeps the two lists aligned.
                                        bannerUrls.add(bannerEntityList.get(i).getThumb());
                                    }
                                    convenientBanner.setPages(
                                            new CBViewHolderCreator() {
                                                @Override
                                                public ImageHolderView createHolder() {
                                                    return new ImageHolderView();
                                                }
                                            }, bannerUrls);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the banner header and sets it to auto-advance every 3000 ms. It uses unselected and
     * focused indicator dots and routes taps by entry.
     */
    private void initHeadView() {
        View officalHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.event_headview,
                null);
        convenientBanner = (ConvenientBanner) officalHeadView
                .findViewById(R.id.headview_pager);
        convenientBanner.startTurning(3000);
        convenientBanner.setPageIndicator(new int[] { R.drawable.shape_page_indicator,
                R.drawable.shape_page_indicator_focused });

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(bannerEntityList != null){
                    // A match_id of 0 means a web link, and any other value is taken as the event
                    // id. parseInt throws NumberFormatException on a non-numeric value.
                    int type = Integer.parseInt(bannerEntityList.get(position).getMatch_id());
                    if (type == 0) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", bannerEntityList.get(position).getUrl());
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OfficalEventDetailActivity.class);
                        intent.putExtra("offical_id", String.valueOf(type));
                        intent.putExtra("offical_name",bannerEntityList.get(position).getName());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        // 添加头布局
        listView.getRefreshableView().addHeaderView(officalHeadView);
    }

    /**
     * Banner holder that shows drawable resource ids rather than URLs. UpdateUI relies on
     * createView having built imageView first.
     */
    private class LocalImageHolderView implements Holder<Integer>  {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list's positions also count the rows above the events, so position 2 maps to
        // entityList index 0.
        position -=2;
        Intent intent = new Intent(getActivity(), OfficalEventDetailActivity.class);
        intent.putExtra("offical_name",entityList.get(position).getName());
        intent.putExtra("offical_id",entityList.get(position).getId());
        getActivity().startActivity(intent);
    }

    /**
     * Requests the current page. A non-empty array replaces entityList on page 1 and is appended
     * on later pages. An empty array on a later page steps page back. Success and failure both
     * call stopRefreshing, so the pull indicator is dismissed either way.
     */
    private void getlist(){
        OfficalEventProxy.getInstance().officalEventList(String.valueOf(page), new HttpRequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    if (!data.isEmpty()) {
                        JSONArray jsonArray = JSONArray.parseArray(data);
                        if (jsonArray.size() > 0) {
                            List<OfficalEventListEntity> list = OfficalEventListEntity.getOfficalEventListEntity(jsonArray.toJSONString());
                            // Clearing only after a non-empty reply keeps the old rows if a reload
                            // brings nothing.
                            if(page == 1){
                                entityList.clear();
                            }
                            entityList.addAll(list);
                        } else if (page > 1) {
                            page -= 1;
                        }
                    }
                }
                // Runs on every success, even when nothing changed, and the refresh indicator is
                // stopped after it.
                adapter.notifyDataSetChanged();
                listView.stopRefreshing();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (page > 1) {
                    page -= 1;
                }
                listView.stopRefreshing();
            }
        });



    }
}
