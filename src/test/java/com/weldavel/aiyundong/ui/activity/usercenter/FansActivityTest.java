/*
 * Checks the followers and following screens against backend follow state seeded directly through
 * state(). Twelve users are created, then follows are wired so that page sizes, follow-back flags
 * and row order can be predicted. Both lists page by ten, so load-more appends the rest.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static com.weldavel.aiyundong.ui.activity.usercenter.MyGroupsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.AttentionListEntity;
import com.weldavel.aiyundong.entities.MyFansEntity;
import com.weldavel.aiyundong.ui.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest extends CentreTestSupport {

    @Test
    public void followersAndFollowingPageAndOpenTheUsersInfo() throws Exception {
        List<String> others = new ArrayList<String>();
        // %02d pads to two digits, so user 7 gets the phone number ending "07".
        for (int i = 0; i < 12; i++) others.add(signIn(String.format("139160000%02d", i), "粉丝" + i));
        String me = signIn("13916000099", "阿宝");
        // 粉丝0..10 follow me; I follow all but 粉丝2
        for (int i = 0; i < 12; i++) {
            // Users 0 to 10 follow me, which makes 11 fans.
            if (i < 11) state("follows", others.get(i)).add(me);
            if (i != 2) state("follows", me).add(others.get(i));
        }

        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        XListView fanList = (XListView) fans.findViewById(R.id.xlistview);
        ListAdapter fanRows = rows(fanList);
        // First page: 10 of the 11 fans.
        await(() -> fanRows.getCount() == 10);
        assertEquals("粉丝0", ((MyFansEntity) fanRows.getItem(0)).getNickname());
        assertEquals("1", ((MyFansEntity) fanRows.getItem(0)).getIs_follow());
        assertEquals("0", ((MyFansEntity) fanRows.getItem(2)).getIs_follow());
        // following 粉丝2 back from his row
        fanRows.getView(2, null, fanList).findViewById(R.id.item_attention).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(state("follows", me).contains(others.get(2)));
        fans.onLoadMore();
        // The 11th fan arrives with the second page.
        await(() -> fanRows.getCount() == 11);
        // List position 11 is adapter index 10, so the screen opened is for 粉丝10.
        fanList.performItemClick(null, 11, 0);
        Intent next = awaitStarted();
        assertEquals(PersonalResetEditAcitvity.class.getName(), next.getComponent().getClassName());
        assertEquals(others.get(10), next.getStringExtra("user_id"));

        AttentionActivity following = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        XListView list = (XListView) following.findViewById(R.id.xlistview);
        // The follow-back added 粉丝2 at the end of my set, giving the order 0, 1, 3…11, 2. That is
        // why index 2 is 粉丝3 and the total reaches 12 after load-more.
        await(() -> rows(list).getCount() == 10);
        assertEquals("粉丝3", ((AttentionListEntity) rows(list).getItem(2)).getNickname());
        following.onLoadMore();
        await(() -> rows(list).getCount() == 12);
        list.performItemClick(null, 11, 0);
        // Position 11 is index 10 in that order, which is 粉丝11.
        assertEquals(others.get(11), awaitStarted().getStringExtra("user_id"));
        // unfollowing 粉丝0 removes his row
        rows(list).getView(0, null, list).findViewById(R.id.item_attention).performClick();
        // Unfollowing removes the row locally: 12 becomes 11.
        await(() -> rows(list).getCount() == 11);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(state("follows", me).contains(others.get(0)));
    }
}
