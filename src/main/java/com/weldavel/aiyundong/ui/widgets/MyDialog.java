/*
 * Shows a title-less dialog from a layout resource or a view. Before showing, it sizes the window
 * to 90% of the screen width and to its content's height, clears the background and sets a fixed
 * animation style. Touches outside the dialog do not cancel it.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldavel.aiyundong.R;

/**
 * <p>Title:MyDialog.java</p>
 * <p>Description:弹出框</p>
 */
public class MyDialog extends Dialog {
	
	private Context context;
	/**
	 * 对话框
	 */
	private Window window = null;
	
	public MyDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = getWindow();
	}
	/**
	 * 显示对话框
	 */
	public void showDialog(int layoutResID) {
		setContentView(layoutResID);
		// 不可点击外部取消
		this.setCanceledOnTouchOutside(false);
		show();
	}
	
	/**
	 * 显示对话框
	 */
	public void showDialog(View view) {
		setContentView(view);
		// 不可点击外部取消
		this.setCanceledOnTouchOutside(false);
		show();
	}

	@Override
	public void show() {
	    // Window setup and super.show run only when the dialog is not already showing, so repeated
	    // calls do nothing. For example, a 1080-pixel-wide screen gives a width of 972.
	    if(!isShowing()){
	    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    	final int width = dm.widthPixels;
	    	window.setWindowAnimations(R.style.noDialogTheme);
	    	WindowManager.LayoutParams wl = window.getAttributes();
	    	wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    	wl.width = (int)(width * 0.9);
	    	window.setAttributes(wl);
	    	window.setBackgroundDrawable(new ColorDrawable(0));
	        super.show();
	    }
	}
}
