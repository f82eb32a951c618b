/*
 * Shows a banner carousel above a paged event list for processing id "4". onViewCreated shows a
 * progress dialog, starts the banner request, wires the pull-to-refresh list, adds the banner as a
 * list header and requests page 1. onResume clears the list and requests page 1 again. Each list
 * reply dismisses the dialog, replaces or appends rows and stops the refresh indicator. Banner
 * taps open a web page or an official event depending on the banner's match id. List taps open an
 * event detail, and the add button opens AddEventActivity.
 */
package com.weldavel.aiyundong.ui.fragment.localevent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.BannerListEntity;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.LocalAcitviytListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.localevent.AddEventActivity;
import com.weldavel.aiyundong.ui.activity.localevent.CityWideDetailActivity;
import com.weldavel.aiyundong.ui.activity.localevent.OfficalEventDetailActivity;
import com.weldavel.aiyundong.ui.activity.localevent.WebActivity;
import com.weldavel.aiyundong.ui.adapter.CityWideAdapter;
import com.weldavel.aiyundong.ui.view.ImageHolderView;
import com.weldavel.aiyundong.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地活动-全市活动
 */

public class CityWideFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String GROUPID = "1";
	private static final String PROCESSING_ID = "4";
	private static final String TAG = "CityWideFragment";
	private ConvenientBanner convenientBanner;
	private PullToRefreshListView listView;
	private CityWideAdapter adapter;
	/**
	 * Kept parallel to bannerEntityList: entry i is the thumb of entity i, so a banner position
	 * indexes both lists.
	 */
	private List<String> bannerUrls = new ArrayList<>();
	private List<BannerListEntity> bannerEntityList = new ArrayList<>();
	private List<LocalAcitviytListEntity> entityList = new ArrayList<>();
	/**
	 * One-based page last requested; pull-up raises it before the request, and getlist lowers it
	 * again on an empty later page or a failure.
	 */
	private int page = 1;
	private final int PAGESIZE = 10;
	/**
	 * Declared but never assigned or read in this class.
	 */
	protected HttpResultPageEntity pageEntity = null;

	public CityWideFragment() {
	}

	/**
	 * Hands the fragment an empty arguments Bundle.
	 */
	public static CityWideFragment newInstance() {
		Bundle args = new Bundle();
		CityWideFragment fragment = new CityWideFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_city_wide, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Dismissed in both getlist callbacks through MyProgressDialog.getInstance().
		MyProgressDialog.NewInstance(getActivity()).show();
		// The banner callback writes to convenientBanner, which is only assigned further down by
		// initHeadView.
		initData();
		view.findViewById(R.id.add_ctiy_wide_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startAddEventActivity();
			}
		});
		listView = (PullToRefreshListView) view.findViewById(R.id.city_wide_event_list);
		// BOTH turns on pull-down and pull-up, which map to the two methods of the
		// OnRefreshListener2 below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter gets the application context rather than the activity.
		adapter = new CityWideAdapter(getActivity().getApplicationContext(), entityList);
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
				// Pull-up always asks for the next page. No page total is checked here; a page that
				// comes back empty or fails is stepped back, so the next pull-up asks for it again.
				page++;
				getlist();
			}
		});
		// Must run after listView is assigned, since it adds the header to the list's inner
		// ListView, and before the next line, which sizes the banner it creates.
		initHeadView();
		// Sets the banner height to three quarters of the screen width, dividing first: width 1080
		// gives 270 * 3 = 810, and 1081 also gives 810.
		convenientBanner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 4 * 3;
		getlist();
	}

	private void initData() {
		EventProxy.getIntance().bannerList(GROUPID, new HttpRequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				if (data != null && data != null) {
					try {
						if (!data.isEmpty()) {
							JSONArray jsonArray = JSONArray.parseArray(data);
							if (jsonArray.size() > 0) {
								// The old banners are cleared only when the new array has at least
								// one entry; an empty reply keeps what was shown.
								bannerUrls.clear();
								bannerEntityList.clear();
								List<BannerListEntity> list = BannerListEntity.getBannerListEntity(jsonArray.toJSONString());
								bannerEntityList.addAll(list);
								for (int i = 0; i < bannerEntityList.size(); i++) {
									bannerUrls.add(bannerEntityList.get(i).getThumb());
								}
								// setPages receives the rebuilt URL list, so each reply replaces
								// the carousel pages.
								convenientBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {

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
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs after onViewCreated, so the first display sends two list requests.
		// The list is cleared, so it is loaded from the first page again.
		entityList.clear();
		// Notifying right after clearing empties the list on screen before the new page arrives.
		adapter.notifyDataSetChanged();
		page = 1;
		getlist();
	}

	private void initHeadView() {
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.event_headview, null);
		convenientBanner = (ConvenientBanner) headView.findViewById(R.id.headview_pager);
		//设置循环时间
		convenientBanner.startTurning(3 * 1000);
		convenientBanner.setPageIndicator(new int[]{R.drawable.shape_page_indicator, R.drawable.shape_page_indicator_focused});
		convenientBanner.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				if (bannerEntityList != null) {
					// match id 0 means a plain web banner, otherwise an official event
					int type = Integer.parseInt(bannerEntityList.get(position).getMatch_id());
					// parseInt throws if match id is not numeric, and the exception escapes this
					// click handler.
					if (type == 0) {
						Intent intent = new Intent(getActivity(), WebActivity.class);
						intent.putExtra("url", bannerEntityList.get(position).getUrl());
						getActivity().startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), OfficalEventDetailActivity.class);
						intent.putExtra("offical_id", bannerEntityList.get(position).getMatch_id());
						intent.putExtra("offical_name", bannerEntityList.get(position).getName());
						getActivity().startActivity(intent);
					}
				}

			}
		});

		// Adding this header shifts every data row one position further down in the click
		// positions.
		listView.getRefreshableView().addHeaderView(headView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the refresh header and the banner header come before the first item
		Intent intent = new Intent(getActivity(), CityWideDetailActivity.class);
		// For example, position 2 maps to entity 0.
		intent.putExtra("event_id", entityList.get(position - 2).getEvent_id());
		getActivity().startActivity(intent);
	}

	private void getlist() {
		EventProxy.getIntance().list(PROCESSING_ID, String.valueOf(page), String.valueOf(PAGESIZE), new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				MyProgressDialog.getInstance().dismiss();
				String data = getData();
				try {
					if (data != null && !data.isEmpty()) {
						JSONArray jsonArray = JSONArray.parseArray(data);
						if (jsonArray.size() > 0) {
							List<LocalAcitviytListEntity> list = LocalAcitviytListEntity.getLocalAcitviytListEntity(jsonArray.toJSONString());
							// Page 1 replaces the rows; later pages append.
							if (page == 1) entityList.clear();
							entityList.addAll(list);
						} else if (page > 1) {
							page--;
						}
					}
					// Runs even when nothing was added, and stopRefreshing ends either gesture.
					adapter.notifyDataSetChanged();
					listView.stopRefreshing();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				MyProgressDialog.getInstance().dismiss();
				// Steps back so the next pull-up asks for the same page again.
				if (page > 1) page--;
				listView.stopRefreshing();
			}
		});
	}

	private void startAddEventActivity() {
		Intent intent = new Intent(getActivity(), AddEventActivity.class);
		getActivity().startActivity(intent);
	}
}
