/*
 * Exercises MainActivity's band handling end to end. The SDK's Band is seeded with seven past days
 * of steps, a last device address and two alarm settings are stored, and the test then signs in
 * and opens the activity so that it reconnects, syncs, writes alarms and uploads. Uploaded days
 * are read back from the backend's "steps" store, keyed by user id and then by date, through
 * steps() and day(). Looper time moves only through idle(). Work off the main looper is covered by
 * await and Thread.sleep.
 */
package com.weldavel.aiyundong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.utils.Utils;
import com.yc.peddemo.sdk.BLEServiceOperate;
import com.yc.peddemo.sdk.Band;
import com.yc.peddemo.utils.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class MainActivityBandTest extends BackendTestSupport {

    /**
     * Milliseconds in one day, used to step back from now by whole days when seeding and reading
     * steps.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    final Application app = RuntimeEnvironment.getApplication();

    /** The days the backend replacement holds for the signed-in user. */
    Map<String, Map<String, JSONObject>> steps() throws Exception {
        return backend("steps");
    }

    JSONObject day(long time) throws Exception {
        // Looks up the signed-in user's days by the user id as a string, then the day by
        // Utils.getDate of the time. It returns null when nothing has been uploaded for that user
        // yet, so await conditions can poll it before the first upload.
        Map<String, JSONObject> days = steps().get(UserInfoConfig.getInstance().getUser_id(app).toString());
        return days == null ? null : days.get(Utils.getDate(time));
    }

    void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs the timers due in that
        // window. Background threads are not moved by this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void reconnectsToTheLastBandSyncsWritesAlarmsAndUploadsWhileConnected() throws Exception {
        final long now = System.currentTimeMillis();
        final Band band = BLEServiceOperate.getInstance(app).getBand();
        // Day i back gets 1000*i steps, so six days back holds 6000 and seven days back holds
        // 7000, which is the day that must not be uploaded.
        for (int i = 1; i <= 7; i++) band.addSteps(Utils.getDateyyyyMMdd(now - i * DAY), 1000 * i);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // This stored address is the last band that the activity is expected to reconnect to on
        // startup.
        app.getSharedPreferences(GlobalVariable.SettingSP, 0).edit().putString("last_connect_device_address", "00:11:22:33:44:55").commit();
        UserInfoConfig.getInstance().saveClockAccount(app, 2);
        UserInfoConfig.getInstance().saveSmartClockSetting(app, "1", "135_7_30_1");
        UserInfoConfig.getInstance().saveSmartClockSetting(app, "2", "67_8_5_0");
        register("13900000171", "pw1234");
        Robolectric.buildActivity(MainActivity.class, login("13900000171", "pw1234")).setup();

        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return day(now - 6 * DAY) != null;
            }
        });
        // The first three commands sent to the band must be, in this order, the time sync, the
        // version read and the step sync.
        assertEquals(Arrays.asList("syncTime", "readVersion", "syncSteps"), band.getCommands().subList(0, 3));
        // the last seven days, today's included
        assertEquals("6000", day(now - 6 * DAY).getString("step_count"));
        assertNull(day(now - 7 * DAY));
        // The alarm commands are checked only after five seconds of looper time have passed.
        idle(5);
        // Mon, Wed, Fri 7:30 on; Sat, Sun 8:05 off
        assertTrue(band.getCommands().toString(), band.getCommands().contains("alarm 1 42 7 30 true"));
        assertTrue(band.getCommands().toString(), band.getCommands().contains("alarm 2 65 8 5 false"));

        // 300 new steps for today. Thirty seconds of looper time then let the periodic upload,
        // which runs while connected, carry them to the backend.
        band.addSteps(300);
        idle(30);
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "300".equals(day(now).getString("step_count"));
            }
        });

        // the band drops out and Bluetooth is off: no uploads, retries until it is back
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BLEServiceOperate.getInstance(app).disConnect();
        idle(1);
        assertEquals(false, app.getSharedPreferences(GlobalVariable.SettingSP, 0).getBoolean("ble_connected", true));
        Thread.sleep(1000);   // uploads already on their way land first
        // The store is cleared only after the sleep, so any day that shows up later must come from
        // an upload made while disconnected.
        steps().clear();
        // 65 seconds spans more than two 30 s upload periods, so an upload loop that was still
        // running would have written a day by now.
        idle(65);
        assertNull(day(now));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With Bluetooth back on, three seconds of looper time let the retry reconnect. The await
        // then waits for the new link's first upload.
        idle(3);
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return day(now) != null;
            }
        });
        assertTrue(band.isConnected());

        // a drop and a reconnect within the 30 s: the upload loop of the earlier link does not go on beside the new one
        idle(10);
        steps().clear();
        BLEServiceOperate.getInstance(app).disConnect();
        idle(5);
        assertTrue(band.isConnected());
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return day(now) != null;   // the new link's own sync
            }
        });
        steps().clear();
        idle(20);   // past the earlier link's 30 s, before the new one's
        // The real-time sleep lets any upload started during the 20 seconds of looper time reach
        // the store before the store is checked to be still empty.
        Thread.sleep(1000);
        assertNull(day(now));
    }
}
