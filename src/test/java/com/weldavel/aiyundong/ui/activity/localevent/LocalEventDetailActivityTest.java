/*
 * Drives the event detail screens: sign-up, members, group chat and cancellation on a local event,
 * then the start button and result ranking on a city-wide event. open builds a detail screen for
 * an event id and waits for its name to load. signUp taps the join button and answers the
 * confirmation. It then waits until the toast, the member count and the button text all show the
 * backend's answer. The second test uploads a run result through EventProxy, then opens the screen
 * again to see that result ranked.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LocalEventDetailActivityTest extends BackendTestSupport {

    static <T extends LocalEventDetailActivity> T open(Class<T> screen, String eventId) {
        // The id travels in the event_id extra. The type parameter lets CityWideDetailActivity use
        // this helper too.
        final T detail = Robolectric.buildActivity(screen, new Intent().putExtra("event_id", eventId)).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty name shows the detail request has answered.
                return ((TextView) detail.findViewById(R.id.event_detail_name)).getText().length() > 0;
            }
        });
        return detail;
    }

    /** Taps sign up (or cancel), confirms, and waits for the toast, the members and the button's new text. */
    static void signUp(Activity detail, String question, String toast, final int members, final int then) {
        final Button join = (Button) detail.findViewById(R.id.event_detail_join);
        // then is a string resource id. It is read as text so the wait can compare it with the
        // button's label.
        final String button = detail.getString(then);
        // Clearing old toasts stops an earlier toast from ending the wait before this action has
        // answered.
        ShadowToast.reset();
        detail.findViewById(R.id.event_detail_join).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message shows whether the tap asked about joining or about cancelling.
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ListView list = (ListView) detail.findViewById(R.id.member_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // All three conditions are waited on together, because the toast, the member
                // reload and the new button label may each arrive at a different moment.
                return ShadowToast.getTextOfLatestToast() != null && list.getCount() == members
                        && button.equals(join.getText().toString());
            }
        });
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEventIsShownSignedUpForWithItsMembersAndChatAndCancelled() throws Exception {
        register("13900001601", "pw");
        login("13900001601", "pw");
        LocalEventDetailActivity detail = open(LocalEventDetailActivity.class, "2");
        assertEquals("滨江夜跑", ((TextView) detail.findViewById(R.id.event_detail_name)).getText().toString());
        Button join = (Button) detail.findViewById(R.id.event_detail_join);
        // Before signing up, the button offers to join.
        assertEquals(detail.getString(R.string.event_detail_join), join.getText().toString());

        signUp(detail, "是否报名参加该活动?", "报名成功", 1, R.string.event_detail_unjoin);
        ListView members = (ListView) detail.findViewById(R.id.member_list);
        // The member row shows the nickname of the user who just joined.
        TextView nickname = (TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.item_title);
        assertEquals("跑者", nickname.getText().toString());
        View chat = detail.findViewById(R.id.right_imgbtn);
        // The chat button appears only once the user is a member.
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        Intent chatting = shadowOf(detail).getNextStartedActivity();
        assertEquals(ECChattingActivity.class.getName(), chatting.getComponent().getClassName());
        // For event 2 the chat target is e2.
        assertEquals("e2", chatting.getStringExtra("com.yuntongxun.kitsdk.conversation.target"));

        signUp(detail, "是否取消报名?", "取消成功", 0, R.string.event_detail_join);
        // Cancelling empties the member list and hides the chat button again.
        assertNotEquals(View.VISIBLE, chat.getVisibility());
    }

    @Test
    public void aCityWideEventRanksItsResultsAndStartsARunForIt() throws Exception {
        register("13900001602", "pw");
        login("13900001602", "pw");
        CityWideDetailActivity detail = open(CityWideDetailActivity.class, "1");
        // The start area stays hidden until the user signs up.
        assertEquals(View.GONE, detail.findViewById(R.id.start_layout).getVisibility());
        signUp(detail, "是否报名参加该活动?", "报名成功", 1, R.string.event_detail_unjoin);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.start_layout).getVisibility());
        // Start hands over to the main screen, with type set to event and the event's id as
        // actionId.
        detail.findViewById(R.id.action_start_btn).performClick();
        Intent run = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("event", run.getStringExtra("type"));
        assertEquals("1", run.getStringExtra("actionId"));

        // the run's result, uploaded as the run tab does, is ranked on the event's page
        assertEquals("0", send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                // 2500 is sent as the result for event 1. The rank shows it as 2500 / 1000 = 2.50
                // km.
                EventProxy.getIntance().putUserResult("event", "1", "2500", cb);
            }
        }).getResultCode());
        // A new screen is opened because the first one loaded its rank before this result existed.
        CityWideDetailActivity again = open(CityWideDetailActivity.class, "1");
        final RecyclerView rank = (RecyclerView) again.findViewById(R.id.rank_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rank.getAdapter() != null && rank.getAdapter().getItemCount() == 1;
            }
        });
        // The holder is created and bound by hand for view type 0, so the row's text can be read
        // without laying out the RecyclerView.
        RecyclerView.ViewHolder row = rank.getAdapter().createViewHolder(rank, 0);
        rank.getAdapter().bindViewHolder(row, 0);
        assertEquals("运动2.50公里", ((TextView) row.itemView.findViewById(R.id.member_add_time)).getText().toString());
    }
}
