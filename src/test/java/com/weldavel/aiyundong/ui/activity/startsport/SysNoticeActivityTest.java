/*
 * Checks that the system notice screen of a newly registered and signed-in account lists two
 * system messages under the message title, with the half-marathon notice first.
 */
package com.weldavel.aiyundong.ui.activity.startsport;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.SysMsgListEntity;
import com.weldavel.aiyundong.ui.activity.login.AccountSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SysNoticeActivityTest extends AccountSteps {

    private static List<String> messages(ListView list) {
        // Only items that are SysMsgListEntity are collected; other adapter rows are skipped.
        List<String> shown = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SysMsgListEntity) shown.add(((SysMsgListEntity) adapter.getItem(i)).getMessage());
        }
        return shown;
    }

    @Test
    public void theNoticeScreenListsTheSystemMessagesNewestFirst() throws Exception {
        register("13855550001", "pw0001");
        login("13855550001", "pw0001");
        SysNoticeActivity notice = Robolectric.buildActivity(SysNoticeActivity.class).setup().get();
        final ListView list = (ListView) notice.findViewById(R.id.xlistview);
        // Exactly two messages are expected for a new account, and the first one listed must be
        // the newest.
        await(() -> messages(list).size() == 2);
        assertEquals("城市半程马拉松开始报名，快去赛事页面看看吧。", messages(list).get(0));
        assertEquals(notice.getString(R.string.message), text(notice, R.id.title));
    }
}
