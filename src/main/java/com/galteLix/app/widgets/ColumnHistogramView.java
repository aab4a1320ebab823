/*
 * Draws a chart of up to three stacked bar series over seven x slots, with optional value labels,
 * triangle markers, a polyline with a filled area, background tracks and x-axis labels. XML
 * attributes set the colours, sizes and on/off switches once in the constructor. onLayout turns
 * the view size into axis geometry (xPoint, yPoint, xLength, yLength, scaleLineX) and allocates an
 * off-screen bitmap. Every drawing helper maps data with getDataX and getDataY and paints into
 * that bitmap. onDraw runs the helpers in a fixed order and then copies the bitmap to the screen.
 * Callers load series through the setters or the demo loaders, set the maximum, then call
 * drawValue to redraw.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * onDraw writes to mCacheCanvas, which is null until onLayout calls initCanvasBitmap, so drawing
 * works only after a layout pass. The data setters and setMaxValue only store values; a caller
 * must follow them with drawValue, or another invalidate, to see the change.
 */
public class ColumnHistogramView extends View {
    /**
     * Starts with the chart_view_week string array loaded in the constructor; setxLable replaces
     * it. Labels are placed one per slot by index, not matched to ValueBean times.
     */
    private List<String> xLabel = new ArrayList<>();
    /**
     * The first series sets where value text, triangles, the polyline and background tracks go,
     * and it is the bottom layer of every stack; the second and third series are paired with it by
     * list index.
     */
    private List<ValueBean> mFirstHistogramDataArray = new ArrayList<>();
    private List<ValueBean> mSecondHistogramDataArray = new ArrayList<>();
    private List<ValueBean> mThirdHistogramDataArray = new ArrayList<>();
    private Context mContext;
    /**
     * Valid only while the constructor runs: initAttr must read every attribute before the recycle
     * call at the end of the constructor.
     */
    private TypedArray typedArray;
    private Paint mHistogramBgPaint;
    private Paint mHistogramFirstPaint;
    private Paint mHistogramSecondPaint;
    private Paint mHistogramThirdPaint;
    private Paint mLinePaint;
    private Paint mXLinePaint;
    private Paint mTrianglePaint;
    private Paint mPaintShader;

    private TextPaint mTextPaint;
    /**
     * Sized to the whole view and replaced on every onLayout. All drawing goes here first and is
     * then copied to the screen in one drawBitmap call.
     */
    private Bitmap mCacheBitmap = null;
    private Canvas mCacheCanvas = null;

    private float marginBottom;
    private float marginTop;
    private float marginLeft;
    private float marginRight;
    private float mHistogramWidth;
    private float mHistogramRadius;
    private int mHistogramFirstColor;
    private int mHistogramSecondColor;
    private int mHistogramThirdColor;
    private int mHistogramBgColor;
    private int mTextColor;
    private float mTextSize;
    private float mLineStrokeWidth;
    private float mXLineStrokeWidth;
    private int mLineColor;
    private int mXLineColor;
    private int mLineBgColor;
    private int mTriangleColor;

    private boolean isShowHistogramBg;
    private boolean isShowSecondHistogram;
    private boolean isShowThirdHistogram;
    private boolean isShowTopText;
    private boolean isShowPolyLine;
    private boolean isShowPolyLineBg;
    private boolean isShowTopTriangle;
    private boolean isShowRoundRect;
    private boolean isShowBottomText;
    private float topTrianglHeigth;
    private float topTrianglWidth;
    private boolean isShowXDataMoreLine;

    /**
     * A fixed 5dp gap. It separates the axis from its labels and bar tops from their text and
     * triangles, and it is taken off the reserved text heights in initParams.
     */
    private int margin;
    private float xPoint;
    private float yPoint;//(0,0)点的位置
    private float xLength; //x轴长度
    private float yLength; //y轴长度

    private float scaleLineX; //每段长
    /**
     * Starts at 0. setMaxValue (or a demo loader) must give a positive value before drawing,
     * because getDataX/getDataY divide by it.
     */
    private float mMaxValue; //Y轴的最大值

    /**
     * Both entries are the same polyline background colour, so the LinearGradient built in
     * drawLineData fills the area with one flat colour.
     */
    private int[] mShadeColors;
    private Path mLinePath;
    private Path mPathShader;
    private Path mTrianglePath;

    public ColumnHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // With the one-argument constructor attrs is null, and every read in initAttr then returns
        // its supplied default.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnHistogramView);
        initAttr();
        initPaint();
        // At this point getWidth() and getHeight() still return 0, so the geometry computed here
        // is only a placeholder until onLayout runs initParams again with the real size.
        initParams();
        xLabel.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_week)));
        typedArray.recycle();
    }

    public ColumnHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnHistogramView(Context context) {
        this(context, null);
    }

    private void initAttr() {
        marginBottom = typedArray.getDimension(R.styleable.ColumnHistogramView_histogram_margin_bottom, WindowUtils.dipToPx(mContext, 15));
        marginTop = typedArray.getDimension(R.styleable.ColumnHistogramView_histogram_margin_top, WindowUtils.dipToPx(mContext, 15));
        marginLeft = typedArray.getDimension(R.styleable.ColumnHistogramView_histogram_margin_left, WindowUtils.dipToPx(mContext, 15));
        marginRight = typedArray.getDimension(R.styleable.ColumnHistogramView_histogram_margin_right, WindowUtils.dipToPx(mContext, 15));
        mHistogramWidth = typedArray.getDimension(R.styleable.ColumnHistogramView_histogram_width, WindowUtils.dipToPx(mContext, 10));
        mHistogramRadius = typedArray.getDimension(R.styleable.ColumnHistogramView_histogram_radius, WindowUtils.dipToPx(mContext, 10));
        mHistogramFirstColor = typedArray.getColor(R.styleable.ColumnHistogramView_histogram_first_color, ContextCompat.getColor(mContext, R.color.color_EEA82C));
        mHistogramSecondColor = typedArray.getColor(R.styleable.ColumnHistogramView_histogram_second_color, ContextCompat.getColor(mContext, R.color.color_ffd568));
        mHistogramThirdColor = typedArray.getColor(R.styleable.ColumnHistogramView_histogram_third_color, ContextCompat.getColor(mContext, R.color.color_A481FF));
        mHistogramBgColor = typedArray.getColor(R.styleable.ColumnHistogramView_histogram_bg_color, ContextCompat.getColor(mContext, R.color.color_33FFB048));
        mTextColor = typedArray.getColor(R.styleable.ColumnHistogramView_text_color, mContext.getResources().getColor(R.color.color_2A2A2A));
        mTextSize = typedArray.getDimension(R.styleable.ColumnHistogramView_text_size, WindowUtils.dipToPx(mContext, 13));
        mLineStrokeWidth = typedArray.getDimension(R.styleable.ColumnHistogramView_polyline_stroke_width, WindowUtils.dipToPx(mContext, 1));
        mXLineStrokeWidth = typedArray.getDimension(R.styleable.ColumnHistogramView_x_line_stroke_width, WindowUtils.dipToPx(mContext, 1));
        mLineColor = typedArray.getColor(R.styleable.ColumnHistogramView_polyline_color, ContextCompat.getColor(mContext, R.color.color_EEA82C));
        mXLineColor = typedArray.getColor(R.styleable.ColumnHistogramView_x_line_color, ContextCompat.getColor(mContext, R.color.color_2A2A2A));
        mLineBgColor = typedArray.getColor(R.styleable.ColumnHistogramView_polyline_bg_color, ContextCompat.getColor(mContext, R.color.color_EEA82C));
        mTriangleColor = typedArray.getColor(R.styleable.ColumnHistogramView_triangle_color, ContextCompat.getColor(mContext, R.color.color_2A2A2A));

        isShowHistogramBg = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_histogram_bg, false);
        isShowSecondHistogram = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_second_histogram, false);
        isShowThirdHistogram = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_third_histogram, false);
        isShowTopText = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_top_text, false);
        isShowPolyLine = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_polyline, false);
        isShowPolyLineBg = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_polyline_bg, false);
        isShowTopTriangle = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_top_triangle, false);
        topTrianglHeigth = typedArray.getDimension(R.styleable.ColumnHistogramView_top_triangle_height, WindowUtils.dipToPx(mContext, 8));
        topTrianglWidth = typedArray.getDimension(R.styleable.ColumnHistogramView_top_triangle_width, WindowUtils.dipToPx(mContext, 8));
        isShowRoundRect = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_round_rect, false);
        isShowBottomText = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_show_bottom_text, false);
        isShowXDataMoreLine = typedArray.getBoolean(R.styleable.ColumnHistogramView_is_x_data_show_more_line, false);
        mShadeColors = new int[]{mLineBgColor, mLineBgColor};
        margin = WindowUtils.dipToPx(mContext, 5);
    }

    private void initPaint() {
        mHistogramFirstPaint = new Paint();
        mHistogramFirstPaint.setAntiAlias(true);
        mHistogramFirstPaint.setColor(mHistogramFirstColor);

        mHistogramSecondPaint = new Paint();
        mHistogramSecondPaint.setAntiAlias(true);
        mHistogramSecondPaint.setColor(mHistogramSecondColor);

        mHistogramThirdPaint = new Paint();
        mHistogramThirdPaint.setAntiAlias(true);
        mHistogramThirdPaint.setColor(mHistogramThirdColor);

        mHistogramBgPaint = new Paint();
        mHistogramBgPaint.setAntiAlias(true);
        mHistogramBgPaint.setStyle(Paint.Style.FILL);
        mHistogramBgPaint.setColor(mHistogramBgColor);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setDither(true);
        mLinePaint.setStrokeWidth(mLineStrokeWidth);

        mPaintShader = new Paint();
        mPaintShader.setAntiAlias(true);
        mPaintShader.setColor(mLineBgColor);
        mPaintShader.setStrokeWidth(mLineStrokeWidth);

        mXLinePaint = new Paint();
        mXLinePaint.setStyle(Paint.Style.STROKE);
        mXLinePaint.setAntiAlias(true);
        mXLinePaint.setColor(mXLineColor);
        mXLinePaint.setDither(true);
        mXLinePaint.setStrokeWidth(mXLineStrokeWidth);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);

        mTrianglePaint = new Paint();
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setDither(true);
        mTrianglePaint.setColor(mTriangleColor);
    }

    private void initPath() {
        mLinePath = new Path();
        mPathShader = new Path();
        mTrianglePath = new Path();
    }

    private void initParams() {
        xPoint = marginLeft;
        // The ternary binds before the subtraction, so "- margin" applies only in the two-line
        // case. With a 3x density (textSize 39px, margin 15px, marginBottom 45px) and a 300px
        // height, the axis sits at 300 - 45 - (78 - 15) = 192.
        yPoint = getHeight() - marginBottom - (isShowXDataMoreLine ? mTextSize * 3 : mTextSize * 2 - margin);
        xLength = getWidth() - marginLeft - marginRight;
        // Reserves room below the axis for labels, and above the tallest bar for top text and a
        // triangle when those are on. Continuing the 300px example with a 45px marginTop and
        // neither extra on: 300 - 45 - 45 - 63 = 147px of bar height.
        yLength = getHeight() - marginTop - marginBottom - (isShowXDataMoreLine ? mTextSize * 3 : mTextSize * 2 - margin) - (isShowTopText ? mTextSize - margin : 0) - (isShowTopTriangle ? topTrianglHeigth - margin : 0);
        // Slots 0 to 6 give six intervals, so time 6 lands exactly at the right end of the axis;
        // for xLength 600, each step is 100px.
        scaleLineX = xLength / 6;

        LogUtil.e(getClass(), "xPoint = " + xPoint + " ; yPoint = " + yPoint + " ; xLength = " + xLength + " ; yLength = " + yLength + " ; scaleLineX = " + scaleLineX);
    }

    private void initCanvasBitmap() {
        // Bitmap.createBitmap throws for a zero width or height, so an unlaid or collapsed view
        // still gets a 1x1 bitmap.
        mCacheBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas();
        mCacheCanvas.setBitmap(mCacheBitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass recomputes geometry from the current size, resets the paths and throws
        // away the old bitmap. Anything drawn earlier is lost until the next onDraw repaints it.
        initParams();
        initPath();
        initCanvasBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 背景
         */
        mCacheCanvas.drawColor(Color.WHITE);
        /**
         * X轴
         */
        drawXLine(mCacheCanvas);

        /**
         * X轴数据
         */
        if (isShowBottomText) {
            drawXData(mCacheCanvas);
        }

        /**
         * 直方图上方的数值
         */
        if (isShowTopText) {
            drawText(mCacheCanvas);
        }

        /**
         * 直方图上方的三角形
         */
        if (isShowTopTriangle) {
            drawTriangle(mCacheCanvas);
        }

        /**
         * 直方图背景
         */
        if (isShowHistogramBg) {
            // Tracks are painted before every bar series, so bars sit on top of them.
            drawHistogramBg(mCacheCanvas);
        }

        /**
         * 第三项直方图
         */
        if (isShowThirdHistogram) {
            // Each stacked series is drawn from the axis up to its running total. The tallest
            // total (third) goes first, then second, and the first series last, so each shorter
            // bar covers the lower part of the one before it.
            drawThirdHistogram(mCacheCanvas);
        }

        /**
         * 第二项直方图
         */
        if (isShowSecondHistogram) {
            drawSecondHistogram(mCacheCanvas);
        }

        /**
         * 折线
         */
        if (isShowPolyLine || isShowPolyLineBg) {
            // Painted before the first series, so the first series' bars cover the line and its
            // fill where they overlap.
            drawLineData(mCacheCanvas);
        }

        /**
         * 直方图
         */
        drawFirstHistogram(mCacheCanvas);

        // A default Paint copies the finished cache bitmap to the screen canvas at the view
        // origin.
        Paint blockPaint = new Paint();
        canvas.drawBitmap(mCacheBitmap, 0, 0, blockPaint);
    }

    /**
     * 画X轴
     */
    private void drawXLine(Canvas canvas) {
        // Runs from x = 0 to xPoint + xLength + marginRight + marginLeft, which is the view width
        // plus marginLeft. The right end therefore goes past the bitmap edge and is clipped.
        canvas.drawLine(xPoint - marginLeft, yPoint, xPoint + xLength + marginRight + marginLeft, yPoint, mXLinePaint);
    }

    /**
     * X轴数据
     */
    private void drawXData(Canvas canvas) {
        for (int i = 0; i < xLabel.size(); i++) {
            canvas.save();
            // All three branches give the same offset, because xPoint + xLength equals xPoint + 6
            // * scaleLineX; only the layout setup is repeated.
            if (i == 0) {
                StaticLayout stlab = new StaticLayout(xLabel.get(i), mTextPaint, (int) scaleLineX, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0f, true);
                // Puts the top-left corner of the label's StaticLayout at the slot's x position,
                // margin below the axis. Each label wraps to the width of one slot.
                canvas.translate(xPoint, yPoint + margin);
                stlab.draw(canvas);
            } else if (i == xLabel.size() - 1 && i == 6) {
                StaticLayout stlab = new StaticLayout(xLabel.get(i), mTextPaint, (int) scaleLineX, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0f, true);
                canvas.translate(xPoint + xLength, yPoint + margin);
                stlab.draw(canvas);
            } else {
                StaticLayout stlab = new StaticLayout(xLabel.get(i), mTextPaint, (int) scaleLineX, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0f, true);
                canvas.translate(xPoint + i * scaleLineX, yPoint + margin);
                stlab.draw(canvas);
            }
            // Undoes this label's translate, so the next label's offset is again measured from the
            // view origin.
            canvas.restore();
        }
    }

    /**
     * 柱状背景
     */
    private void drawHistogramBg(Canvas canvas) {
        for (int i = 0; i < mFirstHistogramDataArray.size(); i++) {
            ValueBean value = mFirstHistogramDataArray.get(i);
            // Round-rect mode puts the track's left edge at the slot x. The other mode centres the
            // track on the slot x, the same way the bars are placed in each mode.
            if (isShowRoundRect) {
                canvas.drawRoundRect(new RectF(getDataX(value), getDataY(mMaxValue), getDataX(value) + mHistogramWidth, yPoint), mHistogramRadius, mHistogramRadius, mHistogramBgPaint);
            } else {
                // getDataY(mMaxValue) uses the clamped overload and returns yPoint - yLength, the
                // chart top. The rectangle starts half a bar width below that, leaving room for
                // the rounded cap.
                canvas.drawRect(new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(mMaxValue) + mHistogramWidth / 2, getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, yPoint), mHistogramBgPaint);
                // A 180° sweep starting at 180° fills the upper half of a width-by-width oval
                // sitting at the chart top. That gives the track a semicircular cap that meets the
                // rectangle's top edge.
                canvas.drawArc(
                        new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(mMaxValue), getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, getDataY(mMaxValue) + mHistogramWidth),
                        180,
                        180,
                        true,
                        mHistogramBgPaint
                );
            }
        }
    }

    /**
     * 第一项直方图
     */
    private void drawFirstHistogram(Canvas canvas) {
        for (int i = 0; i < mFirstHistogramDataArray.size(); i++) {
            ValueBean value = mFirstHistogramDataArray.get(i);
            if (isShowRoundRect) {
                // getDataY(value) is not clamped here, so a value above mMaxValue draws a bar
                // taller than the chart area.
                canvas.drawRoundRect(new RectF(getDataX(value), getDataY(value), getDataX(value) + mHistogramWidth, yPoint), mHistogramRadius, mHistogramRadius, mHistogramFirstPaint);
            } else {
                // If the bar is taller than half its width, the rectangle starts half a width
                // below the bar top; otherwise its top and bottom are both yPoint, so it has zero
                // height. Example: yPoint 192, yLength 147, max 1000, data 500, width 30 gives a
                // top at 118.5 and a rectangle from 133.5 to 192.
                canvas.drawRect(new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(value) < yPoint - mHistogramWidth / 2 ? getDataY(value) + mHistogramWidth / 2 : yPoint, getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, yPoint), mHistogramFirstPaint);

                if (getDataY(value) < yPoint - mHistogramWidth / 2) {
                    // The cap's oval box is width + 5 tall, so its upper half reaches 2.5px past
                    // the rectangle's top edge and leaves no gap between cap and body.
                    canvas.drawArc(new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(value), getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, getDataY(value) + mHistogramWidth + 5), 180, 180, true, mHistogramFirstPaint);
                } else if (getDataY(value) > 0) {
                    // For a short bar the oval spans from the bar top down to the same distance
                    // below the axis, so it is centred on yPoint. Its upper half alone then forms
                    // the whole visible bar, and whatever lies below the axis is not drawn.
                    canvas.drawArc(
                            new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(value), getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, yPoint + (value.getData() * 1.0f  / mMaxValue > 1.0f ? 1.0f : value.getData() * 1.0f / mMaxValue) * yLength),
                            180,
                            180,
                            true,
                            mHistogramFirstPaint
                    );
                }
            }
        }
    }

    /**
     * 第二项直方图
     */
    private void drawSecondHistogram(Canvas canvas) {
        for (int i = 0; i < mSecondHistogramDataArray.size(); i++) {
            ValueBean value = mSecondHistogramDataArray.get(i);
            // Stacks are paired by list position, not by ValueBean time. If the first series is
            // shorter, the missing base counts as 0.
            ValueBean firstValue = (i <= mFirstHistogramDataArray.size() - 1) ? mFirstHistogramDataArray.get(i) : null;
            // The second bar is drawn to the combined height of the two series. In initSleep,
            // index 0 gives 300 + 120 = 420 out of 720.
            int stackVlaue = value.getData() + (firstValue != null ? firstValue.getData() : 0);

            if (isShowRoundRect) {
                canvas.drawRoundRect(new RectF(getDataX(value), getDataY(stackVlaue), getDataX(value) + mHistogramWidth, yPoint), mHistogramRadius, mHistogramRadius, mHistogramSecondPaint);
            } else {
                canvas.drawRect(new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(stackVlaue) < yPoint - mHistogramWidth / 2 ? getDataY(stackVlaue) + mHistogramWidth / 2 : yPoint, getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, yPoint), mHistogramSecondPaint);

                if (getDataY(stackVlaue) < yPoint - mHistogramWidth / 2) {
                    canvas.drawArc(new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(stackVlaue), getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, getDataY(stackVlaue) + mHistogramWidth + 5), 180, 180, true, mHistogramSecondPaint);
                } else if (getDataY(stackVlaue) > 0) {
                    canvas.drawArc(
                            new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(stackVlaue), getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, yPoint + (value.getData() * 1.0f / mMaxValue > 1.0f ? 1.0f : value.getData() * 1.0f / mMaxValue) * yLength),
                            180,
                            180,
                            true,
                            mHistogramSecondPaint
                    );
                }
            }
        }
    }

    /**
     * 第三项直方图
     */
    private void drawThirdHistogram(Canvas canvas) {
        for (int i = 0; i < mThirdHistogramDataArray.size(); i++) {
            ValueBean value = mThirdHistogramDataArray.get(i);
            ValueBean firstValue = (i <= mFirstHistogramDataArray.size() - 1) ? mFirstHistogramDataArray.get(i) : null;
            ValueBean secondValue = (i <= mSecondHistogramDataArray.size() - 1) ? mSecondHistogramDataArray.get(i) : null;
            // The third bar reaches the sum of all three series, such as 300 + 120 + 108 = 528 at
            // index 0 of initSleep. A series missing at this index adds 0.
            int stackVlaue = value.getData() + (firstValue != null ? firstValue.getData() : 0) + (secondValue != null ? secondValue.getData() : 0);

            if (isShowRoundRect) {
                canvas.drawRoundRect(new RectF(getDataX(value), getDataY(stackVlaue), getDataX(value) + mHistogramWidth, yPoint), mHistogramRadius, mHistogramRadius, mHistogramThirdPaint);
            } else {
                canvas.drawRect(new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(stackVlaue) < yPoint - mHistogramWidth / 2 ? getDataY(stackVlaue) + mHistogramWidth / 2 : yPoint, getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, yPoint), mHistogramThirdPaint);
                if (getDataY(stackVlaue) < yPoint - mHistogramWidth / 2) {
                    canvas.drawArc(new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(stackVlaue), getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, getDataY(stackVlaue) + mHistogramWidth), 180, 180, true, mHistogramThirdPaint);
                } else if (getDataY(stackVlaue) > 0) {
                    canvas.drawArc(new RectF(getDataX(value) - mHistogramWidth / 2, getDataY(stackVlaue), getDataX(value) - mHistogramWidth / 2 + mHistogramWidth, yPoint + (stackVlaue * 1.0f / mMaxValue) * yLength), 180, 180, true, mHistogramThirdPaint);
                }
            }
        }
    }

    /**
     * 文本显示
     */
    private void drawText(Canvas canvas) {
        for (int i = 0; i < mFirstHistogramDataArray.size(); i++) {
            float xPos = getDataX(mFirstHistogramDataArray.get(i));
            // mTextPaint is centre-aligned, so the number is centred on the bar's x. Its baseline
            // sits margin above the bar top.
            float yPos = getDataY(mFirstHistogramDataArray.get(i)) - margin;
            canvas.drawText("" + mFirstHistogramDataArray.get(i).data, xPos, yPos, mTextPaint);
        }
    }

    private void drawTriangle(Canvas canvas) {
        // The path is reset only once, before the loop. Each drawPath call below therefore paints
        // every triangle added so far, not just the current one.
        mTrianglePath.reset();
        for (int i = 0; i < mFirstHistogramDataArray.size(); i++) {
            // Bars with a value of 0 or below get no triangle.
            if (mFirstHistogramDataArray.get(i).getData() > 0) {
                float dataX = getDataX(mFirstHistogramDataArray.get(i));
                float dataY = getDataY(mFirstHistogramDataArray.get(i)) - margin;
                // Makes a downward-pointing triangle: a base topTrianglWidth wide at
                // topTrianglHeigth above the apex, with the apex margin above the bar top.
                mTrianglePath.moveTo(dataX - topTrianglWidth / 2, dataY - topTrianglHeigth);

                mTrianglePath.lineTo(dataX + topTrianglWidth / 2, dataY - topTrianglHeigth);

                mTrianglePath.lineTo(dataX, dataY);

                mTrianglePath.close();

                canvas.drawPath(mTrianglePath, mTrianglePaint);
            }
        }
    }

    /**
     * 绘制折线
     */
    private void drawLineData(Canvas canvas) {
        mLinePath.reset();
        mPathShader.reset();

        for (int i = 0; i < mFirstHistogramDataArray.size(); i++) {
            ValueBean value = mFirstHistogramDataArray.get(i);
            float dataX = getDataX(value);
            float dataY = getDataY(value);
            if (i == 0) {
                // The first point starts both paths. Later points join them in list order, so the
                // line follows the order of the list, not sorted times.
                mLinePath.moveTo(dataX, dataY);
                if (isShowPolyLineBg) {
                    mPathShader.moveTo(dataX, dataY);
                }
            } else {
                mLinePath.lineTo(dataX, dataY);
                if (isShowPolyLineBg) {
                    mPathShader.lineTo(dataX, dataY);
                }
            }
            // After the last point the fill path drops to the axis at the last x, runs back along
            // the axis to the first point's x and closes, enclosing the area under the line. An
            // empty list adds nothing to either path.
            if (isShowPolyLineBg && i == mFirstHistogramDataArray.size() - 1) {
                mPathShader.lineTo(getDataX(mFirstHistogramDataArray.get(mFirstHistogramDataArray.size() - 1)), yPoint);
                mPathShader.lineTo(getDataX(mFirstHistogramDataArray.get(0)), yPoint);
                mPathShader.close();
            }
        }

        if (isShowPolyLine) {
            canvas.drawPath(mLinePath, mLinePaint);
        }

        if (isShowPolyLineBg) {
            // The gradient runs across the full view height, but its two colours are the same, so
            // the fill comes out flat. mPaintShader keeps the default FILL style.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, getHeight(), mShadeColors, null, Shader.TileMode.CLAMP);
            mPaintShader.setShader(linearGradient);
            canvas.drawPath(mPathShader, mPaintShader);
        }
    }

    /**
     * 获取绘制X坐标
     */
    private float getDataX(ValueBean valueBean) {
        // Maps a slot time to pixels. With xPoint 45 and scaleLineX 100, time 3 lands at 345.
        return xPoint + valueBean.getTime() * scaleLineX;
    }

    /**
     * 获取绘制Y坐标
     */
    private float getDataY(ValueBean data) {
        // Not clamped: values above mMaxValue go above the chart top, and negative values go below
        // the axis.
        return yPoint - (data.getData() * 1.0f) / mMaxValue * yLength;
    }

    /**
     * 按数值获取绘制Y坐标，超过最大值时取顶部
     */
    private float getDataY(float data) {
        // Clamped at the top: with mMaxValue 720, a stacked total of 900 gives a ratio of 1.25,
        // which becomes 1, so the result is yPoint - yLength.
        return yPoint - (data * 1.0f / mMaxValue > 1.0f ? 1.0f : data * 1.0f / mMaxValue) * yLength;
    }

    /**
     * 第一项数据源
     */
    public void setFirstHistogramData(List<ValueBean> dataArray) {
        // Replaces the series with the caller's list; null or an empty list just leaves it empty.
        // Items are added in the given order, and that order sets both polyline order and stack
        // pairing.
        mFirstHistogramDataArray.clear();
        if (dataArray != null && dataArray.size() > 0) {
            mFirstHistogramDataArray.addAll(dataArray);
        }
    }

    /**
     * 第二项数据源
     */
    public void setSecondHistogramData(List<ValueBean> dataArray) {
        mSecondHistogramDataArray.clear();
        if (dataArray != null && dataArray.size() > 0) {
            mSecondHistogramDataArray.addAll(dataArray);
        }
    }

    /**
     * 第三项数据源
     */
    public void setThirdHistogramData(List<ValueBean> dataArray) {
        mThirdHistogramDataArray.clear();
        if (dataArray != null && dataArray.size() > 0) {
            mThirdHistogramDataArray.addAll(dataArray);
        }
    }

    /**
     * X轴标签
     */
    public void setxLable(List<String> dataArray) {
        xLabel.clear();
        if (dataArray != null && dataArray.size() > 0) {
            xLabel.addAll(dataArray);
        }
    }

    /**
     * y轴最大值
     */
    public void setMaxValue(float maxValue) {
        // Only stores the value; it does not redraw.
        this.mMaxValue = maxValue;
    }

    /**
     * 清空缓存画布并重绘
     */
    public void drawValue() {
        // The cache canvas is cleared only if onLayout has created it; invalidate then
        // schedules onDraw.
        if (mCacheCanvas != null) {
            mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    /**
     * Loads a demo first series and sets the maximum to 1000, so times 0 and 5 reach the chart top
     * and slot 2 has no bar. It appends without clearing, so each call adds six more entries.
     */
    public void init() {
        ValueBean data = new ValueBean();
        data.setTime(0);
        data.setData(1000);
        mFirstHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(1);
        data.setData(50);
        mFirstHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(3);
        data.setData(629);
        mFirstHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(4);
        data.setData(481);
        mFirstHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(5);
        data.setData(1000);
        mFirstHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(6);
        data.setData(588);
        mFirstHistogramDataArray.add(data);

        mMaxValue = 1000;
    }

    /**
     * Loads three demo series of seven entries, paired by index for stacking, with a maximum of
     * 720. Like init, it appends to the existing lists instead of replacing them.
     */
    public void initSleep() {

        ValueBean data = new ValueBean();
        data.setTime(0);
        data.setData(300);
        mFirstHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(0);
        data.setData(120);
        mSecondHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(0);
        data.setData(108);
        mThirdHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(1);
        data.setData(360);
        mFirstHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(1);
        data.setData(60);
        mSecondHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(1);
        data.setData(72);
        mThirdHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(2);
        data.setData(351);
        mFirstHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(2);
        data.setData(30);
        mSecondHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(2);
        data.setData(80);
        mThirdHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(3);
        data.setData(40);
        mFirstHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(3);
        data.setData(60);
        mSecondHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(3);
        data.setData(240);
        mThirdHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(4);
        data.setData(481);
        mFirstHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(4);
        data.setData(20);
        mSecondHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(4);
        data.setData(50);
        mThirdHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(5);
        data.setData(600);
        mFirstHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(5);
        data.setData(20);
        mSecondHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(5);
        data.setData(30);
        mThirdHistogramDataArray.add(data);

        data = new ValueBean();
        data.setTime(6);
        data.setData(10);
        mFirstHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(6);
        data.setData(20);
        mSecondHistogramDataArray.add(data);
        data = new ValueBean();
        data.setTime(0);
        data.setData(30);
        mThirdHistogramDataArray.add(data);

        mMaxValue = 720;
    }

    /**
     * One data point: data is the bar value, measured against mMaxValue, and time is the x slot
     * index, which getDataX multiplies by scaleLineX. The chart spans slots 0 to 6.
     */
    public static class ValueBean {
        private int data;
        private int time;

        public void setData(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "ValueBean{" +
                    "data=" + data +
                    ", time=" + time +
                    '}';
        }
    }
}
