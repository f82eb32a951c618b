/*
 * Stand-in for the YC band SDK's command writer: sends each command to the stand-in Band, which records it
 * while connected and answers the ones that have an answer.
 */
package com.yc.peddemo.sdk;

import android.content.Context;

public class WriteCommandToBLE {

    private final Band band;

    public WriteCommandToBLE(Context context) {
        band = BLEServiceOperate.getInstance(context).getBand();
    }

    public void syncBLETime() {
        band.receive("syncTime", ICallbackStatus.SYNC_TIME_OK);
    }

    public void sendToReadBLEVersion() {
        band.receive("readVersion", ICallbackStatus.GET_BLE_VERSION_OK);
    }

    /** Stores the band's daily records in UTESQLOperate, then answers OFFLINE_STEP_SYNC_OK. */
    public void syncAllStepData() {
        band.syncSteps();
        band.receive("syncSteps", ICallbackStatus.OFFLINE_STEP_SYNC_OK);
    }

    public void sendToSetAlarmCommand(int clock, byte weekdays, int hour, int minute, boolean on) {
        band.receive("alarm " + clock + " " + weekdays + " " + hour + " " + minute + " " + on, 0);
    }

    public void findBand(int times) {
        band.receive("findBand " + times, 0);
    }

    public void sendStopVibrationCommand() {
        band.receive("stopVibration", 0);
    }

    public void sendNameToBLE(String name) {
        band.receive("name " + name, 0);
    }

    public void sendNumberToBLE(String number, int type) {
        band.receive("number " + number + " " + type, 0);
    }

    public void sendSmsCommand(int times) {
        band.receive("sms " + times, 0);
    }

    public void sendIncallCommand(int times) {
        band.receive("incall " + times, 0);
    }

    /** Answers SENG_OFFHOOK_OK. */
    public void sendOffHookCommand() {
        band.receive("offHook", ICallbackStatus.SENG_OFFHOOK_OK);
    }
}
