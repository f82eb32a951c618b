/*
 * Robolectric tests of the run tab of MainActivity. They feed GPS fixes through the shadow
 * LocationManager, move the main looper's clock and press the tab's buttons. Then they check its
 * TextViews, the map's overlays and location data, and what reached the backend. openRunTab must
 * come first in each test, since it sets main and view, which map, text and click read. fix
 * advances the clock before it delivers a location, then waits until the map shows that position,
 * so the fragment has handled each fix before the next step. register, login, send, backend and
 * await are inherited from BackendTestSupport.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapFragment;
import com.umeng.socialize.ShareAction;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.requestproxy.OfficalEventProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.utils.Utils;
import com.yc.peddemo.sdk.BLEServiceOperate;
import com.yc.peddemo.sdk.Band;
import com.yc.peddemo.utils.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class StartActionFragmentTest extends BackendTestSupport {

    /**
     * Start point of every fix; fix changes only the latitude, so each track runs due north and
     * its length is the latitude gap alone.
     */
    static final double LAT = 30.0, LNG = 120.0;
    /**
     * The one application whose shadows the tests set: permissions, the LocationManager, Bluetooth
     * state and shared preferences.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openRunTab: main is the running activity, view the root view of the fragment tagged
     * "2", which text and click search; both are null before it runs.
     */
    MainActivity main;
    View view;

    /** Logs in (weight 65), opens the run tab with the GPS on; extras are MainActivity's. */
    void openRunTab(String phone, Intent extras) throws Exception {
        // Permissions and an enabled GPS provider are set before the activity is built, so
        // location requests made while it starts already find a GPS source.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        register(phone, "pw1234");
        // MainActivity starts with the intent that login returns; match extras are added to it
        // only after the join below.
        Intent intent = login(phone, "pw1234");
        if (extras != null) {
            final String match = extras.getStringExtra("actionId");
            // Joins the match named by actionId on the server first; asserting result code "0"
            // makes a failed join stop here rather than later at the match upload.
            assertEquals("0", send(new Sender() {
                public void send(HttpRequestCallBack<String> cb) {
                    OfficalEventProxy.getInstance().jionOfficalEvent(match, cb);
                }
            }).getResultCode());
            intent.putExtras(extras);
        }
        // setup() takes the activity through create, start and resume before tab 2, the run tab,
        // is chosen.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        // The tab host commits its fragment change asynchronously; without idling,
        // findFragmentByTag("2") could find nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
        view = main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /**
     * The map sits in a platform Fragment, not a support one, so it is found through
     * getFragmentManager; getBaiduMap stays null until that fragment has made its view.
     */
    BaiduMap map() {
        return ((TextureMapFragment) main.getFragmentManager().findFragmentByTag("map_fragment")).getBaiduMap();
    }

    /** A GPS fix metres north of the start point, delivered after the clock moved on seconds. */
    void fix(final double metresNorth, long seconds) {
        // The clock moves first, so the gap counts toward the run's elapsed time: fix(0, 4) then
        // fix(50, 4) put the second fix 8 s after a start made at 0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        final Location l = new Location(LocationManager.GPS_PROVIDER);
        // 111195 m is one degree of latitude on a sphere of radius 6371 km (6371000 × π / 180), so
        // 50 m north adds about 0.00044966°.
        l.setLatitude(LAT + metresNorth / 111195.0);
        l.setLongitude(LNG);
        l.setAccuracy(5);
        // Both times come from the clocks just advanced, so the fix carries the moment it is
        // delivered.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Waits until the map's location data has this latitude to within 1e-9°; a fix at the same
        // latitude as the one before, like fix(0, 4) after fix(0, 0), passes the wait at once.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return map().getLocationData() != null && Math.abs(map().getLocationData().latitude - l.getLatitude()) < 1e-9;
            }
        });
    }

    String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    void click(int id) {
        // Idling after the click lets anything the click posted to the main looper run before the
        // assertion that follows.
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the newest dialog; callers press the stop button first, which
     * opens it.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void gpsRunStartsAfterTheFirstFixPausesAndUploadsForTheDay() throws Exception {
        // Each test registers its own phone number, so its user and backend records do not mix
        // with another test's.
        openRunTab("13900000141", null);
        // No fix has arrived yet, so start only raises a toast and the button keeps its label.
        click(R.id.btn_start);
        assertEquals("位置获取中请稍后。。。", ShadowToast.getTextOfLatestToast());
        assertEquals("开始运动", text(R.id.btn_start));

        fix(0, 0);
        // With a fix at the base point in hand, start begins the run and the button switches to
        // the pause label.
        click(R.id.btn_start);
        assertEquals("暂停", text(R.id.btn_start));
        fix(0, 4);
        fix(50, 4);
        // 50 m in 8 s, 65 kg
        assertEquals("0.05", text(R.id.distance));
        // 1.036 × 65 kg × 0.05 km = 3.367, shown as "3.37"; the speed is 50 m × 3.6 / 8 s = 22.5
        // km/h, shown as "22.50".
        assertEquals(String.format("%.2f", 1.036f * 65 * 0.05f), text(R.id.calories));
        assertEquals(String.format("%.2f", 50 * 3.6f / 8), text(R.id.speed));
        // The track is the map's first overlay; its two points are the two fixes taken after the
        // start.
        Polyline track = (Polyline) map().getOverlays().get(0);
        assertEquals(2, track.getPoints().size());
        // a look at another tab keeps the run
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        // Tab 4 and back again: the distance and the pause label must survive the switch, so the
        // run is not reset while its tab is hidden.
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.05", text(R.id.distance));
        assertEquals("暂停", text(R.id.btn_start));

        click(R.id.btn_start);
        // Pausing brings up the continue button; the 150 m fix that follows lands while paused and
        // leaves the distance at 0.05.
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_continue).getVisibility());
        fix(150, 4);   // paused: not counted
        assertEquals("0.05", text(R.id.distance));
        click(R.id.btn_continue);
        // paused and going on again within the second: the clock still counts one second a second
        String clock = text(R.id.timer);
        click(R.id.btn_start);
        click(R.id.btn_continue);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The timer text is hh:mm:ss and substring(6) is its seconds field; the 10 s idle must add
        // exactly 10 to it, which this check can see only while that field starts below 50.
        assertEquals(Integer.parseInt(clock.substring(6)) + 10, Integer.parseInt(text(R.id.timer).substring(6)));
        click(R.id.btn_stop);
        // Stopping clears the timer before the upload dialog is answered.
        assertEquals("00:00:00", text(R.id.timer));
        final List<JSONObject> runs = backend("runs");
        // backend("runs") is read again inside the await, so the list it returns must show uploads
        // made after this call; before marks where the new run lands.
        final int before = runs.size();
        confirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return runs.size() == before + 1;
            }
        });
        // The uploaded km excludes the 150 m covered while paused, and day is today's date in
        // Utils.getDate's form.
        assertEquals("0.05", runs.get(before).getString("km"));
        assertEquals(Utils.getDate(System.currentTimeMillis()), runs.get(before).getString("day"));
    }

    @Test
    public void runFromAMatchUploadsItsResultToTheMatchRanking() throws Exception {
        // A match start: openRunTab joins match "1" before MainActivity gets these extras.
        openRunTab("13900000144", new Intent().putExtra("type", "match").putExtra("actionId", "1"));
        // opened on the run tab, the first tab was never made: a result for the screen still arrives
        shadowOf(main).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        fix(0, 0);
        click(R.id.btn_start);
        fix(0, 4);
        // 60 m in 8 s, then pause and stop.
        fix(60, 4);
        click(R.id.btn_start);
        click(R.id.btn_stop);
        // A run started from a match asks this match-result question instead of the ordinary
        // upload one.
        assertEquals("是否上传赛事成绩？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "上传成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The ranking of match "1" read back from the server: its first entry is this user, with
        // the 60 m run as grade "60".
        JSONArray ranking = JSON.parseArray(send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().getUserResultList("match", "1", cb);
            }
        }).getData());
        assertEquals("跑者", ranking.getJSONObject(0).getString("nickname"));
        assertEquals("60", ranking.getJSONObject(0).getString("grade"));
        // the next run is not the match's
        click(R.id.btn_start);
        click(R.id.btn_start);
        click(R.id.btn_stop);
        assertEquals("是否将数据上传到服务器", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void bandRunCountsTheBandsStepsFromTheStartAndUploadsTheBandsData() throws Exception {
        // Bluetooth on and a last connected address saved before MainActivity starts, so it has a
        // band to reconnect to at startup.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.getSharedPreferences(GlobalVariable.SettingSP, 0).edit().putString("last_connect_device_address", "00:11:22:33:44:55").commit();
        // Taken before openRunTab; the steps added below go through this band.
        Band band = BLEServiceOperate.getInstance(app).getBand();
        openRunTab("13900000142", null);
        // Waits for ble_connected in those preferences before any run starts.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return app.getSharedPreferences(GlobalVariable.SettingSP, 0).getBoolean("ble_connected", false);
            }
        });
        fix(0, 5);   // after MainActivity's reconnect at 3 s
        click(R.id.btn_start);
        // 10 s after the start, two batches of 500 steps, each followed by an idle so it is
        // handled before the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        band.addSteps(500);
        shadowOf(Looper.getMainLooper()).idle();
        band.addSteps(500);
        shadowOf(Looper.getMainLooper()).idle();
        // the band was at 0 at the start, and that base is kept: 1000 steps since the start: 0.7 km, 40 kcal in 10 s
        assertEquals("0.70", text(R.id.distance));
        assertEquals("40.00", text(R.id.calories));
        // 1000 steps gave 0.70 km and 40 kcal, so 0.7 m and 0.04 kcal a step; speed is 0.7 km ×
        // 3600 / 10 s = 252 km/h, shown as "252.00".
        assertEquals(String.format("%.2f", 0.7f * 3600 / 10), text(R.id.speed));

        click(R.id.btn_start);
        click(R.id.btn_stop);
        confirm();
        // Keyed by user id, then by date; the await reads it again, so it must show later uploads.
        final Map<String, Map<String, JSONObject>> steps = backend("steps");
        await(new Callable<Boolean>() {
            public Boolean call() {
                Map<String, JSONObject> days = steps.get(UserInfoConfig.getInstance().getUser_id(app).toString());
                JSONObject today = days == null ? null : days.get(Utils.getDate(System.currentTimeMillis()));
                // The first run's upload leaves 1000 steps for today.
                return today != null && "1000".equals(today.getString("step_count"));
            }
        });

        // steps walked between runs are in the band's record of the day, which the next run uploads
        band.addSteps(200);
        // 200 steps between runs; the next run, with no steps of its own, uploads 1200, the band's
        // count for the whole day rather than the run's.
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_start);
        click(R.id.btn_start);
        click(R.id.btn_stop);
        confirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                JSONObject today = steps.get(UserInfoConfig.getInstance().getUser_id(app).toString()).get(Utils.getDate(System.currentTimeMillis()));
                return "1200".equals(today.getString("step_count"));
            }
        });
    }

    @Test
    public void shareSendsAPictureOfTheMapAndTheNumbers() throws Exception {
        openRunTab("13900000143", null);
        // SHARED is a static list, so only entries added after this count belong to this test's
        // share.
        final int before = ShareAction.SHARED.size();
        // The share button is found in the activity, not in the run tab's view.
        main.findViewById(R.id.right_imgbtn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShareAction.SHARED.size() > before;
            }
        });
        ShareAction share = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        // The picture is as wide as the map view, since the map's snapshot draws that view at its
        // own size (at least 1 pixel) on the main thread.
        assertEquals(view.findViewById(R.id.baidumap).getWidth(), share.getShareContent().mMedia.getBitmap().getWidth());
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
