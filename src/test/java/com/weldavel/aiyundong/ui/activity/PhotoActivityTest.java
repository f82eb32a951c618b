/*
 * Checks how tapping a photo in the sport-circle feed opens the photo viewers, using
 * CircleTestSupport to sign users in, post photos and open the feed. tapPhoto lays out a post's
 * photo strip at a fixed size so its view holders exist, clicks one photo, and returns the started
 * intent. The test then builds the next screen from that intent. A post with several photos opens
 * MyphotoActivity first, while a single photo goes straight to PhotoActivity.
 */
package com.weldavel.aiyundong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.sportcircle.CircleTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest extends CircleTestSupport {

    /** Taps photo p of post i in the feed and gives the intent the app started. */
    private static Intent tapPhoto(MainActivity main, int i, int p) {
        RecyclerView photos = (RecyclerView) row(main, i).findViewById(R.id.recycler);
        // A RecyclerView creates no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition would return null. The width is fixed at 1080 and the
        // height is taken from the strip's layout params.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(photos.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, photos.getLayoutParams().height);
        photos.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.head_recycler_image).performClick();
        return awaitStarted();
    }

    @Test
    public void aPhotoOpensTheViewerAtTheTappedPhoto() throws Exception {
        signIn("13970000001", "阿花");
        post("一张", png());
        post("三张", png(), png(), png());
        signIn("13970000002", "我");
        MainActivity main = openFeed(2);

        // several photos: the list of them, at the tapped one; a photo there opens full screen at it
        Intent list = tapPhoto(main, 0, 1);
        assertEquals(MyphotoActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("current_page", -1));
        assertEquals(3, list.getStringArrayListExtra("image_url").size());
        MyphotoActivity all = Robolectric.buildActivity(MyphotoActivity.class, list).setup().get();
        ListView rows = (ListView) all.findViewById(R.id.myphoto_list);
        assertEquals(1, rows.getFirstVisiblePosition());
        // List position 2 is the third photo, so the full-screen pager must open at item 2 and
        // show one dot per photo, three in all.
        rows.performItemClick(rows.getChildAt(0), 2, 2);
        Intent full = awaitStarted();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, full).setup().get();
        assertEquals(2, ((ViewPager) photo.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(3, ((LinearLayout) photo.findViewById(R.id.doslist)).getChildCount());
        // turned back to the first photo: the last one's page leaves the pager
        ViewPager three = (ViewPager) photo.findViewById(R.id.viewpager);
        three.setCurrentItem(0, false);
        // After jumping to page 0, the pager keeps only that page and its neighbour (ViewPager's
        // default off-screen limit is one), so the third photo's page has been removed.
        assertEquals(2, three.getChildCount());

        // one photo: full screen at once; tapping it closes the viewer
        Intent one = tapPhoto(main, 1, 0);
        assertEquals(PhotoActivity.class.getName(), one.getComponent().getClassName());
        photo = Robolectric.buildActivity(PhotoActivity.class, one).setup().get();
        ViewPager pager = (ViewPager) photo.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        assertTrue(photo.isFinishing());
    }
}
