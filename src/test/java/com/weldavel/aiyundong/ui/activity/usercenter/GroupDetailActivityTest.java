/*
 * Covers the older group detail layout, where the yesterday grid, the event list and the ranking
 * are separate views found by id rather than rows of one list. One member with band data and a
 * published event is set up first. A second user then sees the screen from outside, joins, and
 * checks every section, the chat and member links, and leaving. Leaving here finishes at once
 * without a confirmation dialog.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static com.weldavel.aiyundong.ui.activity.usercenter.GroupDetailActivityNTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.RankFriendsEntity;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.yuntongxun.kitsdk.db.ContactSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest extends CentreTestSupport {

    static GroupDetailActivity open(String groupId) {
        // Same "group_id" extra as the newer screen's helper, but builds GroupDetailActivity.
        return Robolectric.buildActivity(GroupDetailActivity.class, new Intent().putExtra("group_id", groupId)).setup().get();
    }

    @Test
    public void theOlderScreenShowsTheGroupWithItsFixedViewsAndLeavesAtOnce() throws Exception {
        String other = signIn("13914000001", "阿龙");
        band(1, 3000, 2600);
        join("7");
        // Publishes an event as 阿龙; result "0" means it was accepted, and it later appears as the
        // group's single event row.
        assertEquals("0", send(cb -> EventProxy.getIntance().fbevent("1", "2035-09-06 09:00", "2035-09-06 11:00", "滨江球场", "周末篮球赛",
                "三对三", "0", "2035-09-05 00:00", "6", null, cb)).getResultCode());
        signIn("13914000002", "阿凤");
        GroupDetailActivity outside = open("7");
        await(() -> "申请加入".equals(text(outside, R.id.bottom_btn)));
        outside.findViewById(R.id.bottom_button_layout).performClick();
        // Applying from outside opens the same verify screen as the newer layout.
        assertEquals(AddGroupVerifyActivity.class.getName(), awaitStarted().getComponent().getClassName());

        join("7");
        GroupDetailActivity screen = open("7");
        GridView yesterday = (GridView) screen.findViewById(R.id.grid_group_member);
        ListView events = (ListView) screen.findViewById(R.id.listview);
        ListView rank = (ListView) screen.findViewById(R.id.listview2);
        // Each section loads separately, so the wait covers all of them, including the member
        // stored as an IM contact.
        await(() -> "退出圈子".equals(text(screen, R.id.bottom_btn)) && yesterday.getAdapter().getCount() == 2
                && rank.getAdapter().getCount() == 2 && events.getAdapter().getCount() == 1 && ContactSqlManager.getContact(other) != null);
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("周末篮球赛", text(row, R.id.activity_name));
        // Start and end times are joined with "-" after the "活动时间：" label.
        assertEquals("活动时间：2035-09-06 09:00-2035-09-06 11:00", text(row, R.id.time));
        assertEquals("篮球约战", text(screen, R.id.group_name));
        assertEquals("当前圈人数：2", text(screen, R.id.group_member_count));
        // 2600 m shows as 2.60 km.
        assertEquals("运动2.60公里", text(yesterday.getAdapter().getView(0, null, yesterday), R.id.distance));
        assertEquals("阿龙", ((RankFriendsEntity) rank.getAdapter().getItem(0)).getUser_name());

        screen.findViewById(R.id.right_imgbtn).performClick();
        assertEquals("g90007", awaitStarted().getStringExtra(ECChattingActivity.EXTRA_TARGET));
        screen.findViewById(R.id.group_member_count).performClick();
        // The member list is opened with the same group id.
        assertEquals("7", awaitStarted().getStringExtra("group_id"));
        // no confirmation here
        screen.findViewById(R.id.bottom_button_layout).performClick();
        await(screen::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());

        // a group that no longer exists has no detail: its member count does nothing
        GroupDetailActivity gone = open("999");
        await(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
        gone.findViewById(R.id.group_member_count).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
