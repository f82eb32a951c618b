/*
 * Tints the status bar with the title bar colour in every screen's onCreate. Subclasses can call
 * setStatusBar again to change only the colour.
 */
package com.weldavel.aiyundong.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.widgets.SystemBarTintManager;

/**
 * Base of every screen: a translucent status bar tinted with the title bar colour.
 */
public class BasicActivity extends FragmentActivity {

	private SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any subclass calls setContentView, so the fitsSystemWindows flag is set on
		// the content frame itself, which keeps it for whatever layout is set later.
		setStatusBar(R.color.title_bar_color);
	}

	/**
	 * 设置状态栏颜色
	 */
	protected void setStatusBar(int colorRes) {
		// The tint view is added once; later calls only change its colour.
		if (tintManager == null) {
			// A translucent status bar lets the tint view draw behind the status bar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// Keeps the content below the tinted status bar.
			findViewById(android.R.id.content).setFitsSystemWindows(true);
		}
		tintManager.setStatusBarTintResource(colorRes);
	}
}
