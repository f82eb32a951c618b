/*
 * Checks GroundDetailActivity for ground 4. It covers the fields filled from the ground's detail,
 * the equipment and service grids, the dial intent from the phone row, and how a comment written
 * in CommentActivity appears once the page resumes. The second test opens the page with nobody
 * signed in and checks that the phone row then starts nothing. awaitText polls a TextView, found
 * by id, until it holds the expected text; text reads it once.
 */
package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroundDetailActivityTest extends BackendTestSupport {

    @Test
    public void aGroundsDetailsDialAndFreshGradesAfterAComment() throws Exception {
        register("13950001000", "pw1234");
        login("13950001000", "pw1234");
        Intent open = new Intent().putExtra("ground_id", "4");
        ActivityController<GroundDetailActivity> controller = Robolectric.buildActivity(GroundDetailActivity.class, open).setup();
        final GroundDetailActivity detail = controller.get();
        awaitText(detail, R.id.ground_name, "静安羽毛球馆");
        // The leading spaces are part of the displayed comment count.
        awaitText(detail, R.id.comment_counts, "   0条评论");
        assertEquals("南京西路1500号", text(detail, R.id.local_lbs));
        assertEquals("0人已评论", text(detail, R.id.item_grades_text));
        // Before any grade the page shows the no-grade text and 0分.
        assertEquals("尚未评分", text(detail, R.id.grade_ground));
        assertEquals("0分", text(detail, R.id.item_grade_text));
        assertEquals("02160000004", text(detail, R.id.phone_text));
        assertEquals("地铁2号线静安寺站", text(detail, R.id.transportation_info));
        assertEquals("营业时间：07:00-23:00", text(detail, R.id.work_time));
        assertEquals("价格：60元/小时", text(detail, R.id.ground_price));
        assertEquals("场馆特色：专业地胶", text(detail, R.id.group_diff));
        // five pieces of equipment: a row of four and a row of one
        ViewGroup equipment = (ViewGroup) detail.findViewById(R.id.facility_layout);
        // Five items at four per row make two rows, the second holding only the fifth item.
        assertEquals(2, equipment.getChildCount());
        assertEquals("灯光", ((TextView) ((ViewGroup) equipment.getChildAt(1)).getChildAt(0)).getText().toString());
        // four services, three a row
        ViewGroup services = (ViewGroup) detail.findViewById(R.id.table_layout);
        // With three services per row, the fourth service sits alone in the last row.
        assertEquals("饮料", ((TextView) ((ViewGroup) services.getChildAt(services.getChildCount() - 1)).getChildAt(0)).getText().toString());

        detail.findViewById(R.id.phone_layout).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02160000004", dial.getDataString());

        detail.findViewById(R.id.write_comment).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), write.getComponent().getClassName());
        // The detail page is paused while the comment screen runs. The resume below is what makes
        // it reload its counts and comments.
        controller.pause();
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.comment_edit_text)).setText("灯光很好，地胶也新");
        comment.findViewById(R.id.commit).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return comment.isFinishing();
            }
        });

        controller.resume();
        awaitText(detail, R.id.item_grades_text, "1人已评论");
        awaitText(detail, R.id.comment_counts, "   1条评论");
        assertEquals("已评分", text(detail, R.id.grade_ground));
        // The comment's grades were left at the preset 3, and it is the ground's only grade, so
        // the average is 3.0.
        assertEquals("3.0分", text(detail, R.id.item_grade_text));
        XListView comments = (XListView) detail.findViewById(R.id.xlistview);
        // XListView wraps its adapter with header and footer rows, so the wrapped adapter is asked
        // directly, where position 0 is the first comment.
        View row = ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getView(0, null, comments);
        assertEquals("跑者", ((TextView) row.findViewById(R.id.comment_username)).getText().toString());
        assertEquals("灯光很好，地胶也新", ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        // The service grade was left untouched, so the row shows the preset grade's word.
        assertEquals("好", ((TextView) row.findViewById(R.id.service_grade)).getText().toString());
    }

    @Test
    public void withNoDetailThePageStaysAndThePhoneRowDialsNothing() throws Exception {
        // nobody signed in: every reply is the expired session, with no data
        GroundDetailActivity detail = Robolectric.buildActivity(GroundDetailActivity.class, new Intent().putExtra("ground_id", "4")).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 4; // detail, comments, and both again on resume
            }
        });
        // Drains whatever remains queued on the main looper after the toasts, so the tap sees the
        // page's final state.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.phone_layout).performClick();
        // No detail ever arrived, so the page has no number to dial and no intent is started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    static void awaitText(final android.app.Activity screen, final int id, final String expected) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(screen, id));
            }
        });
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
