/*
 * Stand-in for the YC band SDK: the constants the app reads (the SDK's preferences file name and the
 * kinds of number sent to the band).
 */
package com.yc.peddemo.utils;

public class GlobalVariable {

    /** SharedPreferences file shared by the SDK and the app (keys such as "last_connect_device_address"). */
    public static final String SettingSP = "SettingSP";

    public static final int PhoneType = 1;
    public static final int SmsType = 2;
}
