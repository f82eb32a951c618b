/*
 * Adds pull-to-refresh to a scroll view whose content is a LinearLayout. A zero-height text header
 * is inserted at the top of that layout, and drags at scroll position 0 resize it. Releasing it
 * taller than the threshold enters a refreshing state and calls onRefresh. dispatchTouchEvent
 * records where each gesture starts and onTouchEvent does the resizing. The caller must call
 * setSubContentlayout before dragging does anything, and stopRefresh when loading ends.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新的ScrollView：刷新头加在内容布局(setSubContentlayout)的最上方，
 * 在顶部下拉超过一定高度松开即回调onRefresh，stopRefresh收起
 */
public class RefreshScrollView extends ScrollView {

	private OnRefreshScrollViewListener refreshListener;
	private TextView headerText;
	/**
	 * This is both the release threshold and the height held while refreshing: 60dp, for example
	 * 180px at density 3.
	 */
	private int refreshHeight;
	/**
	 * While this is true, touches pass straight to ScrollView, and only stopRefresh clears it.
	 */
	private boolean refreshing = false;
	private float lastY;

	public RefreshScrollView(Context context) {
		super(context);
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshScrollViewListener(OnRefreshScrollViewListener listener) {
		refreshListener = listener;
	}

	/**
	 * 设置内容布局，刷新头加在它的最上方
	 */
	public void setSubContentlayout(Activity activity, LinearLayout layout) {
		// Calling this again adds another header, and only the newest one is resized.
		headerText = new TextView(activity);
		headerText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		headerText.setTextColor(Color.GRAY);
		headerText.setText("下拉刷新");
		// Height 0 hides the header until a drag grows it.
		layout.addView(headerText, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void stopRefresh() {
		// This only acts while refreshing, which is set only after a header exists, so headerText
		// is non-null here. Clearing the flag before resizing resets the label to the pull hint.
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	private int getHeaderHeight() {
		return headerText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		// Dragging up can push the computed height below zero, so it stops at 0.
		lp.height = Math.max(height, 0);
		headerText.setLayoutParams(lp);
		headerText.setText(refreshing ? "正在刷新..." : lp.height > refreshHeight ? "松开刷新" : "下拉刷新");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// dispatchTouchEvent sees the down even when a child handles it, so the first move in
			// onTouchEvent measures from the real start point. Raw screen Y ignores this view's
			// own scrolling.
			lastY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerText != null && refreshListener != null && !refreshing) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Dragging starts only at the very top. Once the header is open, upward moves
				// shrink it even though dy is negative.
				if (getScrollY() == 0 && (getHeaderHeight() > 0 || dy > 0)) {
					// The drag is damped by 1.8, so a 90px finger move grows the header by 50px.
					// Returning true stops ScrollView from also scrolling on the same move.
					setHeaderHeight(getHeaderHeight() + (int) (dy / 1.8f));
					return true;
				}
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getHeaderHeight() > 0) {
				// A cancel always collapses the header, and only a release above the threshold
				// refreshes.
				if (action == MotionEvent.ACTION_UP && getHeaderHeight() > refreshHeight) {
					// The flag is set before resizing so the label shows the refreshing text while
					// the header is held at the threshold height.
					refreshing = true;
					setHeaderHeight(refreshHeight);
					refreshListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新回调
	 */
	public interface OnRefreshScrollViewListener {
		void onRefresh();
	}
}
