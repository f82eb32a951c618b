/*
 * Caches one progress dialog tied to the context that made it, and builds a new one when asked
 * with a different context.
 */
package com.weldavel.aiyundong.utils;

import android.content.Context;

/**
 * 加载对话框: one per screen; getInstance gives the same dialog for the same context, so the
 * caller can dismiss what it showed.
 */
public class MyProgressDialogOther extends MyProgressDialog {

	/**
	 * This is separate from the parent's static field, so the inherited no-argument getInstance
	 * still returns what NewInstance stored.
	 */
	private static MyProgressDialogOther instance;
	private Context owner;

	private MyProgressDialogOther(Context context) {
		super(context);
		owner = context;
	}

	public static MyProgressDialogOther getInstance(Context context) {
		// Contexts are compared by identity, and the replaced dialog is not dismissed here.
		if (instance == null || instance.owner != context) {
			instance = new MyProgressDialogOther(context);
		}
		return instance;
	}
}
