/*
 * Draws a circular progress gauge: a faint full track, a white arc over the completed share, 41
 * ticks coloured by the same share, and the percentage in the centre. setProgress clamps the value
 * and asks for a redraw. onDraw derives every size from the view's current width and height, so
 * the gauge scales with its layout.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galteLix.app.tool.WindowUtils;

/**
 * Firmware upgrade dial: a 240° gauge with scale ticks, filled up to the progress (0..100), and
 * the percentage in the middle.
 */
public class DashBoardView extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so 150° starts at the lower left and 150 +
     * 240 = 390° ends at the lower right, leaving a 120° gap at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;
    /**
     * 40 divisions give 41 ticks, 6° apart across the 240° sweep.
     */
    private static final int TICK_COUNT = 40;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mArcWidth;
    private final float mTickLength;

    private int mProgress;

    public DashBoardView(Context context) {
        this(context, null);
    }

    public DashBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcWidth = WindowUtils.dipToPx(context, 6);
        mTickLength = WindowUtils.dipToPx(context, 8);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(mArcWidth);
        mTickPaint.setStrokeWidth(WindowUtils.dipToPx(context, 1.5f));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 130 gives 100, and -5 gives 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the full arc width keeps the stroke, which is centred on the path, inside
        // the view with half a width to spare.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mArcWidth;
        // When the view is too small to fit the ticks inside the arc, nothing is drawn.
        if (radius <= mTickLength * 2) {
            return;
        }
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // For example, progress 50 sweeps 240 * 50 / 100 = 120°.
        float progressSweep = SWEEP_ANGLE * mProgress / 100f;

        mArcPaint.setColor(0x4DFFFFFF);
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        // At 0 only the faint track is drawn.
        if (mProgress > 0) {
            mArcPaint.setColor(Color.WHITE);
            canvas.drawArc(mArcRect, START_ANGLE, progressSweep, false, mArcPaint);
        }

        // Scale ticks inside the arc: bright up to the progress, faint after it.
        float outer = radius - mArcWidth * 1.5f;
        float inner = outer - mTickLength;
        for (int i = 0; i <= TICK_COUNT; i++) {
            float angle = START_ANGLE + SWEEP_ANGLE * i / TICK_COUNT;
            double rad = Math.toRadians(angle);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            // Tick offsets are multiples of 6°, so at progress 50 (sweep 120°) ticks 0 to 20 are
            // bright; tick 0 is bright even at progress 0, because 0 <= 0.
            mTickPaint.setColor(angle - START_ANGLE <= progressSweep ? Color.WHITE : 0x4DFFFFFF);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, mTickPaint);
        }

        // Text size follows the radius, so the label scales with the dial.
        mTextPaint.setTextSize(radius / 2.5f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifting the baseline by half of ascent + descent centres the text vertically on cy.
        canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
