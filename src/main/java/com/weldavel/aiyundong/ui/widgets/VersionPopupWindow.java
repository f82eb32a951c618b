/*
 * Shows an update prompt built with AlertDialog, and isUpdate decides whether it can be dismissed.
 * The positive button's click handler is replaced after showing, so a forced update keeps the
 * dialog open while still opening the download link.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 版本更新提示：显示更新说明，"立即更新"用浏览器打开下载地址。
 * isUpdate为"1"时是强制更新，不能取消。
 */
public class VersionPopupWindow {

	private Activity activity;
	private boolean forceUpdate;
	private String url;
	private String versionDesc;

	public VersionPopupWindow(Activity activity, String isUpdate, String url, String versionDesc) {
		this.activity = activity;
		// Any value other than "1", including null, means an optional update.
		this.forceUpdate = "1".equals(isUpdate);
		this.url = url;
		this.versionDesc = versionDesc;
	}

	public void showUpdataDialog() {
		// Cancel is disabled for forced updates, so the back key and outside touches do nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(versionDesc)
				.setCancelable(!forceUpdate).setPositiveButton("立即更新", null);
		if (!forceUpdate) {
			builder.setNegativeButton("以后再说", null);
		}
		// The button exists only after show(), and listeners passed to the builder close the
		// dialog. Replacing the listener afterwards is what keeps a forced dialog up.
		final AlertDialog dialog = builder.show();
		// 强制更新时点击后对话框仍保留
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!forceUpdate) {
					dialog.dismiss();
				}
				// A null or empty url leaves the dialog as it is without opening anything.
				if (url != null && !url.isEmpty()) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
	}
}
