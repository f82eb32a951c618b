/*
 * Checks the first screens against the local server. With no stored session, MainActivity finishes
 * and starts the login screen. After registering and logging in through the real login screen,
 * MainActivity opens with a token stored. Each of its five tabs then builds the expected fragment
 * with a view, and the mine tab ends up showing the account's nickname.
 */
package com.weldavel.aiyundong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.os.Looper;
import android.widget.TextView;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.ui.activity.login.LoginActivity;
import com.weldavel.aiyundong.ui.fragment.maintab.FoundFragment;
import com.weldavel.aiyundong.ui.fragment.maintab.LocalEventFragmentNew;
import com.weldavel.aiyundong.ui.fragment.maintab.MineFragment;
import com.weldavel.aiyundong.ui.fragment.maintab.SportCircleFragment;
import com.weldavel.aiyundong.ui.fragment.maintab.StartActionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withNobodyLoggedInTheAppOpensTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // awaitStarted drives the looper until MainActivity has started another activity.
        Intent next = awaitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The login screen is built from the captured intent to show that it inflates with its
        // phone field.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.phone_no));
    }

    @Test
    public void afterLoginTheFiveTabsOpenAgainstTheBackend() throws Exception {
        register("13900000001", "pw1234");
        Intent next = login("13900000001", "pw1234");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserInfoConfig.getInstance().getToken(app).toString().isEmpty());

        // The intent returned by login is reused, so MainActivity gets the same extras the real
        // flow passes.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Robolectric's TabHost keeps the tab indicators itself, so the tabs are counted by tag
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(R.id.tabhost);
        Class<?>[] tabs = {SportCircleFragment.class, LocalEventFragmentNew.class, StartActionFragment.class,
                FoundFragment.class, MineFragment.class};
        // Tab i is looked up by the tag String.valueOf(i), so the order of the tabs array must
        // match the order in which MainActivity adds its tabs.
        for (int i = 0; i < tabs.length; i++) {
            tabHost.setCurrentTab(i);
            // Idling lets the tab's fragment transaction commit before the fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertEquals(tabs[i], fragment.getClass());
            assertNotNull(fragment.getView());
        }
        // the mine tab shows the account the backend holds
        final TextView username = (TextView) main.findViewById(R.id.username);
        // The nickname arrives from the server later, so the looper is driven until the text
        // matches, failing after 15 seconds.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "跑者".equals(username.getText().toString());
            }
        });
    }
}
