/*
 * Builds a title bar from titlebar_view_layout with a title and optional left and right buttons,
 * then binds the annotated fields and the click handler through xUtils ViewUtils.inject. Clicks on
 * the four buttons reach a TitleClickEventListener as left or right clicks. Setters that change a
 * button's image, text or color also make that button visible.
 */
package com.weldavel.aiyundong.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;

public class TitleView extends RelativeLayout {

	/**
	 * May stay null, in which case onClick ignores clicks.
	 */
	private TitleClickEventListener listener;

	@ViewInject(R.id.left_imgbtn)
	private ImageButton leftImgbtn;
	@ViewInject(R.id.left_btn)
	private Button leftBtn;
	@ViewInject(R.id.right_imgbtn)
	private ImageButton rightImgbtn;
	@ViewInject(R.id.right_btn)
	private Button rightBtn;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.title_view)
	private RelativeLayout titleView;

	public interface TitleClickEventListener {
		public void onleftClick();

		public void onRightClick();
	}

	public TitleView(Context context) {
		super(context);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setListener(TitleClickEventListener listener) {
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.titlebar_view_layout,
				this);
		// Must follow the inflate call, since the injected fields are found among the inflated
		// children.
		ViewUtils.inject(this);
	}

	/**
	 * Each View keeps a single OnClickListener, so this replaces any listener the four buttons
	 * already had.
	 */
	public void setClickListener(OnClickListener clicklistener) {
		leftImgbtn.setOnClickListener(clicklistener);
		leftBtn.setOnClickListener(clicklistener);
		rightImgbtn.setOnClickListener(clicklistener);
		rightBtn.setOnClickListener(clicklistener);
	}

	public Button getRightBtn(){
		return rightBtn;
	}
	
	public void setTitle(int resid) {
		title.setText(resid);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void showLeftImgbtn() {
		leftImgbtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Private, so the left text button is shown only through the left text setters.
	 */
	private void showLeftbtn() {
		leftBtn.setVisibility(View.VISIBLE);
	}

	public void showRightImgbtn() {
		rightImgbtn.setVisibility(View.VISIBLE);
	}
	
	public void hideRightImgbtn() {
		// INVISIBLE hides the button but keeps its space in the layout.
		rightImgbtn.setVisibility(View.INVISIBLE);
	}

	private void showRightbtn() {
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void setLeftImgbtnResource(int resid) {
		leftImgbtn.setImageResource(resid);
		showLeftImgbtn();
	}

	public void setRightImgbtnResource(int resid) {
		rightImgbtn.setImageResource(resid);
		showRightImgbtn();
	}

	public void setLeftbtnText(int resid) {
		leftBtn.setText(resid);
		showLeftbtn();
	}

	public void setLeftbtnTextColor(int color) {
		leftBtn.setTextColor(color);
		showLeftbtn();
	}

	public void setRightbtnText(int resid) {
		rightBtn.setText(resid);
		showRightbtn();
	}
	/**
	 * TextView.setTextSize(float) reads the size in sp.
	 */
	public void setRightbtnText(int resid,float size) {
		rightBtn.setText(resid);
		rightBtn.setTextSize(size);
		showRightbtn();
	}
	public void setRightbtnTextColor(int color) {
		rightBtn.setTextColor(color);
		showRightbtn();
	}

	public void setTitleViewbgColor(int color) {
		titleView.setBackgroundColor(color);
	}

	/**
	 * Both left buttons map to onleftClick and both right buttons to onRightClick; other ids do
	 * nothing.
	 */
	@OnClick({ R.id.left_imgbtn, R.id.left_btn, R.id.right_imgbtn,
			R.id.right_btn })
	private void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.left_imgbtn:
			case R.id.left_btn:
				listener.onleftClick();
				break;
			case R.id.right_imgbtn:
			case R.id.right_btn:
				listener.onRightClick();
				break;
			default:
				break;
			}
		}
	}
	
}
