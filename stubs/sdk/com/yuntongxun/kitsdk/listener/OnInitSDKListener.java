// Stand-in for the yuntongxun IM kit (not served by any registry): the answer to ECDeviceKit.init.
package com.yuntongxun.kitsdk.listener;

public interface OnInitSDKListener {
    void onInitialized();

    void onError(Exception exception);
}
