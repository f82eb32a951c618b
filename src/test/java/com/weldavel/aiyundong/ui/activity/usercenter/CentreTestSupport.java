/*
 * Helpers that create accounts, band and GPS data, group membership and follow or blacklist state
 * for the user centre screen tests. Each request goes through the app's own proxies via send(), so
 * it acts as the currently signed-in user. The order of calls therefore matters: data sent after a
 * signIn belongs to that account.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroupProxy;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Accounts and sport data for the user centre tests, sent through the app's proxies. */
abstract class CentreTestSupport extends BackendTestSupport {

    /** Signs a phone account named nickname in, with the IM kit started as after login; returns its user id. */
    public static String signIn(final String phone, final String nickname) throws Exception {
        // Account creation and login are left to the shared backend helper; this override only
        // adds the IM kit start.
        String id = BackendTestSupport.signIn(phone, nickname);
        // after login the main screen starts the IM kit, whose context the kit's toasts use
        ECDeviceKit.init(phone, AiyundApplication.getAppContext(), new OnInitSDKListener() {
            public void onInitialized() {
            }

            public void onError(Exception exception) {
            }
        });
        return id;
    }

    /** The band's record of a day, daysAgo days back, as MainActivity uploads it. */
    static HttpRequestCallBack<String> band(int daysAgo, int steps, int metres) {
        // 86400000 is the number of milliseconds in a day, and the long literal keeps the product
        // from overflowing int.
        String day = Utils.getDate(System.currentTimeMillis() - daysAgo * 86400000L);
        // Calories are steps / 25 in integer division, so 5000 steps give 200 and 2500 give 100;
        // distance is sent in metres with ".0" appended.
        String list = "[{\"step_count\":\"" + steps + "\",\"distance\":\"" + metres + ".0\",\"calorie\":\"" + steps / 25 + "\",\"day\":\"" + day + "\"}]";
        return send(cb -> UserCenterProxy.getInstance().syncData(list, cb));
    }

    static void join(String groupId) {
        // Result code "0" is success; a refused join fails the test here.
        assertEquals("0", send(cb -> GroupProxy.getInstance().join(groupId, "一起运动", cb)).getResultCode());
    }

    /** The backend's follows or blacklist of a user, to set up many entries at once. */
    static Set<String> state(String field, String userId) throws Exception {
        // Users with no entry get an empty ordered set, so callers can always add to the returned
        // set; later tests read back changes the screens made through it.
        Map<String, Set<String>> map = backend(field);
        if (!map.containsKey(userId)) map.put(userId, new LinkedHashSet<String>());
        return map.get(userId);
    }
}
