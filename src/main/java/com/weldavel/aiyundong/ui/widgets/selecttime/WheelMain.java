/*
 * Drives five WheelViews found in a supplied view as a date-time picker. Each wheel gets a
 * NumberAdapter over its range. The year and month wheels rebuild the day wheel's adapter whenever
 * they change, so the day count follows the calendar. getTime reads the selected indices back into
 * a string. Set screenheight before initDateTimePicker, since every adapter takes its text size
 * from it.
 */
package com.weldavel.aiyundong.ui.widgets.selecttime;

import android.content.Context;
import android.view.View;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.widgets.wheel.OnWheelChangedListener;
import com.weldavel.aiyundong.ui.widgets.wheel.WheelView;
import com.weldavel.aiyundong.ui.widgets.wheel.adapter.AbstractWheelTextAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期时间选择：R.layout.timepicker上的年、月、日、时、分滚轮
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	/** 屏幕高度(px)，决定滚轮文字大小 */
	public int screenheight;
	private View view;
	/**
	 * When false, the hour and minute wheels are hidden and getTime leaves out the time.
	 */
	private boolean hasSelectTime;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * month从0开始
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		// Year and month must be set up before the day wheel, because getDaysOfMonth reads their
		// current items. A year before 1990 or after 2100 is clamped to the nearer end.
		wv_year = initWheel(R.id.year, START_YEAR, END_YEAR, "%d年", year - START_YEAR);
		// The month index equals the zero-based month given, so 0 shows 01月.
		wv_month = initWheel(R.id.month, 1, 12, "%02d月", month);
		// The day is one-based, so day 1 becomes index 0.
		wv_day = initWheel(R.id.day, 1, getDaysOfMonth(), "%02d日", day - 1);
		wv_hours = initWheel(R.id.hour, 0, 23, "%02d时", hour);
		wv_mins = initWheel(R.id.min, 0, 59, "%02d分", minute);
		// 年、月改变时更新当月天数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new adapter clamps a day index past the new month end without notifying
				// listeners. For example, index 30 (day 31) becomes 27 for a 28-day month.
				wv_day.setViewAdapter(new NumberAdapter(view.getContext(), 1, getDaysOfMonth(), "%02d日", screenheight / 100 * 3));
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
		if (!hasSelectTime) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
	}

	private WheelView initWheel(int id, int min, int max, String format, int current) {
		WheelView wheel = (WheelView) view.findViewById(id);
		wheel.setVisibleItems(5);
		// Text size is 3px per full 100px of screen height, so 1920px gives 19 * 3 = 57px. A size
		// of 0 falls back to 18sp in the adapter.
		wheel.setViewAdapter(new NumberAdapter(view.getContext(), min, max, format, screenheight / 100 * 3));
		// The current item is set after the adapter so the index is clamped to the adapter's
		// range.
		wheel.setCurrentItem(current);
		return wheel;
	}

	private int getDaysOfMonth() {
		// Month indices line up with Calendar's zero-based months, and getActualMaximum accounts
		// for leap years.
		return new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 选中的时间，格式"yyyy-MM-dd HH:mm"（不选时间时为"yyyy-MM-dd"）
	 */
	public String getTime() {
		// Indices are converted back by adding 1990 to the year and 1 to the month and day. Hours
		// and minutes are used as they are, since their wheels start at 0.
		String date = String.format(Locale.US, "%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
		if (!hasSelectTime) {
			return date;
		}
		return date + String.format(Locale.US, " %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
	}

	/**
	 * min到max的数字
	 */
	private static class NumberAdapter extends AbstractWheelTextAdapter {

		private int min;
		private int max;
		private String format;

		NumberAdapter(Context context, int min, int max, String format, int textSize) {
			// Passing 0 for both the item and text resources makes the base class build plain
			// TextViews sized by textSize.
			super(context, 0, 0);
			this.min = min;
			this.max = max;
			this.format = format;
			this.textSize = textSize;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 1 to 12 gives 12 items, and index i shows min + i.
			return max - min + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.format(Locale.US, format, min + index);
		}
	}
}
