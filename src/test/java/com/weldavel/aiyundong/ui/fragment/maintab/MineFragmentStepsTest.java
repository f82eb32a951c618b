/*
 * Uploads step data through syncData and checks that the mine tab's ring shows today's steps. A
 * second upload for the same day must replace the first, an entry whose day is not a date must be
 * dropped, and bad input must give result code 2, which sync asserts for each call.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.os.Looper;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentStepsTest extends BackendTestSupport {

    /**
     * Sends the raw JSON text as given and fails unless the reply's result code equals expected.
     */
    static void sync(String datalist, String expected) {
        assertEquals(expected, send(cb -> UserCenterProxy.getInstance().syncData(datalist, cb)).getResultCode());
    }

    @Test
    public void theBandsDaysAreStoredPerDayAndGiveTodaysSteps() throws Exception {
        register("13920000001", "pw1234");
        Intent main = login("13920000001", "pw1234");
        String today = Utils.getDate(System.currentTimeMillis());
        sync("[{\"step_count\":\"5000\",\"distance\":\"3500.0\",\"calorie\":\"200\",\"day\":\"" + today + "\"}]", "0");
        // a later upload of the same day replaces it; a day that is no date is dropped
        sync("[{\"step_count\":\"6200\",\"distance\":\"4300.0\",\"calorie\":\"250\",\"day\":\"" + today + "\"},"
                + "{\"step_count\":\"9000\",\"distance\":\"1.0\",\"calorie\":\"1\",\"day\":\"昨天\"}]", "0");
        sync("not json", "2");
        // A syncGPSData call with these arguments is also refused with code 2.
        assertEquals("2", send(cb -> UserCenterProxy.getInstance().syncGPSData(today, "abc", cb)).getResultCode());

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((FragmentTabHost) screen.findViewById(R.id.tabhost)).setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        // statustext is a private field of the ring view's class, so it is read through reflection
        // after being made accessible.
        Field steps = screen.findViewById(R.id.roundview).getClass().getDeclaredField("statustext");
        steps.setAccessible(true);
        // 6200 shows that the second upload replaced the 5000, and that the 9000 from the entry
        // without a date was not counted.
        await(() -> "6200".equals(steps.get(screen.findViewById(R.id.roundview))));
    }
}
