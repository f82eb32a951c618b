/*
 * Drives MainActivity through Robolectric after registering and logging in an account with the
 * AccountSteps helpers. It covers the version-update prompt and the double back press that leaves
 * the app. Each test builds its own activity from the intent that login returns. The static
 * appDestory flag that MainActivity sets on leaving is shared by every test in the JVM, so
 * neverExit resets it after each one.
 */
package com.weldavel.aiyundong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.login.AccountSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAccountTest extends AccountSteps {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void neverExit() {
        // appDestory is static: left set, any later MainActivity.onDestroy would end the JVM
        ReflectionHelpers.setStaticField(MainActivity.class, "appDestory", false);
    }

    @Test
    public void anOlderAppThanTheSeedVersionShowsTheUpdatePrompt() throws Exception {
        register("13822220001", "pw0001");
        Intent main = login("13822220001", "pw0001");
        // the seed holds version code 1; the installed app reports 0
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The prompt is not there when setup returns, so the test polls until ShadowAlertDialog
        // reports a dialog and only then reads it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("首个版本", shadowOf(prompt).getMessage().toString());
        assertEquals("发现新版本", shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void twoBackPressesLeaveTheAppTheFirstShowingTheNotice() throws Exception {
        register("13822220002", "pw0002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13822220002", "pw0002")).setup().get();
        // The first press only shows the exit notice and keeps the activity alive. The second
        // press, coming right after it, finishes the activity and sets appDestory, which neverExit
        // clears afterwards.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue((Boolean) ReflectionHelpers.getStaticField(MainActivity.class, "appDestory"));
    }
}
