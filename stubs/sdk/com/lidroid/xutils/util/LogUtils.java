// Replacement for xUtils 2 (not served by any registry): debug and info logging.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    /**
     * The tag is fixed here, whereas xUtils builds its tag from the calling class, method and
     * line.
     */
    private static final String TAG = "xUtils";

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void i(String content) {
        Log.i(TAG, content);
    }
}
