// Stand-in for the yuntongxun IM kit (not served by any registry): text checks.
package com.yuntongxun.kitsdk.utils;

public class TextUtil {
    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
