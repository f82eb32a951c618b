/*
 * Exposes the systembartint library's tint manager under this package, passing the activity
 * straight to its constructor.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.app.Activity;

/**
 * 状态栏着色，即systembartint库的SystemBarTintManager
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
