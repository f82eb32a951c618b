// Stand-in for the yuntongxun IM kit (not served by any registry): shows a short toast.
package com.yuntongxun.kitsdk.utils;

import android.widget.Toast;

import com.yuntongxun.kitsdk.ECDeviceKit;

public class ToastUtil {
    public static void showMessage(String text) {
        Toast.makeText(ECDeviceKit.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
