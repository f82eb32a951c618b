/*
 * Used as the cancel button of MyDeviceActivity's unbind confirm dialog; it only closes that
 * dialog, so nothing else changes.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.view.View;

import com.weldavel.aiyundong.utils.DialogUtils;

class DismissDialogClickListener implements View.OnClickListener{
    final MyDeviceActivity activity;
    DismissDialogClickListener(MyDeviceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        DialogUtils.dismissConfirmDialog();
    }
}
