/*
 * Drives the band alarm screens. SmartClockMgrActivity lists the stored alarms, at most three, and
 * SmartClockAddActivity adds or edits one. UserInfoConfig stores each alarm as a setting string
 * under its slot, along with a count. A sync writes the stored alarms to the band only while it is
 * connected, and leaving with unsynced changes asks first. The helpers do three jobs. They advance
 * the main looper by simulated time. They fill the add screen opened by an intent. They run a
 * SwitchView's animation so that a tap registers.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.view.SwitchView;
import com.weldavel.aiyundong.ui.widgets.wheel.WheelView;
import com.yc.peddemo.sdk.BLEServiceOperate;
import com.yc.peddemo.sdk.Band;
import com.yc.peddemo.utils.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmartClockMgrActivityTest extends BackendTestSupport {

    /**
     * The Robolectric application, used as the context for UserInfoConfig, the shared preferences
     * and the band service.
     */
    final Application app = RuntimeEnvironment.getApplication();

    static void idle(int seconds) {
        // idleFor advances the main looper's clock and runs what falls due, so delayed posts fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** On the add/edit screen opened by the intent: ticks days (1 = Monday) and picks the time, then OK. */
    static SmartClockAddActivity save(Intent intent, int hour, int minute, int... days) {
        SmartClockAddActivity add = Robolectric.buildActivity(SmartClockAddActivity.class, intent).setup().get();
        int[] boxes = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven};
        // All seven boxes are unticked first, so the days an edit screen was opened with do not
        // stay ticked. Each day then ticks boxes[d - 1].
        for (int i = 0; i < 7; i++) ((CheckBox) add.findViewById(boxes[i])).setChecked(false);
        for (int d : days) ((CheckBox) add.findViewById(boxes[d - 1])).setChecked(true);
        ((WheelView) add.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) add.findViewById(R.id.minute)).setCurrentItem(minute);
        // The screen is returned even when OK is refused, so the caller can tell by isFinishing
        // whether the alarm was kept.
        add.findViewById(R.id.right_btn).performClick();
        return add;
    }

    /** Taps a switch once its animation (run by drawing it) has ended. */
    static void tap(SwitchView v) {
        idle(1);
        // Twelve draws on an off-screen 200x100 bitmap bring the animation to rest before the
        // ACTION_UP event toggles the switch.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 12; i++) v.draw(canvas);
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(1);
    }

    @Test
    public void addsUpToThreeAlarmsEditsAndSwitchesThem() throws Exception {
        register("13900000201", "pw1234");
        // MainActivity is only set up, not kept, so that it has started for this user before the
        // alarm screens open.
        Robolectric.buildActivity(MainActivity.class, login("13900000201", "pw1234")).setup();
        ActivityController<SmartClockMgrActivity> controller = Robolectric.buildActivity(SmartClockMgrActivity.class).setup();
        SmartClockMgrActivity mgr = controller.get();

        mgr.findViewById(R.id.add_clock).performClick();
        // The same add intent is reused for every save below, and each save builds a fresh add
        // screen from it.
        Intent add = shadowOf(mgr).getNextStartedActivity();
        // With no day ticked, OK is refused with a toast and the screen stays open.
        assertFalse(save(add, 6, 45).isFinishing());
        assertEquals("请设置重复的日期", ShadowToast.getTextOfLatestToast());
        assertTrue(save(add, 6, 45, 1, 3).isFinishing());
        save(add, 7, 5, 6, 7);
        save(add, 8, 0, 2);
        // A fourth alarm still closes the screen but is not stored. The toast names the limit and
        // the count stays 3.
        assertTrue(save(add, 9, 0, 4).isFinishing());
        assertEquals("添加闹钟失败， 最多可添加3个闹钟", ShadowToast.getTextOfLatestToast());
        assertEquals(3, UserInfoConfig.getInstance().getClockAccount(app));
        // opened again with three stored: no add button
        assertEquals(View.GONE, Robolectric.buildActivity(SmartClockMgrActivity.class).setup().get().findViewById(R.id.add_clock).getVisibility());

        // pause and resume make the first manager rebuild its rows from the stored settings.
        controller.pause().resume();
        LinearLayout rows = (LinearLayout) mgr.findViewById(R.id.clock_llayout);
        assertEquals(3, rows.getChildCount());
        assertEquals("6:45", ((TextView) rows.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        // Days show as the Chinese numerals of the ticked weekdays joined by 、, so Monday and
        // Wednesday read 一、三.
        assertEquals("一、三", ((TextView) rows.getChildAt(0).findViewById(R.id.item_subname)).getText().toString());

        // edit the first one: Monday and Friday
        rows.getChildAt(0).performClick();
        save(shadowOf(mgr).getNextStartedActivity(), 6, 45, 1, 5);
        // The setting string joins the days, hour, minute and on flag with underscores, so Monday
        // and Friday at 6:45, switched on, reads 15_6_45_1.
        assertEquals("15_6_45_1", UserInfoConfig.getInstance().getSmartClockSetting(app, "1"));
        controller.pause().resume();
        tap((SwitchView) rows.getChildAt(1).findViewById(R.id.bandswitch));
        // Tapping the second alarm's switch turns only its last field to 0. Days 6 and 7 at 7:05
        // become 67_7_5_0.
        assertEquals("67_7_5_0", UserInfoConfig.getInstance().getSmartClockSetting(app, "2"));

        // leaving with changes asks; "否" leaves without syncing
        mgr.onBackPressed();
        // The edit and the switch mark the list as changed, so back asks before leaving.
        assertEquals("检测到设置修改， 是否同步？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(mgr.isFinishing());
    }

    @Test
    public void syncWritesTheAlarmsToTheBandOnlyWhenConnected() throws Exception {
        register("13900000202", "pw1234");
        Robolectric.buildActivity(MainActivity.class, login("13900000202", "pw1234")).setup();
        // Two alarms are stored directly, in the format above: days 1, 3 and 5 at 7:30 switched
        // on, and days 6 and 7 at 8:05 switched off.
        UserInfoConfig.getInstance().saveClockAccount(app, 2);
        UserInfoConfig.getInstance().saveSmartClockSetting(app, "1", "135_7_30_1");
        UserInfoConfig.getInstance().saveSmartClockSetting(app, "2", "67_8_5_0");
        SmartClockMgrActivity mgr = Robolectric.buildActivity(SmartClockMgrActivity.class).setup().get();
        mgr.findViewById(R.id.right_btn).performClick();
        // Without a band connection the sync stops at a toast and writes nothing.
        assertEquals("手环当前状态为未连接， 请稍后重试", ShadowToast.getTextOfLatestToast());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The band taken from the service records each command written to it.
        Band band = BLEServiceOperate.getInstance(app).getBand();
        BLEServiceOperate.getInstance(app).connect("00:11:22:33:44:55");
        idle(5);   // after MainActivity's reconnect at 3 s
        assertTrue(app.getSharedPreferences(GlobalVariable.SettingSP, 0).getBoolean("ble_connected", false));
        // The commands already sent are counted, so only those from this sync are compared.
        int before = band.getCommands().size();
        mgr.findViewById(R.id.right_btn).performClick();
        idle(5);
        // One command per stored alarm, in slot order. The second alarm, stored with a trailing 0,
        // goes out with false.
        assertEquals(Arrays.asList("alarm 1 42 7 30 true", "alarm 2 65 8 5 false"),
                band.getCommands().subList(before, band.getCommands().size()));
        // With the band connected, the screen finishes after the sync has written the alarms.
        assertTrue(mgr.isFinishing());
    }
}
