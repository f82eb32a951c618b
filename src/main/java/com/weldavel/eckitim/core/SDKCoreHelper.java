/*
 * Serves as the single listener object for the chat SDK. When initialization succeeds it logs in
 * at once with the user id in IMDataConstance.USERID, so that id must be set before init
 * completes. Init errors and connection changes are only logged.
 */
package com.weldavel.eckitim.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.ECAuthParameters;
import com.yuntongxun.kitsdk.listener.OnConnectSDKListener;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;
import com.yuntongxun.kitsdk.utils.LogUtil;

/**
 * 聊天组件初始化完成后以IMDataConstance.USERID登录
 */
public class SDKCoreHelper implements OnInitSDKListener, OnConnectSDKListener {

	private static SDKCoreHelper sInstance;

	private SDKCoreHelper() {
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot each create their own
	 * listener.
	 */
	public synchronized static SDKCoreHelper getInstance() {
		if (sInstance == null) {
			sInstance = new SDKCoreHelper();
		}
		return sInstance;
	}

	@Override
	public void onInitialized() {
		ECAuthParameters params = new ECAuthParameters();
		params.setUserId(IMDataConstance.USERID);
		ECDeviceKit.login(params, this);
	}

	@Override
	public void onError(Exception exception) {
		LogUtil.d("IM init error: " + exception);
	}

	@Override
	public void onConnect() {
		LogUtil.d("IM login: " + IMDataConstance.USERID);
	}

	@Override
	public void onDisconnect(ECError error) {
		LogUtil.d("IM disconnect: " + (error != null ? error.errorCode : 0));
	}
}
