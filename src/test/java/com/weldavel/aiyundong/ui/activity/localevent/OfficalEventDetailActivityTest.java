/*
 * Exercises the match detail screen end to end against the test backend. open builds the screen
 * for a match id and waits until its rule text has loaded; joinOrLeave answers the confirm dialog
 * and returns the toast that follows. The first test walks a member through joining, opening the
 * match chat, starting a run in the main tabs and leaving. The second checks the three rankings,
 * the row adapter's medals and places, and the poster preview that crops a tall image and opens
 * the whole one. Results are seeded through MatchResultsTest's static helpers, and the poster case
 * edits the backend's seed data in place.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.UserResultListEntity;
import com.weldavel.aiyundong.ui.activity.LongPictureActivity;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.adapter.PhAdapter;
import com.yuntongxun.kitsdk.db.ContactSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OfficalEventDetailActivityTest extends BackendTestSupport {

    /**
     * A non-empty rule description shows the match details came back, so callers can read the join
     * button and visibility state at once.
     */
    static OfficalEventDetailActivity open(String matchId) {
        Intent intent = new Intent().putExtra("offical_id", matchId).putExtra("offical_name", "赛事");
        final OfficalEventDetailActivity detail = Robolectric.buildActivity(OfficalEventDetailActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.offical_rule_des)).getText().length() > 0;
            }
        });
        return detail;
    }

    /** Taps the join button, confirms the dialog with its message and answers the toast. */
    static String joinOrLeave(OfficalEventDetailActivity detail, String question) {
        // Cleared first so the wait below stops only on the toast this tap causes, not on one left
        // from an earlier step.
        ShadowToast.reset();
        detail.findViewById(R.id.offical_jion).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aMemberJoinsStartsARunChatsAndLeaves() throws Exception {
        register("13900001501", "pw");
        // MainActivity is built and kept so the run intent can later be handed to it with
        // newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, login("13900001501", "pw")).setup();
        OfficalEventDetailActivity detail = open("1");
        Button join = (Button) detail.findViewById(R.id.offical_jion);
        View chat = detail.findViewById(R.id.right_imgbtn);
        View start = detail.findViewById(R.id.start_layout);
        assertEquals("加入赛事", join.getText().toString());
        // Before joining, the chat button is hidden. Joining turns the button into the leave
        // action and shows both chat and start.
        assertNotEquals(View.VISIBLE, chat.getVisibility());

        assertEquals("报名成功", joinOrLeave(detail, "是否参加该赛事?"));
        assertEquals("退出赛事", join.getText().toString());
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());

        chat.performClick();
        Intent chatting = shadowOf(detail).getNextStartedActivity();
        assertEquals(ECChattingActivity.class.getName(), chatting.getComponent().getClassName());
        assertEquals("g80001", chatting.getStringExtra("com.yuntongxun.kitsdk.conversation.target"));

        // the running MainActivity (single task) gets the intent and opens the run tab for the match
        detail.findViewById(R.id.action_start_btn).performClick();
        Intent run = shadowOf(detail).getNextStartedActivity();
        assertEquals("match", run.getStringExtra("type"));
        assertEquals("1", run.getStringExtra("actionId"));
        FragmentTabHost tabs = (FragmentTabHost) main.get().findViewById(R.id.tabhost);
        // Tab 0 before the intent and tab 2 after it show the switch comes from newIntent, not
        // from setup.
        assertEquals(0, tabs.getCurrentTab());
        main.newIntent(run);
        assertEquals(2, tabs.getCurrentTab());

        // reopened, the member is stored as an IM contact of the match
        open("1");
        // The contact is polled for after the reopen rather than read at once.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ContactSqlManager.getContact("101") != null;
            }
        });
        assertEquals("跑者", ContactSqlManager.getContact("101").getNickname());

        // The leave is done on the first screen, and the asserts show it returns to the state it
        // had before joining, with the start layout GONE rather than only invisible.
        assertEquals("退出成功", joinOrLeave(detail, "是否退出该赛事?"));
        assertEquals("加入赛事", join.getText().toString());
        assertNotEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    public void eachRankingButtonShowsItsOwnListAndALongPosterOpensWhole() throws Exception {
        register("13900001502", "pw");
        login("13900001502", "pw");
        // The 4200 upload must be in before the screen opens, so the day list there has exactly
        // one row.
        MatchResultsTest.join("1");
        assertEquals("0", MatchResultsTest.put("match", "1", "4200").getResultCode());
        OfficalEventDetailActivity detail = open("1");
        final ListView ranking = (ListView) detail.findViewById(R.id.ph_listView);
        RadioGroup buttons = (RadioGroup) detail.findViewById(R.id.ph_rg);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ranking.getAdapter() != null && ranking.getAdapter().getCount() == 1;
            }
        });
        TextView distance = (TextView) ranking.getAdapter().getView(0, null, ranking).findViewById(R.id.item_ph_distance);
        // The stored 4200 is divided by 1000 and shown with two decimals: 4200 / 1000 = 4.20, then
        // the Km suffix.
        assertEquals("4.20Km", distance.getText().toString());
        // rows past the third show their place; a recycled row keeps neither medal nor place
        PhAdapter five = new PhAdapter(detail, UserResultListEntity.getUserResultList("[{},{},{},{},{}]"));
        // Row 0 is built fresh and then recycled for position 4. The asserts show a fifth row sets
        // its place text and clears the image the view held.
        View row = five.getView(0, null, ranking);
        assertEquals("5", ((TextView) five.getView(4, row, ranking).findViewById(R.id.item_ph_flag_text)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.item_ph_flag_img)).getDrawable());
        // Recycling the same view back to position 0 must empty the place text it got for position
        // 4.
        five.getView(0, row, ranking);
        assertEquals("", ((TextView) row.findViewById(R.id.item_ph_flag_text)).getText().toString());
        // the week and month lists are in before their buttons are tapped
        final Field week = OfficalEventDetailActivity.class.getDeclaredField("adapterWeek");
        final Field month = OfficalEventDetailActivity.class.getDeclaredField("adapterMonth");
        // setAccessible lets the test read the adapter fields whatever their access. The wait
        // keeps the taps below from switching to a list that has not been set.
        week.setAccessible(true);
        month.setAccessible(true);
        final OfficalEventDetailActivity shown = detail;
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return week.get(shown) != null && month.get(shown) != null;
            }
        });
        Field type = PhAdapter.class.getDeclaredField("type");
        type.setAccessible(true);
        // Each radio child i must leave an adapter whose type field equals lists[i]. The loop
        // visits 1, 2 and then 0, so switching back to the first button is checked too.
        int[] lists = {1111, 2222, 3333, 1111};
        for (int i : new int[]{1, 2, 0}) {
            ((android.widget.RadioButton) buttons.getChildAt(i)).setChecked(true);
            assertEquals(lists[i], type.getInt(ranking.getAdapter()));
        }

        // Match 2 has a tall poster, so its screen shows the long_background layer and a cropped
        // preview.
        OfficalEventDetailActivity walk = open("2");
        assertEquals(View.VISIBLE, walk.findViewById(R.id.long_background).getVisibility());
        // the preview is the top of the tall poster, cropped to 4:3
        final ImageView preview = (ImageView) walk.findViewById(R.id.offical_detail_img);
        // Kept so the wait can tell the loaded bitmap apart from whatever drawable the view showed
        // at first.
        final Drawable before = preview.getDrawable();
        // Picasso hands on its results in batches, after a delay on the clock
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return preview.getDrawable() != before;
        });
        Bitmap top = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The height is the width cut to 4:3 in integer steps. For example, a poster 640 wide
        // gives 640 / 4 * 3 = 480.
        assertEquals(top.getWidth() / 4 * 3, top.getHeight());
        walk.findViewById(R.id.offical_detail_img).performClick();
        Intent whole = shadowOf(walk).getNextStartedActivity();
        assertEquals(LongPictureActivity.class.getName(), whole.getComponent().getClassName());
        // The full-image screen receives both poster pieces, and the second has an address.
        assertEquals(2, whole.getStringArrayListExtra("long_url").size());
        assertNotNull(whole.getStringArrayListExtra("long_url").get(1));
        // a first piece shorter than 4:3 (64 × 32) is shown whole
        BackendTestSupport.<JSONObject>backend("seed").getJSONArray("matches").getJSONObject(1)
                .put("poster", "[{\"url\":\"/seed/poster_run.png\"}]");
        // The edited seed takes effect on the next open. Since 32 is less than 64 / 4 * 3 = 48,
        // the piece is not cropped and keeps both of its sizes.
        final ImageView wide = (ImageView) open("2").findViewById(R.id.offical_detail_img);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The width check waits past the earlier drawable until the 64-wide bitmap itself is
            // shown.
            return wide.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) wide.getDrawable()).getBitmap().getWidth() == 64;
        });
        assertEquals(32, ((BitmapDrawable) wide.getDrawable()).getBitmap().getHeight());
    }
}
