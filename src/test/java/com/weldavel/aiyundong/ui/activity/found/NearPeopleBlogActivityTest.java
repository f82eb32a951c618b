/*
 * Builds a user's page in NearPeopleBlogActivity. One user posts twice, once with a photo file,
 * and a second user then opens the first user's page by user_id. The list inside the
 * PullToRefreshListView has two header rows before the posts, so the posts sit at positions 2 and
 * 3. They are keyed by their text rather than by order. The test also checks that the follow icon
 * changes after a tap, and which row taps start SportDetailActivity.
 */
package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.activity.sportcircle.SportDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The page rests on the sport circle's blog/blogList and index/gzhu (CircleApi): it is skipped until they are served. */
@RunWith(RobolectricTestRunner.class)
public class NearPeopleBlogActivityTest extends FoundTestSupport {

    @Test
    public void aUsersPageShowsHimAndHisPostsAndFollowsHim() throws Exception {
        // userAt signs him in at this position. The login that follows only makes him the session
        // user for the posts.
        final String him = userAt("13920001001", 121.47, 31.23);
        login("13920001001", "pw1234");
        // An empty photo string makes a post without a photo.
        post("晨跑十公里", "");
        File photo = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        // The file holds only the four bytes of the PNG signature. The post carries the file's
        // path.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        post("江边的球场", photo.getPath());
        register("13920001000", "pw1234");
        login("13920001000", "pw1234");

        Intent open = new Intent().putExtra("user_id", him);
        NearPeopleBlogActivity page = Robolectric.buildActivity(NearPeopleBlogActivity.class, open).setup().get();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.near_people_blog_list)).getRefreshableView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Two header rows plus the two posts.
                return list.getAdapter().getCount() == 4; // two headers and two posts
            }
        });
        assertEquals("跑者", text(page, R.id.user_name));
        // The age and the sex are joined by a tab in one TextView.
        assertEquals("30岁\t男", text(page, R.id.user_age));
        assertEquals("太懒了，这家伙什么都没留下！", text(page, R.id.user_des));
        Map<String, View> posts = new HashMap<String, View>();
        for (int i = 2; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            posts.put(((TextView) row.findViewById(R.id.near_people_blog_des)).getText().toString(), row);
        }
        Date now = new Date();
        View withPhoto = posts.get("江边的球场");
        // Both posts are made during the test, so the day, in two digits, and the month, with no
        // leading zero plus 月, come from today's date.
        assertEquals(new SimpleDateFormat("dd").format(now), ((TextView) withPhoto.findViewById(R.id.near_people_blog_day)).getText().toString());
        assertEquals(new SimpleDateFormat("M").format(now) + "月", ((TextView) withPhoto.findViewById(R.id.near_people_blog_month)).getText().toString());
        // Only the post with a photo shows its photo strip. The text-only post hides it with GONE.
        assertEquals(View.VISIBLE, withPhoto.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.GONE, posts.get("晨跑十公里").findViewById(R.id.recycler).getVisibility());

        // not followed yet: the follow icon; a tap follows him
        final ImageView follow = (ImageView) page.findViewById(R.id.gz_icon);
        assertEquals(R.drawable.gz_3x, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.have_gz_3x;
            }
        });
        // Position 1 is the profile header, so a click there must start nothing.
        list.performItemClick(null, 1, 0); // his profile: no post to open
        assertNull(shadowOf(page).getNextStartedActivity());
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), detail.getComponent().getClassName());
        // is_follow is "1" because the tap above has just followed him.
        assertEquals("1", detail.getExtras().getString("is_follow"));
    }

    private static void post(final String words, final String photos) {
        HttpRequestCallBack<String> reply = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                SportCircleProxy.getInstance().fbBlog(words, photos, "滨江路", "121.47", "31.23", cb);
            }
        });
        // Each post must succeed with result code "0" before the page is opened.
        assertEquals("0", reply.getResultCode());
    }

    private static String text(NearPeopleBlogActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
