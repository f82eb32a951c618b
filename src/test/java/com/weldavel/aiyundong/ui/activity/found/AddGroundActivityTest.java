/*
 * Fills AddGroundActivity's form one field at a time. Before each field is filled, the submit
 * button is pressed so that the toast naming the first empty field can be checked. The complete
 * form is then submitted. The stored suggestion is read out of the backend by reflection:
 * suggestions() walks the server's api object to its FoundApi area and that area's list.
 */
package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AddGroundActivityTest extends BackendTestSupport {

    @Test
    public void eachFieldIsAskedForInTurnThenTheSuggestionIsStored() throws Exception {
        register("13970001000", "pw1234");
        login("13970001000", "pw1234");
        final AddGroundActivity add = Robolectric.buildActivity(AddGroundActivity.class).setup().get();
        int[] fields = {R.id.etname, R.id.etphone, R.id.etemail, R.id.etgroundname, R.id.etgroundaddress};
        String[] prompts = {"请输入姓名", "请输入手机号", "请输入邮箱地址", "请输入场地名称", "请输入场地地址"};
        String[] values = {"林先生", "13970001000", "lin@example.com", "滨江网球场", "滨江路200号"};
        // At step i, fields 0 to i-1 are already filled, so the press must complain about field i.
        // The prompts follow the order name, phone, email, ground name, address.
        for (int i = 0; i < fields.length; i++) {
            add.findViewById(R.id.right_btn).performClick();
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        // Five rejected presses must not have stored anything.
        assertTrue(suggestions().isEmpty());
        add.findViewById(R.id.right_btn).performClick();
        // The submission completes off the click, so the test waits for the activity to finish
        // before reading the toast and the store.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = suggestions().get(0);
        assertEquals("林先生", stored.getString("contact_name"));
        assertEquals("13970001000", stored.getString("contact_phone"));
        assertEquals("lin@example.com", stored.getString("contact_email"));
        assertEquals("滨江网球场", stored.getString("ground_name"));
        assertEquals("滨江路200号", stored.getString("address"));
    }

    /** The suggestions the backend replacement holds for an administrator (nothing in the app reads them back). */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> suggestions() throws Exception {
        // Picks the area whose class has the simple name FoundApi from server.api.areas. If none
        // matches it throws an AssertionError, so a change in that structure fails the test
        // instead of returning an empty list.
        for (Object area : (List<Object>) field(field(server, "api"), "areas")) {
            if (area.getClass().getSimpleName().equals("FoundApi")) return (List<JSONObject>) field(area, "suggestions");
        }
        throw new AssertionError("no FoundApi");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones. setAccessible allows private fields to be read.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
