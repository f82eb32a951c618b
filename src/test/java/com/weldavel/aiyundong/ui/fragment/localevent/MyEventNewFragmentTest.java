/*
 * Checks the third page of the events tab for a signed-in user. It sets up one match, one event
 * through bmevent and one through fbevent on the backend, then opens the main screen and expects
 * each of the three lists to show exactly its own row. Tapping each row, and then the banner above
 * the lists, must start the matching detail screen with the right id extra, which awaitStarted
 * reads back. All backend calls finish before the screen is built, so the first load already sees
 * them.
 */
package com.weldavel.aiyundong.ui.fragment.localevent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.localevent.CityWideDetailActivity;
import com.weldavel.aiyundong.ui.activity.localevent.MatchResultsTest;
import com.weldavel.aiyundong.ui.activity.localevent.OfficalEventDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyEventNewFragmentTest extends BackendTestSupport {

    @Test
    public void myMatchesJoinedAndPublishedEventsAreListedAndOpenTheirDetails() throws Exception {
        Intent signedIn = EventScreens.signIn("13900001301");
        // The matches list is expected to show the title of match 1 afterwards, so this call must
        // come before the screen opens.
        MatchResultsTest.join("1");
        assertEquals("0", send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().bmevent("1", cb);
            }
        }).getResultCode());
        // The new event's id is known only from this reply, so it is kept to compare with the
        // extra sent when its row is tapped.
        final String published = JSON.parseObject(send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().fbevent("2", "2035-09-01 08:00", "2035-09-01 12:00", "南浦大桥", "桥上骑行", "慢骑",
                        "0", "2035-08-30 00:00", "20", null, cb);
            }
        }).getData()).getString("event_id");

        MainActivity main = EventScreens.openEventsTab(signedIn);
        ((TabLayout) main.findViewById(R.id.table_title)).getTabAt(2).select();
        EventScreens.idle();
        ListView matches = (ListView) main.findViewById(R.id.list1);
        ListView joined = (ListView) main.findViewById(R.id.list2);
        ListView mine = (ListView) main.findViewById(R.id.list3);
        EventScreens.awaitRows(matches, 1);
        EventScreens.awaitRows(joined, 1);
        EventScreens.awaitRows(mine, 1);
        // The matches list uses the item_offical_title row layout, while the other two lists share
        // item_citywide_title.
        assertEquals("城市半程马拉松", ((TextView) matches.getAdapter().getView(0, null, matches).findViewById(R.id.item_offical_title)).getText().toString());
        assertEquals("全民健身月跑", ((TextView) joined.getAdapter().getView(0, null, joined).findViewById(R.id.item_citywide_title)).getText().toString());
        assertEquals("桥上骑行", ((TextView) mine.getAdapter().getView(0, null, mine).findViewById(R.id.item_citywide_title)).getText().toString());

        EventScreens.tapRow(matches, 0);
        assertEquals("1", awaitStarted().getStringExtra("offical_id"));
        EventScreens.tapRow(joined, 0);
        Intent event = awaitStarted();
        assertEquals(CityWideDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("1", event.getStringExtra("event_id"));
        EventScreens.tapRow(mine, 0);
        assertEquals(published, awaitStarted().getStringExtra("event_id"));

        // The banner must reach one page before page 0 is tapped, and the test expects that page
        // to open official match 2 rather than the match joined above.
        ViewPager banner = EventScreens.awaitBanner((ConvenientBanner<?>) main.findViewById(R.id.my_event_banner), 1);
        Intent walk = EventScreens.tapBanner(banner, 0);
        assertEquals(OfficalEventDetailActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals("2", walk.getStringExtra("offical_id"));
    }
}
