/*
 * Draws a day-long chart of timed samples as a gradient polyline or smooth curve, with hour labels
 * along the x axis and an optional y scale for a heart or temperature mode. The constructor reads
 * styled attributes into fields and builds the paints. onLayout turns the view size into a plot
 * origin, axis lengths and a pixels-per-minute scale. onDraw maps each sample through getDataX and
 * getDataY, which depend on that scale and on mMaxValue. setData replaces the samples, and touches
 * pick the nearest sample, which onDraw marks with a dot, a drop line, its value and its time.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galteLix.app.R;
import com.galteLix.app.tool.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PolylineView extends View {
    private Context mContext;

    /**
     * Values of the poly_mode attribute: heart mode scales values up from 0, and temperature mode
     * scales them over the range 28 to 42.
     */
    private static final int MODE_HEART = 1;
    private static final int MODE_TEMP = 2;

    private int mode;

    /**
     * Start, center and end colors of the line gradient; initAttrs overwrites all three, falling
     * back to blue.
     */
    private int[] mGradientColors = new int[]{0xFF00ff00, 0xFFffff00, 0xFFffff00};

    private int mPointColor, mXLineColor, mTextColor, mXTextColor;
    //折线的粗细
    private float mPolyLineWidth;
    //坐标点圆的粗细
    private float mPointWidth;

    //y点线的粗细
    private float mPointLineWidth;
    //x线的粗细
    private float mXLineWidth;
    //点圆的半径
    private float mPointRadius;
    private float mTextSize;
    private float mXTextSize;

    private Paint mPolyLinePaint;
    private Path mPolyLinePath;
    private Paint mXLinePaint;
    private Paint mPaintBgPaint;
    private Paint mPointPaint;
    private Paint mPointLinePaint;
    private TextPaint mTextPaint;
    private TextPaint mXTextPaint;
    private TextPaint mXLabelPaint;


    //最大值
    private float mMaxValue;

    private boolean isShowPolyLine;

    private boolean isShowYLine;

    private boolean isShowYData;

    /**
     * Samples in drawing order; the path and getDownPosition both treat rising indexes as rising
     * times.
     */
    private List<ValueBean> mDataArray = new ArrayList<>();

    /**
     * yPoint sits 10dp above the bottom padding. Hour labels use yPoint plus 10dp as their
     * baseline, the x axis line is drawn mXTextSize plus mViewMargin above it, and the touched
     * time label uses it directly.
     */
    private float yPoint;
    /**
     * Left edge of the x axis, shifted right when the y scale numbers are shown.
     */
    private float xPoint;
    private float yLength;
    private float xLength;

    /**
     * Pixels per minute, so times from 0 to 1440 minutes span the x axis.
     */
    private float scaleLineX;

    private float mDownRawX;

    private boolean isTouch;

    /**
     * Index of the sample nearest the last touch; onDraw checks both bounds before using it.
     */
    private int mDownPosition;

    /**
     * Valid only while the constructor runs; it is recycled right after the paints are built.
     */
    private TypedArray mTypedArray;

    private float mViewMargin;

    /**
     * This constructor uses the default attribute values for paints and the path.
     */
    public PolylineView(Context context) {
        this(context, null);
    }

    public PolylineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolylineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Attributes must be read before initPaint, which copies the widths, colors and sizes into
        // the paints. After recycle, mTypedArray must not be read again.
        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PolylineView);
        initAttrs();
        initPaint();
        initPath();
        mTypedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The geometry depends on the final width and height, so it is recomputed on every layout
        // pass rather than in the constructor.
        initParams();
    }

    private void initAttrs() {
        //获取渐变色，折线颜色
        mGradientColors[0] = mTypedArray.getColor(R.styleable.PolylineView_poly_line_start_color, Color.BLUE);
        mGradientColors[1] = mTypedArray.getColor(R.styleable.PolylineView_poly_line_center_color, Color.BLUE);
        mGradientColors[2] = mTypedArray.getColor(R.styleable.PolylineView_poly_line_end_color, Color.BLUE);

        //描边粗细
        mPolyLineWidth = mTypedArray.getDimension(R.styleable.PolylineView_poly_line_width, WindowUtils.dipToPx(mContext, 2));

        //坐标点圆点颜色
        mPointColor = mTypedArray.getColor(R.styleable.PolylineView_poly_point_color, Color.RED);
        //x线颜色
        mXLineColor = mTypedArray.getColor(R.styleable.PolylineView_poly_x_line_color, Color.RED);
        //坐标点圆点半径
        mPointRadius = mTypedArray.getDimension(R.styleable.PolylineView_poly_point_radius, WindowUtils.dipToPx(mContext, 2));

        //坐标点圆点粗细
        mPointWidth = mTypedArray.getDimension(R.styleable.PolylineView_poly_point_width, WindowUtils.dipToPx(mContext, 2));

        //y点线粗细
        mPointLineWidth = mTypedArray.getDimension(R.styleable.PolylineView_poly_point_line_width, WindowUtils.dipToPx(mContext, 2));

        //x线粗细
        mXLineWidth = mTypedArray.getDimension(R.styleable.PolylineView_poly_x_line_width, WindowUtils.dipToPx(mContext, 2));

        //坐标点文字颜色
        mXTextColor = mTypedArray.getColor(R.styleable.PolylineView_poly_x_text_color, Color.RED);

        //坐标点文字大小
        mXTextSize = mTypedArray.getDimension(R.styleable.PolylineView_poly_x_text_size, WindowUtils.dipToPx(mContext, 10));

        //文字颜色
        mTextColor = mTypedArray.getColor(R.styleable.PolylineView_poly_text_color, Color.RED);

        //文字大小
        mTextSize = mTypedArray.getDimension(R.styleable.PolylineView_poly_text_size, WindowUtils.dipToPx(mContext, 2));

        //是否显示折线
        isShowPolyLine = mTypedArray.getBoolean(R.styleable.PolylineView_poly_is_show_polyline, true);

        //是否显示辅助y轴线
        isShowYLine = mTypedArray.getBoolean(R.styleable.PolylineView_poly_is_show_y_line, false);
        isShowYData = mTypedArray.getBoolean(R.styleable.PolylineView_poly_is_show_y_data, false);

        // Any value other than 1 or 2 draws no y scale text and maps data from a base of 0.
        mode = mTypedArray.getInteger(R.styleable.PolylineView_poly_mode, MODE_HEART);

        mViewMargin = WindowUtils.dipToPx(mContext, 2);
    }


    private void initPaint() {
        mPolyLinePaint = new Paint();
        mPolyLinePaint.setAntiAlias(true);
        mPolyLinePaint.setStyle(Paint.Style.STROKE);
        mPolyLinePaint.setDither(true);
        mPolyLinePaint.setStrokeWidth(mPolyLineWidth);

        mXLinePaint = new Paint();
        mXLinePaint.setAntiAlias(true);
        mXLinePaint.setStyle(Paint.Style.STROKE);
        mXLinePaint.setDither(true);
        mXLinePaint.setStrokeWidth(mXLineWidth);
        mXLinePaint.setColor(mXLineColor);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setDither(true);
        mPointPaint.setStrokeWidth(mPointWidth);
        mPointPaint.setColor(mPointColor);

        // Filled white disc of radius mPointWidth drawn under a highlighted point, so the line
        // does not show inside the ring that mPointPaint strokes.
        mPaintBgPaint = new Paint();
        mPaintBgPaint.setAntiAlias(true);
        mPaintBgPaint.setStyle(Paint.Style.FILL);
        mPaintBgPaint.setDither(true);
        mPaintBgPaint.setStrokeWidth(mPointWidth);
        mPaintBgPaint.setColor(Color.WHITE);

        mPointLinePaint = new Paint();
        mPointLinePaint.setAntiAlias(true);
        mPointLinePaint.setStyle(Paint.Style.STROKE);
        mPointLinePaint.setDither(true);
        mPointLinePaint.setStrokeWidth(mPointLineWidth);
        mPointLinePaint.setColor(mPointColor);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        //设置文字大小
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);

        mXTextPaint = new TextPaint();
        mXTextPaint.setAntiAlias(true);
        mXTextPaint.setDither(true);
        //设置文字大小
        mXTextPaint.setTextSize(mXTextSize);
        mXTextPaint.setColor(mXTextColor);

        // Centered copy of the x text style for the hour labels; mXTextPaint keeps the default
        // alignment for the y scale text.
        mXLabelPaint = new TextPaint();
        mXLabelPaint.setAntiAlias(true);
        mXLabelPaint.setDither(true);
        //设置文字大小
        mXLabelPaint.setTextSize(mXTextSize);
        mXLabelPaint.setTextAlign(Paint.Align.CENTER);
        mXLabelPaint.setColor(mXTextColor);
    }


    /**
     * Example: a view 1440 px wide with no padding at density 1 gives xLength = 1440 - 15 = 1425,
     * so scaleLineX = 1425 / 1440 ≈ 0.99 px per minute.
     */
    private void initParams() {
        xPoint = getPaddingLeft() + (isShowYData ? WindowUtils.dipToPx(mContext, 15) : 0);
        yPoint = getHeight() - getPaddingBottom() - WindowUtils.dipToPx(mContext, 10);
        //x轴长度
        xLength = getWidth() - getPaddingLeft() - getPaddingRight() - WindowUtils.dipToPx(mContext, 15);
        //y轴长度
        yLength = getHeight() - getPaddingTop() - getPaddingBottom() - WindowUtils.dipToPx(mContext, 25);
        // Temperature mode sets the max to 42 on every layout, replacing whatever setData passed.
        if (mode == MODE_TEMP){
            mMaxValue = 42;
        }
        //x轴覆盖一天的分钟数
        scaleLineX = xLength / 24f / 60f;
    }

    //初始化折线路径
    private void initPath() {
        mPolyLinePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //xy轴
        for (int i = 0; i < 7; i++) {
            // One label every 240 minutes, from 00:00 to 24:00 at i = 6, which lands at xPoint +
            // xLength.
            int time = 4 * 60 * i;
            canvas.drawText(getMinuteTime(time), xPoint + time * scaleLineX,
                    yPoint + WindowUtils.dipToPx(mContext, 10), mXLabelPaint);
        }
        // The x axis line. Every data y and the y axis are measured from this height.
        canvas.drawLine(xPoint, yPoint - mXTextSize - mViewMargin, xPoint + xLength, yPoint - mXTextSize - mViewMargin, mXLinePaint);
        if (isShowYLine) {
            canvas.drawLine(xPoint, yPoint - mXTextSize - mViewMargin, xPoint, yPoint - mXTextSize - mViewMargin - yLength, mXLinePaint);
            if (isShowYData) {
                if (mode == MODE_HEART){
                    canvas.drawText(mContext.getString(R.string.string_heart) + ": BPM", getPaddingLeft() + WindowUtils.dipToPx(mContext, 5),
                            yPoint - mXTextSize - mViewMargin - yLength - WindowUtils.dipToPx(mContext, 8), mXTextPaint);
                    // The heart scale shows the max at the top and half the max midway, both cut
                    // to whole numbers.
                    canvas.drawText("" + (int) mMaxValue, getPaddingLeft(), yPoint - mXTextSize - mViewMargin - yLength + WindowUtils.dipToPx(mContext, 5), mXTextPaint);
                    canvas.drawText("" + (int) (mMaxValue / 2), getPaddingLeft(), yPoint - mXTextSize - mViewMargin - yLength / 2, mXTextPaint);
                }else if (mode == MODE_TEMP){
                    canvas.drawText(mContext.getString(R.string.string_temp) + "℃", getPaddingLeft() + WindowUtils.dipToPx(mContext, 5),
                            yPoint - mXTextSize - mViewMargin - yLength - WindowUtils.dipToPx(mContext, 8), mXTextPaint);
                    // The temperature scale runs from 28 to 42 in four steps of 3.5, matching the
                    // linear mapping in getDataY. For example, 35 sits (35 - 28) / 14 = 0.5 of
                    // yLength up.
                    canvas.drawText(42 + "", getPaddingLeft(), yPoint - mXTextSize - mViewMargin - yLength + WindowUtils.dipToPx(mContext, 3), mXTextPaint);
                    canvas.drawText(38.5 + "", getPaddingLeft(), yPoint - mXTextSize - mViewMargin - yLength * 3 / 4, mXTextPaint);
                    canvas.drawText(35 + "", getPaddingLeft(), yPoint - mXTextSize - mViewMargin - yLength * 2 / 4, mXTextPaint);
                    canvas.drawText(31.5 + "", getPaddingLeft(), yPoint - mXTextSize - mViewMargin - yLength * 1 / 4, mXTextPaint);
                    canvas.drawText(28 + "", getPaddingLeft(), yPoint - mXTextSize - mViewMargin, mXTextPaint);
                }

            }

        }

        //折线
        mPolyLinePath.reset();

        // A single sample cannot form a path, so it is drawn as a highlighted dot. An empty list
        // falls through to the loop and draws an empty path.
        if (mDataArray.size() == 1) {
            ValueBean data = mDataArray.get(0);
            float x = getDataX(data);
            float y = getDataY(data);
            canvas.drawCircle(x, y, mPointWidth, mPaintBgPaint);
            canvas.drawCircle(x, y, mPointRadius, mPointPaint);
        } else {
            for (int i = 0; i < mDataArray.size(); i++) {
                ValueBean data = mDataArray.get(i);
                final float x = getDataX(data);
                final float y = getDataY(data);

                if (i == 0) {
                    //起始点
                    mPolyLinePath.moveTo(x, y);
                    // Curve mode: index 1 exists here because this branch runs only with at least
                    // two samples. Both control points share the midpoint x, which gives
                    // horizontal tangents, so the curve leaves and enters each sample flat.
                    if (!isShowPolyLine) {
                        ValueBean dataNext = mDataArray.get(1);
                        final float xNext = getDataX(dataNext);
                        final float yNext = getDataY(dataNext);
                        final float centerX = (x + xNext) / 2;
                        mPolyLinePath.cubicTo(centerX, y, centerX, yNext, xNext, yNext);
                    }
                } else {
                    //中间点
                    if (i != mDataArray.size() - 1) {
                        // Each middle sample adds the curve segment to its successor. The last
                        // sample adds nothing, because the previous segment already ends on it.
                        ValueBean dataNext = mDataArray.get(i + 1);
                        final float xNext = getDataX(dataNext);
                        final float yNext = getDataY(dataNext);
                        //当前点和下一个点的中间点
                        final float centerX = (x + xNext) / 2;
                        if (!isShowPolyLine) {
                            //塞贝尔曲线
                            mPolyLinePath.cubicTo(centerX, y, centerX, yNext, xNext, yNext);
                        }
                    }

                    // Straight-line mode: the first sample was the moveTo, so each later sample
                    // only extends the path.
                    if (isShowPolyLine) {
                        //直线
                        mPolyLinePath.lineTo(x, y);
                    }
                }

            }
            // The gradient is rebuilt on each draw because its ends follow the current plot
            // geometry.
            drawShader();
            canvas.drawPath(mPolyLinePath, mPolyLinePaint);

        }

        //X辅助线/点
        if (mDataArray.size() == 0 || !isTouch) {
            // The marker is shown only while a finger is down.
            return;
        }

        // After setData shrinks the list, an index from an earlier touch can be out of range, so
        // both bounds are checked.
        if (mDownPosition < 0) {
            return;
        }

        if (mDownPosition >= mDataArray.size()) {
            return;
        }

        ValueBean pointData = mDataArray.get(mDownPosition);
        float pointX = getDataX(pointData);
        float pointY = getDataY(pointData);

        canvas.drawCircle(pointX, pointY, mPointWidth, mPaintBgPaint);
        canvas.drawCircle(pointX, pointY, mPointRadius, mPointPaint);

        // Drop line from the bottom of the point's ring down to the x axis.
        canvas.drawLine(pointX, pointY + mPointRadius, pointX, yPoint - mXTextSize - mViewMargin, mPointLinePaint);

        // Heart mode shows the value as a whole number and throws NumberFormatException on
        // non-integer data. Temperature mode shows the string as stored.
        String text = mode == MODE_HEART ? mContext.getString(R.string.string_num_minute,
                "" + Integer.parseInt(pointData.getData())) :
                mContext.getString(R.string.string_temp_unit, "" + pointData.getData());

        canvas.drawText(text,
                pointX, pointY - mPointRadius / 2f - WindowUtils.dipToPx(mContext, 5), mTextPaint);

        // The touched sample's time is centered under the point at yPoint, just above the hour
        // labels.
        canvas.drawText(getMinuteTime(pointData.getTime()), pointX, yPoint, mTextPaint);
    }

    private void drawShader() {
        // The gradient runs diagonally from the plot's bottom-left to its top-right, so the color
        // shifts with both time and value. CLAMP holds the end colors beyond that span.
        LinearGradient mLinearGradient = new LinearGradient(xPoint, yPoint, xPoint
                + xLength, yPoint - yLength, mGradientColors, null,
                Shader.TileMode.CLAMP);
        mPolyLinePaint.setShader(mLinearGradient);
    }

    private float getDataX(ValueBean data) {
        // Time is in minutes from midnight; for example, 720 lands at xPoint + xLength / 2.
        float x = xPoint + data.getTime() * scaleLineX;
        return x;
    }

    private float getDataY(ValueBean data) {
        // Data is stored as text and parsed on every call, so a non-numeric string throws
        // NumberFormatException.
        float value = Float.parseFloat(data.getData());
        //体温模式下y轴从28开始
        float maxData = value - (mode == MODE_TEMP ? 28 : 0);
        float maxValue = mMaxValue - (mode == MODE_TEMP ? 28 : 0);
        // Gives the fraction of the axis height. For example, heart value 60 with max 120 gives
        // 0.5, drawn yLength / 2 above the x axis. Values above the max rise past the plot top,
        // and values below the base fall under the axis.
        float percent = maxData / maxValue;
        float y = yPoint - mXTextSize - mViewMargin - yLength * percent;
        return y;
    }

    /**
     * Replaces the samples with the given list's elements and redraws; the list must not be null.
     * In temperature mode, the next layout resets the max to 42.
     */
    public void setData(List<ValueBean> valueBeanList, float maxValue) {
        mDataArray.clear();
        if (valueBeanList.size() > 0) {
            mDataArray.addAll(valueBeanList);
        }
        mMaxValue = maxValue;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX is relative to this view, matching the coordinates that getDataX produces.
        mDownRawX = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouch = true;
                // Dragging picks the sample again on every move.
                mDownPosition = getDownPosition(mDownRawX);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                invalidate();
                break;
        }

        // Consuming every event, including ACTION_DOWN, is what keeps MOVE, UP and CANCEL events
        // coming to this view.
        return true;
    }

    /**
     * Walks the samples left to right. position follows the last sample left of the touch; at the
     * first sample at or right of it, the nearer of it and its predecessor is returned, and ties
     * go right. Example: with points at x 100 and 200, a touch at 160 gives 1 (40 < 60) and a
     * touch at 140 gives 0. A touch right of all points gives the last index, and an empty list
     * gives 0.
     */
    private int getDownPosition(float rawX) {
        int position = 0;
        for (int i = 0; i < mDataArray.size(); i++) {
            ValueBean data = mDataArray.get(i);
            float pointX = getDataX(data);
            if (rawX > pointX) {
                position = i;
                continue;
            }

            // A touch left of the first sample skips here. With samples in order, the next pass
            // compares against the first sample and returns 0.
            if (i == 0) {
                continue;
            }

            float minX = getDataX(mDataArray.get(i - 1));
            if (Math.abs(pointX - rawX) > Math.abs(rawX - minX)) {
                return i - 1;
            } else {
                return i;
            }
        }
        return position;
    }


    /**
     * One sample: data holds the value as text, and time holds the minute of the day that sets its
     * x.
     */
    public static class ValueBean {
        private String data;
        private int time;

        public void setData(String data) {
            this.data = data;
        }

        public String getData() {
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

    /**
     * Appends fixed samples with values 36 to 40 to the current data without clearing it, sets the
     * max to 42 and redraws.
     */
    public void init() {
        ValueBean valueBean = new ValueBean();
        valueBean.setTime(38040);
        valueBean.setData("36");
        mDataArray.add(valueBean);

        ValueBean valueBean1 = new ValueBean();
        valueBean1.setTime(38094);
        valueBean1.setData("37");
        mDataArray.add(valueBean1);

        ValueBean valueBean2 = new ValueBean();
        valueBean2.setTime(38120);
        valueBean2.setData("38");
        mDataArray.add(valueBean2);

        ValueBean valueBean3 = new ValueBean();
        valueBean3.setTime(41651);
        valueBean3.setData("39");
        mDataArray.add(valueBean3);

        ValueBean valueBean4 = new ValueBean();
        valueBean4.setTime(49855);
        valueBean4.setData("40");
        mDataArray.add(valueBean4);

        ValueBean valueBean5 = new ValueBean();
        valueBean5.setTime(1204);
        valueBean5.setData("1000");

        ValueBean valueBean6 = new ValueBean();
        valueBean6.setTime(1375);
        valueBean6.setData("588");

        mMaxValue = 42;
        invalidate();
    }


    /**
     * Formats minutes as hours and minutes; for example, 95 gives 01:35 and 1440 gives 24:00.
     */
    private String getMinuteTime(int minute) {
        return String.format(Locale.getDefault(),"%02d",minute / 60) + ":"
                + String.format(Locale.getDefault(),"%02d",minute % 60);
    }

    /**
     * Formats seconds as hours, minutes and seconds; for example, 3725 gives 01:02:05.
     */
    private String getSecondTime(int second) {
        return String.format(Locale.getDefault(),"%02d",second / 60 / 60) + ":"
                + String.format(Locale.getDefault(),"%02d",(second / 60) % 60) + ":"
                + String.format(Locale.getDefault(),"%02d",second % 60);
    }
}
