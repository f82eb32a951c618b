/*
 * Stand-in for the YC band SDK: the status codes the band answers with.
 */
package com.yc.peddemo.sdk;

public class ICallbackStatus {

    public static final int CONNECTED_STATUS = 1;
    public static final int DISCONNECT_STATUS = 2;
    public static final int SYNC_TIME_OK = 3;
    public static final int GET_BLE_VERSION_OK = 4;
    public static final int OFFLINE_STEP_SYNC_OK = 5;
    public static final int DISCOVERY_DEVICE_SHAKE = 6;
    public static final int SENG_OFFHOOK_OK = 7;
}
