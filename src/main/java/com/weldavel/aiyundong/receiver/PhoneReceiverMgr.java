/*
 * Broadcast receiver that forwards incoming call and SMS alerts to a BLE device through
 * WriteCommandToBLE. onReceive chooses a type from the intent action. doReceive reads the call
 * state or the first SMS PDU and looks up the sender's contact name. A helper then writes the name
 * at once and schedules the number and alert commands on a new Handler. When a call is answered or
 * ends, vibration is stopped and an off-hook command follows.
 */
package com.weldavel.aiyundong.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.sina.weibo.sdk.utils.LogUtil;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.yc.peddemo.sdk.WriteCommandToBLE;
import com.yc.peddemo.utils.GlobalVariable;

public class PhoneReceiverMgr extends BroadcastReceiver {

    private final String TAG  = "MainActivity";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // These permission checks are only printed; their results gate nothing below.
        System.out.println("*********" + context.checkCallingPermission("android.provider.Telephony.SMS_RECEIVED"));
        System.out.println("*********" + context.checkCallingPermission("android.intent.action.PHONE_STATE"));

        LogUtil.i(TAG, "[Broadcast]" + action);
        // Any action other than these two is logged and then ignored.
        if ("android.intent.action.PHONE_STATE".equals(action)) {
            LogUtil.i(TAG, "[Broadcast]PHONE_STATE");
            doReceive(context, intent, GlobalVariable.PhoneType);
        } else if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
            LogUtil.i(TAG, "[Broadcast]SMS_RECEIVED");
            doReceive(context, intent, GlobalVariable.SmsType);
        }
    }

    public void doReceive(Context context, Intent intent, int type) {

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A new writer is built for each broadcast from the application context.
        final WriteCommandToBLE mWriteCommand = new WriteCommandToBLE(AiyundApplication.getAppContext());
        if (type == (GlobalVariable.PhoneType)) {// 电话

            // The call state is read from TelephonyManager, not from the intent's extras.
            int state = telephony.getCallState();

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:// 有电话进来
                    String phoneNub = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    // A missing number becomes "", so the contact query and the BLE write receive
                    // a non-null string.
                    phoneNub = phoneNub == null ? "" : phoneNub;
                    String name = getContactNameFromPhoneBook(context, phoneNub);// 通讯录
                    callerIdentification(new Handler(), mWriteCommand, phoneNub, name);

                    break;

                case TelephonyManager.CALL_STATE_IDLE:// 没有电话
                // Idle and off-hook share one branch, and both end the ringing alert on the
                // device.
                case TelephonyManager.CALL_STATE_OFFHOOK:// OFF_HOOK:摘机
                    callOffIdentification(new Handler(), mWriteCommand);

                    break;

            }

        } else if (type == (GlobalVariable.SmsType)) {// 短信
            Bundle bundle = intent.getExtras();
            // Each guard in this branch returns silently when the broadcast lacks a usable PDU
            // array, and no BLE command is written.
            if (bundle == null) {
                return;
            }
            // 短信的 PDU 数组
            Object pdus = bundle.get("pdus");
            if (!(pdus instanceof Object[])) {
                return;
            }
            Object objects[] = (Object[]) pdus;
            if (objects.length == 0 || !(objects[0] instanceof byte[])) {
                return;
            }
            // 取第一条 PDU 的发送方号码
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) objects[0]);
            if (sms == null) {
                return;
            }
            String smsNubber = sms.getDisplayOriginatingAddress();
            if (smsNubber == null) {
                return;
            }
            // Drops the first three characters, so "+8612345678901" becomes "12345678901" before
            // the contact lookup.
            if (smsNubber.startsWith("+") && smsNubber.length() >= 3) {
                smsNubber = smsNubber.substring(3);
            }
            String smsName = getContactNameFromPhoneBook(context, smsNubber);// 通讯录
            smsIdentification(new Handler(), mWriteCommand, smsNubber, smsName);
        }

    }

    /**
     * Sends the name at once (null when no contact matched), the SMS command with 3 after 500 ms,
     * and the number after 1000 ms.
     */
    private void smsIdentification(Handler handler, final WriteCommandToBLE mWriteCommand, final String smsNubber, String name) {

        // This compares by reference. It matches the "" literal that getContactNameFromPhoneBook
        // returns on no match, because string literals are interned.
        mWriteCommand.sendNameToBLE(name == "" ? null : name);

        handler.postDelayed(new Runnable() {
            public void run() {
                mWriteCommand.sendNumberToBLE(smsNubber, GlobalVariable.SmsType);
            }
        }, 1000);

        // Delays, not posting order, decide when each command runs, so this 500 ms command fires
        // before the 1000 ms number write.
        handler.postDelayed(new Runnable() {
            public void run() {
                mWriteCommand.sendSmsCommand(3);
            }
        }, 500);

    }

    /**
     * Stops vibration immediately and sends the off-hook command 400 ms later.
     */
    private void callOffIdentification(Handler mHandler, final WriteCommandToBLE mWriteCommand) {
        mWriteCommand.sendStopVibrationCommand();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mWriteCommand.sendOffHookCommand();// 摘机
            }
        }, 400);
    }

    /**
     * Follows the same pattern as smsIdentification, with the incall command given 5, plus an
     * off-hook command after 8000 ms that is sent whether or not an idle or off-hook broadcast
     * arrives.
     */
    private void callerIdentification(Handler mHandler, final WriteCommandToBLE mWriteCommand, final String phoneNub, String name) {

        mWriteCommand.sendNameToBLE(name == "" ? null : name);

        mHandler.postDelayed(new Runnable() {
            public void run() {
                mWriteCommand.sendNumberToBLE(phoneNub, GlobalVariable.PhoneType);
            }
        }, 1000);

        mHandler.postDelayed(new Runnable() {
            public void run() {
                mWriteCommand.sendIncallCommand(5);
            }
        }, 500);

        mHandler.postDelayed(new Runnable() {
            public void run() {
                mWriteCommand.sendOffHookCommand();// 摘机
            }
        }, 8000);
    }

    /** 通过号码查找对应的联系人，有则返回，无则返回空 */
    public String getContactNameFromPhoneBook(Context context, String phoneNum) {
        String contactName = "";
        ContentResolver cr = context.getContentResolver();
        // The query matches the stored NUMBER column exactly, so a number stored with spaces or a
        // country prefix finds no contact.
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] { phoneNum }, null);
        if (pCur != null) {
            if (pCur.moveToFirst()) {
                // Only the display name from the first matching row is taken.
                contactName = pCur.getString(pCur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            pCur.close();
        }
        // Returns the "" literal when no row matches or the query returns null.
        return contactName;
    }

}
