/*
 * Checks the app's HTTP layer against the local server through the real proxies. A registered
 * account logs in and its stored token opens a session. A wrong password stores no token and shows
 * the server's message as a toast. A rejected token gives result 1 and is erased. A reply not in
 * JSONP form is not parsed by the callback.
 */
package com.weldavel.aiyundong.httpuitls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.ResponseInfo;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest extends BackendTestSupport {

    /**
     * The application context holds the UserInfoConfig token that the requests send.
     */
    private final Context context = AiyundApplication.getAppContext();

    @Test
    public void registeredUserLogsInAndTheTokenOpensTheSession() throws Exception {
        register("13800000001", "secret1");
        HttpRequestCallBack<String> login = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                UserCenterProxy.getInstance().login("13800000001", "secret1", null, null, cb);
            }
        });
        JSONObject data = JSON.parseObject(login.getData());
        assertEquals("13800000001", data.getJSONObject("user_info").getString("phone"));
        // The token from the login reply is stored by hand, because this test calls the proxy
        // directly instead of going through the login screen.
        UserInfoConfig.getInstance().saveToken(context, data.getString("token"));

        // the stored token goes out as cookie and body key: the session answers with the user
        HttpRequestCallBack<String> info = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                MineProxy.getInstance().myInfo("0", "0", cb);
            }
        });
        assertEquals("0", info.getResultCode());
        // 跑者 is the nickname that register gives every account.
        assertEquals("跑者", JSON.parseObject(info.getData()).getString("nickname"));
    }

    @Test
    public void wrongPasswordStoresNoTokenAndShowsTheServersMessage() throws Exception {
        register("13800000002", "secret2");
        HttpRequestCallBack<String> login = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                UserCenterProxy.getInstance().login("13800000002", "wrong", null, null, cb);
            }
        });
        assertNull(login.getData());
        // Compares against the callback's own message, so the test does not depend on the server's
        // wording.
        assertEquals(login.getMessage(), ShadowToast.getTextOfLatestToast());
        // Nothing was stored before this call, and the failed login must not store a token either.
        assertEquals("", UserInfoConfig.getInstance().getToken(context).toString());
    }

    @Test
    public void invalidTokenGetsResultOneAndClearsTheStoredToken() {
        // A token the server never issued, so the reply must mark the session as invalid.
        UserInfoConfig.getInstance().saveToken(context, "stale-token");
        HttpRequestCallBack<String> info = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                MineProxy.getInstance().myInfo("0", "0", cb);
            }
        });
        assertEquals("1", info.getResultCode());
        assertNull(info.getData());
        assertEquals("", UserInfoConfig.getInstance().getToken(context).toString());
    }

    @Test
    public void replyThatIsNotJsonpIsNotParsed() {
        HttpRequestCallBack<String> callBack = new HttpRequestCallBack<String>();
        // A plain JSON body without a JSONP wrapper is fed straight to onSuccess with no server
        // involved; the callback must leave both the result code and the data unset.
        callBack.onSuccess(new ResponseInfo<String>("{\"result\":\"0\",\"data\":{\"a\":\"1\"}}"));
        assertNull(callBack.getResultCode());
        assertNull(callBack.getData());
    }
}
