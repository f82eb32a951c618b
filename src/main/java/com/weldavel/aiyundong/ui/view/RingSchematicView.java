/*
 * Draws a square step-count gauge: a gray outer ring with a colored progress arc over it, an inner
 * ring 6dp further in, then the status text and a fixed label centred inside. setProgress redraws
 * at once, while setStatusText only shows on the next redraw.
 */
package com.weldavel.aiyundong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.utils.Utils;

public class RingSchematicView extends View {

	private Paint paint;
	private float progress = 0.0f;
	private int viewWidth;
	private RectF oval;
	private String statustext = "0";

	private static final float ROUND_WIDTH = 2.25f;
	private static final float OFFSET_LENGH = 6.0F;
	private static final float TXT_HEIGHT_HIGHT = 29.0F;
	private static final float TXT_HEIGHT = 15.0F;

	public RingSchematicView(Context context) {
		super(context);
		this.initView();
	}

	public RingSchematicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public RingSchematicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	/**
	 * Takes a percentage: onDraw sweeps 360 * progress / 100 degrees, so 25 draws a quarter arc
	 * clockwise from the top.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	private void initView() {
		paint = new Paint();
		oval = new RectF();
	}

	private void resetRectF(RectF rectf, float left, float top, float right,
			float bottom) {
		rectf.set(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the width is kept, and onDraw uses it for both sides, so the ring fits only when
		// the view is square.
		viewWidth = getMeasuredWidth();
	}
	public void setStatusText(String steps){
		statustext=steps;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int roundWid = Utils.dp2Px(getContext(), ROUND_WIDTH);
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		// Insetting the oval by half the stroke keeps the stroke, which straddles the oval's edge,
		// inside the view.
		int roundHalfWid = roundWid / 2;
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeCap(Paint.Cap.ROUND); // 笔触圆滑
		paint.setStrokeWidth(roundWid); // 设置圆环的宽度
		// 外圆
		resetRectF(oval, roundHalfWid, roundHalfWid, viewWidth - roundHalfWid,
				viewWidth - roundHalfWid);
		// 绘制大圆弧
		paint.setColor(getResources().getColor(
				R.color.btn_gray_bg));
		// A start angle of -90 degrees puts the arc's start at twelve o'clock.
		canvas.drawArc(oval, -90, 360, false, paint);

		// 绘制最外层的进度条
		paint.setColor(getResources().getColor(R.color.title_bar_color)); // 绘制进度的画笔颜色,
																// 注意是进度画笔不是背景画笔
		canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);

		// 内圆
		int offset = roundHalfWid + Utils.dp2Px(getContext(), OFFSET_LENGH);
		resetRectF(oval, offset, offset, viewWidth - offset, viewWidth - offset);
		// 绘制大圆弧
		paint.setColor(getResources().getColor(
				R.color.ring_bg_color));
		canvas.drawArc(oval, -90, 360, false, paint);

		// Text is still drawn with the STROKE style, now at hairline width.
		paint.setStrokeWidth(0);

		// 绘制进度运动数字
		paint.setColor(getResources().getColor(R.color.txt_content_color));
		paint.setTextSize(Utils.dp2Px(getContext(), TXT_HEIGHT_HIGHT));
		float textWidth = paint.measureText(statustext);
		// Centred horizontally, with the baseline a quarter of 15dp above the centre in integer
		// math: width 300 and 15dp = 30px give (300 - 15) / 2 = 142.
		canvas.drawText(statustext, (viewWidth - textWidth) / 2,
				((viewWidth - Utils.dp2Px(getContext(), TXT_HEIGHT) / 2) / 2),
				paint);
		paint.setTextSize(Utils.dp2Px(getContext(), TXT_HEIGHT));
		String stepText = "今日步数";
		textWidth = paint.measureText(stepText);
		// The label baseline is twice 15dp below the centre: 150 + 60 = 210 for the same numbers.
		canvas.drawText(stepText, (viewWidth - textWidth) / 2, viewWidth / 2
				+ Utils.dp2Px(getContext(), TXT_HEIGHT) * 2, paint);
		paint.setTextSize(Utils.dp2Px(getContext(), TXT_HEIGHT));
	}
}
