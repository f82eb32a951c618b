// Stand-in for the Umeng share SDK (not served by any registry): sign-in reaches no platform and
// answers onComplete on the main thread with a stand-in account, in the keys each platform uses.
// Sign-in (action 0) gives QQ "uid", WeChat "openid" with "scope" snsapi_userinfo; the profile
// (action 2) gives QQ "screen_name" and "profile_image_url", WeChat "openid", "nickname" and
// "headimgurl". System properties umeng.stub.uid, umeng.stub.nickname and umeng.stub.avatar override
// the account; the avatar is by default <aiyundong.image.url>/stub/avatar.png.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The activity argument is ignored here, where the Umeng SDK uses it to open the platform's
     * authorization.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        if (platform == SHARE_MEDIA.QQ) {
            data.put("uid", uid(platform));
        } else {
            data.put("openid", uid(platform));
            data.put("scope", "snsapi_userinfo");
        }
        answer(listener, platform, 0, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String base = System.getProperty("aiyundong.image.url");
        String avatar = System.getProperty("umeng.stub.avatar", base == null ? "" : base + "/stub/avatar.png");
        String nickname = System.getProperty("umeng.stub.nickname", "stub_" + platform.name().toLowerCase() + "_user");
        Map<String, String> data = new HashMap<String, String>();
        if (platform == SHARE_MEDIA.QQ) {
            data.put("screen_name", nickname);
            data.put("profile_image_url", avatar);
        } else {
            data.put("openid", uid(platform));
            data.put("nickname", nickname);
            data.put("headimgurl", avatar);
        }
        answer(listener, platform, 2, data);
    }

    /** Nothing to do: the stand-in opens no platform screen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String uid(SHARE_MEDIA platform) {
        return System.getProperty("umeng.stub.uid", "stub_" + platform.name().toLowerCase());
    }

    private static void answer(final UMAuthListener listener, final SHARE_MEDIA platform, final int action,
                               final Map<String, String> data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
