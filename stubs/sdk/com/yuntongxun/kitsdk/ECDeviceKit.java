// Stand-in for the yuntongxun IM kit (not served by any registry): init, login and logout succeed
// locally, answering their listeners on the main thread; no chat service is reached.
package com.yuntongxun.kitsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.kitsdk.core.ECAuthParameters;
import com.yuntongxun.kitsdk.listener.OnConnectSDKListener;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;

public class ECDeviceKit {
    private static Context sContext;
    private static String sUserId;
    private static final IMKitManager IM_KIT_MANAGER = new IMKitManager();

    public static void init(String userId, Context context, final OnInitSDKListener listener) {
        sContext = context.getApplicationContext();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    public static void login(ECAuthParameters params, final OnConnectSDKListener listener) {
        sUserId = params.getUserId();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnect();
            }
        });
    }

    public static void logout(final OnLogoutSDKListener listener) {
        sUserId = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        });
    }

    /** The user logged in, or null after logout or before login. */
    public static String getUserId() {
        return sUserId;
    }

    public static IMKitManager getIMKitManager() {
        return IM_KIT_MANAGER;
    }

    /** The application context given to init. */
    public static Context getContext() {
        return sContext;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
