/*
 * Stand-in for the YC band SDK: holds the one step listener the band reports to.
 */
package com.yc.peddemo.sdk;

import android.content.Context;

public class DataProcessing {

    private static final DataProcessing INSTANCE = new DataProcessing();

    StepChangeListener listener;

    public static DataProcessing getInstance() {
        return INSTANCE;
    }

    public static DataProcessing getInstance(Context context) {
        return INSTANCE;
    }

    /** Replaces the listener set before. */
    public void setOnStepChangeListener(StepChangeListener listener) {
        this.listener = listener;
    }
}
