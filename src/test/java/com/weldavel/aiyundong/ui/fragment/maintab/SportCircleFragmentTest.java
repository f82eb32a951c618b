/*
 * Checks the sport circle feed on the main screen through CircleTestSupport's helpers, which
 * switch the signed-in user, post, open the feed and read the server's feed JSON. Users and posts
 * are created first and the viewer signs in last, so the feed is seen as that user. Later posts
 * are made by signing in as the author and then back as the viewer. The feed list has one row
 * before the posts and a footer after them, so its adapter count is the number of posts shown plus
 * two.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.SpcCircleJctjEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.sportcircle.CircleTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SportCircleFragmentTest extends CircleTestSupport {

    private static List<String> hotUsers(MainActivity main) {
        // Collects the titles of the hot users strip in order, skipping children that have no
        // item_title view.
        ViewGroup hot = (ViewGroup) main.findViewById(R.id.linear_hot_layout);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < hot.getChildCount(); i++) {
            TextView title = (TextView) hot.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    private static String words(ListView list, int i) {
        // Item i + 1 is the i-th post, because position 0 is not a post.
        return ((SpcCircleJctjEntity) list.getAdapter().getItem(i + 1)).getBlog_words();
    }

    @Test
    public void feedShowsHotUsersAndPostsThenRefreshesAndLoadsTheNextPage() throws Exception {
        signIn("13910000001", "阿花");
        for (int i = 1; i <= 11; i++) post("第" + i + "条");
        final String zhou = signIn("13910000002", "老周");
        signIn("13910000003", "小李");
        // Called while 小李 is signed in, so 老周 gains one follower.
        send(cb -> AttentionProxy.getIntance().gzhu(zhou, cb));
        signIn("13910000004", "我");

        // the first screen already has the hot users (most fans, then most posts; never oneself) and page 1
        MainActivity main = openFeed(10);
        // 老周 leads with one follower, 阿花 follows with eleven posts, then 小李, and the viewer is
        // left out.
        assertEquals(Arrays.asList("老周", "阿花", "小李"), hotUsers(main));
        final ListView list = (ListView) main.findViewById(R.id.xlistview);
        // Newest first: the eleventh post heads page 1.
        assertEquals("第11条", words(list, 0));

        signIn("13910000001", "阿花");
        post("第12条");
        signIn("13910000004", "我");
        // pull the page down and let go
        pullDown(main);
        await(() -> "第12条".equals(words(list, 0)));
        // Twelve is the ten posts of page 1 plus the two rows that are not posts.
        assertEquals(12, list.getAdapter().getCount());

        // scrolled to the bottom, the list's "more" footer loads page 2
        main.findViewById(R.id.myscrollview).scrollTo(0, 100000);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((ViewGroup) footer).getChildAt(0).performClick();
        // Page 2 adds the two oldest posts, making 14 rows, with the first post last at index 11.
        await(() -> list.getAdapter().getCount() == 14);
        assertEquals("第1条", words(list, 11));
    }

    @Test
    public void followingAnAuthorMarksAllHisPostsAndAHotUserIconChanges() throws Exception {
        signIn("13920000001", "阿花");
        post("一");
        post("二");
        signIn("13920000002", "老周");
        post("三");
        String me = signIn("13920000003", "我");
        final MainActivity main = openFeed(3);

        // Row 1 is 阿花's post 二, since row 0 is 老周's newer post, so following from it must also
        // mark row 2, her post 一.
        row(main, 1).findViewById(R.id.btn_attention).performClick();
        await(() -> imageRes(row(main, 2).findViewById(R.id.btn_attention)) == R.drawable.have_gz_3x);
        assertEquals(R.drawable.have_gz_3x, imageRes(row(main, 1).findViewById(R.id.btn_attention)));
        assertEquals(R.drawable.gz_3x, imageRes(row(main, 0).findViewById(R.id.btn_attention)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // hot users: 阿花 (more posts) then 老周; follow 老周 there
        ViewGroup hot = (ViewGroup) main.findViewById(R.id.linear_hot_layout);
        View zhou = null;
        for (int i = 0; i < hot.getChildCount(); i++) {
            TextView title = (TextView) hot.getChildAt(i).findViewById(R.id.item_title);
            if (title != null && "老周".equals(title.getText().toString())) zhou = hot.getChildAt(i);
        }
        final View icon = zhou.findViewById(R.id.item_attention);
        icon.performClick();
        await(() -> imageRes(icon) == R.drawable.have_gz_3x);
        assertEquals(R.drawable.have_gz_3x, imageRes(row(main, 0).findViewById(R.id.btn_attention)));
        JSONObject feed = feedOnServer();
        // On the server, index 1 of rmtj is 老周 and index 0 of jctj is his post, and both are now
        // followed.
        assertEquals("1", feed.getJSONArray("rmtj").getJSONObject(1).getString("is_follow"));
        assertEquals("1", feed.getJSONArray("jctj").getJSONObject(0).getString("is_follow"));

        // one cannot follow oneself
        HttpRequestCallBack<String> self = send(cb -> AttentionProxy.getIntance().gzhu(me, cb));
        assertEquals("不能关注自己", self.getMessage());
    }

    @Test
    public void ownPostIsDeletedFromTheFeedAndOnlyByItsAuthor() throws Exception {
        signIn("13930000001", "阿花");
        post("别人的");
        signIn("13930000002", "我");
        post("我的动态");
        final MainActivity main = openFeed(2);
        final ListView list = (ListView) main.findViewById(R.id.xlistview);

        // The viewer's own newest post shows the remove icon in place of the follow icon, and the
        // same button deletes it.
        assertEquals(R.drawable.blog_remove_3x, imageRes(row(main, 0).findViewById(R.id.btn_attention)));
        assertEquals(R.drawable.gz_3x, imageRes(row(main, 1).findViewById(R.id.btn_attention)));
        row(main, 0).findViewById(R.id.btn_attention).performClick();
        // Three rows are the one remaining post plus the two rows that are not posts.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("别人的", words(list, 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, feedOnServer().getJSONArray("jctj").size());

        String theirs = feedOnServer().getJSONArray("jctj").getJSONObject(0).getString("blog_id");
        // Deleting another user's post through delBlog is refused, and the server's feed stays at
        // one post.
        HttpRequestCallBack<String> refused = send(cb -> SportCircleProxy.getInstance().delBlog(theirs, cb));
        assertEquals("只能删除自己的动态", refused.getMessage());
        assertEquals(1, feedOnServer().getJSONArray("jctj").size());
    }
}
