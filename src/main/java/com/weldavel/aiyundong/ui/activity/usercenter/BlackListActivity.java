/*
 * Shows the user's blacklist as a list loaded page by page, with a long-press menu to remove an
 * entry. Pages come from AttentionProxy.blacklist and are appended to `blacklist`, which the
 * adapter displays. onLoadMore fetches the next page while `totalpage` says more remain. A
 * long-press records the position in `delPos`, and choosing the context-menu item sends
 * removeblack for that entry and drops it from the list on success.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.BlackListEntity;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.BlackListAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements
		TitleView.TitleClickEventListener, AdapterView.OnItemLongClickListener,
		XListView.IXListViewListener {

	@ViewInject(R.id.xlistview)
	private XListView xlistview;

	@ViewInject(R.id.title_layout)
	private TitleView titleView;

	private BlackListAdapter adapter;

	/**
	 * This list is shared with the adapter and changed in place, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<BlackListEntity> blacklist = new ArrayList<BlackListEntity>();

	/**
	 * Null until the first response arrives, and "0" when a response carries no message.
	 */
	protected String totalpage;

	/**
	 * PAGE is static, so its value outlives an instance; onCreate resets it to 1 before the first
	 * request.
	 */
	private static int PAGE = 1;
	private final static int PAGESIZE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist_layout);
		ViewUtils.inject(this);
		PAGE = 1;

		blacklist();
		initView();
	}

	private void initView() {
		titleView.setTitle(R.string.blacklist);
		titleView.showLeftImgbtn();
		titleView.setListener(this);

		xlistview.setPullRefreshEnable(false);
		xlistview.setPullLoadEnable(true);

		xlistview.setOnItemLongClickListener(this);

		xlistview.setXListViewListener(this);

		// The menu has a single item with id 0, which onContextItemSelected treats as delete.
		xlistview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.add(0, 0, 0, "删除");
					}
				});

		adapter = new BlackListAdapter(this, blacklist);
		xlistview.setAdapter(adapter);
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// delPos is -1 until a data row is long-pressed, and the size check skips a position
			// that is no longer in the list.
			if (delPos >= 0 && blacklist.size() > delPos)
				removeblack(blacklist.get(delPos).getBlack_id());
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void blacklist() {
		AttentionProxy.getIntance().blacklist(String.valueOf(PAGE),
				String.valueOf(PAGESIZE), new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// Pages are appended in the order the responses arrive, so the list builds
						// up across load-more calls.
						String data = this.getMessage();
						String page = getPage();
						if (data != null) {
							try {
								List<BlackListEntity> list = BlackListEntity
										.getBlackListEntityList(data);
								blacklist.addAll(list);
								adapter.notifyDataSetChanged();
								if (page != null) {
									totalpage = HttpResultPageEntity
											.getHttpResultPageEntity(this
													.getPage()).getTotalpage();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							totalpage = "0";
						}
					}
				});
	}

	private void removeblack(String user_id) {
		AttentionProxy.getIntance().removeblack(user_id,
				new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String resultcode = getResultCode();
						if ("0".equals(resultcode)) {
							// Removes the entry at delPos as it stands when the response arrives.
							blacklist.remove(delPos);
							adapter.notifyDataSetChanged();
							ToastUtil.showMessage("删除成功");
						}
					}
				});
	}

	private int delPos = -1;

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Position 0 is ignored and other positions are shifted down by one to get the list index:
		// a long-press at 3 gives delPos 2. Returning false leaves the long click unconsumed, so
		// the context menu still opens.
		if (arg2 > 0) {
			delPos = arg2 - 1;
		}
		return false;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Example: with totalpage "3", PAGE moves from 1 to 2 and the next page is fetched; once
		// PAGE reaches 3 the footer is stopped instead.
		if (null != totalpage && Integer.parseInt(totalpage) > PAGE) {
			PAGE++;
			blacklist();
		} else {
			xlistview.stopLoadMore();
			xlistview.completeLoadMore();
		}
	}

}
