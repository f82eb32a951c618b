/*
 * Replacement for the sina weibo SDK's log helper: only the call the app makes, written to android.util.Log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Always logs, unlike the SDK's LogUtil, which logs only after enableLog() has been called.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
