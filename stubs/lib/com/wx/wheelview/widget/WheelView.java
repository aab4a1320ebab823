// Stand-in for the WheelView library (com.wx.wheelview, not on Maven Central): a vertical wheel
// picker showing five rows with the selected one in the middle. Drag or fling to turn it; it snaps
// to a row and reports the new selection. setSelection also reports to a listener already set.
package com.wx.wheelview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Draws its rows itself on a plain View and is not generic, unlike the library's WheelView<T>,
 * which extends ListView.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    public enum Skin {
        None
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    /** Text colours and sizes (px) of the rows and of the selected row; dividerColor 0 = none. */
    public static class WheelViewStyle {
        public int textColor = 0xFF999999;
        public float textSize;
        public int selectedTextColor = 0xFF333333;
        public float selectedTextSize;
        public int dividerColor;
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private ArrayWheelAdapter mAdapter = new ArrayWheelAdapter(null);
    private List<?> mData = Collections.emptyList();
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener mListener;
    private int mSelection;
    /** Scroll past the selected row in px, within (-rowHeight/2, rowHeight/2]. */
    private float mOffset;
    private float mLastY;
    private int mSelectionAtDown;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public void setWheelData(List<?> data) {
        mData = data == null ? Collections.emptyList() : data;
        mSelection = Math.max(0, Math.min(mSelection, mData.size() - 1));
        mOffset = 0;
        invalidate();
    }

    public void setSelection(int position) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mSelection = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = 0;
        invalidate();
        notifySelected();
    }

    public int getCurrentPosition() {
        return mSelection;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        invalidate();
    }

    /** Skin.None, a plain wheel, is the only look here. */
    public void setSkin(Skin skin) {
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    private void notifySelected() {
        if (mListener != null && mSelection < mData.size()) {
            mListener.onItemSelected(mSelection, mData.get(mSelection));
        }
    }

    private float rowHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : dp(36);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) dp(100), widthMeasureSpec),
                resolveSize((int) dp(36 * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (mStyle.dividerColor != 0) {
            mPaint.setColor(mStyle.dividerColor);
            canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, mPaint);
            canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, mPaint);
        }
        float textSize = mStyle.textSize > 0 ? mStyle.textSize : dp(16);
        float selectedTextSize = mStyle.selectedTextSize > 0 ? mStyle.selectedTextSize : textSize;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = mSelection - half; i <= mSelection + half; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float y = centerY + (i - mSelection) * rowHeight - mOffset;
            float distance = Math.abs(y - centerY) / rowHeight;
            boolean selected = distance < 0.5f;
            mPaint.setColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
            mPaint.setAlpha((int) (Math.max(0f, 1f - distance / (half + 0.5f)) * 255));
            mPaint.setTextSize(selected ? selectedTextSize : textSize);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mAdapter.getText(mData.get(i)).toString(), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    /** Sets the scroll position (px from the first row), keeping the nearest row selected. */
    private void scrollToPosition(float position) {
        float rowHeight = rowHeight();
        float max = (mData.size() - 1) * rowHeight;
        position = Math.max(0, Math.min(max, position));
        mSelection = Math.round(position / rowHeight);
        mOffset = position - mSelection * rowHeight;
        invalidate();
    }

    /** Turns to the row a fling of this speed ends on (or the nearest row), then reports it. */
    private void settle(int velocityY) {
        float rowHeight = rowHeight();
        float start = mSelection * rowHeight + mOffset;
        float end = Math.round(start / rowHeight) * rowHeight;
        long duration = 200;
        if (Math.abs(velocityY) > mMinFlingVelocity) {
            mScroller.fling(0, (int) start, 0, -velocityY, 0, 0, 0, (int) ((mData.size() - 1) * rowHeight));
            end = Math.round(mScroller.getFinalY() / rowHeight) * rowHeight;
            duration = mScroller.getDuration();
            mScroller.forceFinished(true);
        }
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> scrollToPosition((float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mOffset = 0;
                if (mSelection != mSelectionAtDown) {
                    notifySelected();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator == null || !mAnimator.isRunning()) {
                    mSelectionAtDown = mSelection;
                } else {
                    mAnimator.removeAllListeners();
                    mAnimator.cancel();
                }
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollToPosition(mSelection * rowHeight() + mOffset + mLastY - event.getY());
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                settle((int) mVelocityTracker.getYVelocity());
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
