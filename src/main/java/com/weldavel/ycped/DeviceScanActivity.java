/*
 * Turns the device picker into a binding screen: the chosen band is connected here instead of
 * being returned to a caller. Its name and address are stored as the last bound band only when
 * connect returns true; otherwise a toast appears and the list stays open.
 */
package com.weldavel.ycped;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.utils.Utils;
import com.yc.peddemo.sdk.BLEServiceOperate;

/**
 * 绑定手环：选中设备后连接，保存绑定的手环名称和地址后关闭
 */
public class DeviceScanActivity extends DeviceScanActivityN {

	@Override
	protected void onDeviceSelected(String name, String address) {
		if (BLEServiceOperate.getInstance(this).connect(address)) {
			UserInfoConfig.getInstance().saveLastBindDevicesName(this, name);
			UserInfoConfig.getInstance().saveLastBindDevicesAddr(this, address);
			finish();
		} else {
			Utils.showShort(this, getString(R.string.device_connect_failed));
		}
	}
}
