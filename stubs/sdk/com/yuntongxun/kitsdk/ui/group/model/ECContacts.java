// Stand-in for the yuntongxun IM kit (not served by any registry): a chat contact.
package com.yuntongxun.kitsdk.ui.group.model;

public class ECContacts {
    private String contactid;
    private String nickname;
    private String remark;
    private String jpName;

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJpName() {
        return jpName;
    }

    public void setJpName(String jpName) {
        this.jpName = jpName;
    }
}
