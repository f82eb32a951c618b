/*
 * Base class for tests that talk to the local BackendServer. The server starts once per test
 * class, its URLs go into the system properties used for the API and image hosts, and it stops
 * after the class. Replies to the app's proxies arrive on the main thread, so await drives the
 * main looper until a condition holds; send, register, signIn, login and awaitStarted are all
 * built on it. Other helpers read the server's internal store by reflection or push location
 * fixes, and a Geocoder shadow answers every lookup with one fixed address.
 */
package com.weldavel.aiyundong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * Starts the backend replacement on loopback for a test class and points the app at it.
 */
public abstract class BackendTestSupport {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        // Set in @BeforeClass so that every test in the class sees this server's URLs.
        System.setProperty("aiyundong.api.url", server.getApiUrl());
        System.setProperty("aiyundong.image.url", server.getImageUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on the main thread). */
    public static void await(Callable<Boolean> condition) {
        // Fails after 15 seconds of wall-clock time. Each round runs the pending main-looper tasks
        // and then sleeps 10 ms, giving background work time to post its result.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public interface Sender {
        void send(HttpRequestCallBack<String> callBack);
    }

    /** Sends through a proxy and runs the main looper until the parsed reply arrives. */
    public static HttpRequestCallBack<String> send(Sender sender) {
        // Completion is detected only by getResultCode becoming non-null, so a reply that never
        // sets a result code times out after 15 seconds.
        final HttpRequestCallBack<String> callBack = new HttpRequestCallBack<String>();
        sender.send(callBack);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return callBack.getResultCode() != null;
            }
        });
        return callBack;
    }

    /** Registers a phone account (nickname 跑者) through the proxies, with the SMS code the backend sent. */
    public static void register(final String phone, final String password) throws Exception {
        HttpRequestCallBack<String> validator = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                UserCenterProxy.getInstance().validator(phone, cb);
            }
        });
        // The validator reply carries a token and the SMS code. The token is stored so the
        // register call goes out with it, and the code must equal the one the server recorded for
        // this phone.
        JSONObject data = JSON.parseObject(validator.getData());
        UserInfoConfig.getInstance().saveToken(AiyundApplication.getAppContext(), data.getString("token"));
        final String code = data.getString("code");
        assertEquals(server.smsCode(phone), code);
        // A small temporary file is written as the avatar upload; the test checks only that the
        // reply has an avatar field.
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
        // The token is cleared again, leaving the account registered but nobody signed in.
        UserInfoConfig.getInstance().saveToken(AiyundApplication.getAppContext(), "");
    }

    /** Signs the phone in through the proxy (registering it the first time) as the login screen stores it; gives its user id. */
    public static String signIn(final String phone, final String nickname) throws Exception {
        HttpRequestCallBack<String> login = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                UserCenterProxy.getInstance().login(phone, "pw1234", null, null, cb);
            }
        });
        // Any non-zero result is treated as an unknown account: the phone is registered with the
        // same fixed password, and the login is tried again.
        if (!"0".equals(login.getResultCode())) {
            register(phone, "pw1234");
            return signIn(phone, nickname);
        }
        JSONObject data = JSON.parseObject(login.getData());
        Application app = RuntimeEnvironment.getApplication();
        // Token and user id are saved the way the login screen stores them, so later requests
        // carry this session.
        UserInfoConfig.getInstance().saveToken(app, data.getString("token"));
        UserInfoConfig.getInstance().saveUser_id(app, data.getJSONObject("user_info").getString("user_id"));
        // The nickname is set after login, replacing the one register gave; the reply to this call
        // is not checked.
        send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                UserCenterProxy.getInstance().modifyInfo(nickname, null, null, null, null, null, null, cb);
            }
        });
        return data.getJSONObject("user_info").getString("user_id");
    }

    /** Waits for the next activity the app starts and takes it. */
    public static Intent awaitStarted() {
        final Application app = RuntimeEnvironment.getApplication();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /** Logs in on the login screen, as a user does; returns the intent that opens MainActivity. */
    public static Intent login(String phone, String password) {
        // Types into the real login fields and clicks the button, so the app's own checks and
        // storage run; the result is the next activity the app starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_no)).setText(phone);
        ((EditText) login.findViewById(R.id.passwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        return awaitStarted();
    }

    /** A field of the backend replacement's state (stubserver.Store), for what the app never reads back. */
    @SuppressWarnings("unchecked")
    public static <T> T backend(String field) throws Exception {
        // Reads the server's private field named store, then the named field of that object; an
        // unknown name throws NoSuchFieldException.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object db = store.get(server);
        Field f = db.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(db);
    }

    /** The phone's next location fix, from GPS and the network (what the location client stand-in reads). */
    public static void fixAt(double lng, double lat) {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted first. The same fix is then pushed through both the GPS
        // and the network provider, each one enabled, with 10 m accuracy and the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLongitude(lng);
            l.setLatitude(lat);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(l);
        }
    }

    /** The phone's geocoder (Robolectric's finds nothing): every position is on one street of 上海市. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("上海市");
            a.setAddressLine(0, "滨江路88号");
            return Collections.singletonList(a);
        }
    }
}
