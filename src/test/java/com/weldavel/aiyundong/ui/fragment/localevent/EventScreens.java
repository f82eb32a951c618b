package com.weldavel.aiyundong.ui.fragment.localevent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.MainActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers of the event screen tests: the events tab, list rows and banner pages. */
public final class EventScreens {

    private EventScreens() {
    }

    /** Registers and logs in a user; answers the intent that opens MainActivity. */
    public static Intent signIn(String phone) throws Exception {
        BackendTestSupport.register(phone, "pw");
        return BackendTestSupport.login(phone, "pw");
    }

    /** Registers and logs in a user and opens the events tab (tab 1) of MainActivity. */
    public static MainActivity openEventsTab(String phone) throws Exception {
        return openEventsTab(signIn(phone));
    }

    public static MainActivity openEventsTab(Intent signedIn) {
        return onEventsTab(Robolectric.buildActivity(MainActivity.class, signedIn).setup().get());
    }

    public static MainActivity onEventsTab(MainActivity main) {
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows count rows of data (headers and footers not counted). */
    public static void awaitRows(final ListView list, final int count) {
        BackendTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        });
    }

    /** Taps a row as the user does: the position counts the list's headers. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /** The banner in the header of a list (under the pull indicator). */
    public static ConvenientBanner<?> bannerOf(ListView list) {
        return (ConvenientBanner<?>) list.getAdapter().getView(1, null, list).findViewById(R.id.headview_pager);
    }

    /** The banner's pager, once it holds count pages. */
    public static ViewPager awaitBanner(ConvenientBanner<?> banner, final int count) {
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        BackendTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == count;
            }
        });
        return pager;
    }

    /** Shows a banner page and taps it; answers the activity it opens. */
    public static Intent tapBanner(ViewPager pager, int page) throws Exception {
        pager.setCurrentItem(page, false);
        idle();
        // the page a child shows is kept in its (package-private) layout params
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (position.getInt(child.getLayoutParams()) == page) {
                child.performClick();
                return BackendTestSupport.awaitStarted();
            }
        }
        throw new AssertionError("no banner page " + page);
    }
}
