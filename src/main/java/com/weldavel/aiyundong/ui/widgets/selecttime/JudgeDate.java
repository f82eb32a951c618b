/*
 * Checks whether a whole string is a real date in a given SimpleDateFormat pattern, returning
 * false for null.
 */
package com.weldavel.aiyundong.ui.widgets.selecttime;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 判断文字是否为指定格式的日期
 */
public class JudgeDate {

	/**
	 * 整段文字按pattern严格解析成功时为true，月日时分可以不补0
	 */
	public static boolean isDate(String text, String pattern) {
		if (text == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// Non-lenient parsing rejects out-of-range fields such as month 13. The index check
		// rejects trailing text, which parse would otherwise ignore.
		return format.parse(text, position) != null && position.getIndex() == text.length();
	}
}
