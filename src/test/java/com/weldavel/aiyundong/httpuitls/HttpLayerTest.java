package com.weldavel.aiyundong.httpuitls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest extends BackendTestSupport {

    private final Context context = AiyundApplication.getAppContext();

    /** Sends through a proxy and runs the main looper until the parsed reply arrives. */
    private HttpRequestCallBack<String> send(Sender sender) {
        final HttpRequestCallBack<String> callBack = new HttpRequestCallBack<String>();
        sender.send(callBack);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return callBack.getResultCode() != null;
            }
        });
        return callBack;
    }

    private interface Sender {
        void send(HttpRequestCallBack<String> callBack);
    }

    private void register(final String phone, final String password) throws Exception {
        HttpRequestCallBack<String> validator = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                UserCenterProxy.getInstance().validator(phone, cb);
            }
        });
        JSONObject data = JSON.parseObject(validator.getData());
        UserInfoConfig.getInstance().saveToken(context, data.getString("token"));
        final String code = data.getString("code");
        assertEquals(server.smsCode(phone), code);
        final File avatar = File.createTempFile("avatar", ".png");
        FileOutputStream out = new FileOutputStream(avatar);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        HttpRequestCallBack<String> register = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                UserCenterProxy.getInstance().register("", phone, password, code, "跑者", avatar.getPath(),
                        "男", null, null, "30", "175", "65", cb);
            }
        });
        assertEquals("0", register.getResultCode());
        assertNotNull(JSON.parseObject(register.getData()).getString("avatar"));
        UserInfoConfig.getInstance().saveToken(context, "");
    }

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
        UserInfoConfig.getInstance().saveToken(context, data.getString("token"));

        // the stored token goes out as cookie and body key: the session answers with the user
        HttpRequestCallBack<String> info = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                MineProxy.getInstance().myInfo("0", "0", cb);
            }
        });
        assertEquals("0", info.getResultCode());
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
        assertEquals(login.getMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInfoConfig.getInstance().getToken(context).toString());
    }

    @Test
    public void invalidTokenGetsResultOneAndClearsTheStoredToken() {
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
        callBack.onSuccess(new ResponseInfo<String>("{\"result\":\"0\",\"data\":{\"a\":\"1\"}}"));
        assertNull(callBack.getResultCode());
        assertNull(callBack.getData());
    }
}
