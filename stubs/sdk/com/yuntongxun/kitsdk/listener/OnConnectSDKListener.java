// Stand-in for the yuntongxun IM kit (not served by any registry): the answer to ECDeviceKit.login.
package com.yuntongxun.kitsdk.listener;

import com.yuntongxun.ecsdk.ECError;

public interface OnConnectSDKListener {
    void onConnect();

    void onDisconnect(ECError error);
}
