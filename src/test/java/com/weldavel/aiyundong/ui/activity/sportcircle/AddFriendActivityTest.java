/*
 * Tests adding friends from two sources. Suggested users are followed from the list and invited by
 * sharing; contacts picked from the phone's address book, answered by AddressBook, are invited by
 * SMS. AddressBook is registered as the contacts provider, names reads row titles from the
 * suggestion list, and pickContact answers a screen's pick request and returns the SMS intent that
 * follows. Several accounts sign in one after another and follow each other first, so the
 * suggestions the last one sees are known.
 */
package com.weldavel.aiyundong.ui.activity.sportcircle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.SystemProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest extends CircleTestSupport {

    /** The phone's address book: contact 7 with one number, the others with none. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries give a number only when the first selection argument is 7; any
            // other contact gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("7".equals(args[0])) phones.addRow(new Object[]{"13812345678"});
                return phones;
            }
            // Any other query is a contact lookup, answered with one row whose _id is the uri's
            // last segment. So contact 8 exists but has no number.
            MatrixCursor contact = new MatrixCursor(new String[]{"_id"});
            contact.addRow(new Object[]{uri.getLastPathSegment()});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static List<String> names(ViewGroup rows) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.item_title);
            // Children without an item_title view are skipped, so only user rows are named.
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    /** Picks the contact in the address book for the screen that asked, and gives the SMS it opens. */
    private static Intent pickContact(Activity screen, String contact) {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result points at the contact by appending its id to the contacts uri, the segment
        // AddressBook reads back.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact)));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void suggestedUsersAreFollowedAndTheInvitationShared() throws Exception {
        // Each signIn makes that account the current user, so 小李 follows 阿花 and then 我 follows 小李.
        final String hua = signIn("13990000001", "阿花");
        signIn("13990000002", "老周");
        final String li = signIn("13990000003", "小李");
        send(cb -> AttentionProxy.getIntance().gzhu(hua, cb));
        signIn("13990000004", "我");
        send(cb -> AttentionProxy.getIntance().gzhu(li, cb));
        MainActivity main = openFeed(0);

        main.findViewById(R.id.left_imgbtn).performClick();
        AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class, awaitStarted()).setup().get();
        final LinearLayout rows = (LinearLayout) a.findViewById(R.id.recommend_friends);
        // not oneself, not those one follows; the most followed first
        await(() -> rows.getChildCount() > 0);
        // For 我, the followed 小李 is left out, and 阿花 with one follower comes before 老周 with none.
        assertEquals(Arrays.asList("阿花", "老周"), names(rows));
        // the screen has its own 推荐好友 header: the rows show none
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.item_head).getVisibility());
        rows.getChildAt(0).findViewById(R.id.item_attention).performClick();
        // The follow icon changes once the backend accepts, so the wait checks the drawable.
        await(() -> imageRes(rows.getChildAt(0).findViewById(R.id.item_attention)) == R.drawable.have_gz_3x);
        // Asked again, the backend leaves out 阿花 now that she is followed, and only 老周 remains.
        String suggested = send(cb -> SystemProxy.getInstance().suggestuser(cb)).getData();
        assertEquals("老周", JSON.parseArray(suggested).getJSONObject(0).getString("nickname"));
        assertEquals(1, JSON.parseArray(suggested).size());

        // invitations to WeChat and QQ (the share stand-in)
        a.findViewById(R.id.wecha).performClick();
        await(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.qq).performClick();
        await(() -> "QQ 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // ShareAction.SHARED records each share in order, so its last entry is the QQ invitation.
        ShareAction qq = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.QQ, qq.getPlatform());
    }

    @Test
    public void contactsAreInvitedBySmsOnceOnesOwnPhoneIsConfirmed() throws Exception {
        String me = signIn("13990000011", "我");
        // Initialized with a listener that ignores both outcomes.
        ECDeviceKit.init(me, app(), new OnInitSDKListener() {
            public void onInitialized() {
            }

            public void onError(Exception e) {
            }
        });
        // Registering AddressBook under the contacts authority makes the picked contact resolve
        // through it.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();

        // the first time: confirm one's own phone with a code
        a.findViewById(R.id.contactlist).performClick();
        AddFriendByContactActivity c = Robolectric.buildActivity(AddFriendByContactActivity.class, awaitStarted()).setup().get();
        EditText phone = (EditText) c.findViewById(R.id.etphone), code = (EditText) c.findViewById(R.id.etcode);
        // A seven-digit number is refused before any code is sent.
        phone.setText("1381234");
        c.findViewById(R.id.send).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13990000011");
        c.findViewById(R.id.send).performClick();
        await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        c.findViewById(R.id.commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String sent = server.smsCode("13990000011");
        // The wrong code is chosen to differ from the sent one: 111111 if 000000 was sent,
        // otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        c.findViewById(R.id.commit).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        code.setText(sent);
        c.findViewById(R.id.commit).performClick();
        // The right code leads on to the contact pick from this confirming screen.
        Intent sms = pickContact(c, "7");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13812345678", sms.getDataString());

        // afterwards the address book opens at once
        a.findViewById(R.id.contactlist).performClick();
        // Now AddFriendActivity asks for the pick itself, with no confirming screen in between.
        sms = pickContact(a, "7");
        assertEquals("smsto:13812345678", sms.getDataString());
        assertEquals(true, sms.getStringExtra("sms_body").contains("推荐你一起来"));

        // a contact with no number: the SMS has no recipient, not the last one's
        a.findViewById(R.id.contactlist).performClick();
        // Contact 8 has no number, so the address is empty. The confirming screen gives the same
        // after its earlier pick of contact 7.
        assertEquals("smsto:", pickContact(a, "8").getDataString());
        c.findViewById(R.id.commit).performClick();
        assertEquals("smsto:", pickContact(c, "8").getDataString());
    }
}
