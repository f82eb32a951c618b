/*
 * Stand-in for the YC band SDK's entry point: connects the stand-in Band through a Bluetooth device that
 * Android's adapter gives for the address (adapter present and on, address valid). The service lives as
 * long as the process; answers come through the service's ICallback on the main thread.
 */
package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BLEServiceOperate {

    private static BLEServiceOperate instance;

    final Context context;
    private final BluetoothLeService service;
    private final Band band;

    private BLEServiceOperate(Context context) {
        this.context = context;
        service = new BluetoothLeService(this);
        band = new Band(this);
    }

    public static synchronized BLEServiceOperate getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BLEServiceOperate(app);
        }
        return instance;
    }

    public BluetoothLeService getBleService() {
        return service;
    }

    /** The stand-in band (a run or a test adds steps to it and reads the commands it received). */
    public Band getBand() {
        return band;
    }

    /** False when there is no adapter, it is off or the address is not a Bluetooth address; CONNECTED_STATUS follows otherwise. */
    public boolean connect(String address) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        band.connect(adapter.getRemoteDevice(address));
        return true;
    }

    public void disConnect() {
        band.disconnect();
    }

    public void unBindService() {
        // the stand-in service is not an Android service; nothing to unbind
    }
}
