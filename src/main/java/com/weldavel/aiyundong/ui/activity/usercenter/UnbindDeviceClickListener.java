/*
 * Carries out the unbind confirmed in MyDeviceActivity's dialog. It closes the dialog and erases
 * the remembered band name, address and connected flag. It then drops the BLE connection and the
 * service binding, opens the scan screen and finishes the activity.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.utils.DialogUtils;
import com.weldavel.ycped.DeviceScanActivity;
import com.yc.peddemo.sdk.BluetoothLeService;

class UnbindDeviceClickListener implements View.OnClickListener{
    final MyDeviceActivity activity;

    UnbindDeviceClickListener(MyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissConfirmDialog();
        UserInfoConfig.getInstance().saveLastBindDevicesName(activity.mContext, "");
        UserInfoConfig.getInstance().saveLastBindDevicesAddr(activity.mContext, null);
        // With the address null and the flag false, the next MyDeviceActivity onCreate finds
        // nothing to reconnect to.
        activity.sp.edit().putString("last_connect_device_address", null).commit();
        activity.sp.edit().putBoolean("ble_connected",false).commit();
        // The service reference stays null if the service was not available in onCreate, so it is
        // checked before use.
        if (activity.mBluetoothLeService != null) {
            activity.mBluetoothLeService.disconnect();
        }
        BluetoothLeService.ClearGattForDisConnect();
        activity.mBLEServiceOperate.disConnect();
        activity.mBLEServiceOperate.unBindService();

        Intent intent = new Intent(activity.mContext, DeviceScanActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
