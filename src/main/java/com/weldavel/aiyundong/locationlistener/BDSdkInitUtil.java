/*
 * Applies one fixed set of location options to a client. BaseActivity calls it right after
 * creating its client.
 */
package com.weldavel.aiyundong.locationlistener;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位参数
 */
public class BDSdkInitUtil {

	/**
	 * Sets the app's location options on the client, with the address (city, street) of each fix.
	 */
	public static void initLocation(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// While the client runs, a new fix is requested every 3000 milliseconds.
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}
}
