/*
 * Draws a row of rings, one per ValueBean, with a date string under each ring. The view width is
 * split into seven equal slots, one ring per slot. Each ring is a full background circle with a
 * coloured arc on top, sweeping data / mMaxValue of a turn clockwise from the top. onLayout
 * computes the slot width and radius from the laid-out width and allocates a bitmap. Data comes
 * from setArcData (or sample values from init) and the scale from setMaxValue; neither redraws, so
 * drawValue must be called afterwards.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galteLix.app.R;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnRingView extends View {

    private Context mContext;

    private Paint mRingPaint; // 画笔
    private Paint mRingBgPaint;//圆环背景画笔
    private Paint mTextPaint;//文本画笔

    private Bitmap mCacheBitmap = null;
    private Canvas mCacheCanvas = null;

    /**
     * Set to the slot width minus mRingMargin in initParams.
     */
    private float mRadius;

    private int mRingMargin; //设置两个圆环间距
    private float mTextSize;//文本字体大小

    private float marginTop;
    private float marginBottom;
    private float marginLeft;
    private float marginRight;
    private int margin;

    private float xPoint;
    private float yPoint;
    private float xLength;
    private float yLength;

    /**
     * Starts at 0 and must be set before drawing, because each ring's data is divided by it.
     */
    private int mMaxValue;//最大值
    private int mRingColor;//第一个圆环的颜色
    private int mRingBgColor;//第一个圆环背景颜色
    private int mTextColor;//文本字体颜色
    private float mRingWidth;//设置圆环的宽度

    /**
     * The view width divided by 7; a ring in slot i is offset horizontally by i times this value.
     */
    private float scaleLineX;//x轴每份的长度

    private TypedArray typedArray;

    //---------数据集合
    private List<ValueBean> mArcDataArray = new ArrayList<>();

    public ColumnRingView(Context context) {
        this(context, null);
    }

    public ColumnRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttr fills the colours and sizes that initPaint reads, so it must run first; the typed
     * array is recycled once both are done.
     */
    public ColumnRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnRingView);
        initAttr();
        initPaint();
        initParams();
        typedArray.recycle();
    }

    private void initAttr() {
        marginBottom = typedArray.getDimension(R.styleable.ColumnRingView_column_ring_margin_bottom,
                WindowUtils.dipToPx(mContext, 15));
        marginTop = typedArray.getDimension(R.styleable.ColumnRingView_column_ring_margin_top,
                WindowUtils.dipToPx(mContext, 15));
        marginLeft = typedArray.getDimension(R.styleable.ColumnRingView_column_ring_margin_left,
                WindowUtils.dipToPx(mContext, 15));
        marginRight = typedArray.getDimension(R.styleable.ColumnRingView_column_ring_margin_right,
                WindowUtils.dipToPx(mContext, 15));
        mRingWidth = typedArray.getDimension(R.styleable.ColumnRingView_column_ring_width,
                WindowUtils.dipToPx(mContext, 10));
        mTextSize = typedArray.getDimension(R.styleable.ColumnRingView_column_text_size,
                WindowUtils.dipToPx(mContext, 13));
        mRingBgColor = typedArray.getColor(R.styleable.ColumnRingView_column_ring_bg_color,
                mContext.getResources().getColor(R.color.color_fff7ec));
        mTextColor = typedArray.getColor(R.styleable.ColumnRingView_column_text_color,
                mContext.getResources().getColor(R.color.color_2A2A2A));
        mRingColor = typedArray.getColor(R.styleable.ColumnRingView_column_ring_color,
                mContext.getResources().getColor(R.color.color_ffb048));

        // Fixed 5 dp gaps: margin separates a ring from its text, and mRingMargin shrinks the
        // radius.
        margin = WindowUtils.dipToPx(mContext, 5);
        mRingMargin = WindowUtils.dipToPx(mContext, 5);
    }

    private void initPaint() {
        mRingBgPaint = new Paint();
        mRingBgPaint.setAntiAlias(true);
        mRingBgPaint.setColor(mRingBgColor);
        mRingBgPaint.setStyle(Paint.Style.STROKE);
        mRingBgPaint.setStrokeWidth(mRingWidth);
        mRingBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingBgPaint.setDither(true);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);//设置环的颜色
        mRingPaint.setStyle(Paint.Style.STROKE);//设置空心
        mRingPaint.setStrokeWidth(mRingWidth);//设置圆环的宽度
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);//定义画笔轮廓线段端点形状
        mRingPaint.setDither(true);//抗抖动

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setTextSize(mTextSize);//设置textSize
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);
    }

    /**
     * Runs on each layout with the real width. A 700 px width gives scaleLineX 100; with
     * mRingMargin 10 the radius is 90.
     */
    private void initParams() {
        xPoint = 0;
        xLength = getWidth();
        scaleLineX = xLength / 7;
        mRadius = scaleLineX - mRingMargin;
        yPoint = mRadius + mTextSize + margin + mRingWidth;
        yLength = mRadius + mTextSize + margin + mRingWidth;

        // Logs the derived geometry on every layout pass.
        LogUtil.e(getClass(), "xPoint = " + xPoint + " ; yPoint = " + yPoint + " ; xLength = " + xLength
                + " ; yLength = " + yLength + " ; scaleLineX = " + scaleLineX + " ; mRadius = " + mRadius);

    }

    private void initCanvasBitmap() {
        // Uses the laid-out size, at least 1 px each way, because Bitmap.createBitmap throws if the width or height is 0.
        mCacheBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas();
        mCacheCanvas.setBitmap(mCacheBitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry must be recomputed before the next draw, since drawArc and drawText read
        // scaleLineX and mRadius.
        initParams();
        initCanvasBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes onto the supplied canvas; the field no longer refers to the bitmap's
        // canvas.
        mCacheCanvas = canvas;
        mCacheCanvas.drawColor(Color.WHITE);
        drawArc(mCacheCanvas);
        drawText(mCacheCanvas);
        Paint mBitmapPaint = new Paint();
        canvas.drawBitmap(mCacheBitmap, 0, 0, mBitmapPaint);
    }

    private void drawArc(Canvas canvas) {
        for (int i = 0; i < mArcDataArray.size(); i++) {
            // The oval is square, with side mRadius - mRingMargin - mRingWidth. With slot 100,
            // radius 90, ring margin 10 and ring width 20, ring 0 gets (20,20,80,80) and ring 1
            // gets (120,20,180,80).
            RectF oval = new RectF(mRingWidth + i * scaleLineX, mRingWidth,
                    i * scaleLineX + mRadius - mRingMargin, (mRadius) - mRingMargin);  //用于定义的圆弧的形状和大小的界限
            // Sweep in degrees: data 629 with a max of 1000 gives 226.44. Data above the max gives
            // a sweep of more than a full turn.
            float progress = mArcDataArray.get(i).getData() * 1.0f / mMaxValue * 360;
            // A 360-degree sweep draws the whole circle whatever the start angle. It is drawn
            // first so the coloured arc lies over it.
            canvas.drawArc(oval, progress, 360, false, mRingBgPaint);  //根据进度画圆弧
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise by progress.
            canvas.drawArc(oval, -90, progress, false, mRingPaint);  //根据进度画圆弧
        }
    }

    private void drawText(Canvas canvas) {
        for (int i = 0; i < mArcDataArray.size(); i++) {
            String date = mArcDataArray.get(i).getDate();
            // The text is centred horizontally at i * scaleLineX + mRadius / 2, with its baseline
            // below the ring. With radius 90, margin 10 and ring width 20, ring 0's date sits at x
            // 45, y 120.
            canvas.drawText(date, i * scaleLineX + mRadius / 2, mRadius + margin + mRingWidth, mTextPaint);
        }
    }

    /**
     * Only requests a redraw; call it after setArcData or setMaxValue.
     */
    public void drawValue() {
        invalidate();
    }

    /**
     * Appends six sample entries (times 0 to 6 with 4 skipped) without clearing the list, so
     * repeated calls add duplicates. It sets the max to 1000, so the entries with data 1000 draw
     * full circles.
     */
    public void init() {
        ValueBean valueBean = new ValueBean();
        valueBean.setTime(0);
        valueBean.setData(1000);
        valueBean.setDate("09/09");
        mArcDataArray.add(valueBean);

        valueBean = new ValueBean();
        valueBean.setTime(1);
        valueBean.setData(813);
        valueBean.setDate("09/10");
        mArcDataArray.add(valueBean);

        valueBean = new ValueBean();
        valueBean.setTime(2);
        valueBean.setData(351);
        valueBean.setDate("09/11");
        mArcDataArray.add(valueBean);

        valueBean = new ValueBean();
        valueBean.setTime(3);
        valueBean.setData(629);
        valueBean.setDate("09/12");
        mArcDataArray.add(valueBean);

        valueBean = new ValueBean();
        valueBean.setTime(5);
        valueBean.setData(1000);
        valueBean.setDate("09/14");
        mArcDataArray.add(valueBean);

        valueBean = new ValueBean();
        valueBean.setTime(6);
        valueBean.setData(588);
        valueBean.setDate("09/15");
        mArcDataArray.add(valueBean);

        mMaxValue = 1000;
    }

    /**
     * Replaces the list contents; null or empty input leaves it empty. Entries past the seventh
     * fall beyond the view width.
     */
    public void setArcData(List<ValueBean> dataList) {
        mArcDataArray.clear();
        if (dataList != null && dataList.size() > 0) {
            mArcDataArray.addAll(dataList);
        }
    }

    // 设置总进度
    public void setMaxValue(int maxValue) {
        this.mMaxValue = maxValue;
    }

    /**
     * Holds one ring's values; drawing reads only data, as the arc length, and date, as the label.
     * time is stored but not read here.
     */
    public static class ValueBean {

        private int data;//日期对应的数据
        private int time;//日期differedDays
        private String date;//日期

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public String toString() {
            return "ValueBean{" +
                    "data=" + data +
                    ", time=" + time +
                    ", date='" + date + '\'' +
                    '}';
        }
    }

}
