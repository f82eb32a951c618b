/*
 * Builds confirm-style dialogs from inflated layouts and shows them through MyDialog, keeping the
 * latest one in a static field. Each show first dismisses the tracked dialog, so at most one is
 * tracked and dismissConfirmDialog closes that one.
 */
package com.weldavel.aiyundong.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.widgets.MyDialog;

/**
 * 对话框工具: one confirm dialog at a time; the callers' listeners close it with
 * dismissConfirmDialog.
 */
public class DialogUtils {

	/**
	 * Holds the last shown dialog until it is dismissed.
	 */
	private static MyDialog confirmDialog;

	/**
	 * 无标题确认框
	 */
	public static void showNoTitleDialog(Context context, String msg, String okText, View.OnClickListener okListener,
			String cancelText, View.OnClickListener cancelListener) {
		// The layout is inflated with no parent, and the text and listeners are bound by id before
		// showing.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_title_layout, null);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(msg);
		TextView ok = (TextView) view.findViewById(R.id.dialog_ok);
		ok.setText(okText);
		// A null listener leaves the button without an action.
		ok.setOnClickListener(okListener);
		TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
		cancel.setText(cancelText);
		cancel.setOnClickListener(cancelListener);
		showConfirmDialog(context, view);
	}

	/**
	 * 修改头像: the listener gets the clicks of R.id.from_grallery, R.id.from_camera and the cancel
	 * button.
	 */
	public static void showChangeAvatarDialog(Activity activity, View.OnClickListener listener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_change_avatar_layout, null);
		// One listener handles all three views, so it has to tell them apart by the clicked view's
		// id.
		view.findViewById(R.id.from_grallery).setOnClickListener(listener);
		view.findViewById(R.id.from_camera).setOnClickListener(listener);
		view.findViewById(R.id.dialog_cancel).setOnClickListener(listener);
		showConfirmDialog(activity, view);
	}

	private static void showConfirmDialog(Context context, View view) {
		// Dismissing first means a new show replaces the tracked dialog rather than leaving the
		// old one untracked.
		dismissConfirmDialog();
		confirmDialog = new MyDialog(context);
		confirmDialog.showDialog(view);
	}

	/**
	 * Closes the dialog shown last; does nothing when none is shown.
	 */
	public static void dismissConfirmDialog() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			// The field is cleared after dismissing, so a repeated call does nothing.
			confirmDialog = null;
		}
	}
}
