/*
 * Checks the official matches page of the events tab: its list and banner, the detail screen that
 * a row or a banner page opens, and paging by pull-up. Between pull-ups the test swaps the API
 * address property and edits the backend's seed matches, so each pull-up meets a different server
 * state.
 */
package com.weldavel.aiyundong.ui.fragment.localevent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.localevent.OfficalEventDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfficialEventFragmentTest extends BackendTestSupport {

    @Test
    public void officialMatchesAreListedWithTheirBannersAndOpenTheirDetails() throws Exception {
        MainActivity main = EventScreens.openEventsTab("13900001201");
        ((TabLayout) main.findViewById(R.id.table_title)).getTabAt(1).select();
        EventScreens.idle();
        // Rows live in the inner list of the pull-to-refresh wrapper, so counts and positions are
        // read from getRefreshableView.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.official_event_list)).getRefreshableView();
        EventScreens.awaitRows(list, 3);
        TextView name = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.item_offical_title);
        assertEquals("百日健走挑战", name.getText().toString());
        // The banner is found through the list with bannerOf and must reach two pages; page 1
        // opens match 2, the same match as row 3.
        ViewPager banner = EventScreens.awaitBanner(EventScreens.bannerOf(list), 2);
        Intent walk = EventScreens.tapBanner(banner, 1);
        assertEquals(OfficalEventDetailActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals("2", walk.getStringExtra("offical_id"));

        EventScreens.tapRow(list, 3);
        Intent detail = awaitStarted();
        assertEquals(OfficalEventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("offical_id"));
        assertEquals("百日健走挑战", detail.getStringExtra("offical_name"));

        // a pull-up past the last page, or with the network down, ends, and the next asks for that page again
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.official_event_list);
        pull.pullUp();
        await(() -> !pull.isRefreshing());
        // Requests now fail, and the property is put back right after the wait so later requests
        // reach the test server again.
        System.setProperty("aiyundong.api.url", "http://127.0.0.1:1");
        pull.pullUp();
        await(() -> !pull.isRefreshing());
        System.setProperty("aiyundong.api.url", server.getApiUrl());
        JSONArray matches = BackendTestSupport.<JSONObject>backend("seed").getJSONArray("matches");
        // Eight copies of the third seeded match, with ids 4 to 11, give the backend another page;
        // the test expects edits to this array to show up in the server's next reply.
        for (int id = 4; id <= 11; id++) matches.add(((JSONObject) matches.getJSONObject(2).clone()).fluentPut("id", String.valueOf(id)));
        pull.pullUp();
        EventScreens.awaitRows(list, 4);
    }
}
