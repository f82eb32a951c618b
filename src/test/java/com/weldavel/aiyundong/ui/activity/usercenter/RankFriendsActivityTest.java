/*
 * Ranks the signed-in user and the users they follow by distance over three periods. Each period
 * is one page of a ViewPager, and the band and GPS data are seeded on the test backend. page
 * reaches the ListView of a page's fragment through the pager's FragmentStatePagerAdapter. The
 * test fills the backend first, then opens the screen and switches periods with the title tabs.
 * Last it recreates the activity and checks the pages the fragment manager restored.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static com.weldavel.aiyundong.ui.activity.usercenter.GroupDetailActivityNTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.RankFriendsEntity;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RankFriendsActivityTest extends CentreTestSupport {

    static ListView page(RankFriendsActivity screen, int position) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        // The fragment's root view is cast to ListView, which holds only while a page's root is
        // its list.
        return (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void friendsAreRankedByDistanceOverTheMonthHalfYearAndYear() throws Exception {
        String friend = signIn("13915000001", "阿杰");
        // The ranking sums the third argument, and the first argument sets which periods each
        // entry falls in. That gives 6000 as 6.00公里 for the month, 6000+9000 as 15.00 over half a
        // year, and 16.00 with the 1000 added over the year.
        band(0, 8000, 6000);
        band(40, 12000, 9000);
        band(300, 2000, 1000);
        signIn("13915000002", "路人");
        // 路人 is not followed, so this band data never shows and each list holds just two rows.
        band(0, 30000, 20000);
        String me = signIn("13915000003", "阿华");
        // The user's own 3.50 from today's GPS sync puts them second for the month.
        send(cb -> UserCenterProxy.getInstance().syncGPSData(Utils.getDate(System.currentTimeMillis()), "3.50", cb));
        // The follow is written straight into the backend state rather than made through the app.
        state("follows", me).add(friend);

        ActivityController<RankFriendsActivity> controller = Robolectric.buildActivity(RankFriendsActivity.class).setup();
        RankFriendsActivity screen = controller.get();
        ListView month = page(screen, 0);
        await(() -> month.getAdapter().getCount() == 2);
        assertEquals("阿杰", ((RankFriendsEntity) month.getAdapter().getItem(0)).getUser_name());
        assertEquals("运动6.00公里", text(month.getAdapter().getView(0, null, month), R.id.rank_content));
        assertEquals("运动3.50公里", text(month.getAdapter().getView(1, null, month), R.id.rank_content));

        screen.findViewById(R.id.rank_half_year).performClick();
        // Tapping a period tab moves the pager to that period's page.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        ListView halfYear = page(screen, 1);
        await(() -> halfYear.getAdapter().getCount() == 2);
        assertEquals("运动15.00公里", text(halfYear.getAdapter().getView(0, null, halfYear), R.id.rank_content));
        screen.findViewById(R.id.rank_one_year).performClick();
        ListView year = page(screen, 2);
        await(() -> year.getAdapter().getCount() == 2);
        assertEquals("运动16.00公里", text(year.getAdapter().getView(0, null, year), R.id.rank_content));

        // a row opens that user's info
        year.performItemClick(null, 1, 0);
        // Position 1 is the user's own row, second by distance. It opens the info screen with
        // their id.
        Intent next = awaitStarted();
        assertEquals(PersonalResetEditAcitvity.class.getName(), next.getComponent().getClassName());
        assertEquals(me, next.getStringExtra("user_id"));

        // turned: the pages the system restores keep their kind
        controller.recreate();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.view_pager);
        // instantiateItem hands back the fragment the fragment manager restored for page 2, so the
        // year list is read on the recreated activity.
        ListView restored = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        await(() -> restored.getAdapter().getCount() == 2);
        assertEquals("运动16.00公里", text(restored.getAdapter().getView(0, null, restored), R.id.rank_content));
    }
}
