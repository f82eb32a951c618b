// Stand-in for the yuntongxun IM SDK (not served by any registry): the chat profile of a user.
package com.yuntongxun.ecsdk;

public class PersonInfo {
    private String userId;
    private String nickName;
    private String sign;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
