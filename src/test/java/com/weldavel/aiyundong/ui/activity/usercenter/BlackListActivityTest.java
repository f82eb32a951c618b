/*
 * Drives the blacklist screen against the test backend, from the settings entry through deletion
 * and paging. The signed-in user's blacklist is seeded by writing into the set that state()
 * returns. Changes the screen makes show up in that same set, which is how the deletion is
 * checked. Later steps reuse the intent captured from the settings click to open fresh copies of
 * the screen.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static com.weldavel.aiyundong.ui.activity.usercenter.MyGroupsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.BlackListEntity;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.ui.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest extends CentreTestSupport {

    @Test
    public void theBlockedUsersShowAndALongPressDeletesOne() throws Exception {
        String a = signIn("13917000001", "阿甲");
        String b = signIn("13917000002", "阿乙");
        String me = signIn("13917000003", "阿丙");
        // Insertion order is kept here, which is why 阿乙, added second, is expected at row index 1.
        Set<String> blocked = state("blacklist", me);
        blocked.add(a);
        blocked.add(b);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.blacklist).performClick();
        Intent next = awaitStarted();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        XListView list = (XListView) screen.findViewById(R.id.xlistview);
        await(() -> rows(list).getCount() == 2);
        assertEquals("阿乙", ((BlackListEntity) rows(list).getItem(1)).getNickname());

        // Position 2 removes 阿乙, who sits at adapter index 1, as the later check that only a
        // remains shows; list positions run one ahead of adapter indexes.
        screen.onItemLongClick(list, null, 2, 0);
        // Context item id 0 is the delete action; the row removal and the toast confirm which
        // entry went.
        screen.onContextItemSelected(new RoboMenuItem(0));
        await(() -> rows(list).getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, blocked.size());
        assertTrue(blocked.contains(a));
        // a user who is not on the list cannot be removed
        assertEquals("2", send(cb -> AttentionProxy.getIntance().removeblack(b, cb)).getResultCode());

        // twelve blocked: ten, then the rest with 查看更多; opened again, the list starts from the first page
        for (int i = 10; i < 20; i++) register("139170000" + i, "pw1234");
        // Every backend user is added, including the caller: 3 signed in plus 10 registered gives
        // 13, and dropping me on the next line leaves 12.
        blocked.addAll(BlackListActivityTest.<Map<String, Object>>backend("users").keySet());
        blocked.remove(me);
        // Signs 阿丙 in again before the screen loads, so the list it fetches is his.
        signIn("13917000003", "阿丙");
        BlackListActivity paged = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        XListView more = (XListView) paged.findViewById(R.id.xlistview);
        // The first page holds 10 of the 12 entries.
        await(() -> rows(more).getCount() == 10);
        paged.onLoadMore();
        // Loading more appends the remaining 2.
        await(() -> rows(more).getCount() == 12);
        // A new screen built from the same intent must start over at page one, so paging state
        // does not carry between instances.
        XListView again = (XListView) Robolectric.buildActivity(BlackListActivity.class, next).setup().get().findViewById(R.id.xlistview);
        await(() -> rows(again).getCount() == 10);
    }
}
