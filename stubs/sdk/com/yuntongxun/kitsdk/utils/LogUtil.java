// Stand-in for the yuntongxun IM kit (not served by any registry): debug log.
package com.yuntongxun.kitsdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("ECKit", msg);
    }
}
