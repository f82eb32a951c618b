// Stand-in for the Umeng share SDK (not served by any registry): the platforms the app signs in or shares with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two platforms in this stub; the Umeng enum also lists others, such as SINA and QZONE.
     */
    WEIXIN, QQ
}
