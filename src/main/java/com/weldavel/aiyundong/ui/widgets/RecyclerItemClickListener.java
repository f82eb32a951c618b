/*
 * Turns raw touches on a RecyclerView into item callbacks. Every event goes through a
 * GestureDetector that reports completed single taps. The item under the finger gets onItemClick
 * for a tap and onItemUp for any lift, and the touch stream is never taken from the list.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView条目点击：点击回调onItemClick，手指在条目上抬起回调onItemUp
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	private OnItemClickListener listener;
	private GestureDetector gestureDetector;

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		this.listener = listener;
		// Only onSingleTapUp returns true, so the detector's result is true just for the up event
		// that ends a tap.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		// The detector is fed before the item check so it also sees downs outside items and tracks
		// each gesture from its start.
		boolean tap = gestureDetector.onTouchEvent(e);
		if (child != null && listener != null) {
			// The position may be RecyclerView.NO_POSITION (-1) for a child whose adapter position
			// is unavailable.
			int position = rv.getChildAdapterPosition(child);
			if (tap) {
				listener.onItemClick(child, position);
			}
			// On a tap's up event, onItemClick runs first and then onItemUp.
			if (e.getAction() == MotionEvent.ACTION_UP) {
				listener.onItemUp(child, position);
			}
		}
		// Returning false keeps scrolling and child clicks working, because the listener only
		// observes.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	/**
	 * 条目点击回调
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemUp(View view, int position);
	}
}
