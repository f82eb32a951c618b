/*
 * Helpers shared by the found screens' tests. userAt registers a user and logs him in through
 * UserCenterProxy at a given longitude and latitude, so that he is known to the backend at that
 * position. drag sends a scripted vertical finger gesture to a view.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;

/** Places the phone and other users for the found screens' tests. */
public abstract class FoundTestSupport extends BackendTestSupport {

    /** Registers a user who signs in at the given position; returns his user_id. */
    public static String userAt(final String phone, final double lng, final double lat) throws Exception {
        register(phone, "pw1234");
        HttpRequestCallBack<String> login = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                // The coordinates go to login as strings, longitude before latitude.
                UserCenterProxy.getInstance().login(phone, "pw1234", String.valueOf(lng), String.valueOf(lat), cb);
            }
        });
        // The id is taken from data.user_info.user_id in the login reply.
        return JSON.parseObject(login.getData()).getJSONObject("user_info").getString("user_id");
    }

    /** A finger drawn down (dy > 0) or up over the view. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        // Four moves 20 ms apart, each a quarter of dy further from y 400, with the up at 100 ms
        // at the full offset. For example, dy = 200 passes through 450, 500, 550 and 600.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 400 + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400 + dy, 0));
    }
}
