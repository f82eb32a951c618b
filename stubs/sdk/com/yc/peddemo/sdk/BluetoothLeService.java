/*
 * Stand-in for the YC band SDK's BLE service: carries the app's ICallback and RSSI handler for the band.
 */
package com.yc.peddemo.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class BluetoothLeService {

    private final BLEServiceOperate operate;
    ICallback callback;

    BluetoothLeService(BLEServiceOperate operate) {
        this.operate = operate;
    }

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    /** While connected, the handler gets a reading: message 10 with the int "RSSI" in its data. */
    public void setRssiHandler(Handler handler) {
        if (handler != null && operate.getBand().isConnected()) {
            Message msg = handler.obtainMessage(10);
            Bundle data = new Bundle();
            // This stub always reports -60, once, when the handler is set, instead of a measured
            // signal strength.
            data.putInt("RSSI", -60);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    public void disconnect() {
        operate.getBand().disconnect();
    }

    public static void ClearGattForDisConnect() {
        // the stand-in keeps no GATT connection
    }
}
