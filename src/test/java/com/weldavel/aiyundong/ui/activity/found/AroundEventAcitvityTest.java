/*
 * Opens AroundEventAcitvity with the user's position fixed at a point in Shanghai and the geocoder
 * replaced by BackendTestSupport.ShanghaiGeocoder. It then checks the event list, the city in the
 * title, the advert pager, and where taps lead. EventScreens.awaitRows waits for the list to fill.
 * Rows are read straight from the adapter, and started intents are taken from the activity's
 * shadow.
 */
package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.localevent.AddEventActivity;
import com.weldavel.aiyundong.ui.activity.localevent.LocalEventDetailActivity;
import com.weldavel.aiyundong.ui.fragment.localevent.EventScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackendTestSupport.ShanghaiGeocoder.class)
public class AroundEventAcitvityTest extends BackendTestSupport {

    @Test
    public void eventsNearTheUsersCityAreListedNearestFirstWithTheAdverts() throws Exception {
        register("13900001701", "pw");
        login("13900001701", "pw");
        // Longitude first, then latitude.
        fixAt(121.4737, 31.2304);

        AroundEventAcitvity around = Robolectric.buildActivity(AroundEventAcitvity.class).setup().get();
        final ListView list = (ListView) around.findViewById(R.id.xlistview);
        // all approved events within 1000 km: not the one in another city
        EventScreens.awaitRows(list, 12);
        assertEquals("同城活动（上海市）", ((TextView) around.findViewById(R.id.location)).getText().toString());
        // getView with no convert view inflates row 1 afresh, whatever the list has laid out on
        // screen.
        TextView time = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.time);
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.activity_name);
        assertEquals("全民健身月跑", name.getText().toString());
        assertTrue(time.getText().toString(), time.getText().toString().contains("2025"));

        final ViewPager adverts = (ViewPager) around.findViewById(R.id.gallery);
        // The advert pager's adapter arrives on its own, later than the list, so the test waits
        // until it holds one page. One page must give exactly one dot in doslist.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return adverts.getAdapter() != null && adverts.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, ((LinearLayout) around.findViewById(R.id.doslist)).getChildCount());

        EventScreens.tapRow(list, 1);
        Intent detail = shadowOf(around).getNextStartedActivity();
        assertEquals(LocalEventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra carries the event's id from the backend, which here happens to be "1" for list
        // row 1.
        assertEquals("1", detail.getStringExtra("event_id"));
        around.findViewById(R.id.create_event).performClick();
        assertEquals(AddEventActivity.class.getName(), shadowOf(around).getNextStartedActivity().getComponent().getClassName());
    }
}
