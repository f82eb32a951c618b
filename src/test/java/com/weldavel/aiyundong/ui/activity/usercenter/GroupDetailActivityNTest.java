/*
 * Exercises the group detail screen whose header, yesterday grid and ranking all live in one
 * XListView. Index 0 is the header row and ranking rows follow. Each test seeds members with band
 * and GPS data through the support helpers before opening the screen. The screen is then followed
 * through joining, leaving, chatting, the member list and ranking pages. The static open() and
 * text() helpers are reused by other screen tests.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.MemberListEntity;
import com.weldavel.aiyundong.entities.RankFriendsEntity;
import com.weldavel.aiyundong.requestproxy.GroupProxy;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.view.XListView;
import com.yuntongxun.kitsdk.db.ContactSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityNTest extends CentreTestSupport {

    static GroupDetailActivityN open(String groupId) {
        // The group id travels as the "group_id" extra; setup() runs the screen through create,
        // start and resume.
        return Robolectric.buildActivity(GroupDetailActivityN.class, new Intent().putExtra("group_id", groupId)).setup().get();
    }

    static String text(android.app.Activity screen, int id) {
        // Looking up through the decor view finds any view in the window by id.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void applyingToJoinShowsTheGroupItsYesterdayAndRankingChatAndMembers() throws Exception {
        String other = signIn("13912000001", "阿强");
        // 4200 m yesterday for 阿强, who then joins group 5.
        band(1, 5000, 4200);
        join("5");
        signIn("13912000002", "小美");
        // 小美 logs 1500 m yesterday and, on the next line, a 2.50 km run today, but is not yet a
        // member.
        band(1, 2000, 1500);
        send(cb -> UserCenterProxy.getInstance().syncGPSData(com.weldavel.aiyundong.utils.Utils.getDate(System.currentTimeMillis()), "2.50", cb));

        GroupDetailActivityN screen = open("5");
        // The button label changes only once the detail has loaded, so waiting on it also waits
        // for the request.
        await(() -> "申请加入".equals(text(screen, R.id.bottom_btn)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_icon).getVisibility());
        screen.findViewById(R.id.bottom_button_layout).performClick();
        AddGroupVerifyActivity verify = Robolectric.buildActivity(AddGroupVerifyActivity.class, awaitStarted()).setup().get();
        verify.findViewById(R.id.join_group_btn).performClick();
        // An empty message is refused before any request is sent.
        assertEquals("请填写申请信息", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.message)).setText("一起骑车");
        verify.findViewById(R.id.join_group_btn).performClick();
        // The verify screen finishes itself once the application succeeds.
        await(verify::isFinishing);
        assertEquals("申请加入成功", ShadowToast.getTextOfLatestToast());

        GroupDetailActivityN joined = open("5");
        XListView list = (XListView) joined.findViewById(R.id.xlistview);
        ListAdapter rows = MyGroupsActivityTest.rows(list);
        // Three rows means the header plus two ranking rows. The grid with 2 members and the
        // stored IM contact mark the other async loads as done.
        await(() -> "退出圈子".equals(text(joined, R.id.bottom_btn)) && rows.getCount() == 3
                && ((GridView) rows.getView(0, null, list).findViewById(R.id.grid_group_member)).getCount() == 2
                && ContactSqlManager.getContact(other) != null);
        View head = rows.getView(0, null, list);
        assertEquals("周末骑行团", text(head, R.id.group_name));
        assertEquals("当前圈人数：2", text(head, R.id.group_member_count));
        GridView yesterday = (GridView) head.findViewById(R.id.grid_group_member);
        // Metres become kilometres with two decimals: 4200 gives 4.20.
        assertEquals("运动4.20公里", text(yesterday.getAdapter().getView(0, null, yesterday), R.id.distance));
        assertEquals("运动1.50公里", text(yesterday.getAdapter().getView(1, null, yesterday), R.id.distance));
        // this month: 阿强 4.2 km; 小美 1.5 km on the band and a 2.5 km run
        assertEquals("阿强", ((RankFriendsEntity) rows.getItem(1)).getUser_name());
        // Row 2 is 小美: 1.5 + 2.5 = 4.00 km, below 阿强's 4.2.
        assertEquals("运动4.00公里", text(rows.getView(2, null, list), R.id.rank_content));
        // the members are stored as IM contacts
        assertEquals("阿强", ContactSqlManager.getContact(other).getNickname());

        // a member's title button opens the group chat
        joined.findViewById(R.id.right_imgbtn).performClick();
        assertEquals("g90005", awaitStarted().getStringExtra(ECChattingActivity.EXTRA_TARGET));
        // the member count opens the member list
        head.findViewById(R.id.group_member_count).performClick();
        // The member list opens from the intent the member-count click started.
        CircleMemberListActivity members = Robolectric.buildActivity(CircleMemberListActivity.class, awaitStarted()).setup().get();
        XListView memberList = (XListView) members.findViewById(R.id.xlistview);
        await(() -> MyGroupsActivityTest.rows(memberList).getCount() == 2);
        assertEquals("阿强", ((MemberListEntity) MyGroupsActivityTest.rows(memberList).getItem(0)).getUser_name());
    }

    @Test
    public void leavingAsksFirstThenLeaves() throws Exception {
        signIn("13912000003", "阿东");
        join("6");
        GroupDetailActivityN screen = open("6");
        await(() -> "退出圈子".equals(text(screen, R.id.bottom_btn)));
        screen.findViewById(R.id.bottom_button_layout).performClick();
        // Leaving must ask first, so a dialog is expected and nothing has been sent yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出该圈子?", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // The positive button confirms; the screen then sends the leave and finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The backend detail now reports has_joined "0" for this user.
        assertEquals("0", JSON.parseObject(send(cb -> GroupProxy.getInstance().detailgroup("6", cb)).getData()).getString("has_joined"));
        // leaving twice, or joining twice, is refused
        assertEquals("2", send(cb -> GroupProxy.getInstance().away("6", cb)).getResultCode());
        join("6");
        assertEquals("2", send(cb -> GroupProxy.getInstance().join("6", "再来", cb)).getResultCode());

        // a group that no longer exists has no detail: the title button does nothing
        GroupDetailActivityN gone = open("999");
        await(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
        gone.findViewById(R.id.right_imgbtn).performClick();
        // A null next started activity means the click started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theRankingPages() throws Exception {
        for (int i = 0; i < 11; i++) {
            signIn(String.format("139130000%02d", i), "成员" + i);
            // Member i walks 100 × (i + 1) metres today, so 成员10 leads with 1100 m and 成员0 trails
            // with 100 m.
            band(0, 100, 100 * (i + 1));
            join("8");
        }
        GroupDetailActivityN screen = open("8");
        ListAdapter rows = MyGroupsActivityTest.rows((XListView) screen.findViewById(R.id.xlistview));
        // The header plus the first 10 ranked members make 11 rows.
        await(() -> rows.getCount() == 11);
        assertEquals("成员10", ((RankFriendsEntity) rows.getItem(1)).getUser_name());
        screen.onLoadMore();
        await(() -> rows.getCount() == 12);
        // 成员0, the lowest, is the only member on the second page.
        assertEquals("成员0", ((RankFriendsEntity) rows.getItem(11)).getUser_name());
    }
}
