/*
 * Hands scrolling between an outer scroll view and this list, and adds a load-more footer
 * triggered by a tap or by scrolling to the end. The outer view must call setBottomFlag(true) at
 * its end; the next touch-down then stops ancestors from intercepting, and a downward move at the
 * list's top hands control back. Requests go out only while enabled, hasMore and not loading, and
 * stopLoadMore or setHasMore refresh the footer text.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 放在MyScrollView底部的列表：外层滚到底部(setBottomFlag)后列表自己滚动，
 * 列表回到顶部再下拉时交还外层滚动。位置0是空的头部，最后一项是"加载更多"。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener listViewListener;
	private TextView footerText;
	private boolean enablePullLoad = false;
	private boolean hasMore = true;
	private boolean loading = false;
	private boolean bottomFlag = false;
	private float lastY;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The empty header takes position 0, so dispatchTouchEvent can treat position 0 with its
		// top at or below 0 as the top of the list.
		addHeaderView(new View(context), null, false);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextColor(Color.GRAY);
		footerText.setPadding(0, padding, 0, padding);
		footerText.setVisibility(GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// 隐藏时放在容器里才不占高度
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		// Sets the initial footer text, since the TextView starts empty.
		updateFooter();
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Only visibility changes; the text stays as updateFooter last set it.
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * 没有更多时底部显示"没有更多了"，不再触发加载
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	/**
	 * 外层ScrollView已滚到底部
	 */
	public void setBottomFlag(boolean bottomFlag) {
		this.bottomFlag = bottomFlag;
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	private void updateFooter() {
		// No more outranks loading, so setHasMore(false) during a load shows 没有更多了 at once.
		footerText.setText(!hasMore ? "没有更多了" : loading ? "正在加载..." : "查看更多");
	}

	private void startLoadMore() {
		if (enablePullLoad && hasMore && !loading && listViewListener != null) {
			loading = true;
			updateFooter();
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The request passes up to every ancestor, so with the flag set the outer scroll view
			// cannot take the gesture; with it clear, interception is allowed again.
			getParent().requestDisallowInterceptTouchEvent(bottomFlag);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && bottomFlag && ev.getRawY() > lastY
				&& getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
			// 列表已在顶部仍下拉：交还外层滚动
			bottomFlag = false;
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		// Updated on every event so the next move compares against the previous position.
		lastY = ev.getRawY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount counts header and footer, so this fires when the footer is in view as scrolling
		// stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 加载更多回调
	 */
	public interface IXListViewListener {
		void onLoadMore();
	}
}
