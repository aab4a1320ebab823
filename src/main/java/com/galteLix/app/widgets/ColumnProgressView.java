/*
 * Draws a horizontal bar with a vertical rounded marker placed at value * width / maxValue, plus
 * an optional row of text labels under it. The constructor reads styled attributes, then builds
 * the paints from them. onMeasure takes the width from the spec, derives the height from the
 * marker height, padding and label space, and computes the pixels-per-unit scale. onLayout
 * allocates a bitmap of that measured size. Each onDraw paints a white background, then the bar,
 * the marker and the labels, in that order. setValue changes the marker position and requests a
 * redraw.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.tool.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnProgressView extends View {

    private Context mContext;
    private TypedArray typedArray;

    private Paint mProgressPaint;//画笔
    private float mProgressHeight;
    /**
     * Holds the four segment colours from left to right; the first two are also the gradient
     * endpoints.
     */
    private int[] mProgressColor = new int[4];//4色值
    private float mProgressRadius;//圆角

    /**
     * Chooses the bar style in drawProgress: a two-colour gradient when true (the default), or
     * four flat segments with round caps when false.
     */
    private boolean mIsShowProgressGradient;

    private Paint mPointPaint;
    private float mPointRadius;
    private float mPointWidth;
    private float mPointHeight;
    private int mPointColor;

    private Paint mFirstColorPaint;
    private Paint mSecondColorPaint;
    private Paint mThirdColorPaint;
    private Paint mFourColorPaint;

    /**
     * Holds the left and right gradient colours, copied from progress colours 1 and 2.
     */
    private int[] mProgressGradientColor = new int[2];

    private int mWidth;
    private int mHeight;

    /**
     * The marker position, in the same units as maxValue; it is not clamped, so a value above
     * maxValue puts the marker past the right edge.
     */
    private int value;//数值
    private int maxValue = 250;
    /**
     * Set to width / maxValue. With a 500 px width and a max of 250 it is 2, so a value of 100
     * centres the marker at x = 200.
     */
    private float scaleLineX;//x轴每份的长度

    /**
     * Any value other than 1 selects the heart label array.
     */
    private int xLabelType = 1;//睡眠：1，心率：2
    private boolean isShowXLabel;//是否显示x底部标签
    /**
     * Used twice: as extra height added in onMeasure, and as the distance from the bottom edge to
     * the label baseline.
     */
    private float magin;//label与color的间距
    private float mLabelSize;
    private int mLabelColor;
    private Paint mLabelPaint;

    private float xLength;
    private float yLength;

    private float xPoint;
    private float yPoint;

    /**
     * Reallocated to the measured size on every layout pass.
     */
    private Bitmap mCacheBitmap = null;
    private Canvas mCacheCanvas = null;

    private List<String> xLabelList = new ArrayList<>();

    public ColumnProgressView(Context context) {
        this(context, null);
    }

    public ColumnProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttr must run before initPaint because the paints read the colours and sizes it stores.
     * typedArray is recycled at the end, so nothing may read it after construction.
     */
    public ColumnProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // With attrs null from the shorter constructors, every lookup below falls back to its
        // default.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnProgressView);
        initAttr();
        initPaint();
        initParams();
        typedArray.recycle();
    }

    private void initAttr() {
        // Defaults are given in dp and converted to pixels for the current screen density.
        mProgressHeight = typedArray.getDimension(R.styleable.ColumnProgressView_progress_height, WindowUtils.dipToPx(mContext, 12));
        mProgressRadius = typedArray.getDimension(R.styleable.ColumnProgressView_progress_radius, WindowUtils.dipToPx(mContext, 10));

        mIsShowProgressGradient = typedArray.getBoolean(R.styleable.ColumnProgressView_is_show_progress_gradient, true);

        mPointRadius = typedArray.getDimension(R.styleable.ColumnProgressView_point_radius, WindowUtils.dipToPx(mContext, 4));
        mPointWidth = typedArray.getDimension(R.styleable.ColumnProgressView_point_width, WindowUtils.dipToPx(mContext, 4));
        mPointHeight = typedArray.getDimension(R.styleable.ColumnProgressView_point_height, WindowUtils.dipToPx(mContext, 36));
        mPointColor = typedArray.getColor(R.styleable.ColumnProgressView_point_color, ContextCompat.getColor(mContext, R.color.color_write));

        xLabelType = typedArray.getInteger(R.styleable.ColumnProgressView_x_label_type, 1);
        int progressColor1 = typedArray.getColor(R.styleable.ColumnProgressView_progress_color_1, ContextCompat.getColor(mContext, R.color.color_FF7C7C));
        int progressColor2 = typedArray.getColor(R.styleable.ColumnProgressView_progress_color_2, ContextCompat.getColor(mContext, R.color.color_FFDD4E));
        int progressColor3 = typedArray.getColor(R.styleable.ColumnProgressView_progress_color_3, ContextCompat.getColor(mContext, R.color.color_5DB7FF));
        int progressColor4 = typedArray.getColor(R.styleable.ColumnProgressView_progress_color_4, ContextCompat.getColor(mContext, R.color.color_75DA97));

        isShowXLabel = typedArray.getBoolean(R.styleable.ColumnProgressView_is_show_x_label, false);
        // Label colour, label size and the label gap are fixed here and cannot be set by
        // attributes.
        mLabelColor = ContextCompat.getColor(mContext, R.color.color_323232);
        mLabelSize = WindowUtils.dipToPx(mContext, 10);
        magin = WindowUtils.dipToPx(mContext, 5);

        mProgressColor[0] = progressColor1;
        mProgressColor[1] = progressColor2;
        mProgressColor[2] = progressColor3;
        mProgressColor[3] = progressColor4;

        mProgressGradientColor[0] = progressColor1;
        mProgressGradientColor[1] = progressColor2;

        // Labels are appended once, at construction; their order in the array is the left-to-right
        // drawing order.
        if (xLabelType == 1) {
            //睡眠标签
            xLabelList.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.sleep_quality_label)));
        } else {
            //心率标签
            xLabelList.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.heart_desc_array)));
        }
    }

    private void initPaint() {
        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setDither(true);

        mPointPaint = new Paint();
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setDither(true);
        mPointPaint.setColor(mPointColor);
        // drawPoint switches the view to a software layer, so this shadow is rendered around the
        // filled marker.
        mPointPaint.setShadowLayer(6, 0, 0, ContextCompat.getColor(mContext, R.color.color_CCCCCC));

        // One paint per segment colour; only the non-gradient branch of drawProgress uses these.
        mFirstColorPaint = new Paint();
        mFirstColorPaint.setStyle(Paint.Style.FILL);
        mFirstColorPaint.setAntiAlias(true);
        mFirstColorPaint.setDither(true);
        mFirstColorPaint.setColor(mProgressColor[0]);

        mSecondColorPaint = new Paint();
        mSecondColorPaint.setStyle(Paint.Style.FILL);
        mSecondColorPaint.setAntiAlias(true);
        mSecondColorPaint.setDither(true);
        mSecondColorPaint.setColor(mProgressColor[1]);

        mThirdColorPaint = new Paint();
        mThirdColorPaint.setStyle(Paint.Style.FILL);
        mThirdColorPaint.setAntiAlias(true);
        mThirdColorPaint.setDither(true);
        mThirdColorPaint.setColor(mProgressColor[2]);

        mFourColorPaint = new Paint();
        mFourColorPaint.setStyle(Paint.Style.FILL);
        mFourColorPaint.setAntiAlias(true);
        mFourColorPaint.setDither(true);
        mFourColorPaint.setColor(mProgressColor[3]);

        mLabelPaint = new Paint();
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setDither(true);
        mLabelPaint.setTextSize(mLabelSize);
        mLabelPaint.setColor(mLabelColor);

    }

    /**
     * Runs from the constructor, before layout, so getWidth and getHeight report 0 at this point.
     */
    private void initParams() {
        xPoint = 0;
        yPoint = getHeight();
        xLength = getWidth();
        yLength = getHeight();
    }

    private void initCanvasBitmap() {
        // Bitmap.createBitmap throws on a zero size, so each side is kept at least 1 px.
        mCacheBitmap = Bitmap.createBitmap(Math.max(1, mWidth), Math.max(1, mHeight), Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas();
        mCacheCanvas.setBitmap(mCacheBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores the height spec. With a 36 dp marker at density 2 (72 px) and no
        // padding, it is 72 px; labels add magin + label size, 10 + 20 = 30, giving 102.
        int height = (int) mPointHeight + getPaddingTop() + getPaddingBottom() + (isShowXLabel ? (int) (magin + mLabelSize) : 0);
        mHeight = height;
        mWidth = width;
        // Recomputed on each measure so the scale follows the current width and maxValue.
        scaleLineX = (float) width / maxValue;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initCanvasBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes onto the canvas passed in; the field now points at it instead of the
        // bitmap's canvas.
        mCacheCanvas = canvas;
        // The white fill comes first; the marker is drawn after the bar so it sits on top, and the
        // labels go last.
        mCacheCanvas.drawColor(Color.WHITE);
        drawProgress(mCacheCanvas);
        drawPoint(mCacheCanvas);
        if (isShowXLabel) {
            drawLabel(mCacheCanvas);
        }
        Paint mBitmapPaint = new Paint();
        canvas.drawBitmap(mCacheBitmap, 0, 0, mBitmapPaint);
    }

    private void drawProgress(Canvas canvas) {
        if (mIsShowProgressGradient) {
            // Centres the bar vertically; mHeight / 2 is integer division. With mHeight 72 and a
            // 24 px bar, top is 24 and bottom is 48.
            float top = mHeight / 2 - mProgressHeight / 2;
            float right = mWidth;
            float bottom = mHeight / 2 + mProgressHeight / 2;
            RectF rectF = new RectF(0, top, right, bottom);
            // Runs the gradient horizontally across the full width. Null positions spread the two
            // colours evenly, and CLAMP holds the end colours beyond them.
            LinearGradient mLinearGradient = new LinearGradient(0, 0, mWidth, 0, mProgressGradientColor, null, Shader.TileMode.CLAMP);
            mProgressPaint.setShader(mLinearGradient);
            canvas.drawRoundRect(rectF, mProgressRadius, mProgressRadius, mProgressPaint);
        } else {
            // Draws a left cap circle of radius half the bar height; the first segment starts at
            // that same half-height x.
            canvas.drawCircle(mProgressHeight / 2, mHeight / 2, mProgressHeight / 2, mFirstColorPaint);
            canvas.drawRect(mProgressHeight - mProgressHeight / 2, mHeight / 2 - mProgressHeight / 2, mWidth / 4, mHeight / 2 + mProgressHeight / 2, mFirstColorPaint);
            // The quarter boundaries use integer division. A width of 503 gives boundaries at 125,
            // 250 and 375.
            canvas.drawRect(mWidth / 4, mHeight / 2 - mProgressHeight / 2, mWidth / 4 * 2, mHeight / 2 + mProgressHeight / 2, mSecondColorPaint);
            canvas.drawRect(mWidth / 4 * 2, mHeight / 2 - mProgressHeight / 2, mWidth / 4 * 3, mHeight / 2 + mProgressHeight / 2, mThirdColorPaint);
            // The last segment stops where the right cap circle begins.
            canvas.drawRect(mWidth / 4 * 3, mHeight / 2 - mProgressHeight / 2, mWidth - mProgressHeight / 2, mHeight / 2 + mProgressHeight / 2, mFourColorPaint);
            canvas.drawCircle(mWidth - mProgressHeight / 2, mHeight / 2, mProgressHeight / 2, mFourColorPaint);
        }
    }

    private void drawLabel(Canvas canvas) {
        for (int i = 0; i < xLabelList.size(); i++) {
            // Each label gets an equal slot, indented by the label size, with its baseline magin
            // above the bottom. At a 600 px width with 4 labels and a 20 px size, x is 20, 170,
            // 320 and 470.
            canvas.drawText(xLabelList.get(i), ((float) mWidth / xLabelList.size()) * i + mLabelSize, mHeight - magin, mLabelPaint);
        }
    }

    private void drawPoint(Canvas canvas) {
        // Software rendering is what lets the marker paint's shadow layer appear.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The marker is mPointWidth wide and centred on value * scaleLineX. At value 0, half of it
        // lies left of the view.
        float left = value * scaleLineX - mPointWidth / 2;
        float top = getPaddingTop();
        float right = value * scaleLineX + mPointWidth / 2;
        // The marker spans the full height inside the padding, so it also covers the label row.
        float bottom = mHeight - getPaddingBottom();
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, mPointRadius, mPointRadius, mPointPaint);
    }

    /**
     * Keeps the current maxValue and scale; only the position changes.
     */
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    /**
     * Uses the last measured width. Before the first measure that is 0, and onMeasure later
     * recomputes the scale with the new max.
     */
    public void setValue(int value, int maxValue) {
        this.value = value;
        this.maxValue = maxValue;
        scaleLineX = (float) mWidth / maxValue;
        invalidate();
    }
}
