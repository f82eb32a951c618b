/*
 * Checks the events tab's tab bar. It must have three tabs titled from the eventTabTitle string
 * array, and selecting a tab must move the view pager to that page, whose list then exists in the
 * activity.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.fragment.localevent.EventScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalEventFragmentNewTest extends BackendTestSupport {

    @Test
    public void theEventsTabShowsThreePagesSwitchedByTheTabBar() throws Exception {
        MainActivity main = EventScreens.openEventsTab("13900001001");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.table_title);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_guide_pager);
        String[] titles = main.getResources().getStringArray(R.array.eventTabTitle);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Before any tab is tapped, page 0 with the city-wide list is shown.
        assertNotNull(main.findViewById(R.id.city_wide_event_list));
        // Tabs are selected out of order, 2 then 1, so the pager must follow the chosen tab and
        // not just step forward; idling lets the switch finish.
        tabs.getTabAt(2).select();
        EventScreens.idle();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.list3));
        tabs.getTabAt(1).select();
        EventScreens.idle();
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.official_event_list));
    }
}
