/*
 * Checks the medal flow end to end against the test backend. A fresh user has no records and
 * starts a medal challenge. Band data synced afterwards completes the first medal. The record
 * list, the medal list and the Mine tab must then all show that. Medal cells are laid out three to
 * a row inside other_parent. Direct MineProxy calls through send read the server state alongside
 * the screens.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static com.weldavel.aiyundong.ui.activity.usercenter.GroupDetailActivityNTest.text;
import static com.weldavel.aiyundong.ui.activity.usercenter.MyGroupsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.RecentListEntity;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMedalActivityTest extends CentreTestSupport {

    @Test
    public void medalsInRowsOfThreeAndTheStartedChallengeShowsInTheRecords() throws Exception {
        signIn("13919000001", "阿勇");
        PersonalRecordActivity before = Robolectric.buildActivity(PersonalRecordActivity.class).setup().get();
        // A fresh user's record screen shows the no-data icon. Waiting for it also lets that
        // screen's request finish before the medal screen opens.
        await(() -> before.findViewById(R.id.nodata_icon).getVisibility() == View.VISIBLE);

        MyMedalActivity medals = Robolectric.buildActivity(MyMedalActivity.class).setup().get();
        ViewGroup rowsOfThree = (ViewGroup) medals.findViewById(R.id.other_parent);
        // Two rows of cells: the second row shows its first cell and hides the next as INVISIBLE,
        // so the cells keep their places in the row.
        await(() -> rowsOfThree.getChildCount() == 2);
        // The second child of each medal cell is its name label.
        assertEquals("半马达人", ((TextView) ((ViewGroup) rowsOfThree.getChildAt(0).findViewById(R.id.item_medal_3)).getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, rowsOfThree.getChildAt(1).findViewById(R.id.item_medal_1).getVisibility());
        assertEquals(View.INVISIBLE, rowsOfThree.getChildAt(1).findViewById(R.id.item_medal_2).getVisibility());
        final TextView begin = (TextView) medals.findViewById(R.id.sport_begin);
        begin.performClick();
        // Waits until the reply to the tap has recoloured the start button's text.
        await(() -> begin.getCurrentTextColor() == Color.parseColor("#7E4701"));
        // These calls ask the server directly after the tap: a second start answers 2, and the
        // current-medal query has no medal_name yet.
        assertEquals("2", send(cb -> MineProxy.getInstance().medalStart(cb)).getResultCode());
        assertNull(JSON.parseObject(send(cb -> MineProxy.getInstance().whitchMedal(cb)).getData()).getString("medal_name"));

        // Syncs band data for today. The first record shows its 25000 as 25.00公里 next to the
        // medal's 10.00公里, and the medal now reads 已完成.
        band(0, 30000, 25000);
        PersonalRecordActivity records = Robolectric.buildActivity(PersonalRecordActivity.class).setup().get();
        XListView list = (XListView) records.findViewById(R.id.xlistview);
        // Four records appear once the band data has landed. The finished medal comes first and
        // the started challenge after it, still 进行中.
        await(() -> rows(list).getCount() == 4);
        View first = rows(list).getView(0, null, list);
        assertEquals("初级跑者", text(first, R.id.medal_name));
        assertEquals("已完成", text(first, R.id.item_status));
        assertEquals("10.00公里", text(first, R.id.item_head));
        assertEquals("25.00公里", text(first, R.id.item_time));
        assertEquals("进行中", ((RecentListEntity) rows(list).getItem(1)).getStatuts());
        // the medal is got, the others not yet
        String got = JSON.parseArray(send(cb -> MineProxy.getInstance().medalList(cb)).getData()).getJSONObject(0).getString("has_got");
        assertEquals("1", got);
        // the Mine tab shows the latest medal earned: the half marathon after the 10 km
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(4);
        // Idling runs the tab switch, so the Mine fragment is attached before the wait watches its
        // labels.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> "半马达人".equals(((TextView) main.findViewById(R.id.achievement)).getText().toString()));
        assertEquals("半马达人", ((TextView) main.findViewById(R.id.startsport)).getText().toString());
    }
}
