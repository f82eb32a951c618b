/*
 * Supplies shared steps for the sport circle tests on top of BackendTestSupport: posting through
 * SportCircleProxy with temporary photo files, reading the feed payload straight from the backend,
 * and driving the feed list inside MainActivity. A typical test signs in as an author, posts,
 * signs in as the viewer, then calls openFeed. row, pullDown and imageRes all work on the activity
 * that openFeed returns.
 */
package com.weldavel.aiyundong.ui.activity.sportcircle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTabHost;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Sport circle test helpers: users, posts made through the proxies, the feed tab. */
public abstract class CircleTestSupport extends BackendTestSupport {

    /** Each test starts from an empty backend. */
    @Before
    public void freshBackend() {
        stopServer();
        startServer();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts as the signed-in user, with the given local photos. */
    protected static void post(final String words, File... photos) {
        final StringBuilder paths = new StringBuilder();
        // Joins the photo paths with ";" and no leading separator: two photos give "a;b", and no
        // photos give an empty string.
        for (File f : photos) paths.append(paths.length() > 0 ? ";" : "").append(f.getPath());
        // The address and the two number strings are fixed, so every post made here carries the
        // same place.
        send(cb -> SportCircleProxy.getInstance().fbBlog(words, paths.toString(), "滨江路", "121.47", "31.23", cb));
    }

    protected static File png() throws Exception {
        File f = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(f);
        // Only four bytes are written, the start of the PNG signature, so the file has a .png name
        // and header bytes but no image data.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        return f;
    }

    /** The feed as the backend holds it for the signed-in user: the nearbyBlog payload. */
    protected static JSONObject feedOnServer() {
        return JSON.parseObject(send(cb -> SportCircleProxy.getInstance().nearbyBlog("1", "50", cb)).getMessage());
    }

    /** Opens the app with the signed-in session and waits until the feed tab shows its posts. */
    protected static MainActivity openFeed(final int posts) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(0);
        // Idling the main looper runs the tab switch, and whatever it posts, before the list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.xlistview);
        // The adapter count is two more than the posts: one row sits before the posts (hence the +
        // 1 in row) and one after. One post gives a count of 3.
        await(() -> list.getAdapter().getCount() - 2 == posts);
        return main;
    }

    /** Pulls the feed down from its top (the hot users) and lets go. */
    protected static void pullDown(MainActivity main) {
        View scroll = main.findViewById(R.id.myscrollview);
        long t = SystemClock.uptimeMillis();
        // A press near the top, two moves down to y 500 and a release, all within 100 ms, make a
        // 480-pixel downward drag.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 50, 500, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 500, 0));
    }

    /** The row view of post i (0 = first) in the feed list, laid out. */
    protected static View row(MainActivity main, int i) {
        ListView list = (ListView) main.findViewById(R.id.xlistview);
        // Post i sits at adapter position i + 1 because of the leading row, and the list jumps
        // there only when that position is off screen.
        if (i + 1 < list.getFirstVisiblePosition() || i + 1 > list.getLastVisiblePosition()) list.setSelection(i + 1);
        // Measuring and laying out the list, 1080 wide and as tall as its layout params, makes it
        // build the child rows read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, list.getLayoutParams().height);
        // Children are numbered from the first visible position, so post 0 with the list at its
        // top is child 1.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    protected static int imageRes(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        // The shadow records the resource id the drawable was made from, so tests can compare it
        // with R.drawable constants.
        return shadowOf(d).getCreatedFromResId();
    }

}
