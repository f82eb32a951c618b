/*
 * Static helpers with no state of their own. The date functions all go through format, which
 * builds a new Locale.CHINA SimpleDateFormat on every call. Parse failures come back as null or 0
 * instead of exceptions.
 */
package com.weldavel.aiyundong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：提示、尺寸换算、手机号、网络、JSONP、日期（日期参数均为毫秒）
 */
public class Utils {

    /**
     * Matches a callback name made of word characters, $ or dots, then a parenthesized body up to
     * the last ')', followed by an optional ';' and whitespace. DOTALL lets the body span several
     * lines.
     */
    private static final Pattern JSONP = Pattern.compile("^\\s*[\\w$.]+\\s*\\((.*)\\)\\s*;?\\s*$", Pattern.DOTALL);

    public static void showShort(Context context, String message) {
        // Toasts must be shown from a thread with a Looper, usually the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs: 15dp at
        // density 1.5 is 22.5 + 0.5, which gives 23px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // The same rounding in reverse: 23px at density 1.5 is 15.33 + 0.5, which gives 15dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 是否为手机号：1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The second digit must be 3 to 9, so 12345678901 fails, and spaces or a +86 prefix are
        // not allowed.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手机号中间四位显示为****
     */
    public static String replacePhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four digits, so 13812345678 becomes 138****5678.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This needs the ACCESS_NETWORK_STATE permission. A missing service or no active network
        // counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getStatusBarHeightPx(Context context) {
        // Looks up the system dimension by name, returning 0 when the platform does not define it.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * callback({...}) 取出括号内的JSON；不是JSONP时返回null
     */
    public static String getJsonStringFromJsonp(String jsonp) {
        if (jsonp == null) {
            return null;
        }
        Matcher matcher = JSONP.matcher(jsonp);
        // For example, cb({"a":1}); gives {"a":1}, while plain JSON without a callback gives null.
        return matcher.matches() ? matcher.group(1) : null;
    }

    /**
     * "yyyy-MM-dd HH:mm" 转为秒级时间戳文本，无法解析时返回null
     */
    public static String getTimestamp(String time) {
        try {
            // The time is parsed in the device's default time zone, and the milliseconds are
            // divided by 1000 and truncated.
            return String.valueOf(format("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDateyyyyMMdd(long time) {
        return format("yyyyMMdd").format(new Date(time));
    }

    /**
     * "yyyyMMdd" 转为毫秒时间戳，无法解析时返回0
     */
    public static long getDateTimestamp(String date) {
        try {
            // Returns midnight of that day in the default time zone.
            return format("yyyyMMdd").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getDate(long time) {
        return format("yyyy-MM-dd").format(new Date(time));
    }

    public static String getDateTime(long time) {
        return format("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String getDateMMddC(long time) {
        return format("MM月dd日").format(new Date(time));
    }

    public static String getDateyyyyMMddHMS(long time) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static String getDateMonth(long time) {
        // M is unpadded while the dd used by getDateDay is padded, so month 3 gives "3" and day 5
        // gives "05".
        return format("M").format(new Date(time));
    }

    public static String getDateDay(long time) {
        return format("dd").format(new Date(time));
    }

    private static SimpleDateFormat format(String pattern) {
        // A new formatter per call means none is shared between threads. The locale is fixed, and
        // the time zone is the device default.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }
}
