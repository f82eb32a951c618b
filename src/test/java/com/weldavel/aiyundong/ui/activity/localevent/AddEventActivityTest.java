/*
 * Walks the three event-creation steps through every required field. Each field is refused with a
 * toast until it is filled, and then the test checks the backend stored the event for review. The
 * helpers tap the title bar's next button and return its toast, turn the time wheels, write small
 * picture files and fetch an event list by processing value. Each step's screen is built from the
 * Intent the step before it started, so what was entered earlier travels forward in that Intent.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.widgets.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AddEventActivityTest extends BackendTestSupport {

    /** Taps the title's right button and answers the toast it shows, if any. */
    static String next(Activity step) {
        // Clearing earlier toasts ties the return value to this tap alone. It is null when the tap
        // moves on without a toast.
        ShadowToast.reset();
        step.findViewById(R.id.right_btn).performClick();
        // Idling the main looper runs whatever the tap posted, so its toast or started activity is
        // ready for the caller to read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the time wheels from a field, moves the year on by years, and confirms. */
    static void pickTime(Activity step, int field, int years) {
        step.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WheelView year = (WheelView) dialog.findViewById(R.id.year);
        // years is an offset on the year wheel: 0 keeps the preset year, 1 moves it one year
        // later.
        year.setCurrentItem(year.getCurrentItem() + years);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed time reach the field before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String picture() throws Exception {
        // Each call makes a new temp file and returns its path, which is all the picker result
        // carries.
        File f = File.createTempFile("event", ".png");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        return f.getPath();
    }

    static JSONArray list(final String processing) {
        return JSON.parseArray(send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                // Asks for page 1 at twenty per page and parses the data without checking the
                // result code.
                EventProxy.getIntance().list(processing, "1", "20", cb);
            }
        }).getData());
    }

    @Test
    public void anEventCreatedInThreeStepsWaitsForReviewAndIsListedAsPublished() throws Exception {
        register("13900001401", "pw");
        login("13900001401", "pw");
        AddEventActivity first = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        final Spinner type = (Spinner) first.findViewById(R.id.event_type);
        // The event types load later. The spinner has no adapter until they arrive, so the test
        // waits for all four before choosing one.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return type.getAdapter() != null && type.getAdapter().getCount() == 4;
            }
        });
        // Index 1 is the type that is later read back as 骑行.
        type.setSelection(1);
        assertEquals("请填写活动开始时间", next(first));
        // Each next() reports only the first missing field, so filling the start time is what
        // brings up the end-time message.
        pickTime(first, R.id.event_starttime, 0);
        assertEquals("请填写活动结束时间", next(first));
        // The end time is set one year past the wheel's preset, which keeps it after the start
        // time.
        pickTime(first, R.id.event_endtime, 1);
        ((EditText) first.findViewById(R.id.event_name)).setText("江边骑行");
        // With type, times and name set, next() starts the second step instead of showing a toast.
        next(first);
        Intent toSecond = shadowOf(first).getNextStartedActivity();

        AddEventStepSecondActivity second = Robolectric.buildActivity(AddEventStepSecondActivity.class, toSecond).setup().get();
        assertEquals("请填写活动地点", next(second));
        ((EditText) second.findViewById(R.id.event_address)).setText("黄浦江边");
        assertEquals("请填写活动详情", next(second));
        ((EditText) second.findViewById(R.id.event_details)).setText("二十公里慢骑");
        second.findViewById(R.id.gridimge_layout).performClick();
        // Tapping the picture area starts the picker for a result. The two paths in all_path are
        // then handed back as that result.
        Intent pick = shadowOf(second).getNextStartedActivityForResult().intent;
        assertEquals("com.habzy.image.picker.sample.ACTION_PICK", pick.getAction());
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{picture(), picture()}));
        next(second);
        Intent toThird = shadowOf(second).getNextStartedActivity();

        AddEventStepThirdActivity third = Robolectric.buildActivity(AddEventStepThirdActivity.class, toThird).setup().get();
        assertEquals("请输入活动费用", next(third));
        ((EditText) third.findViewById(R.id.et_event_fee)).setText("10");
        assertEquals("请输入活动报名截止日期", next(third));
        pickTime(third, R.id.tv_register_endtime, 0);
        assertEquals("请输入活动参加的人数上限", next(third));
        ((TextView) third.findViewById(R.id.et_people_count)).setText("30");
        next(third);
        // The last next() submits the event. The dialog only appears once the backend answers,
        // hence the wait.
        await(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && "已提交后台审核，请稍等!".equals(shadowOf(d).getMessage().toString());
            }
        });
        // The dialog's positive button leads back to the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());

        // stored for review: among mine, not yet among the city-wide events
        JSONObject mine = list("6").getJSONObject(0);
        // List 6 holds the user's own events, and its first entry is the event just created.
        assertEquals("江边骑行", mine.getString("event_name"));
        assertEquals("黄浦江边", mine.getString("address"));
        assertEquals("骑行", mine.getString("type_name"));
        assertEquals("审核中", mine.getString("processing"));
        // A thumb under /upload/ shows the event kept an uploaded picture.
        assertTrue(mine.getString("thumb").startsWith("/upload/"));
        // While the event waits for review it must not appear in list 4.
        for (Object e : list("4")) {
            assertFalse("江边骑行".equals(((JSONObject) e).getString("event_name")));
        }
    }
}
