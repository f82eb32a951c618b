/*
 * Draws an animated on/off switch: a rounded track, a white inner shape and a round knob, with a
 * height of 65% of the width. A tap on a resting switch moves it to an intermediate state (OFF2 or
 * ON2) and calls the OnStateChangedListener, and toggleSwitch then settles it in ON or OFF. On a
 * change bAnim (knob) and sAnim (inner shape) are set to 1 and stepped down in each onDraw, which
 * keeps invalidating until both reach 0.
 */
package com.weldavel.aiyundong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SwitchView extends View {

    /**
     * States 1 and 4 are resting, and 2 and 3 are held after a tap until the toggle completes;
     * calcBTranslate keys on differences between these values.
     */
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_OFF2 = 2;
    public static final int STATE_SWITCH_ON2 = 3;
    public static final int STATE_SWITCH_ON = 4;

    private int mWidth;
    private int mHeight;
    private final Paint paint = new Paint();
    private final Path sPath = new Path();
    private final Path bPath = new Path();
    private final RectF bRectF = new RectF();
    private float bAnim;
    /**
     * Both run from 1 down to 0 by 0.1 per onDraw, so an animation lasts about ten frames.
     */
    private float sAnim;

    private float bLeft, bTop, bRight, bBottom, bWidth, bRadius, bOffset, bStrokeWidth;
    private float bOffLeftX, bOff2LeftX, bOnLeftX, bOn2LeftX;
    private float sLeft, sTop, sRight, sBottom, sCenterX, sCenterY, sWidth, sHeight;
    private float shadowHeight, sScale;
    /**
     * A factor of 2 maps x to x to the fourth power (0.5 becomes 0.0625); since the counters fall
     * from 1, changes are large early and small near the end.
     */
    private final AccelerateInterpolator aInterpolator = new AccelerateInterpolator(2);
    private int state = STATE_SWITCH_OFF;
    /**
     * The state before the last refreshState; state minus lastState gives the direction of the
     * running animation.
     */
    private int lastState = state;

    /**
     * Default listener that completes each tap at once by moving to the matching resting state.
     */
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(View view) {
            toggleSwitch(STATE_SWITCH_ON);
        }
        
        @Override
        public void toggleToOff(View view) {
            toggleSwitch(STATE_SWITCH_OFF);
        }
    };
    private RadialGradient shadowGradient;

	public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public SwitchView(Context context){
        this(context,null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: width 200 gives height 130, the numbers used below.
        int height = (int) (width * .65f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        //绘制背景所需的基础数据
        sTop = 0;
        sLeft = 0;
        sRight = mWidth;
        // The top 91% holds the track and the rest is a strip for the knob's shadow: 118.3 and
        // 11.7 for height 130.
        sBottom = mHeight * 0.91f;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        sCenterX = (sRight + sLeft) / 2;
        sCenterY = (sBottom + sTop) / 2;
        shadowHeight = mHeight - sBottom;

        //绘制按钮所需基础数据
        bTop = 0;
        bLeft = 0;
        bRight = bBottom = sBottom;
        bWidth = bRight - bLeft ;
        // Knob radius is 95% of half the track height, and the stroke is twice the leftover, i.e.
        // 5% of the track height: 56.19 and 5.92 for a 118.3 track.
        bRadius = (sBottom - sTop) / 2 * 0.95f;
        bOffset = bRadius * 0.2f;
        bStrokeWidth = (sBottom - sTop)/2 - bRadius;
        bStrokeWidth *= 2;
        // Knob's left edge when on, flush with the right end: 200 - 118.3 = 81.7.
        bOnLeftX = sWidth - bWidth;
        bOn2LeftX = bOnLeftX - bOffset;
        bOffLeftX = 0;
        bOff2LeftX = 0;
        
        // Because the stroke is 5% of sHeight, this is always 0.95.
        sScale = 1 - bStrokeWidth / sHeight;

        // Track outline: a left half-circle in the leftmost square and a right half-circle in the
        // rightmost square, closed into a stadium shape.
        RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
        sPath.reset();
        sPath.arcTo(sRectF, 90, 180);
        sRectF.left = sRight - sBottom;
        sRectF.right = sRight;
        sPath.arcTo(sRectF, 270, 180);
        sPath.close();

        bRectF.left = bLeft;
        bRectF.right = bRight;
        bRectF.top = bTop + bStrokeWidth / 2;
        bRectF.bottom = bBottom - bStrokeWidth / 2;

        shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2, bWidth / 2, 0xff000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    /**
     * Builds the knob from two half-circles; the right one shifts right by bOffset * percent, so
     * percent 1 stretches the knob by 20% of its radius.
     */
    private void calcBPath(float percent) {
        bPath.reset();

        bRectF.left = bLeft + bStrokeWidth / 2;
        bRectF.right = bRight - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 90, 180);

        bRectF.left = (bLeft + bOffset * percent) + bStrokeWidth / 2;
        bRectF.right = (bRight + bOffset * percent) - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 270, 180);

        bPath.close();
    }

    /**
     * Returns the knob's x offset for the move from lastState to state. Percent runs from 1 to 0,
     * so each formula starts at the old position and ends at the new one: for on to off at width
     * 200, 1 gives 81.7 and 0 gives 0.
     */
    private float calcBTranslate(float percent) {
        float result = 0;
        // Differences shared by two transitions are split by testing state.
        int wich = state - lastState;
        switch(wich) {
            case STATE_SWITCH_OFF - STATE_SWITCH_ON:   //on --> off
                result = bOffLeftX + (bOnLeftX - bOffLeftX) * percent;
                break;
            case STATE_SWITCH_OFF - STATE_SWITCH_ON2:
                if (state == STATE_SWITCH_OFF) {        //on2 --> off
                    result = bOffLeftX + (bOn2LeftX - bOffLeftX) * percent;
                    break;
                }
                if (state == STATE_SWITCH_OFF2) {       //on --> off2
                    result = bOff2LeftX + (bOnLeftX - bOff2LeftX) * percent;
                }
                break;
            case STATE_SWITCH_OFF - STATE_SWITCH_OFF2:
                if (state == STATE_SWITCH_ON2) {        //on --> on2
                    result = bOn2LeftX + (bOnLeftX - bOn2LeftX) * percent;
                    break;
                }
                if (state == STATE_SWITCH_OFF) {        //off2 --> off
                    result = bOffLeftX + (bOff2LeftX - bOffLeftX) * percent;
                }
                break;
            case STATE_SWITCH_OFF2 - STATE_SWITCH_OFF:
                if (state == STATE_SWITCH_OFF2) {       //off --> off2
                    result = bOff2LeftX - (bOff2LeftX - bOffLeftX) * percent;
                    break;
                }
                if (state == STATE_SWITCH_ON) {         //on2 --> on
                    result = bOnLeftX - (bOnLeftX - bOn2LeftX) * percent;
                }
                break;
            case STATE_SWITCH_ON2 - STATE_SWITCH_OFF:
                if (state == STATE_SWITCH_ON) {         //off2 --> on
                    result = bOnLeftX - (bOnLeftX - bOff2LeftX) * percent;
                    break;
                }
                if (state == STATE_SWITCH_ON) {
                    result = bOn2LeftX - (bOn2LeftX - bOffLeftX) * percent;
                }
                break;
            case STATE_SWITCH_ON - STATE_SWITCH_OFF:     //off --> on
                result = bOnLeftX - (bOnLeftX - bOffLeftX) * percent;
                break;
            default:
                break;
        }
        return result - bOffLeftX;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);

        boolean isOn = state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2;

        //draw the bg of switch
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOn ? 0xff4bd763 : 0xffe3e3e3);
        canvas.drawPath(sPath, paint);

        //draw small float bg
        sAnim = (sAnim - 0.1f) > 0 ?  (sAnim - 0.1f) : 0;
        bAnim = (bAnim - 0.1f) > 0 ?  (bAnim - 0.1f) : 0;
        float dsAnim = aInterpolator.getInterpolation(sAnim);
        
        float dbAnim = aInterpolator.getInterpolation(bAnim);
        // When on, the white shape shrinks from 0.95 to 0 as sAnim falls, revealing the green
        // track; when off, it grows back to 0.95 to cover it.
        float scale = sScale * (isOn ? dsAnim : (1 - dsAnim));
        // The pivot moves between the track centre and the on knob's centre, bOnLeftX + bRadius;
        // for width 200 the span is 81.7 + 56.19 - 100 = 37.89.
        float scaleBase = (bOnLeftX + bRadius - sCenterX);
        float scaleOffset = scaleBase * (isOn ? (1 - dsAnim) : dsAnim);
        canvas.save();
        canvas.scale(scale, scale, sCenterX + scaleOffset, sCenterY);          //smallfloat scale anim
        paint.setColor(0xffffffff);                     //paint smallfloat bg
        canvas.drawPath(sPath, paint);
        canvas.restore();

        //prepare for drawing b path
        canvas.save();

        float left = calcBTranslate(dbAnim);
        float t = dbAnim;
        // Shifting down by shadowHeight puts the shadow below the knob; the translate after it
        // undoes this for the knob itself.
        canvas.translate(left, shadowHeight);
        boolean isState2 = state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2;
        // In OFF2 and ON2 the stretch grows as the counter falls, and on reaching ON or OFF it
        // shrinks back.
        if(isState2) {
            t = 1 - t;
        }
        calcBPath(t);                                   //calc b bigfloat path

        //paint bigfloat shadow
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(bPath, paint);
        paint.setShader(null);

        canvas.translate(0, -shadowHeight);

        // Shrinks the knob 2% about its centre so the shadow's edge shows around it.
        canvas.scale(0.98f, 0.98f, bWidth/2, bWidth/2); //bigfloat scale

        //paint bigfloat bg
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-1);
        canvas.drawPath(bPath, paint);

        //paint bigfloat border
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bStrokeWidth * 1/2);
        paint.setColor(isOn ? 0xff4ada60 : 0xffbfbfbf);
        canvas.drawPath(bPath, paint);
        canvas.restore();

        paint.reset();

        //force change view while switch is changing
        if(sAnim > 0 || bAnim > 0){
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are taken only in a resting state with at least one counter at 0, so OFF2 and ON2
        // ignore touches until toggleSwitch completes them.
        if ((state == STATE_SWITCH_ON  || state == STATE_SWITCH_OFF)
                && (sAnim * bAnim) == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastState = state;
                    if(state == STATE_SWITCH_OFF) {
                        refreshState(STATE_SWITCH_OFF2);
                    } else if(state == STATE_SWITCH_ON) {
                        refreshState(STATE_SWITCH_ON2);
                    }
                    bAnim = 1.0f;
                    invalidate();

                    // A replacement listener must itself call toggleSwitch(boolean) to leave OFF2
                    // or ON2; otherwise the switch stays there and ignores taps.
                    if (listener != null) {
                        if(state == STATE_SWITCH_OFF2) {
                            listener.toggleToOn(this);

                        } else if(state == STATE_SWITCH_ON2) {
                            listener.toggleToOff(this);
                        }
                    }

            }
        }
        return super.onTouchEvent(event);
    }

    private void refreshState(int state) {
        lastState = this.state;
        this.state = state;

        postInvalidate();
    }

    public int getState() {
        return state;
    }

    public void setState(boolean isOn) {
        // Leaves both counters as they are, so no new animation starts.
        this.refreshState(isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    /**
     * Runs the private toggleSwitch 300 ms later on the UI thread, so the intermediate state shows
     * briefly.
     */
    public void toggleSwitch(boolean letItOn) {
        final int wich = letItOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSwitch(wich);
            }
        },300);
    }

    synchronized private void toggleSwitch(int wich) {
        if (wich == STATE_SWITCH_ON || wich == STATE_SWITCH_OFF) {

            // sAnim restarts only when the switch crosses sides, while bAnim always restarts.
            if((wich == STATE_SWITCH_ON && (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2))
                    || (wich == STATE_SWITCH_OFF && (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2))) {
                sAnim = 1.0f;
            }
            bAnim = 1.0f;
            refreshState(wich);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Null is rejected, so a listener can be replaced but not removed.
        if (listener == null) throw new IllegalArgumentException("empty listener");
        this.listener = listener;
    }

    public static interface OnStateChangedListener {
        void toggleToOn(View view);
        void toggleToOff(View view);
    }
}
