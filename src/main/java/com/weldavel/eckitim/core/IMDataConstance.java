package com.weldavel.eckitim.core;

/**
 * 即时通讯的共用数据
 */
public class IMDataConstance {

	/** 登录聊天的用户id，登录和进入主页时设为当前用户 */
	public static String USERID = "";
}
