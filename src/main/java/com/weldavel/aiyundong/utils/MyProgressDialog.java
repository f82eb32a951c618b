/*
 * A loading dialog whose content is built in code: a centered spinner and message on a translucent
 * black panel with 20dp padding. NewInstance creates a dialog and records it in a static field
 * that getInstance reads back.
 */
package com.weldavel.aiyundong.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldavel.aiyundong.R;

/**
 * 加载对话框: a spinner with "请稍候…". NewInstance makes one, getInstance returns the last one
 * made.
 */
public class MyProgressDialog extends Dialog {

	private static MyProgressDialog instance;

	protected MyProgressDialog(Context context) {
		super(context, R.style.noDialogTheme);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		// In ARGB, an alpha of 0xCC gives black at about 80% opacity.
		box.setBackgroundColor(0xCC000000);
		int pad = Utils.dp2Px(context, 20);
		box.setPadding(pad, pad, pad, pad);
		box.addView(new ProgressBar(context));
		TextView msg = new TextView(context);
		msg.setTextColor(Color.WHITE);
		msg.setText(R.string.watting_dialog_msg);
		box.addView(msg);
		setContentView(box);
		// Outside touches do not close it, but the back key still can, since the dialog stays
		// cancelable.
		setCanceledOnTouchOutside(false);
	}

	public static MyProgressDialog NewInstance(Context context) {
		// Each call replaces the recorded dialog without dismissing the earlier one.
		instance = new MyProgressDialog(context);
		return instance;
	}

	public static MyProgressDialog getInstance() {
		// Returns null until NewInstance has run.
		return instance;
	}
}
