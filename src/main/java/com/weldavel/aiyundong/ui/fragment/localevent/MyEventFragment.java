/*
 * Shows a paged, pull-to-refresh list of events requested from EventProxy with list type "5", and
 * opens an event's detail screen on tap. The view is built once in onCreateView, which then calls
 * lazyLoad. lazyLoad, onRefresh and onLoadMore all call getlist with the shared page counter. Page
 * 1 responses replace the rows and later pages are appended; the stored paging info decides
 * whether onLoadMore requests another page or ends loading. Failed requests step page back by one.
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

/**
 * 我参与的活动
 */
public class MyEventFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	private boolean isPrepared = false;
	@ViewInject(R.id.xlistview)
	private XListView listView;
	/**
	 * One-based page last requested; the response handler treats page 1 as the signal to replace
	 * rows rather than append them.
	 */
	private int page = 1;
	private final String PROCESSING_ID = "5";
	private final int PAGESIZE = 10;
	protected HttpResultPageEntity pageEntity;
	private LocalEventAdapter activityAdapter;
	private View viewLayout;
	/**
	 * Rows handed to the adapter; each change here is followed by notifyDataSetChanged.
	 */
	private List<LocalAcitviytListEntity> entityList = new ArrayList<LocalAcitviytListEntity>();
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (viewLayout == null) {
			viewLayout = inflater.inflate(R.layout.xlistview_fragment_tablayout, null);
			ViewUtils.inject(this, viewLayout);
			activityAdapter = new LocalEventAdapter(getActivity(), entityList, PROCESSING_ID);
			listView.setAdapter(activityAdapter);
			listView.setOnItemClickListener(this);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(this);
			isPrepared = true;
			lazyLoad();
		}

		// A returned view may still belong to the previous container; detaching it avoids adding a
		// view that already has a parent.
		ViewGroup parent = (ViewGroup) viewLayout.getParent();
		if (parent != null) {
			parent.removeView(viewLayout);
		}
		return viewLayout;
	}
	
	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
		// Both flags must hold, so when onCreateView calls this before the fragment is visible,
		// nothing is fetched.
		if (isPrepared && isVisible) {
			// shown again after paging: from the first page
			page = 1;
			getlist();
		}
	}

	private void getlist() {
		EventProxy.getIntance().list(PROCESSING_ID, String.valueOf(page), String.valueOf(PAGESIZE), new HttpRequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				listView.stopRefresh();
				listView.stopLoadMore();

				String data = getData();
				String resultpage = getPage();
				try {
					// An absent string or an empty array leaves the rows untouched, while the
					// paging info below is still parsed.
					if (data != null && !data.isEmpty()) {
						JSONArray jsonArray = JSONArray.parseArray(data);
						if (jsonArray.size() > 0) {
							if (page == 1) {
								entityList.clear();
							}
							List<LocalAcitviytListEntity> list = LocalAcitviytListEntity.getLocalAcitviytListEntity(jsonArray.toJSONString());
							entityList.addAll(list);
							activityAdapter.notifyDataSetChanged();
						}
					}
					pageEntity = HttpResultPageEntity.getHttpResultPageEntity(resultpage);
					// 如果出错了
					if (null==pageEntity || TextUtil.isEmpty(pageEntity.getTotal())) {
						listView.setPullLoadEnable(true);
						listView.completeLoadMore();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// Reverses the step from onLoadMore: a failed page-4 request returns page to 3,
				// and page 1 never goes below 1.
				if (page > 1) page--;
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's positions are offset by one from entityList, so position 2 opens
		// entityList.get(1); position 0 and positions past the last row do nothing.
		if (position > 0 && position <= entityList.size()) {
			Intent intent = new Intent(getActivity(), LocalEventDetailActivity.class);
			intent.putExtra("event_id", entityList.get(position-1).getEvent_id());
			getActivity().startActivity(intent);
		}
	}
	
	@Override
	public void onRefresh() {
		this.page = 1;
		getlist();
	}

	@Override
	public void onLoadMore() {
		// With no page info or an empty total, no request is made and the list is told loading has
		// ended.
		if (pageEntity != null && !TextUtil.isEmpty(pageEntity.getTotal())) {
			if (page < Integer.parseInt(pageEntity.getTotalpage())) {
				// The page advances before getlist() and is stepped back if that request fails.
				page = page + 1;
				getlist();
			}else {
				listView.stopLoadMore();
				listView.completeLoadMore();
			}
		} else {
			listView.stopLoadMore();
			listView.completeLoadMore();
		}
	}

}
