/*
 * Hosts LocalEventFragment alone in a bare activity and checks its four button-switched tabs of
 * mine, checking, going and ended events. Each tab is a list whose position 0 is a pull-down
 * header and whose last position is a 查看更多 footer, so data rows start at position 1. The test
 * seeds events on the backend, then exercises failed refreshes, paging by 10 and the rule that a
 * tab shown again starts over from its first page. Backend changes and footer clicks are always
 * made before the switch whose counts check them.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.localevent.LocalEventDetailActivity;
import com.weldavel.aiyundong.ui.fragment.localevent.CheckingEventFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.EndEventFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.EventScreens;
import com.weldavel.aiyundong.ui.fragment.localevent.GoingEventFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.MyEventFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalEventFragmentTest extends BackendTestSupport {

    /** The list of the tab page of that class, once the tab button is tapped. */
    static ListView page(FragmentActivity host, LocalEventFragment tabs, int button, Class<? extends Fragment> kind) {
        // The click switches the child page, and idling the main looper lets the fragment
        // transaction and its load start before the page is searched for.
        host.findViewById(button).performClick();
        EventScreens.idle();
        // Pages are child fragments of the tab fragment, matched by class, and the first one of
        // that class wins.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return (ListView) f.getView().findViewById(R.id.xlistview);
        }
        throw new AssertionError("no page " + kind);
    }

    /**
     * Reads the activity_name text of one row; position 0 is the header, so the first event is at
     * 1.
     */
    static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.activity_name)).getText().toString();
    }

    @Test
    public void theOldTabsListMineCheckingGoingAndEndedEventsWithPaging() throws Exception {
        register("13900001801", "pw");
        login("13900001801", "pw");
        // The bmevent and fbevent calls give this user one event on the mine tab and one on the
        // checking tab, as the later one-row counts expect.
        assertEquals("0", send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().bmevent("2", cb);
            }
        }).getResultCode());
        assertEquals("0", send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().fbevent("1", "2035-09-01 08:00", "2035-09-01 12:00", "人民公园", "公园慢跑", "慢跑",
                        "0", "2035-08-30 00:00", "20", null, cb);
            }
        }).getResultCode());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalEventFragment tabs = new LocalEventFragment();
        // commitNow adds the fragment at once, so its view and child pages exist when the first
        // tab button is clicked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        EventScreens.idle();

        ListView mine = page(host, tabs, R.id.mine, MyEventFragment.class);
        EventScreens.awaitRows(mine, 1);
        assertEquals("滨江夜跑", name(mine, 1));
        ListView checking = page(host, tabs, R.id.checking, CheckingEventFragment.class);
        EventScreens.awaitRows(checking, 1);
        assertEquals("公园慢跑", name(checking, 1));
        // pulled down with the network down, the list stops refreshing
        System.setProperty("aiyundong.api.url", "http://127.0.0.1:1");
        // A press at y 0, a move to y 400 and a release there, all at x 10, drag the list down by
        // 400 pixels.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            checking.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        TextView pulled = (TextView) ((ViewGroup) checking.getAdapter().getView(0, null, checking)).getChildAt(0);
        // Right after the release the header shows the refreshing label, and once the failed
        // request ends it returns to the idle label.
        assertEquals("正在刷新...", pulled.getText().toString());
        await(() -> "下拉刷新".equals(pulled.getText().toString()));
        System.setProperty("aiyundong.api.url", server.getApiUrl());
        ListView ended = page(host, tabs, R.id.end, EndEventFragment.class);
        EventScreens.awaitRows(ended, 2);

        // 11 events open for sign-up: a page of 10, then the next
        ListView going = page(host, tabs, R.id.going, GoingEventFragment.class);
        EventScreens.awaitRows(going, 10);
        // shown, the tab may ask twice: both replies are in before the next page is asked for
        EventScreens.settle();
        // The footer is the last adapter position, after the ten rows and the header.
        ViewGroup footer = (ViewGroup) going.getAdapter().getView(going.getCount() - 1, null, going);
        // with the network down 查看更多 ends, and the next asks for the same page
        System.setProperty("aiyundong.api.url", "http://127.0.0.1:1");
        footer.getChildAt(0).performClick();
        await(() -> "查看更多".equals(((TextView) footer.getChildAt(0)).getText().toString()));
        System.setProperty("aiyundong.api.url", server.getApiUrl());
        footer.getChildAt(0).performClick();
        // The one remaining event makes 11 rows; a page skipped after the failure would leave the
        // count at 10.
        EventScreens.awaitRows(going, 11);
        // shown again, the tab starts from its first page (no row twice)
        page(host, tabs, R.id.end, EndEventFragment.class);
        page(host, tabs, R.id.going, GoingEventFragment.class);
        EventScreens.awaitRows(going, 10);

        // Position 1 is the first event row, which the test expects to be event 1.
        EventScreens.tapRow(going, 1);
        Intent detail = awaitStarted();
        assertEquals(LocalEventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("event_id"));

        // 查看更多 on the other tabs; then an event joined, one published and one ended: shown again, each starts from its first page
        for (ListView list : new ListView[]{mine, checking, ended}) {
            ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
        }
        // Settling waits for the three footer loads before the data changes, so each tab's page
        // has moved past page 1 when it is shown again.
        EventScreens.settle();
        assertEquals("0", send(cb -> EventProxy.getIntance().bmevent("3", cb)).getResultCode());
        assertEquals("0", send(cb -> EventProxy.getIntance().fbevent("1", "2035-10-01 08:00", "2035-10-01 12:00", "人民公园", "公园快走",
                "快走", "0", "2035-09-30 00:00", "20", null, cb)).getResultCode());
        for (JSONObject e : LocalEventFragmentTest.<List<JSONObject>>backend("events")) {
            // End times are seconds since the epoch, so now minus 60 puts event 1 a minute in the
            // past and it counts as ended.
            if ("1".equals(e.getString("event_id"))) e.put("end_time", String.valueOf(System.currentTimeMillis() / 1000 - 60));
        }
        // Worked counts: mine goes from 1 to 2 with the bmevent call, checking from 1 to 2 with
        // the new fbevent, and ended from 2 to 3 with event 1.
        EventScreens.awaitRows(page(host, tabs, R.id.mine, MyEventFragment.class), 2);
        EventScreens.awaitRows(page(host, tabs, R.id.checking, CheckingEventFragment.class), 2);
        EventScreens.awaitRows(page(host, tabs, R.id.end, EndEventFragment.class), 3);

        // eleven under review: 查看更多 brings the second page, and the tab shown again starts from its first
        for (int i = 0; i < 9; i++) {
            // Nine more under review on top of the two already there make eleven, one more than a
            // page.
            assertEquals("0", send(cb -> EventProxy.getIntance().fbevent("1", "2035-10-02 08:00", "2035-10-02 12:00", "人民公园", "公园健走",
                    "健走", "0", "2035-10-01 00:00", "20", null, cb)).getResultCode());
        }
        checking = page(host, tabs, R.id.checking, CheckingEventFragment.class);
        EventScreens.awaitRows(checking, 10);
        // pulled down first, as 查看更多 ended at the last page before (a row takes the touch until the list moves)
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            checking.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        // Settling lets the refresh started by the drag finish, so the footer click below asks for
        // page 2 after a fresh page 1.
        EventScreens.settle();
        ((ViewGroup) checking.getAdapter().getView(checking.getCount() - 1, null, checking)).getChildAt(0).performClick();
        EventScreens.awaitRows(checking, 11);
        // Switching away and back must drop the eleventh row and show only page 1 again.
        page(host, tabs, R.id.end, EndEventFragment.class);
        EventScreens.awaitRows(page(host, tabs, R.id.checking, CheckingEventFragment.class), 10);
    }
}
