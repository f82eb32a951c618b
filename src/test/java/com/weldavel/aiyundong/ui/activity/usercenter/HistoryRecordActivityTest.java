/*
 * Checks the history screen, which groups sport records into month rows, each holding one child
 * view per day. The first test goes through the backend: an empty account shows the no-data icon,
 * then band days and a GPS run fill the current and an earlier month. The second test drives
 * HistoryRecordAdapter directly. Rows are bound out of order there to show that month headers
 * depend on each row's own neighbour, not on the binding sequence.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static com.weldavel.aiyundong.ui.activity.usercenter.GroupDetailActivityNTest.text;
import static com.weldavel.aiyundong.ui.activity.usercenter.MyGroupsActivityTest.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.MyHistoryEntity;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.adapter.HistoryRecordAdapter;
import com.weldavel.aiyundong.ui.view.XListView;
import com.weldavel.aiyundong.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest extends CentreTestSupport {

    @Test
    public void monthsShowTheirDaysDistanceCaloriesAndKind() throws Exception {
        signIn("13918000001", "阿文");
        HistoryRecordActivity empty = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        // With no records the no-data icon is shown instead of rows.
        await(() -> empty.findViewById(R.id.nodata_icon).getVisibility() == View.VISIBLE);

        band(0, 6000, 4500);
        // 40 days back always falls in an earlier month, which gives the second month row.
        band(40, 2500, 1800);
        String today = Utils.getDate(System.currentTimeMillis());
        send(cb -> UserCenterProxy.getInstance().syncGPSData(today, "3.00", cb));

        HistoryRecordActivity screen = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        XListView list = (XListView) screen.findViewById(R.id.xlistview);
        await(() -> rows(list).getCount() == 2);
        View month = rows(list).getView(0, null, list);
        // Calendar.MONTH is zero-based, hence the + 1.
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", text(month, R.id.head_time));
        ViewGroup days = (ViewGroup) month.findViewById(R.id.item_parent);
        assertEquals(2, days.getChildCount());
        assertEquals("计步", text(days.getChildAt(0), R.id.sport_duration));
        // The view ids do not match their contents: sport_type holds the distance, and 4500 m
        // shows as 4.50.
        assertEquals("4.50公里", text(days.getChildAt(0), R.id.sport_type));
        // 240 kcal is 6000 steps / 25, as band() computes it.
        assertEquals("240千卡", text(days.getChildAt(0), R.id.sport_distance));
        // The day is shown as the date without its first five characters.
        assertEquals(today.substring(5), text(days.getChildAt(0), R.id.sport_time));
        // a run: 65 kg over 3 km
        assertEquals("跑步", text(days.getChildAt(1), R.id.sport_duration));
        assertEquals("3.00公里", text(days.getChildAt(1), R.id.sport_type));
        assertEquals("202千卡", text(days.getChildAt(1), R.id.sport_distance));
        View earlier = rows(list).getView(1, null, list);
        // The earlier month holds only the band day from 40 days back.
        assertEquals(1, ((ViewGroup) earlier.findViewById(R.id.item_parent)).getChildCount());
    }

    @Test
    public void theRecordListHeadsEachNewMonthInAnyBindingOrder() {
        List<MyHistoryEntity> days = new ArrayList<MyHistoryEntity>();
        // Records are newest first; the last has an empty start time, so binding it must not break
        // the rows before it.
        for (String start : new String[]{"2016-05-02 08:00", "2016-05-01 08:00", "2016-04-30 08:00", ""}) {
            MyHistoryEntity day = new MyHistoryEntity();
            day.setStart_time_exp(start);
            days.add(day);
        }
        HistoryRecordAdapter adapter = new HistoryRecordAdapter(RuntimeEnvironment.getApplication(), days);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // bound down to the record without a date, then scrolled back up to the second
        for (int i = 0; i < days.size(); i++) adapter.getView(i, null, parent);
        View second = adapter.getView(1, null, parent);
        // Row 1 shares month 05 with row 0, so its header stays hidden even though the row bound
        // just before it was the undated one.
        assertEquals(View.GONE, second.findViewById(R.id.head_time).getVisibility());
        assertEquals("05-01 08:00", text(second, R.id.sport_time));
        // Row 2 starts April, so it carries a header with the two-digit month.
        assertEquals("04月", text(adapter.getView(2, null, parent), R.id.head_time));
    }
}
