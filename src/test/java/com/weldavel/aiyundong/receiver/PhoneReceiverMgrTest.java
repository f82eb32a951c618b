/*
 * Checks that phone events reach the band as commands. Before each test a phone book provider is
 * registered and the band is connected. Each test sends a call-state or SMS broadcast, runs the
 * main looper for some seconds, and compares the commands the band recorded in that window. The
 * expected lists fix the order: the name first, then the event command, then the number.
 */
package com.weldavel.aiyundong.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.yc.peddemo.sdk.BLEServiceOperate;
import com.yc.peddemo.sdk.Band;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverMgrTest {

    /** The phone book: one contact, 张三 on 13800138000. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with a single display-name column. It holds a row only when the
         * first selection argument is the known number; otherwise the cursor is empty, which the
         * expected commands show being sent as a null name.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            if ("13800138000".equals(args[0])) c.addRow(new Object[]{"张三"});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The band of the BLE service singleton; its getCommands list records every command the app
     * sends.
     */
    final Band band = BLEServiceOperate.getInstance(app).getBand();

    @Before
    public void connectedBandAndPhoneBook() {
        // Registered under the contacts authority, so the app's phone lookups reach the Contacts
        // class above.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // Bluetooth is switched on and the band connected before each test, and the looper is
        // idled so the connect work runs.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BLEServiceOperate.getInstance(app).connect("00:11:22:33:44:55");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the commands this broadcast produced: the list size is noted first, and the
     * returned tail is a view of the live list. idleFor advances the looper clock, so delayed
     * tasks due within that many seconds also run.
     */
    List<String> after(Intent broadcast, int seconds) {
        int before = band.getCommands().size();
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return band.getCommands().subList(before, band.getCommands().size());
    }

    @Test
    public void incomingCallSendsTheCallersNameAndNumberToTheBand() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000");
        assertEquals(Arrays.asList("name 张三", "incall 5", "number 13800138000 1"), after(ringing, 2));
        // a number not in the phone book goes without a name
        ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900000000");
        assertEquals(Arrays.asList("name null", "incall 5", "number 13900000000 1"), after(ringing, 2));
        // answered: the band stops ringing
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Only the first new command is checked, so anything sent after stopVibration is not
        // asserted.
        assertEquals("stopVibration", after(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED), 1).get(0));
    }

    @Test
    public void smsSendsTheSendersNameAndNumberToTheBand() {
        // SMS-DELIVER from 13800138000, text "hi"
        byte[] pdu = new BigInteger("0100040B813108108300F0000052211261000000" + "02E834", 16).toByteArray();
        // The hex begins with one extra byte so that BigInteger keeps the PDU's leading zero byte;
        // copyOfRange then drops that extra byte.
        pdu = Arrays.copyOfRange(pdu, 1, pdu.length);
        // The PDU goes into the pdus extra as an Object array, the shape an SMS_RECEIVED broadcast
        // carries.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
        assertEquals(Arrays.asList("name 张三", "sms 3", "number 13800138000 2"), after(sms, 2));
    }
}
