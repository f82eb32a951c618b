/*
 * Walks a user's own profile from the Mine tab into the info screen and edits it there. The result
 * is then read back from the server. After that, another user's profile is opened, which can only
 * be viewed. The private helpers drive the sub-screens that rows of the info screen open. editText
 * plays an EditTextActivity started for result and feeds its result back. wheel works the
 * WheelSelectionDialog a row pops up. Both need a screen that is already set up.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.login.AccountSteps;
import com.weldavel.aiyundong.ui.widgets.WheelSelectionDialog;
import com.weldavel.aiyundong.ui.widgets.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AccountSteps {

    /** Types text on EditTextActivity, opened for result from screen, and hands the result back. */
    private static void editText(Activity screen, int row, String text) {
        // The row click must start EditTextActivity for result. forResult takes that request so
        // the reply can be matched to it later.
        click(screen, row);
        Intent request = forResult(screen);
        EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, request).setup().get();
        type(edit, R.id.edittext, text);
        click(edit, R.id.right_btn);
        // A finishing editor shows that the text was accepted. receiveResult then hands the
        // editor's code and intent to the info screen's onActivityResult.
        assertTrue(edit.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Picks a value on the wheel dialog a row opens. */
    private static void wheel(Activity screen, int row, int index) {
        click(screen, row);
        // The latest dialog is taken, so the row click must show its dialog at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelview)).setCurrentItem(index);
        // After save, the row's text shows the value picked on the wheel.
        dialog.findViewById(R.id.save).performClick();
    }

    @Test
    public void theMineTabShowsTheProfileWhichTheOwnInfoScreenEdits() throws Exception {
        register("13844440001", "pw0001");
        login("13844440001", "pw0001");
        // This id is read right after the first login, before the second login signs in someone
        // else. It is used at the end to open a profile that is not one's own.
        final String otherId = UserInfoConfig.getInstance().getUser_id(AiyundApplication.getAppContext()).toString();
        register("13844440002", "pw0002");
        Intent next = login("13844440002", "pw0002");
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Syncs today's step count, so the Mine tab's round view can show 4321.
        assertEquals("0", send(cb -> UserCenterProxy.getInstance().syncData(
                "[{\"step_count\":\"4321\",\"distance\":\"3000\",\"calorie\":\"120\",\"day\":\"" + today + "\"}]", cb)).getResultCode());
        // a change of the name alone keeps the gender
        assertEquals("0", send(cb -> UserCenterProxy.getInstance().modifyInfo("跑者", null, null, null, null, null, null, cb)).getResultCode());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ((FragmentTabHost) main.get().findViewById(R.id.tabhost)).setCurrentTab(4);
        // Idling runs the tab switch, so the Mine fragment is attached before its profile is
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> "跑者".equals(text(main.get(), R.id.username)));
        assertEquals("0", text(main.get(), R.id.attention));
        assertEquals("0", text(main.get(), R.id.fans));
        assertEquals("0", text(main.get(), R.id.groups));
        // The shown step count is kept in the round view's statustext field, read here by
        // reflection.
        assertEquals("4321", ReflectionHelpers.getField(main.get().findViewById(R.id.roundview), "statustext"));

        click(main.get(), R.id.head_icon);
        // next takes the intent the head icon started. Unlike the other user's screen below, it is
        // opened without a user_id extra.
        Activity info = Robolectric.buildActivity(PersonalResetEditAcitvity.class, next(main.get())).setup().get();
        assertEquals("跑者", text(info, R.id.nickname));
        assertEquals("男", text(info, R.id.gender));
        editText(info, R.id.item_nickname, "夜跑者");
        editText(info, R.id.item_signname, "每天五公里");
        // Wheel indexes differ from the values they pick. Gender index 1 shows 女 and is saved as
        // 2, age index 30 is saved as 33, height 130 as 180 and weight 50 as 70.
        wheel(info, R.id.item_gender, 1);
        wheel(info, R.id.item_age, 30);
        wheel(info, R.id.item_height, 130);
        wheel(info, R.id.item_weight, 50);
        assertEquals("女", text(info, R.id.gender));
        assertEquals("180cm", text(info, R.id.height));
        // After the edits the title button reads the commit label, and pressing it below saves
        // them.
        assertEquals(info.getString(R.string.commit), text(info, R.id.right_btn));
        // a new avatar from the camera, cropped
        click(info, R.id.usericon);
        // Choosing the camera starts a request for result. Its OK reply with an empty intent leads
        // to a crop request, which is taken as the next request for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.from_camera).performClick();
        Intent camera = forResult(info);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = forResult(info);
        // Writes a few bytes to the file the crop params point at, so the crop output is on disk
        // before its result is delivered.
        FileOutputStream out = new FileOutputStream(new File(((PersonalResetEditAcitvity) info).getCropParams().uri.getPath()));
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        click(info, R.id.right_btn);
        // Commit sends the edits, and the screen finishes once that has come back.
        await(() -> info.isFinishing());

        // Read back through MineProxy, the stored profile holds every edit, with the avatar now an
        // uploaded path.
        JSONObject saved = JSON.parseObject(send(cb -> MineProxy.getInstance().myInfo("0", "0", cb)).getData());
        assertEquals("每天五公里", saved.getString("signature"));
        assertEquals("2", saved.getString("gender"));
        assertEquals("33", saved.getString("age"));
        assertEquals("180", saved.getString("height"));
        assertEquals("70", saved.getString("weight"));
        assertTrue(saved.getString("avatar").startsWith("/upload/"));
        // back on the Mine tab the new name shows
        main.pause().resume();
        // pause then resume makes the Mine tab load the profile again, and the new name shows once
        // that reply is in.
        await(() -> "夜跑者".equals(text(main.get(), R.id.username)));

        // another user's info is read-only
        Activity other = Robolectric.buildActivity(PersonalResetEditAcitvity.class,
                new Intent().putExtra("user_id", otherId)).setup().get();
        // Opened with a user_id extra, the screen loads that user's profile, and the title changes
        // once it has.
        await(() -> info.getString(R.string.personinfo_other).equals(text(other, R.id.title)));
        assertEquals("跑者", text(other, R.id.nickname));
        assertEquals("男", text(other, R.id.gender));
        // On another user's profile the username row is gone, and clicking a row starts nothing.
        assertEquals(View.GONE, other.findViewById(R.id.username).getVisibility());
        click(other, R.id.item_nickname);
        assertNull(shadowOf(other).getNextStartedActivity());

        // a wheel dialog given a new list before it is first shown opens on that list
        WheelSelectionDialog early = new WheelSelectionDialog(other, Arrays.asList("男", "女"), 0, (TextView) other.findViewById(R.id.gender), "gender");
        early.setTvList(Arrays.asList("20", "21", "22"), 2, (TextView) other.findViewById(R.id.age), "age");
        early.show();
        // setTvList before the first show replaces the list, the target view and the key. The
        // wheel then opens on the index 2 given with the new list.
        assertEquals(2, ((WheelView) early.findViewById(R.id.wheelview)).getCurrentItem());
    }
}
