/*
 * Adds pull-to-refresh and load-more to a ListView through its own touch and scroll callbacks,
 * reporting to IXListViewListener. Dragging down at the top grows a zero-height header, and
 * releasing past refreshHeight refreshes until stopRefresh. Load-more fires on an upward swipe, a
 * scroll stopping at the footer, or a footer tap, and refreshing and footerState keep either
 * request from being sent twice.
 */
package com.weldavel.aiyundong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 位置0是列表自带的头部（下拉时露出），最后一项是底部的"加载更多"。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_LOADING = 1;
	private static final int FOOTER_COMPLETE = 2;

	private IXListViewListener listViewListener;
	private TextView headerText;
	private TextView footerText;
	/** 超过此下拉高度松开即刷新 */
	private int refreshHeight;
	private int touchSlop;
	private boolean enablePullRefresh = true;
	private boolean enablePullLoad = false;
	private boolean refreshing = false;
	/**
	 * NORMAL is the only state in which startLoadMore runs; LOADING and COMPLETE both block it.
	 */
	private int footerState = FOOTER_NORMAL;
	private ScrollView parentScrollView;
	/**
	 * lastY follows the finger between moves for the header drag; downY stays at the touch-down
	 * point to measure a whole upward swipe.
	 */
	private float lastY;
	private float downY;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		refreshHeight = (int) (60 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LinearLayout header = new LinearLayout(context);
		headerText = newText(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, "下拉刷新");
		// The text starts at height 0, so the header is invisible until a drag grows it; bottom
		// gravity keeps the label at the exposed edge.
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = newText(context, Gravity.CENTER, "查看更多");
		footerText.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		footerText.setVisibility(GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The footer stays in the list even while its text is hidden, so the last position is
		// always the footer.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView newText(Context context, int gravity, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(gravity);
		tv.setTextColor(Color.GRAY);
		tv.setText(text);
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	/**
	 * 打开时显示底部"查看更多"，关闭时隐藏底部
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
		if (enable) {
			setFooterState(FOOTER_NORMAL);
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerText.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		// Only LOADING returns to NORMAL, so a COMPLETE set during a load survives.
		if (footerState == FOOTER_LOADING) {
			setFooterState(FOOTER_NORMAL);
		}
	}

	/**
	 * 已全部加载：底部显示"没有更多了"，不再触发加载，直到下拉刷新或重新打开加载
	 */
	public void completeLoadMore() {
		setFooterState(FOOTER_COMPLETE);
	}

	/**
	 * 列表放在ScrollView中，由外层滚动，列表按全部条目的高度测量
	 */
	public void setParentScrollView(ScrollView scrollView) {
		parentScrollView = scrollView;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (parentScrollView != null) {
			// AT_MOST with the largest size a MeasureSpec can carry makes the list measure every
			// row and take their total height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void setFooterState(int state) {
		footerState = state;
		footerText.setText(state == FOOTER_LOADING ? "正在加载..." : state == FOOTER_COMPLETE ? "没有更多了" : "查看更多");
	}

	private int getHeaderHeight() {
		return headerText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		lp.height = Math.max(height, 0);
		headerText.setLayoutParams(lp);
		// While refreshing the label keeps its refreshing text; otherwise it flips once the height
		// passes refreshHeight.
		if (!refreshing) {
			headerText.setText(lp.height > refreshHeight ? "松开刷新" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		// These checks guard every trigger path, so taps, swipes and scroll stops cannot send a
		// second request while one runs.
		if (enablePullLoad && footerState == FOOTER_NORMAL && listViewListener != null) {
			setFooterState(FOOTER_LOADING);
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded here rather than in onTouchEvent, because when a row consumes the down
			// event the list's onTouchEvent never sees it.
			lastY = downY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 在顶部继续下拉：拉出头部
			if (enablePullRefresh && !refreshing && listViewListener != null && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Finger travel is divided by 1.8, so a 90px move grows the header by 50px;
				// setSelection(0) pins the header at the top, and returning true keeps the list
				// from scrolling under it.
				setHeaderHeight(getHeaderHeight() + (int) (dy / 1.8f));
				setSelection(0);
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Releasing past refreshHeight starts a refresh and holds the header at that height; a
			// shorter pull or a cancel snaps it back to 0.
			if (!refreshing && getHeaderHeight() > 0) {
				if (action == MotionEvent.ACTION_UP && getHeaderHeight() > refreshHeight) {
					// refreshing is set before setHeaderHeight so the refreshing label is not
					// replaced, and the footer reset lets a refresh clear COMPLETE.
					refreshing = true;
					headerText.setText("正在刷新...");
					setHeaderHeight(refreshHeight);
					setFooterState(FOOTER_NORMAL);
					listViewListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// 在底部上拉：加载更多
			if (action == MotionEvent.ACTION_UP && downY - ev.getRawY() > touchSlop && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部停下：加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新、加载更多回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
