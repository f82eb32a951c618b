/*
 * Signs a new user in, switches the main tab host to the found tab and checks that each control on
 * that page starts the expected activity. The page's view is taken from the fragment manager by
 * tag. After each click, awaitStarted returns the next started intent, so clicks and checks must
 * alternate in this order.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.CaptureActivity;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.found.NearbyPeopleListActivity;
import com.weldavel.aiyundong.ui.activity.found.SearchUserActivity;
import com.weldavel.aiyundong.ui.activity.found.SportGroundActivityN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest extends BackendTestSupport {

    @Test
    public void theFoundTabOpensNearbyPeopleGroundsSearchAndTheQrScan() throws Exception {
        register("13900001001", "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13900001001", "pw1234")).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup uses tag "3", the same as the tab index selected above.
        View found = main.getSupportFragmentManager().findFragmentByTag("3").getView();

        View scan = found.findViewById(R.id.right_imgbtn);
        assertEquals(View.VISIBLE, scan.getVisibility());
        scan.performClick();
        assertEquals(CaptureActivity.class.getName(), awaitStarted().getComponent().getClassName());
        found.findViewById(R.id.left_imgbtn).performClick();
        assertEquals(SearchUserActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The first two children of this layout are the nearby people row and the sports grounds
        // row, in that order.
        ViewGroup rows = (ViewGroup) found.findViewById(R.id.linearlayout);
        rows.getChildAt(0).performClick();
        assertEquals(NearbyPeopleListActivity.class.getName(), awaitStarted().getComponent().getClassName());
        rows.getChildAt(1).performClick();
        Intent grounds = awaitStarted();
        assertEquals(SportGroundActivityN.class.getName(), grounds.getComponent().getClassName());
    }
}
