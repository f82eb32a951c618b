/*
 * Stand-in for the YC band SDK: today's totals from the band (steps, km, kcal), on the main thread.
 */
package com.yc.peddemo.sdk;

public interface StepChangeListener {

    void onStepChange(int steps, float distance, int calories);
}
