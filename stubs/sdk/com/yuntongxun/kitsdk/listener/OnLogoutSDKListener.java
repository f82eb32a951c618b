// Stand-in for the yuntongxun IM kit (not served by any registry): the answer to ECDeviceKit.logout.
package com.yuntongxun.kitsdk.listener;

public interface OnLogoutSDKListener {
    void onLogout();
}
