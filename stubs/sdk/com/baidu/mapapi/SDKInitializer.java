/*
 * Stand-in for the Baidu map SDK's initializer: the stand-in map needs no key or native library, so there
 * is nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Does nothing here; Baidu's SDK loads its native map engine in this call.
     */
    public static void initialize(Context context) {
    }
}
