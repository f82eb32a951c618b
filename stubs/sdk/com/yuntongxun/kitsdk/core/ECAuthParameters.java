// Stand-in for the yuntongxun IM kit (not served by any registry): the account ECDeviceKit.login signs in.
package com.yuntongxun.kitsdk.core;

public class ECAuthParameters {
    private String userId;
    private String appKey;
    private String appToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
