/*
 * Shared screen steps for the account tests: typing into and tapping views by id, reading text,
 * waiting for a toast, requesting an SMS code and signing in through WeChat or QQ, all on screens
 * the tests build with Robolectric. requestCode must wait for the send-success toast before it
 * reads the code from the test server. signIn sets the uid property and mounts storage before the
 * tap. next and forResult read what a screen started.
 */
package com.weldavel.aiyundong.ui.activity.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the account tests do on screens: type, click, wait for a toast, sign in with WeChat. */
public abstract class AccountSteps extends BackendTestSupport {

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the latest toast reads text. */
    public static void awaitToast(final String text) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Asks for an SMS code on a register-layout screen and types the code the phone received. */
    public static void requestCode(Activity a, String phone) {
        type(a, R.id.phone_no, phone);
        click(a, R.id.btn_verfiycode);
        // The code is read only after the success toast, once the server holds one for this phone.
        awaitToast("验证码发送成功");
        type(a, R.id.edit_verfiycode, server.smsCode(phone));
    }

    /** Taps WeChat or QQ (button) on the login screen, the sign-in stand-in answering with uid; returns what it starts. */
    public static Intent signIn(LoginActivity login, int button, String uid) {
        // the avatar the sign-in gives is kept on the SD card before the backend is asked
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The sign-in answers with this uid, which stays set until the property is cleared.
        System.setProperty("umeng.stub.uid", uid);
        click(login, button);
        return awaitStarted();
    }

    public static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The intent a screen started for a result (taken from both of Robolectric's queues). */
    public static Intent forResult(Activity from) {
        // Robolectric records a for-result start in both queues. Draining the plain queue too
        // keeps a later next() from returning this request.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        return request;
    }

    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
