/*
 * Draws a vertical picker without child views. For each row near the current index it asks the
 * adapter for a view, then measures, lays out and draws it onto a translated canvas, and finally
 * adds shadows and a selection marker. Item height is measured once from item 0 and reused for
 * sizing, drawing and touch math. Drags move a fractional offset, and whenever it passes half a
 * row, currentItem shifts by whole rows and the offset is rebased. Every index change goes through
 * changeItem, which clamps the index and notifies listeners.
 */
package com.weldavel.aiyundong.ui.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldavel.aiyundong.ui.widgets.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：当前项画在中间，上下拖动切换，点击上下的项选中它
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	/**
	 * 0 means not yet measured. getItemHeight fills it in lazily and setViewAdapter resets it.
	 */
	private int itemHeight = 0;
	/**
	 * This is the width of the first item, set as a side effect of measuring its height and used
	 * by onMeasure.
	 */
	private int itemWidth = 0;
	/** 拖动中的偏移(px)，向下为正 */
	private float offset;
	/**
	 * lastY follows the finger for drag deltas, while downY stays at the press point to tell taps
	 * from drags.
	 */
	private float lastY;
	private float downY;
	private int touchSlop;
	private Drawable wheelBackground;
	private Drawable wheelForeground;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private Paint linePaint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/** 条目布局的父容器，只用于生成布局参数 */
	private FrameLayout itemsParent;
	/**
	 * Holds one recycled item view per slot around the current item, handed back to the adapter as
	 * convertView. The array is reallocated when the drawn span changes.
	 */
	private View[] itemViews = new View[0];

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		itemsParent = new FrameLayout(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(Color.LTGRAY);
	}

	public void setVisibleItems(int count) {
		// The count is kept at 1 or more. Layout is requested because the measured height is item
		// height times this count.
		visibleItems = Math.max(count, 1);
		requestLayout();
		invalidate();
	}

	public void setWheelBackground(int resource) {
		wheelBackground = getResources().getDrawable(resource);
		invalidate();
	}

	public void setWheelForeground(int resource) {
		wheelForeground = getResources().getDrawable(resource);
		invalidate();
	}

	/**
	 * 上下两端的渐变阴影颜色：从边缘到中间
	 */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// Both shadows are created together, so onDraw only checks topShadow.
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// The cached height and views belong to the old adapter, so both are dropped and
		// re-measured on the next layout.
		itemHeight = 0;
		itemViews = new View[0];
		// currentItem is clamped directly here, so change listeners are not told.
		if (currentItem >= getCount()) {
			currentItem = Math.max(getCount() - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Clears any leftover drag offset so the chosen item draws centered.
		offset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeItem(int index) {
		if (viewAdapter != null) {
			// With no adapter the index is kept as given. With an empty adapter it clamps to 0.
			index = Math.max(0, Math.min(index, getCount() - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run after currentItem is updated, in the order they were added.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int getCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	private int getItemHeight() {
		if (itemHeight == 0 && getCount() > 0) {
			// Item 0 stands in for all items. Its layout height is used when fixed, otherwise it
			// sizes itself.
			View view = viewAdapter.getItem(0, null, itemsParent);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
			itemWidth = view.getMeasuredWidth();
		}
		// With no items or a measured height of 0, the 40dp fallback is returned but not cached,
		// so a later call measures again. This keeps the item-height divisions in onDraw and
		// onTouchEvent away from zero.
		return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getItemHeight runs first because it also sets itemWidth. For example, 50px items with 5
		// visible and no padding give 250px.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = Math.max(itemWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (wheelBackground != null) {
			wheelBackground.setBounds(0, 0, w, h);
			wheelBackground.draw(canvas);
		}
		int ih = getItemHeight();
		// This is the top of the center row, for example (250 - 50) / 2 = 100.
		int centerTop = (h - ih) / 2;
		// These are the rows drawn on each side of the center. A 250px view with 50px items gives
		// 250 / 50 / 2 + 2 = 4, which is nine slots in all, and the extra two cover the drag
		// offset.
		int range = h / ih / 2 + 2;
		if (itemViews.length != range * 2 + 1) {
			itemViews = new View[range * 2 + 1];
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(w - getPaddingLeft() - getPaddingRight(), 0), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY);
		for (int i = -range; i <= range; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getCount()) {
				continue;
			}
			// Items are never added as children. Each is measured, laid out at the origin and
			// drawn through a translated canvas.
			View view = viewAdapter.getItem(index, itemViews[i + range], itemsParent);
			itemViews[i + range] = view;
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), ih);
			canvas.save();
			// Row i sits i item heights from the center row, shifted by the current drag offset.
			canvas.translate(getPaddingLeft(), centerTop + i * ih + offset);
			view.draw(canvas);
			canvas.restore();
		}
		if (topShadow != null) {
			topShadow.setBounds(0, 0, w, centerTop);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, centerTop + ih, w, h);
			bottomShadow.draw(canvas);
		}
		// Without a foreground drawable, two lines mark the selected row.
		if (wheelForeground != null) {
			wheelForeground.setBounds(0, centerTop, w, centerTop + ih);
			wheelForeground.draw(canvas);
		} else {
			canvas.drawLine(0, centerTop, w, centerTop, linePaint);
			canvas.drawLine(0, centerTop + ih, w, centerTop + ih, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel declines the gesture so it goes to the parent.
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		int ih = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			// Keeps scrolling parents from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down makes the offset positive and moves toward lower indices.
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 离中间最近的项成为当前项，两端之外不能再拖
			int index = Math.max(0, Math.min(currentItem - Math.round(offset / ih), getCount() - 1));
			// The offset is rebased on the new center item. With 50px items at index 3, an offset
			// of 70 rounds to one step, so the index becomes 2 and the offset 70 - 50 = 20.
			offset -= (currentItem - index) * ih;
			// Caps the drag at half an item each way. At index 0, an offset of 70 stays at index 0
			// and is cut to 25.
			offset = Math.max(-ih / 2f, Math.min(offset, ih / 2f));
			changeItem(index);
			break;
		case MotionEvent.ACTION_UP:
			// A press that moves less than the touch slop counts as a tap and selects the row
			// under it. For a 250px view with 50px items, a tap at y 210 gives round((210 - 125) /
			// 50) = 2 rows below, and changeItem clamps the result.
			if (Math.abs(event.getY() - downY) < touchSlop) {
				changeItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / ih));
			}
			// The wheel snaps to the centered item without animation.
			offset = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			break;
		}
		invalidate();
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
