/*
 * Runs the city-wide event list of the events tab against the test backend. It covers paging by
 * pull-up and pull-down and a failed page being asked for again. It also covers a row and both
 * banners opening their screens, and the add button opening event creation. EventScreens does the
 * signing in, tab switching and list and banner access. The list positions used here count the
 * pull indicator at 0 and the banner header at 1.
 */
package com.weldavel.aiyundong.ui.fragment.localevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.localevent.AddEventActivity;
import com.weldavel.aiyundong.ui.activity.localevent.CityWideDetailActivity;
import com.weldavel.aiyundong.ui.activity.localevent.OfficalEventDetailActivity;
import com.weldavel.aiyundong.ui.activity.localevent.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CityWideFragmentTest extends BackendTestSupport {

    @Test
    public void cityWideEventsPageOnAndOpenTheirDetailsTheBannersAndEventCreation() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, EventScreens.signIn("13900001101")).setup();
        MainActivity main = EventScreens.onEventsTab(screen.get());
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.city_wide_event_list);
        // The pull-to-refresh view wraps a ListView, and that list's adapter includes the header
        // rows.
        ListView list = pull.getRefreshableView();
        // 13 approved events, the latest start first, 10 a page; the first display asks twice
        // (onViewCreated and onResume): both replies are in before the next page is asked for
        EventScreens.awaitRows(list, 10);
        EventScreens.settle();
        // Adapter position 2 is the first data row after the pull indicator and the banner, so it
        // holds the latest-starting event.
        TextView title = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.item_citywide_title);
        assertEquals("羽毛球友谊赛", title.getText().toString());
        // pullUp asks for the next page, and the last three events bring the list to 13.
        pull.pullUp();
        EventScreens.awaitRows(list, 13);
        // pullDown reloads from page 1, so the list falls back to 10.
        pull.pullDown();
        EventScreens.awaitRows(list, 10);
        // with the network down a pull-up ends, and the next asks for the same page
        System.setProperty("aiyundong.api.url", "http://127.0.0.1:1");
        pull.pullUp();
        // The pull ends even though its request failed.
        await(() -> !pull.isRefreshing());
        System.setProperty("aiyundong.api.url", server.getApiUrl());
        pull.pullUp();
        EventScreens.awaitRows(list, 13);

        // Tapping position 2 opens the first data row, the latest-starting event, whose id is 13.
        EventScreens.tapRow(list, 2);
        Intent detail = awaitStarted();
        assertEquals(CityWideDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13", detail.getStringExtra("event_id"));
        // back from the detail, the list shows its first page again
        screen.pause().stop().restart().start().resume();
        // the list knows at once that its rows are gone
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // The restart shows page 1 again, so the list settles back at 10 rows.
        EventScreens.awaitRows(list, 10);

        // group 1: a match banner and a web page banner
        ViewPager banner = EventScreens.awaitBanner(EventScreens.bannerOf(list), 2);
        // Banner page 0 opens the match detail for official id 1, and page 1 opens the web page.
        Intent match = EventScreens.tapBanner(banner, 0);
        assertEquals(OfficalEventDetailActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("1", match.getStringExtra("offical_id"));
        Intent web = EventScreens.tapBanner(banner, 1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/seed/banner_weekend.html"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // WebActivity loads the banner's url unchanged into its WebView.
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        main.findViewById(R.id.add_ctiy_wide_button).performClick();
        // The add button starts AddEventActivity directly, and its intent is the next one started.
        assertEquals(AddEventActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
