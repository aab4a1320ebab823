/*
 * Shows a button whose background becomes a track with a gradient progress bar painted beneath its
 * text, then returns to a gradient button once progress reaches the maximum. Layout attributes
 * supply the colors, corner radius, bar inset and progress range. setProgress swaps in the track
 * background and requests a redraw, and onDraw sizes the bar from the measured width. A finish
 * flag latches when the full bar is drawn, and setProgress ignores later calls until reset clears
 * the flag.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.galteLix.app.R;

public class ProgressButton extends androidx.appcompat.widget.AppCompatButton {
    /**
     * Set true in onDraw when progress equals the maximum, and cleared only by initialize and
     * reset.
     */
    private boolean mFinish;
    
    private float mCornerRadius = 0;
    /**
     * Insets the bar from every edge of the track, in pixels from getDimension.
     */
    private float mProgressMargin = 0;
    
    private GradientDrawable mDrawableProgressBackground;
    private GradientDrawable mDrawableProgress;
    private GradientDrawable mDrawableButton;
    
    private int mProgress;
    private int mMaxProgress = 100;
    private int mMinProgress = 0;
    
    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }
    
    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }
    
    private void initialize(Context context, AttributeSet attrs) {
        mDrawableProgressBackground = new GradientDrawable();
        mDrawableProgress = new GradientDrawable();
        mDrawableButton = new GradientDrawable();
        
        int defaultButtonStartColor = ContextCompat.getColor(context, R.color.color_FFAE00);
        int defaultButtonEndColor = ContextCompat.getColor(context, R.color.color_FF7D14);
        int defaultProgressColor = ContextCompat.getColor(context,R.color.color_FF7D14);
        int defaultProgressBackColor = ContextCompat.getColor(context,R.color.color_e0e0e0);
        
        // Each attribute falls back to the field's starting value or a default color, and the
        // finally block recycles the array even if a read throws.
        TypedArray nTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            mProgressMargin = nTypedArray.getDimension(R.styleable.ProgressButton_progressMargin, mProgressMargin);
            mCornerRadius = nTypedArray.getDimension(R.styleable.ProgressButton_cornerRadius, mCornerRadius);
            
            int buttonStartColor = nTypedArray.getColor(R.styleable.ProgressButton_buttonStartColor, defaultButtonStartColor);
            int buttonEndColor = nTypedArray.getColor(R.styleable.ProgressButton_buttonEndColor, defaultButtonEndColor);
            mDrawableButton.setShape(GradientDrawable.RECTANGLE);
            mDrawableButton.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            mDrawableButton.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            mDrawableButton.setColors(new int[]{buttonStartColor, buttonEndColor});
            
            int progressBackColor = nTypedArray.getColor(R.styleable.ProgressButton_progressBackColor, defaultProgressBackColor);
            mDrawableProgressBackground.setColor(progressBackColor);
            
            int progressStartColor = nTypedArray.getColor(R.styleable.ProgressButton_progressStartColor, defaultProgressColor);
            int progressEndColor = nTypedArray.getColor(R.styleable.ProgressButton_progressEndColor, defaultProgressColor);
            mDrawableProgress.setColors(new int[]{progressStartColor, progressEndColor});
            
            mProgress = nTypedArray.getInteger(R.styleable.ProgressButton_progress, mProgress);
            mMinProgress = nTypedArray.getInteger(R.styleable.ProgressButton_minProgress, mMinProgress);
            mMaxProgress = nTypedArray.getInteger(R.styleable.ProgressButton_maxProgress, mMaxProgress);
        } finally {
            nTypedArray.recycle();
        }
        
        mDrawableButton.setCornerRadius(mCornerRadius);
        mDrawableProgressBackground.setCornerRadius(mCornerRadius);
        // Shrinking the bar's radius by the inset keeps its rounded ends concentric with the
        // track's corners.
        mDrawableProgress.setCornerRadius(mCornerRadius - mProgressMargin);
        setBackgroundDrawable(mDrawableButton);
        mFinish = false;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        // Progress equal to the minimum draws no bar, and values outside the range draw nothing.
        if (mProgress > mMinProgress && mProgress <= mMaxProgress && !mFinish) {
            // The subtraction is done in ints before the float division, so with width 300, min 0,
            // max 100 and progress 40 the bar ends at 300 * 0.4 = 120 px.
            float right = getMeasuredWidth() * ((mProgress - mMinProgress)/((float)(mMaxProgress - mMinProgress)));
            // Keeps the bar at least as wide as both rounded ends, so a radius of 10 gives a
            // minimum of 20 px.
            if (right < 2 * mCornerRadius) {
                right = 2 * mCornerRadius;
            }
            mDrawableProgress.setBounds((int) mProgressMargin,
                    (int) mProgressMargin,
                    (int) (right - mProgressMargin),
                    getMeasuredHeight() - (int) mProgressMargin);
            mDrawableProgress.draw(canvas);
            
            // Once the full bar has been painted, the gradient background is restored and the flag
            // blocks further updates.
            if (mProgress == mMaxProgress) {
                setBackgroundDrawable(mDrawableButton);
                mFinish = true;
            }
        }
        // Drawn after the bar so the button text stays on top of it.
        super.onDraw(canvas);
    }
    
    public void setProgress(int progress) {
        if (!mFinish) {
            mProgress = progress;
            // The track becomes the background, and onDraw paints the bar over it on the redraw
            // requested below.
            setBackgroundDrawable(mDrawableProgressBackground);
            invalidate();
        }
        
    }
    
    /**
     * Neither range setter requests a redraw, so a new bound shows on the next draw.
     */
    public void setMaxProgress(int progress) {
        mMaxProgress = progress;
    }
    public void setMinProgress(int progress) {
        mMinProgress = progress;
    }
    
    /**
     * Rewinds to the minimum, which onDraw treats as no bar, and reopens setProgress; the
     * background and redraw are left to the next setProgress call.
     */
    public void reset() {
        mFinish = false;
        mProgress = mMinProgress;
    }
}
