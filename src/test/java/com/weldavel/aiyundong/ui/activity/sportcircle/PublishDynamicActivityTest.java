package com.weldavel.aiyundong.ui.activity.sportcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishDynamicActivityTest.StreetGeocoder.class)
public class PublishDynamicActivityTest extends CircleTestSupport {

    /** The phone's geocoder: every position is on one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("上海市");
            a.setAddressLine(0, "滨江路88号");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void postWithPhotosAndTheFixedAddressAppearsInTheFeed() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.24);
        fix.setLongitude(121.50);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        signIn("13980000001", "阿花");
        post("早");
        signIn("13980000002", "我");
        MainActivity main = openFeed(1);

        main.findViewById(R.id.right_imgbtn).performClick();
        PublishDynamicActivity p = Robolectric.buildActivity(PublishDynamicActivity.class, awaitStarted()).setup().get();
        final EditText address = (EditText) p.findViewById(R.id.dynamic_address);
        await(() -> "滨江路88号".equals(address.getText().toString()));

        // empty text, then an empty address, are refused with their messages
        TitleView title = (TitleView) p.findViewById(R.id.title_layout);
        title.getRightBtn().performClick();
        assertEquals("写点什么吧，亲", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.dynamic_content)).setText("江边晨跑五公里");
        address.setText("");
        title.getRightBtn().performClick();
        assertEquals("地址未成功获取， 请手动输入", ShadowToast.getTextOfLatestToast());
        address.setText("滨江路88号江边步道");

        // two photos from the picker
        p.findViewById(R.id.btnSelectedImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.habzy.image.picker.sample.ACTION_MULTIPLE_PICK", pick.intent.getAction());
        File a = png(), b = png();
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[]{a.getPath(), "file://" + b.getPath()}));
        LinearLayout host = (LinearLayout) p.findViewById(R.id.linearlayout);
        assertEquals(2, ((GridView) host.getChildAt(host.getChildCount() - 1)).getAdapter().getCount());

        title.getRightBtn().performClick();
        await(p::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the feed shows it with its photos after a pull down
        pullDown(main);
        final ListView list = (ListView) main.findViewById(R.id.xlistview);
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals(2, ((RecyclerView) row(main, 0).findViewById(R.id.recycler)).getAdapter().getItemCount());
        JSONObject post = feedOnServer().getJSONArray("jctj").getJSONObject(0);
        assertEquals("江边晨跑五公里", post.getString("blog_words"));
        assertEquals("滨江路88号江边步道", post.getString("address"));
        assertTrue(post.getJSONArray("blog_photos").getString(1).startsWith("/upload/"));
    }
}
