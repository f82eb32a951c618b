// Replacement for the handmark PullToRefresh library (not served by any registry): a vertical layout
// around a refreshable view. A drag that starts with the view at its top and moves down, or at its
// end and moves up, fires the listener; pullDown()/pullUp() fire it the same way from code.
// stopRefreshing() (same as onRefreshComplete()) ends the refreshing state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mStartIndicator, mEndIndicator;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mStartReady, mEndReady;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mStartIndicator = indicator(context, "正在刷新...");
        mEndIndicator = indicator(context, "正在加载...");
        mRefreshableView = createRefreshableView(context, mStartIndicator);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mEndIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView indicator(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(View.GONE);
        return tv;
    }

    /** Makes the view that scrolls; it shows startIndicator above its first row. */
    protected abstract T createRefreshableView(Context context, View startIndicator);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh from the start as a pull down would, unless one is running. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        pullDown();
    }

    /** Fires onPullDownToRefresh as a pull down would; ignored while refreshing or when the mode forbids it. */
    public final void pullDown() {
        if (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) {
            refresh(true);
        }
    }

    /** Fires onPullUpToRefresh as a pull up would; ignored while refreshing or when the mode forbids it. */
    public final void pullUp() {
        if (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) {
            refresh(false);
        }
    }

    private void refresh(boolean fromStart) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        (fromStart ? mStartIndicator : mEndIndicator).setVisibility(View.VISIBLE);
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mStartIndicator.setVisibility(View.GONE);
        mEndIndicator.setVisibility(View.GONE);
    }

    public final void stopRefreshing() {
        onRefreshComplete();
    }

    /**
     * Nothing moves while the finger drags, unlike the library, whose header follows the pull.
     * Only the distance from down to up counts, here at least 48 dp.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mStartReady = isReadyForPullStart();
            mEndReady = isReadyForPullEnd();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            float min = 48 * getResources().getDisplayMetrics().density;
            if (dy > min && mStartReady) {
                pullDown();
            } else if (dy < -min && mEndReady) {
                pullUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
