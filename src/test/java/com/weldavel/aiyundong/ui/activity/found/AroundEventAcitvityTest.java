package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AroundEventAcitvityTest.CityGeocoder.class)
public class AroundEventAcitvityTest extends BackendTestSupport {

    /** A geocoder that places every position in one city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("上海市");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void eventsNearTheUsersCityAreListedNearestFirstWithTheAdverts() throws Exception {
        register("13900001701", "pw");
        login("13900001701", "pw");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(121.4737);
        here.setLatitude(31.2304);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        AroundEventAcitvity around = Robolectric.buildActivity(AroundEventAcitvity.class).setup().get();
        final ListView list = (ListView) around.findViewById(R.id.xlistview);
        // all approved events within 1000 km: not the one in another city
        EventScreens.awaitRows(list, 12);
        assertEquals("同城活动（上海市）", ((TextView) around.findViewById(R.id.location)).getText().toString());
        TextView time = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.time);
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.activity_name);
        assertEquals("全民健身月跑", name.getText().toString());
        assertTrue(time.getText().toString(), time.getText().toString().contains("2025"));

        final ViewPager adverts = (ViewPager) around.findViewById(R.id.gallery);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return adverts.getAdapter() != null && adverts.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, ((LinearLayout) around.findViewById(R.id.doslist)).getChildCount());

        EventScreens.tapRow(list, 1);
        Intent detail = shadowOf(around).getNextStartedActivity();
        assertEquals(LocalEventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("event_id"));
        around.findViewById(R.id.create_event).performClick();
        assertEquals(AddEventActivity.class.getName(), shadowOf(around).getNextStartedActivity().getComponent().getClassName());
    }
}
