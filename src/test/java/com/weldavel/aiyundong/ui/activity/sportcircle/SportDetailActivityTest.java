/*
 * Tests the post detail screen opened from the feed. open taps a feed row, checks the request code
 * the feed used, builds SportDetailActivity from that intent and waits for the post text. The
 * started intent is kept in a one-element array so a test can later hand the detail screen's
 * result back to the feed. The cases cover comments, likes and following on another user's post,
 * deleting one's own post, and blacklisting an author from the title menu.
 */
package com.weldavel.aiyundong.ui.activity.sportcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.SpcCircleJctjEntity;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SportDetailActivityTest extends CircleTestSupport {

    /** Taps post i in the feed and opens the detail screen the feed asked for. */
    private static SportDetailActivity open(MainActivity main, int i, ShadowActivity.IntentForResult[] started) {
        ListView list = (ListView) main.findViewById(R.id.xlistview);
        // The click position is i + 1 because of the leading row before the posts.
        list.performItemClick(row(main, i), i + 1, 0);
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        // The feed starts the detail screen for a result with request code 11, and tests deliver
        // that result by hand with receiveResult.
        assertEquals(11, started[0].requestCode);
        final SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, started[0].intent).setup().get();
        final TextView words = (TextView) detail.findViewById(R.id.activity_detail);
        // Waiting for non-empty post text means the detail request has returned before any
        // assertion runs.
        await(() -> words.getText().length() > 0);
        return detail;
    }

    private static String blogId(int i) {
        // Reads the id of post i from the backend's "jctj" array, so direct proxy calls can target
        // the same post the screen shows.
        return feedOnServer().getJSONArray("jctj").getJSONObject(i).getString("blog_id");
    }

    @Test
    public void detailShowsThePostTakesCommentsLikesAndFollowsTheAuthor() throws Exception {
        signIn("13940000001", "阿花");
        post("今天跑了十公里", png(), png());
        signIn("13940000002", "我");
        MainActivity main = openFeed(1);
        final SportDetailActivity d = open(main, 0, new ShadowActivity.IntentForResult[1]);

        assertEquals("今天跑了十公里", ((TextView) d.findViewById(R.id.activity_detail)).getText().toString());
        assertEquals("阿花", ((TextView) d.findViewById(R.id.item_title)).getText().toString());
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // gz_3x is shown while the viewer does not follow the author; the follow tap at the end
        // turns it into have_gz_3x.
        assertEquals(R.drawable.gz_3x, imageRes(d.findViewById(R.id.btn_attention)));

        // tapping the comment count puts the cursor in the comment box; empty text is refused
        final EditText box = (EditText) d.findViewById(R.id.comment_edit);
        d.findViewById(R.id.answerno).performClick();
        assertTrue(box.isFocused());
        // This first commit has empty text and is refused with a toast.
        d.findViewById(R.id.commit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        box.setText("加油！");
        d.findViewById(R.id.commit).performClick();
        final ListView comments = (ListView) d.findViewById(R.id.xlistview);
        // One comment plus the two extra rows gives 3. The count label and the cleared box confirm
        // the submit.
        await(() -> comments.getAdapter().getCount() == 3);
        assertEquals("评论(1)", ((TextView) d.findViewById(R.id.favourate_plun)).getText().toString());
        assertEquals("", box.getText().toString());

        // like, then unlike; the grid shows who liked it
        final TextView like = (TextView) d.findViewById(R.id.favourate);
        final GridView likers = (GridView) d.findViewById(R.id.icons);
        like.performClick();
        // The like is awaited on both the label and the liker grid.
        await(() -> "已赞".equals(like.getText().toString()) && likers.getAdapter().getCount() == 1);
        assertEquals("1人赞过", ((TextView) d.findViewById(R.id.favourate_dzan)).getText().toString());
        final String id = blogId(0);
        // A second like sent straight through the proxy gets "您已赞过", which shows the screen's like
        // reached the backend.
        assertEquals("您已赞过", send(cb -> SportCircleProxy.getInstance().like(id, cb)).getMessage());
        like.performClick();
        // Tapping again unlikes, which clears the grid and sets the label back to "赞".
        await(() -> "赞".equals(like.getText().toString()) && likers.getAdapter().getCount() == 0);
        assertEquals("0人赞过", ((TextView) d.findViewById(R.id.favourate_dzan)).getText().toString());

        // follow the author
        d.findViewById(R.id.btn_attention).performClick();
        await(() -> imageRes(d.findViewById(R.id.btn_attention)) == R.drawable.have_gz_3x);
        // After the follow, the post's backend feed entry reports is_follow as "1".
        assertEquals("1", feedOnServer().getJSONArray("jctj").getJSONObject(0).getString("is_follow"));
    }

    @Test
    public void ownPostDeletedFromItsDetailIsGoneFromTheFeed() throws Exception {
        signIn("13950000001", "阿花");
        post("别人的");
        signIn("13950000002", "我");
        // The viewer's own post is the newest, so it is post 0.
        post("我的");
        MainActivity main = openFeed(2);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        SportDetailActivity d = open(main, 0, started);

        // On one's own post the same button shows blog_remove_3x and deletes the post instead of
        // following.
        assertEquals(R.drawable.blog_remove_3x, imageRes(d.findViewById(R.id.btn_attention)));
        d.findViewById(R.id.btn_attention).performClick();
        // The screen is already finishing right after the tap; the backend deletion is awaited
        // only further down.
        assertTrue(d.isFinishing());
        // The result is not routed back automatically here, so the detail screen's result code and
        // intent are passed to the feed by hand.
        shadowOf(main).receiveResult(started[0].intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        final ListView list = (ListView) main.findViewById(R.id.xlistview);
        // One post left plus two extra rows makes 3, and item 1 is the first post.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("别人的", ((SpcCircleJctjEntity) list.getAdapter().getItem(1)).getBlog_words());
        await(() -> feedOnServer().getJSONArray("jctj").size() == 1);

        // opened again, the gone post shows nothing, and a like tap does nothing
        SportDetailActivity gone = Robolectric.buildActivity(SportDetailActivity.class, started[0].intent).setup().get();
        // A detail screen reopened for the deleted post shows empty text, and the like tap must
        // finish without throwing.
        gone.findViewById(R.id.favourate).performClick();
        assertEquals("", ((TextView) gone.findViewById(R.id.activity_detail)).getText().toString());
    }

    @Test
    public void authorPutOnTheBlacklistFromTheMenuLeavesTheFeed() throws Exception {
        // signIn's return value is kept and passed to black() below as the user to blacklist.
        final String hua = signIn("13960000001", "阿花");
        post("广告一");
        post("广告二");
        signIn("13960000002", "老周");
        post("晨跑");
        final String me = signIn("13960000003", "我");
        MainActivity main = openFeed(3);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Posts run newest first (晨跑, 广告二, 广告一), so post 1 is 阿花's 广告二.
        SportDetailActivity d = open(main, 1, started);
        assertEquals("阿花", ((TextView) d.findViewById(R.id.item_title)).getText().toString());

        ((TitleView) d.findViewById(R.id.title_layout)).getRightBtn().performClick();
        // The title's right button opens a popup whose first content child is the blacklist entry.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((android.view.ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        await(() -> "加入黑名单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(menu.isShowing());
        // RESULT_OK is set while the screen is still open; back is pressed only afterwards.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        // back in the feed, none of the author's posts is left
        d.onBackPressed();
        shadowOf(main).receiveResult(started[0].intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        final ListView list = (ListView) main.findViewById(R.id.xlistview);
        // Only 晨跑 remains, so one post plus two extra rows makes 3.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("晨跑", ((SpcCircleJctjEntity) list.getAdapter().getItem(1)).getBlog_words());
        assertEquals("加入黑名单成功", ShadowToast.getTextOfLatestToast());

        JSONObject feed = feedOnServer();
        assertEquals(1, feed.getJSONArray("jctj").size());
        assertEquals("晨跑", feed.getJSONArray("jctj").getJSONObject(0).getString("blog_words"));
        // The backend feed's rmtj array holds one entry after the blacklist.
        assertEquals(1, feed.getJSONArray("rmtj").size());
        assertEquals("该用户已在黑名单中", send(cb -> AttentionProxy.getIntance().black(hua, cb)).getMessage());
        // The backend refuses a repeated blacklist and blacklisting oneself, each with its own
        // message.
        assertEquals("不能把自己加入黑名单", send(cb -> AttentionProxy.getIntance().black(me, cb)).getMessage());
    }
}
