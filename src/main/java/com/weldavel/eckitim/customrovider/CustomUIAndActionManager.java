package com.weldavel.eckitim.customrovider;

/**
 * 聊天组件的自定义界面和动作
 */
public class CustomUIAndActionManager {

	/**
	 * 聊天界面用组件自带的样式和动作，没有要注册的自定义项
	 */
	public static void initCustomUI() {
	}
}
