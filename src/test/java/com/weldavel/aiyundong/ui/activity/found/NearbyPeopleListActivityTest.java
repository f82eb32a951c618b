/*
 * Drives the nearby-people screen and the FoundProxy around-user request against users placed by
 * userAt. Each test uses its own city, so one test's users never fall inside another's bound. The
 * screen test checks nearest-first order, paging through the list footer, reloading on pull-down
 * and opening a person's page. The follow test taps a row's icon and checks both the redrawn row
 * and the backend's is_follow. The rule test calls the request directly. The helpers count rows on
 * the wrapped adapter, because the XListView puts its own header and footer around it.
 */
package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.FoundProxy;
import com.weldavel.aiyundong.ui.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleListActivityTest extends FoundTestSupport {

    // each test keeps to its own city, more than the 1000 km bound from the others'
    private static final double LNG = 121.47, LAT = 31.23, URUMQI_LNG = 87.6, URUMQI_LAT = 43.8, LHASA_LNG = 91.1, LHASA_LAT = 29.65;

    @Test
    public void nearbyPeopleNearestFirstPagedReloadedFromPageOneAndOpened() throws Exception {
        List<String> ids = new ArrayList<String>();
        // Each user sits 0.001° of latitude further north, about 111 m a step. User 1 is 111 m
        // away and user 10 about 1112 m, which the rows show as 111M and 1KM. Eleven users make
        // one page of ten plus one more.
        for (int i = 1; i <= 11; i++) ids.add(userAt(String.format("139100010%02d", i), LNG, LAT + 0.001 * i));
        register("13910001000", "pw1234");
        login("13910001000", "pw1234");
        // The fix is set before the screen is built, so the screen's first request already carries
        // this position.
        fixAt(LNG, LAT);
        NearbyPeopleListActivity screen = Robolectric.buildActivity(NearbyPeopleListActivity.class).setup().get();
        final XListView list = (XListView) screen.findViewById(R.id.xlistview);
        // Only ten rows arrive although eleven users are near, because the screen asks for ten per
        // page.
        awaitRows(list, 10);
        assertEquals("111M", rowText(list, 0, R.id.item_content));
        assertEquals("1KM", rowText(list, 9, R.id.item_content));
        assertEquals("跑者", rowText(list, 0, R.id.item_title));

        // the footer's 查看更多 loads the next page, then a pull-down goes back to the first
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0).performClick();
        // getCount() - 1 counts the header and footer too, so it picks the footer. Waiting for 11
        // shows that page two was added to the rows, not swapped in for them.
        awaitRows(list, 11);
        drag(list, 300);
        // The count falls back to 10, which shows the pull-down replaced the rows with page one
        // instead of adding to them.
        awaitRows(list, 10);

        // Position 1 is the first user row, because the header takes position 0. The assertion
        // below shows it opens ids.get(0), the nearest user.
        list.performItemClick(null, 1, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(NearPeopleBlogActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ids.get(0), page.getStringExtra("user_id"));
    }

    @Test
    public void followingSomeoneFromTheirRow() throws Exception {
        // An offset of 0.002° of latitude puts him about 222 m away, well inside the bound.
        String near = userAt("13910002001", URUMQI_LNG, URUMQI_LAT + 0.002);
        register("13910002000", "pw1234");
        login("13910002000", "pw1234");
        fixAt(URUMQI_LNG, URUMQI_LAT);
        NearbyPeopleListActivity screen = Robolectric.buildActivity(NearbyPeopleListActivity.class).setup().get();
        final XListView list = (XListView) screen.findViewById(R.id.xlistview);
        awaitRows(list, 1);
        // Position 1 on the header-wrapping adapter binds the first user's row, just past the
        // header.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
        final ImageView follow = (ImageView) row.findViewById(R.id.item_attention);
        assertEquals(R.drawable.gz_3x, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        // The follow request answers later, so the test waits for the icon to change from gz_3x to
        // have_gz_3x instead of checking at once.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.have_gz_3x;
            }
        });
        // the row bound again shows him followed
        row = ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
        assertEquals(R.drawable.have_gz_3x, shadowOf(((ImageView) row.findViewById(R.id.item_attention)).getDrawable()).getCreatedFromResId());
        // A separate backend query confirms the follow was stored, not only drawn.
        assertEquals("1", around(URUMQI_LNG, URUMQI_LAT, "1").getJSONObject(0).getString("is_follow"));
        assertEquals(near, around(URUMQI_LNG, URUMQI_LAT, "1").getJSONObject(0).getString("user_id"));
    }

    @Test
    public void nearbyMeansWithinTheBoundWithAKnownPlaceAndNotMe() throws Exception {
        String near = userAt("13910003001", LHASA_LNG, LHASA_LAT + 0.001);
        userAt("13910003002", 126.6, 45.75); // Harbin, beyond 1000 km
        register("13910003003", "pw1234"); // never placed
        register("13910003000", "pw1234");
        login("13910003000", "pw1234");
        // From the Lhasa fix only the near user comes back. The Harbin user, the never-placed user
        // and the asker are all left out.
        JSONArray found = around(LHASA_LNG, LHASA_LAT, "1");
        assertEquals(1, found.size());
        assertEquals(near, found.getJSONObject(0).getString("user_id"));
        // distance is a count of metres held as a string; 0.001° of latitude gives 111.
        assertEquals("111", found.getJSONObject(0).getString("distance"));
        // One result does not fill a page of ten, so page 2 is empty.
        assertTrue(around(LHASA_LNG, LHASA_LAT, "2").isEmpty());
        // asking placed me where I was, so the one near me now finds me
        login("13910003001", "pw1234");
        assertEquals(1, around(LHASA_LNG, LHASA_LAT, "1").size());
        // no fix yet: no list
        HttpRequestCallBack<String> noFix = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                // This goes through send directly because around() fails the test on any non-zero
                // result code, and here a failure is the expected answer.
                FoundProxy.getInstance().aroundUserList("0", "0", "1000000", "1", "10", cb);
            }
        });
        assertFalse("0".equals(noFix.getResultCode()));
    }

    /**
     * Asks for the given page at ten per page, within a bound of 1000000. It requires result code
     * 0 and returns the reply's data parsed as a JSON array.
     */
    private static JSONArray around(final double lng, final double lat, final String page) {
        HttpRequestCallBack<String> reply = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                FoundProxy.getInstance().aroundUserList(String.valueOf(lng), String.valueOf(lat), "1000000", page, "10", cb);
            }
        });
        assertEquals("0", reply.getResultCode());
        return JSON.parseArray(reply.getData());
    }

    /** Whether the backend replacement does not serve the sport circle's follow (index/gzhu) yet. */
    private static void awaitRows(final XListView list, final int n) {
        // Polls until the wrapped adapter holds exactly n rows, so the XListView's header and
        // footer are never counted.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == n;
            }
        });
    }

    private static String rowText(XListView list, int row, int id) {
        // Binds a fresh view straight from the wrapped adapter, so row is the data index with no
        // header offset. It then reads the text of the child view with the given id.
        View v = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
