/*
 * Drives the sport-ground screen and the FoundProxy around-ground request. The screen test sets
 * the fix at 121.47, 31.23, where the geocoder shadow makes the place label read 上海市. It then
 * checks the first rows, paging by pull-up, the badminton filter, a keyword search, opening a
 * ground and the add button. The request test checks the bound, keyword matching on name or
 * address, the type filter and paging directly.
 */
package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.NearbyGroundEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.FoundProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackendTestSupport.ShanghaiGeocoder.class)
public class SportGroundActivityNTest extends FoundTestSupport {

    @Test
    public void groundsNearTheFixByRecommendationTypeAndKeywordPagedAndOpened() throws Exception {
        register("13940001000", "pw1234");
        login("13940001000", "pw1234");
        fixAt(121.47, 31.23);
        SportGroundActivityN screen = Robolectric.buildActivity(SportGroundActivityN.class).setup().get();
        // The rows live in the PullToRefreshListView's inner ListView, whose adapter wraps the
        // ground adapter with the list's extra views.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.sport_refreshListView)).getRefreshableView();
        // Ten rows, then eleven after pull-up, matches the eleven recommended grounds that the
        // second test pages through.
        awaitRows(list, 10);
        assertEquals("上海市", text(screen, R.id.local));
        // The first row is the basketball hall at 525M, not the football park that the unfiltered
        // query puts at 0 m.
        View nearest = rows(list).getView(0, null, list);
        assertEquals("人民广场篮球馆", ((TextView) nearest.findViewById(R.id.item_title)).getText().toString());
        assertEquals("525M", ((TextView) nearest.findViewById(R.id.distance)).getText().toString());
        // A ground nobody has rated shows 0分 and 0人已评分.
        assertEquals("0分", ((TextView) nearest.findViewById(R.id.item_grade_text)).getText().toString());
        assertEquals("0人已评分", ((TextView) nearest.findViewById(R.id.item_grades_text)).getText().toString());
        ((PullToRefreshListView) screen.findViewById(R.id.sport_refreshListView)).pullUp();
        // Pulling up adds page two to the rows, so the count grows to 11 instead of resetting.
        awaitRows(list, 11);

        screen.findViewById(R.id.badminton).performClick();
        // The badminton button replaces the list with three grounds, each named with 羽毛球, and
        // changes the section title.
        awaitRows(list, 3);
        assertEquals("羽毛球球馆", text(screen, R.id.tag_title));
        for (int i = 0; i < 3; i++) {
            assertEquals(true, ((NearbyGroundEntity) rows(list).getItem(i)).getGround_name().contains("羽毛球"));
        }

        EditText keyword = (EditText) screen.findViewById(R.id.item_search);
        keyword.setText("足球"); // no view has focus
        // The search button sends the text in item_search. Its results replace the badminton list,
        // and the title becomes 搜索结果.
        screen.findViewById(R.id.search).performClick();
        awaitRows(list, 3);
        assertEquals("搜索结果", text(screen, R.id.tag_title));
        assertEquals("体育公园足球场", ((NearbyGroundEntity) rows(list).getItem(0)).getGround_name());

        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroundDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped ground's id as the string extra ground_id in its
        // extras bundle.
        assertEquals("2", detail.getExtras().getString("ground_id"));
        screen.findViewById(R.id.right_imgbtn).performClick();
        // The title bar's right image button opens the add-ground screen.
        assertEquals(AddGroundActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groundsWithinTheBoundByNameOrAddressTypeAndPage() throws Exception {
        register("13940002000", "pw1234");
        login("13940002000", "pw1234");
        // no fix yet: every ground, nearest unknown; 11 recommended make two pages
        assertEquals(10, grounds("0", "0", "1000000", null, "1", null, "1").size());
        assertEquals(1, grounds("0", "0", "1000000", null, "1", null, "2").size());
        assertEquals(0, grounds("0", "0", "1000000", null, "1", null, "3").size());
        // within 1 km of the square: the football park there and the basketball hall 525 m off
        JSONArray near = grounds("121.47", "31.23", "1000", null, null, null, "1");
        // A bound of 1000 keeps only the two grounds within 1 km, nearest first. It is in metres,
        // matching the 525 in the result.
        assertEquals(2, near.size());
        assertEquals("0", near.getJSONObject(0).getString("distance"));
        assertEquals("525", near.getJSONObject(1).getString("distance"));
        // 世纪大道 is matched against the address, which puts 浦东羽毛球馆 first.
        assertEquals("浦东羽毛球馆", grounds("121.47", "31.23", "1000000", "世纪大道", null, null, "1").getJSONObject(0).getString("ground_name"));
        // Type 3, with no keyword and no recommended filter, leaves two grounds inside the bound.
        assertEquals(2, grounds("121.47", "31.23", "1000000", null, null, "3", "1").size());
    }

    private static JSONArray grounds(final String lng, final String lat, final String bound, final String keyword,
                                     final String recommended, final String type, final String page) {
        HttpRequestCallBack<String> reply = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                // The arguments run: longitude, latitude, bound, keyword, recommended flag, type,
                // page. Passing null leaves that filter out.
                FoundProxy.getInstance().aroundGroundList(lng, lat, bound, keyword, recommended, type, page, cb);
            }
        });
        // This helper requires result code 0, so it only suits requests that are expected to
        // succeed.
        assertEquals("0", reply.getResultCode());
        return JSON.parseArray(reply.getData());
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void awaitRows(final ListView list, final int n) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Counts the wrapped ground adapter's rows, leaving out the list's own extra
                // views.
                return rows(list).getCount() == n;
            }
        });
    }

    private static String text(SportGroundActivityN screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
