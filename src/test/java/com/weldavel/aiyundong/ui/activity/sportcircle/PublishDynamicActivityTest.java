/*
 * Drives a full publish. One user posts, and a second opens the feed and then the publish screen
 * from its title button. There the post is refused for empty text and then for an empty address,
 * three photos are picked and one is removed, and it is published. The test then checks the feed
 * after a pull down and the post as the backend stored it.
 */
package com.weldavel.aiyundong.ui.activity.sportcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackendTestSupport.ShanghaiGeocoder.class)
public class PublishDynamicActivityTest extends CircleTestSupport {

    @Test
    public void postWithPhotosAndTheFixedAddressAppearsInTheFeed() throws Exception {
        // The position is fixed before any screen opens; the publish screen's address field is
        // later awaited to read 滨江路88号.
        fixAt(121.50, 31.24);
        signIn("13980000001", "阿花");
        post("早");
        // The viewer signs in last, so the feed opens in that session showing the other user's one
        // post.
        signIn("13980000002", "我");
        MainActivity main = openFeed(1);

        main.findViewById(R.id.right_imgbtn).performClick();
        // The publish screen is built from the intent that the title button started.
        PublishDynamicActivity p = Robolectric.buildActivity(PublishDynamicActivity.class, awaitStarted()).setup().get();
        final EditText address = (EditText) p.findViewById(R.id.dynamic_address);
        await(() -> "滨江路88号".equals(address.getText().toString()));

        // empty text, then an empty address, are refused with their messages
        TitleView title = (TitleView) p.findViewById(R.id.title_layout);
        title.getRightBtn().performClick();
        assertEquals("写点什么吧，亲", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.dynamic_content)).setText("江边晨跑五公里");
        address.setText("");
        title.getRightBtn().performClick();
        // Each refusal takes its own click; the content is set first so the second click gets past
        // the text check to the address check.
        assertEquals("地址未成功获取， 请手动输入", ShadowToast.getTextOfLatestToast());
        address.setText("滨江路88号江边步道");

        // three photos from the picker, the last removed again
        p.findViewById(R.id.btnSelectedImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.habzy.image.picker.sample.ACTION_MULTIPLE_PICK", pick.intent.getAction());
        File a = png(), b = png(), c = png();
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[]{a.getPath(), "file://" + b.getPath(), c.getPath()}));
        LinearLayout host = (LinearLayout) p.findViewById(R.id.linearlayout);
        // The photo grid is taken as the last child of the linear layout.
        GridView grid = (GridView) host.getChildAt(host.getChildCount() - 1);
        ((ViewGroup) grid.getAdapter().getView(2, null, grid)).getChildAt(1).performClick();
        // Tapping child 1 of the third grid item removed that photo, leaving two of the three.
        assertEquals(2, grid.getAdapter().getCount());

        title.getRightBtn().performClick();
        // Publishing completes asynchronously, so the toast is read only once the screen is
        // finishing.
        await(p::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the feed shows it with its photos after a pull down
        pullDown(main);
        final ListView list = (ListView) main.findViewById(R.id.xlistview);
        // Two posts plus the two extra rows make 4.
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals(2, ((RecyclerView) row(main, 0).findViewById(R.id.recycler)).getAdapter().getItemCount());
        JSONObject post = feedOnServer().getJSONArray("jctj").getJSONObject(0);
        assertEquals("江边晨跑五公里", post.getString("blog_words"));
        assertEquals("滨江路88号江边步道", post.getString("address"));
        // The new post is first in jctj. Its second photo path starting with /upload/ shows the
        // file went to the backend rather than keeping its local path.
        assertTrue(post.getJSONArray("blog_photos").getString(1).startsWith("/upload/"));
    }
}
