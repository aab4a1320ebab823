/*
 * Draws a toggle whose whole look comes from one value, mFraction (the button's position from off
 * to on), on every frame. Styled attributes fix colours, sizes and animation options once, in the
 * constructor. A tap goes through performClick, which flips the state, animates mFraction toward
 * the new end and notifies the listener. setChecked and toggle jump straight to the end position
 * and never notify. onDraw lays out the track, the optional indicators and the button within the
 * padding, inset further to leave room for the shadow.
 */
package com.galteLix.app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.galteLix.app.R;
import com.galteLix.app.tool.WindowUtils;

/**
 * iOS-style on/off switch. A tap toggles it, slides the button over (sb_effect_duration ms when
 * sb_enable_effect) and tells the listener; setChecked only changes the state, so binding a row
 * never fires the listener.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private int mBackgroundColor;
    private int mCheckedColor;
    private int mUncheckColor;
    private int mButtonColor;
    private int mShadowColor;
    private int mCheckLineColor;
    private int mUncheckCircleColor;
    private float mBorderWidth;
    private float mCheckLineWidth;
    private float mShadowRadius;
    private float mShadowOffset;
    private float mUncheckCircleRadius;
    private float mUncheckCircleWidth;
    private int mEffectDuration;
    private boolean mEnableEffect;
    private boolean mShadowEffect;
    private boolean mShowIndicator;

    /**
     * The logical state; it changes as the slide begins, so it can differ from mFraction while the
     * button moves.
     */
    private boolean mChecked;
    /** Button position, 0 = off (left) .. 1 = on (right). */
    private float mFraction;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to the default given here when the layout does not set it; the
        // dp defaults are converted to whole pixels first.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        mBackgroundColor = a.getColor(R.styleable.SwitchButton_sb_background, 0xFFFFFFFF);
        mCheckedColor = a.getColor(R.styleable.SwitchButton_sb_checked_color, 0xFF51D367);
        mUncheckColor = a.getColor(R.styleable.SwitchButton_sb_uncheck_color, 0xFFDDDDDD);
        mButtonColor = a.getColor(R.styleable.SwitchButton_sb_button_color, 0xFFFFFFFF);
        mShadowColor = a.getColor(R.styleable.SwitchButton_sb_shadow_color, 0x33000000);
        mCheckLineColor = a.getColor(R.styleable.SwitchButton_sb_checkline_color, 0xFFFFFFFF);
        mUncheckCircleColor = a.getColor(R.styleable.SwitchButton_sb_uncheckcircle_color, 0xFFAAAAAA);
        mBorderWidth = a.getDimension(R.styleable.SwitchButton_sb_border_width, WindowUtils.dipToPx(context, 1));
        mCheckLineWidth = a.getDimension(R.styleable.SwitchButton_sb_checkline_width, WindowUtils.dipToPx(context, 1));
        mShadowRadius = a.getDimension(R.styleable.SwitchButton_sb_shadow_radius, WindowUtils.dipToPx(context, 2.5f));
        mShadowOffset = a.getDimension(R.styleable.SwitchButton_sb_shadow_offset, WindowUtils.dipToPx(context, 1.5f));
        mUncheckCircleRadius = a.getDimension(R.styleable.SwitchButton_sb_uncheckcircle_radius, WindowUtils.dipToPx(context, 4));
        mUncheckCircleWidth = a.getDimension(R.styleable.SwitchButton_sb_uncheckcircle_width, WindowUtils.dipToPx(context, 1.5f));
        mEffectDuration = a.getInt(R.styleable.SwitchButton_sb_effect_duration, 300);
        mEnableEffect = a.getBoolean(R.styleable.SwitchButton_sb_enable_effect, true);
        mShadowEffect = a.getBoolean(R.styleable.SwitchButton_sb_shadow_effect, true);
        mShowIndicator = a.getBoolean(R.styleable.SwitchButton_sb_show_indicator, true);
        mChecked = a.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        a.recycle();
        // Starts at the end position that matches the initial state, without animation;
        // setClickable lets taps reach performClick.
        mFraction = mChecked ? 1 : 0;
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mAnimator != null) {
            // Cancelling first stops a running slide from overwriting the fraction set below.
            mAnimator.cancel();
        }
        mChecked = checked;
        mFraction = checked ? 1 : 0;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener sees the new value, and it is
        // called at once, before the slide ends.
        mChecked = !mChecked;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mEnableEffect) {
            // The animation starts from the current fraction, so a second tap mid-slide reverses
            // from wherever the button is.
            mAnimator = ValueAnimator.ofFloat(mFraction, mChecked ? 1 : 0);
            mAnimator.setDuration(mEffectDuration);
            mAnimator.addUpdateListener(animation -> {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mFraction = mChecked ? 1 : 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
        // The super call runs any OnClickListener and sends the accessibility click event.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 58×36 dp for wrap_content, honours an exact size, and caps the size at
        // an AT_MOST limit.
        int width = resolveSize(WindowUtils.dipToPx(getContext(), 58), widthMeasureSpec);
        int height = resolveSize(WindowUtils.dipToPx(getContext(), 36), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset leaves room on every side for the button's shadow blur and its downward
        // offset.
        float inset = mShadowEffect ? mShadowRadius + mShadowOffset : 0;
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        float right = getWidth() - getPaddingRight() - inset;
        float bottom = getHeight() - getPaddingBottom() - inset;
        float height = bottom - top;
        // Drawing needs a positive height and a track at least as wide as it is tall; otherwise
        // nothing is drawn.
        if (height <= 0 || right - left < height) {
            return;
        }
        float radius = height / 2;
        // The button is smaller than the track by the border width, so the border shows around it.
        float buttonRadius = radius - mBorderWidth;
        // The button centre travels from left + radius to right - radius: with left 0, right 100
        // and height 50, fraction 0.5 puts it at 25 + 50 * 0.5 = 50.
        float buttonX = left + radius + (right - left - height) * mFraction;
        mRect.set(left, top, right, bottom);

        // Track: the off colour is the background with a border; the checked colour grows over it.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(mUncheckColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mFraction > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mCheckedColor);
            // The checked colour fades in as the button moves: fraction 0.5 gives alpha 127.
            mPaint.setAlpha((int) (255 * mFraction));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            mPaint.setAlpha(255);
        }

        if (mShowIndicator) {
            // A bar on the left shows "on", a ring on the right shows "off".
            float lineX = left + radius;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mCheckLineWidth);
            mPaint.setColor(mCheckLineColor);
            canvas.drawLine(lineX, top + radius / 2, lineX, bottom - radius / 2, mPaint);
            mPaint.setStrokeWidth(mUncheckCircleWidth);
            mPaint.setColor(mUncheckCircleColor);
            canvas.drawCircle(right - radius, top + radius, mUncheckCircleRadius, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        if (mShadowEffect) {
            // The shadow is set only for the button and cleared after it, so the track and
            // indicators of the next frame are drawn without it.
            mPaint.setShadowLayer(mShadowRadius, 0, mShadowOffset, mShadowColor);
        }
        mPaint.setColor(mButtonColor);
        canvas.drawCircle(buttonX, top + radius, buttonRadius, mPaint);
        mPaint.clearShadowLayer();
    }
}
