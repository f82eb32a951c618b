/*
 * Shows a paged, pull-to-refresh list of local events requested from EventProxy with list type
 * "2", and opens the detail screen of a tapped event. onCreateView builds the list once and then
 * calls lazyLoad. lazyLoad, onRefresh and onLoadMore all go through getlist, which sends the
 * shared page counter. A response replaces the rows when page is 1 and appends them otherwise,
 * then stores the paging info that onLoadMore checks before asking for another page. A failed
 * request steps page back, so the next load-more asks for the same page again.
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
 * 正在报名
 */
public class GoingEventFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	/**
	 * Set once the list and adapter exist; lazyLoad tests it together with the inherited isVisible
	 * flag.
	 */
	private boolean isPrepared = false;
	@ViewInject(R.id.xlistview)
	private XListView listView;
	private int page = 1;
	private final String PROCESSING_ID = "2";
	private final int PAGESIZE = 10;
	/**
	 * Paging info from the latest parsed response; onLoadMore reads its total and totalpage.
	 */
	protected HttpResultPageEntity pageEntity;
	private LocalEventAdapter activityAdapter;
	private View viewLayout;
	private List<LocalAcitviytListEntity> entityList = new ArrayList<LocalAcitviytListEntity>();
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated and wired only on the first call; later calls return the same
		// view, so the loaded rows are kept.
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

		// A reused view can still sit in the previous container, and Android will not add a view
		// that already has a parent, so it is detached first.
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
		if (isPrepared || isVisible) {
			// shown again after paging: from the first page, or the last page is appended twice
			page = 1;
			getlist();
		}
	}

	private void getlist() {
		EventProxy.getIntance().list(PROCESSING_ID, String.valueOf(page), String.valueOf(PAGESIZE), new HttpRequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// Both indicators are stopped before parsing, so they end even if parsing throws
				// below.
				listView.stopRefresh();
				listView.stopLoadMore();
				
				String data = getData();
				String resultpage = getPage();
				try {
					if (data != null && !data.isEmpty()) {
						JSONArray jsonArray = JSONArray.parseArray(data);
						if (jsonArray.size() > 0) {
							// Old rows are dropped only when page 1 brings a non-empty array, so
							// an empty first page leaves the previous rows shown.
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
				// Undoes the increment from onLoadMore: a failed request for page 3 leaves page at
				// 2, so the next pull asks for 3 again.
				if (page > 1) page--;
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run one ahead of entityList: position 1 opens entityList.get(0), and position
		// 0 or any position past the last row is ignored.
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
		if (pageEntity != null && !TextUtil.isEmpty(pageEntity.getTotal())) {
			// For example, page 2 with totalpage "3" requests page 3; at page 3 the else branch
			// ends loading instead.
			if (page < Integer.parseInt(pageEntity.getTotalpage())) {
				// page is incremented before the request and is stepped back if the request
				// fails.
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
