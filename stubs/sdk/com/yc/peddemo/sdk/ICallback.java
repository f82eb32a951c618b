/*
 * Stand-in for the YC band SDK: the band's answers, called on the main thread with an ICallbackStatus code.
 */
package com.yc.peddemo.sdk;

public interface ICallback {

    void OnResult(boolean result, int status);
}
