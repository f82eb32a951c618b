// Stand-in for the yuntongxun IM SDK (not served by any registry): keeps the last profile set and
// answers success (errorCode 200) on the main thread.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

public class ECChatManager {

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    private PersonInfo personInfo;
    private int version;

    public void setPersonInfo(PersonInfo info, final OnSetPersonInfoListener listener) {
        personInfo = info;
        final int v = ++version;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSetPersonInfoComplete(new ECError(200), v);
                }
            }
        });
    }
}
