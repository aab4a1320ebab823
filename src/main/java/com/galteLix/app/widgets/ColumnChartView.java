/*
 * Draws a chart on a white background, with an X axis and its time labels, dashed horizontal grid
 * lines with Y values, up to two data series drawn as smooth cubic or straight paths, and a series
 * of rounded columns. Callers pick a mode, set the max value and the data lists, then call
 * drawValue, which turns the lists into Paths. onLayout calls initParams, which turns the view
 * size into the origin Xpoint/Ypoint, the lengths xLength/yLength and the per-unit scaleLineX, and
 * then rebuilds the paths. getDataX and getDataY map each point through those shared fields, so
 * geometry must be computed before any path is built. onDraw then paints every enabled layer in a
 * fixed order, and startAnimation reveals the lines and grows the columns.
 */
package com.galteLix.app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.galteLix.app.R;
import com.galteLix.app.tool.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All chart state lives in fields: the setters fill the lists, initParams derives geometry from
 * the view size, and every drawing helper reads both.
 */
public class ColumnChartView extends View {

    /**
     * 起始点
     */
    private float Xpoint;
    /**
     * Pixel Y of the X-axis baseline; points are placed by subtracting from it, so larger values
     * sit higher.
     */
    private float Ypoint;

    /**
     * 坐标的刻度
     */
    private float scaleLineX;
    private float scaleLineY;

    /**
     * 圆圈半径
     */
    private int circleRadius;

    /**
     * X轴长度  Y轴长度
     */
    private float xLength;
    /**
     * Plot height in pixels; a value equal to mMaxValue lands exactly yLength above Ypoint.
     */
    private float yLength;

    /**
     * 上下左右的边距
     */
    private float MarginTop, MarginBottom, MarginLeft, MarginRight;

    /**
     * 线宽的颜色
     */
    private int lineColor;
    /**
     * Colours of the first and second series; initPaint copies them into the line paints once.
     */
    private int mFirstLineColor;
    private int mSecondLineColor;
    private int xLineColor;

    /**
     * 坐标轴的 X 轴，Y轴 刻度 字体大小
     */
    private float mXLabelSize;
    private float mYLabelSize;

    private TypedArray ta;

    /**
     * 线的粗细
     */
    private int lineStrokeWidth;
    private int xlineStrokeWidth;
    private int dataStrokeWidth;

    /**
     * 显示 X 轴线还是 Y 轴
     */
    private boolean showXLine;
    private boolean showYLine;

    /**
     * Y轴 数据的最大宽度
     */
    private float maxYValueWidth;

    /**
     * Y轴 左侧、右侧数据的显示
     */
    private boolean showYLeftData;
    private boolean showYRightData;


    /**
     * 画笔
     */
    private Paint linePaint, mSecondPaint, mFirstPaint, greyPaint, greyTextPaint;
    /**
     * 圆点画笔
     */
    private Paint mSecondCirclePaint, mFirstCirclePaint;
    /**
     * 折线图是否是直线
     */
    private boolean isPolyline;

    /**
     * Y轴设置多少个刻度
     */
    private int yLabelNumber;


    /**
     * X轴数据的颜色和 Y轴数据颜色
     */
    private int xDataColor;
    private int yDataColor;


    /**
     * 显示模式
     */
    public final static int DAY_MODE = 0;
    /**
     * Week mode uses 7 slots (times 0 to 6), and month mode uses 31 (times 0 to 30).
     */
    public final static int WEEK_MODE = 1;
    public final static int MONTH_MODE = 2;
    /**
     * Defaults to DAY_MODE (0). It selects the label array, the padding count for one-point lists
     * and the scaleLineX divisor.
     */
    private int mMode;

    /**
     * 显示圆形位置
     */
    private boolean showLineCircle;
    /**
     * 显示线
     */
    private boolean showLine, showFirstLine, showSecondLine;
    /**
     * X轴对应的时间数据
     */
    private List<String> XLabel = new ArrayList<>();
    private List<String> YLeftLabel = new ArrayList<>();
    private List<String> YRightLabel = new ArrayList<>();
    /**
     * 辅助分割的虚线X轴
     */
    private boolean showXDottedLine;
    /**
     * X Y坐标轴数据之间的间距
     */
    private int marginPoint;

    /**
     * 线Path
     */
    private PathEffect mSecondEffect, mFirstEffect;
    private Path mFirstPath, mSecondPath;


    /**
     * 虚线动画 和 持续时间
     */
    private ValueAnimator mValueAnimator;
    /**
     * Length of the reveal animation in milliseconds.
     */
    private long duration = 1000;


    private PathMeasure mSecondPathMeasure, mFirstPathMeasure;


    /**
     * 最大值
     */
    private float mMaxValue;
    /**
     * Fraction of each column's full height that is drawn; 1 shows full columns, and the animation
     * moves it from 0 to 1.
     */
    private float mRectFration = 1;
    // 是否显示X轴数据、柱状图、是否开启动画等开关
    private boolean showXData, showHistogram, isStartAnim, showHistogramBelowPoint, showHistogramBg;
    private float histogramBelowPointHeight, histogramBelowPointWidth;
    private int histogramRadius, histogramWidth, histogramSpace, histogramBgColor, histogramColor;
    private Paint histogramPaint, histogramBgPaint;
    /**
     * Points are joined in list order, not by time, so lists should be sorted by time to draw a
     * left-to-right line.
     */
    private List<ValueBean> mFirstLineDataArray = new ArrayList<>();
    private List<ValueBean> mSecondLineDataArray = new ArrayList<>();
    private List<ValueBean> mHistogramDataArray = new ArrayList<>();


    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: marginPoint and the labels are set before the paints are created from the
     * current field values.
     */
    public ColumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultAttrValue();
        initXData();
        initPaint();
    }


    /**
     * 设置折线值
     *
     * @param list
     */
    public void setFirstLineValue(List<ValueBean> list) {
        // A one-point list in week or month mode is padded with zero points in every other slot,
        // inserted into the caller's list itself, so that list must be modifiable. Example in week
        // mode with one bean at time 3: the inserts at indices 0, 1 and 2 push it to index 3, and
        // 4, 5 and 6 are appended, giving seven beans in time order. Day mode pads nothing, so a
        // single point produces no segment.
        mFirstLineDataArray.clear();
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                ValueBean bean = list.get(0);
                int listCount = 0;
                switch (mMode) {
                    case WEEK_MODE:
                        listCount = 7;
                        break;
                    case MONTH_MODE:
                        listCount = 31;
                        break;
                }
                for (int i = 0; i < listCount; i++) {
                    if (i != bean.getTime()) {
                        ValueBean valueBean = new ValueBean();
                        valueBean.setData(0);
                        valueBean.setTime(i);
                        list.add(i, valueBean);
                    }
                }
            }
            mFirstLineDataArray.addAll(list);
        }
    }

    /**
     * 设置折线值
     *
     * @param list
     */
    public void setSecondLineValue(List<ValueBean> list) {
        mSecondLineDataArray.clear();
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                ValueBean bean = list.get(0);
                int listCount = 0;
                switch (mMode) {
                    case WEEK_MODE:
                        listCount = 7;
                        break;
                    case MONTH_MODE:
                        listCount = 31;
                        break;
                }
                for (int i = 0; i < listCount; i++) {
                    if (i != bean.getTime()) {
                        ValueBean valueBean = new ValueBean();
                        valueBean.setData(0);
                        valueBean.setTime(i);
                        list.add(i, valueBean);
                    }
                }
            }
            mSecondLineDataArray.addAll(list);
        }
    }

    /**
     * 设置数据最高值
     *
     * @param maxValue
     */
    public void setMaxValue(float maxValue) {
        // Divisor for every Y position, column height and grid label. Leaving it at 0 makes those
        // float divisions give infinite or NaN values, so set it before drawValue.
        mMaxValue = maxValue;
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Reloads the labels and recomputes the scale, but the paths keep their old coordinates
        // until drawValue or the next layout rebuilds them.
        mMode = mode;
        initXData();
        initParams();
        invalidate();
    }

    /**
     * 显示条形图
     *
     * @param mapHistogramDataArray
     */
    public void setHistogramData(List<ValueBean> mapHistogramDataArray) {
        // Stores the column beans as given; unlike the line setters, it does no padding.
        mHistogramDataArray.clear();
        if (mapHistogramDataArray != null && mapHistogramDataArray.size() > 0) {
            mHistogramDataArray.addAll(mapHistogramDataArray);
        }
    }

    /**
     * 设置完所有的参数之后，最终显示
     */
    public void drawValue() {
        // Rebuilds the paths with the geometry from the latest initParams, then requests a redraw.
        initPath();
        invalidate();
    }

    /**
     * 清空所有数值
     */
    public void clearValue() {
        // Only empties the lists; the paths built earlier stay in place until drawValue runs
        // again.
        mFirstLineDataArray.clear();
        mSecondLineDataArray.clear();
        mHistogramDataArray.clear();
    }


    /**
     * Each paint takes the colour, width and text size fields as they are now, so later changes to
     * those fields do not reach these paints.
     */
    private void initPaint() {

        //初始化折线的画笔
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(lineStrokeWidth);

        // 第二条线的画笔
        mSecondPaint = new Paint();
        mSecondPaint.setStyle(Paint.Style.STROKE);
        mSecondPaint.setAntiAlias(true);
        mSecondPaint.setColor(mSecondLineColor);
        mSecondPaint.setDither(true);
        mSecondPaint.setStrokeWidth(lineStrokeWidth);

        // 第一条线的画笔
        mFirstPaint = new Paint();
        mFirstPaint.setStyle(Paint.Style.STROKE);
        mFirstPaint.setAntiAlias(true);
        mFirstPaint.setColor(mFirstLineColor);
        mFirstPaint.setDither(true);
        mFirstPaint.setStrokeWidth(lineStrokeWidth);

        // 柱状图的画笔
        histogramPaint = new Paint();
        histogramPaint.setAntiAlias(true);
        histogramPaint.setColor(histogramColor);

        // 柱状图背景
        histogramBgPaint = new Paint();
        histogramBgPaint.setAntiAlias(true);
        histogramBgPaint.setColor(histogramBgColor);

        // 灰色辅助虚线的画笔
        greyPaint = new Paint();
        greyPaint.setAntiAlias(true);
        greyPaint.setStyle(Paint.Style.STROKE);
        greyPaint.setTextAlign(Paint.Align.CENTER);
        greyPaint.setColor(yDataColor);
        greyPaint.setDither(true);
        greyPaint.setStrokeWidth(WindowUtils.dipToPx(getContext(), 1));

        //初始化灰线辅助画笔字体大小
        greyTextPaint = new Paint();
        greyTextPaint.setAntiAlias(true);
        greyTextPaint.setDither(true);
        greyTextPaint.setTextSize(mYLabelSize);
        greyTextPaint.setTextAlign(Paint.Align.CENTER);
        greyTextPaint.setColor(yDataColor);

        // 第一条线的圆点
        mFirstCirclePaint = new Paint();
        mFirstCirclePaint.setAntiAlias(true);
        mFirstCirclePaint.setDither(true);
        mFirstCirclePaint.setStrokeWidth(lineStrokeWidth);
        mFirstCirclePaint.setStyle(Paint.Style.FILL);
        mFirstCirclePaint.setColor(mFirstLineColor);
    }


    /**
     * 初始化参数 更换模式的时候需要
     */
    public void initParams() {
        // Example: MarginLeft 20 and maxYValueWidth 30 with left labels shown gives Xpoint 50.
        Xpoint = MarginLeft + (showYLeftData ? maxYValueWidth : 0);
        // Example: height 400, MarginBottom 40, marginPoint 10, X labels shown and no below-point
        // markers gives 400 - 40 - (20 + 10) = 330.
        Ypoint = getHeight() - MarginBottom - (showHistogramBelowPoint ? histogramBelowPointHeight + marginPoint : 0) - (showXData ? (MarginBottom / 2f) + marginPoint : 0);
        // Example: width 500, margins of 20 each side and labels of 30 on both sides gives xLength
        // 400.
        xLength = getWidth() - MarginLeft - MarginRight - (showYLeftData ? maxYValueWidth : 0) - (showYRightData ? maxYValueWidth : 0);
        yLength = getHeight() - MarginTop - MarginBottom - (showHistogramBelowPoint ? histogramBelowPointHeight - marginPoint : 0) - (showXData ? marginPoint + (MarginBottom / 2f) : 0);
        // Day mode spans 1440 minutes, so time is read as minutes. Week mode has 6 gaps between 7
        // days and month mode 30 gaps between 31 days; xLength 600 in week mode gives 100 px per
        // day.
        if (mMode == DAY_MODE) {
            scaleLineX = xLength / (24 * 60);
        } else if (mMode == WEEK_MODE) {
            scaleLineX = xLength / 6;
        } else if (mMode == MONTH_MODE) {
            scaleLineX = xLength / 30;
        }
    }

    /**
     * 对线的路线进行绘制
     */
    private void initPath() {
        // Paths and their measures are built only for enabled series, so the animation reads
        // lengths that match the current data.
        if (showFirstLine) {
            mFirstPath = new Path();
        }
        if (showSecondLine) {
            mSecondPath = new Path();
        }

        if (showFirstLine) {
            initLinePath(mFirstLineDataArray, mFirstPath);
            mFirstPathMeasure = new PathMeasure(mFirstPath, false);
        }
        if (showSecondLine) {
            initLinePath(mSecondLineDataArray, mSecondPath);
            mSecondPathMeasure = new PathMeasure(mSecondPath, false);
        }
    }

    /**
     * 根据模式设置X坐标轴的时间标签
     */
    private void initXData() {
        // A mode other than the three constants leaves the label list empty, and no X labels are
        // drawn.
        XLabel.clear();
        switch (mMode) {
            case DAY_MODE:
                XLabel.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_day)));
                break;
            case WEEK_MODE:
                XLabel.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_week)));
                break;
            case MONTH_MODE:
                XLabel.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_month)));
                break;
        }
    }

    /**
     * 初始化默认值
     */
    private void setDefaultAttrValue() {
        // The gap used between the axis, the labels and the below-point markers, and also as the
        // marker height.
        marginPoint = WindowUtils.dipToPx(getContext(), 5);
    }

    /**
     * 绘制X轴
     *
     * @param canvas
     */
    private void drawXLine(Canvas canvas) {
        // Builds a fresh paint on each draw, using the X-axis width and colour fields.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(xlineStrokeWidth);
        paint.setColor(xLineColor);
        canvas.drawLine(Xpoint, Ypoint, Xpoint + xLength, Ypoint, paint);
    }

    /**
     * 绘制X周下的时间坐标数据
     *
     * @param canvas
     */
    private void drawXData(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xDataColor);
        paint.setDither(true);
        paint.setTextSize(mXLabelSize);
        // The first label is pinned to the axis start and the last to the axis end. In day mode, i
        // * scaleLineX * 360 puts a label every six hours; in month mode, every six days;
        // otherwise one per day. Example: xLength 1440 in day mode gives label 2 at Xpoint + 720.
        for (int i = 0; i < XLabel.size(); i++) {
            if (i == 0) {
                // Text baseline sits half the bottom margin plus marginPoint below the axis,
                // inside the space initParams reserved.
                canvas.drawText(XLabel.get(i), Xpoint, Ypoint + (MarginBottom / 2f) + marginPoint, paint);
                continue;
            }

            if (i == XLabel.size() - 1) {
                canvas.drawText(XLabel.get(i), Xpoint + xLength, Ypoint + (MarginBottom / 2f) + marginPoint, paint);
                continue;
            }

            if (mMode == DAY_MODE) {
                canvas.drawText(XLabel.get(i), Xpoint + i * scaleLineX * 60f * 6f, Ypoint + (MarginBottom / 2f) + marginPoint, paint);

            } else if (mMode == MONTH_MODE) {
                canvas.drawText(XLabel.get(i), Xpoint + i * scaleLineX * 6f, Ypoint + (MarginBottom / 2f) + marginPoint, paint);

            } else {
                canvas.drawText(XLabel.get(i), Xpoint + i * scaleLineX, Ypoint + (MarginBottom / 2f) + marginPoint, paint);
            }
        }
    }

    /**
     * 绘制X平行的灰色虚线
     *
     * @param canvas
     */

    private void drawGreyXLine(Canvas canvas) {
        // The band height is yLength divided by (yLabelNumber + 1), so the grid lines divide the
        // plot height above the baseline.
        float yLabelRange = yLength / (yLabelNumber + 1); //y上面的数据大小
        Path xGreyPath = new Path();
        //虚线的设置
        DashPathEffect XGreyEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        // Example: yLength 300, yLabelNumber 4, mMaxValue 100 gives lines at 60, 120, 180 and 240
        // px above the baseline, labelled 20, 40, 60 and 80. No line is drawn at the max value
        // itself.
        for (int i = 1; i <= yLabelNumber; i++) {
            // Labels are centred at MarginLeft, and the +10 moves each baseline down so the text
            // sits next to its grid line.
            if (showYLeftData) {
                //绘制左侧Y轴灰线上的数据
                canvas.drawText(String.valueOf((int) (1f * i * mMaxValue / (yLabelNumber + 1))), MarginLeft, Ypoint - i * yLabelRange + 10, greyTextPaint);
            }

            //绘制右侧Y轴灰线上的数据
            if (showYRightData) {
                // Right labels are centred at the axis end plus one label width.
                canvas.drawText(String.valueOf((int) (1f * i * mMaxValue / (yLabelNumber + 1))), Xpoint + xLength + maxYValueWidth, Ypoint - i * yLabelRange + 10, greyTextPaint);
            }

            // Segments build up in one path, so each drawPath also redraws the lines added before
            // it.
            xGreyPath.moveTo(Xpoint, Ypoint - i * yLabelRange);
            xGreyPath.lineTo(Xpoint + xLength, Ypoint - i * yLabelRange);
            greyPaint.setPathEffect(XGreyEffect);
            canvas.drawPath(xGreyPath, greyPaint);
        }
        //绘制垂直的灰色分割虚线
        if (showXDottedLine) {
            Path XVerticalPath = new Path();
            // Three vertical dashed lines at the quarter points, each running from the baseline up
            // to the top of the view.
            for (int i = 1; i < 4; i++) {
                XVerticalPath.moveTo(Xpoint + xLength / 4f * i, Ypoint);
                XVerticalPath.lineTo(Xpoint + i * (xLength / 4f), 0);
                greyPaint.setPathEffect(XGreyEffect);
                canvas.drawPath(XVerticalPath, greyPaint);
            }
        }
    }


    /**
     * 绘制 第一条线的圆点
     */
    private void drawFirstLineCircle(Canvas canvas, List<ValueBean> list) {
        // The loop starts at index 1, so the first point in the list gets no dot.
        float datX, datY;
        if (list != null && list.size() > 0) {
            for (int i = 1; i < list.size(); i++) {
                datX = getDataX(list.get(i));
                datY = getDataY(list.get(i));
                canvas.drawCircle(datX, datY, circleRadius, mFirstCirclePaint);
            }
        }
    }


    /**
     * 绘制 第二条线的圆点
     */
    private void drawSecondLineCircle(Canvas canvas, List<ValueBean> list) {
        // Uses the same mapping as the first series, with the second series' circle paint.
        float datX, datY;
        if (list != null && list.size() > 0) {
            for (int i = 1; i < list.size(); i++) {
                datX = getDataX(list.get(i));
                datY = getDataY(list.get(i));
                canvas.drawCircle(datX, datY, circleRadius, mSecondCirclePaint);
            }
        }
    }

    // 获取线的路径
    private void initLinePath(List<ValueBean> list, Path path) {
        // Reset first so that rebuilding never appends to an older curve, and an empty list leaves
        // an empty path.
        path.reset();
        if (list == null || list.size() <= 0) {
            return;
        }
        // Each point except the last starts a segment to the next one; the last point is only an
        // end point.
        for (int i = 0; i < list.size(); i++) {
            ValueBean current = list.get(i);
            float currentPointX = getDataX(current);
            float currentPointY = getDataY(current);

            if (i != list.size() - 1) {
                // 获取到下一个
                ValueBean nextBean = list.get(i + 1);
                float nextPointX = getDataX(nextBean);
                float nextPointY = getDataY(nextBean);

                // 控制点取两点横坐标的中点
                float accelerate = 0.5f;
                // Example: current (100,200) and next (200,100) give firstDiffX 50 and control
                // points (150,200) and (150,100). The curve leaves and arrives level and never
                // goes above or below the two end Ys.
                float firstDiffX = (nextPointX - currentPointX) * accelerate;
                // 第一个控制点的坐标
                float firstControllX = firstDiffX + currentPointX;
                // 第一个控制点的坐标
                float firstControllY = currentPointY;
                // 第二个控制点的坐标
                float secondControllX = nextPointX - firstDiffX;
                // 第二个控制点的坐标
                float secondControllY = nextPointY;
                // moveTo runs once, at the first point; every later segment continues from the end
                // of the last.
                if (i == 0) {
                    path.moveTo(currentPointX, currentPointY);
                }
                if (isPolyline) {
                    path.lineTo(nextPointX, nextPointY);
                } else {
                    path.cubicTo(firstControllX, firstControllY, secondControllX, secondControllY, nextPointX, nextPointY);
                }
            }

        }
    }

    /**
     * 画柱状图
     */
    private void drawRect(Canvas canvas, List<ValueBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // Positive values also get a small rounded marker below the axis, from Ypoint +
            // histogramBelowPointHeight down by marginPoint.
            if (list.get(i).getData() > 0 && showHistogramBelowPoint) {
                float left = getDataX(list.get(i)) - histogramBelowPointWidth / 2;
                float right = left + histogramBelowPointWidth;
                float top = Ypoint + histogramBelowPointHeight;
                float bottom = top + marginPoint;
                RectF rectangle2D = new RectF(left, top, right, bottom);
                canvas.drawRoundRect(rectangle2D, histogramRadius, histogramRadius, histogramPaint);
            }
            // The background column runs the full height, from the top of the view to the
            // baseline.
            if (showHistogramBg) {
                // histogramWidth / 2 is integer division, so an odd width of 15 puts 7 px left of
                // the point and 8 px right.
                float left = getDataX(list.get(i)) - histogramWidth / 2;
                float right = left + histogramWidth;
                RectF rectBgangle2DRectF = new RectF(left, 0, right, Ypoint);
                canvas.drawRoundRect(rectBgangle2DRectF, histogramRadius, histogramRadius, histogramBgPaint);
            }

            float left = getDataX(list.get(i)) - histogramWidth / 2;
            // Example: data 50, max 100, yLength 300 gives a top 150 px above the baseline; with
            // mRectFration at 0.5 during animation it is 75 px.
            float top = Ypoint - list.get(i).getData() / mMaxValue * yLength * mRectFration;
            float right = left + histogramWidth;
            float bottom = Ypoint;
            RectF rectangle2D = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rectangle2D, histogramRadius, histogramRadius, histogramPaint);
        }
    }

    // 根据时间获取对应x轴的值
    private float getDataX(ValueBean bean) {
        // Example: Xpoint 50, scaleLineX 100, time 3 gives x 350.
        return Xpoint + bean.getTime() * scaleLineX;
    }

    // 根据检测数据 获取对应y轴的值
    private float getDataY(ValueBean bean) {
        // Example: data 25 with max 100 gives 0.25 of yLength above the baseline; values above the
        // max rise past the plot top.
        float KaTi = (bean.getData() * 1f) / mMaxValue;
        return Ypoint - KaTi * yLength;
    }

    Bitmap mCacheBitmap = null;
    Canvas mCacheCanvas = null;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Geometry depends on getWidth and getHeight, so it is recomputed and the paths rebuilt on
        // every layout pass.
        initParams();
        initPath();
        if (getWidth() > 0 && getHeight() > 0) {
            // Allocates a bitmap the size of the view whenever the view has a non-zero size.
            mCacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCacheCanvas = new Canvas();
            mCacheCanvas.setBitmap(mCacheBitmap);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The field is reassigned to the canvas passed in, so every layer below draws straight
        // onto it.
        mCacheCanvas = canvas;
        // A white fill first clears everything from the previous frame.
        mCacheCanvas.drawColor(Color.WHITE);
        if (showXLine) {
            drawXLine(mCacheCanvas);
        }
        if (showXData) {
            drawXData(mCacheCanvas);
        }
        // Grid lines and values appear only when at least one side's labels are enabled.
        if (showYLeftData || showYRightData) {
            drawGreyXLine(mCacheCanvas);
        }

        if (showLineCircle) {
            drawFirstLineCircle(mCacheCanvas, mFirstLineDataArray);
            drawSecondLineCircle(mCacheCanvas, mSecondLineDataArray);
        }

        // Columns are painted before the lines so the lines stay on top.
        if (mHistogramDataArray.size() > 0 && showHistogram) {
            drawRect(mCacheCanvas, mHistogramDataArray);
        }

        if (showFirstLine) {
            mCacheCanvas.drawPath(mFirstPath, mFirstPaint);
        }
        if (showSecondLine) {
            mCacheCanvas.drawPath(mSecondPath, mSecondPaint);
        }

        Paint paint = new Paint();
        if (mCacheBitmap != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, paint);
        }

    }

    /**
     * Animates from 1 to 0 with deceleration. A dash as long as the whole path, offset by value
     * times that length, hides the line at 1 and shows all of it at 0, while the columns grow as
     * mRectFration goes from 0 to 1.
     */
    private void startAnimation() {
        // Cancelling the earlier animator stops two animators from setting the same paints at
        // once.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(1, 0);
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (showSecondLine) {
                if (mSecondPathMeasure != null) {
                    float length = mSecondPathMeasure.getLength();
                    // The on and off intervals both equal the path length, so the phase alone
                    // decides how much of the line shows.
                    mSecondEffect = new DashPathEffect(new float[]{length, length}, value * length);
                    mSecondPaint.setPathEffect(mSecondEffect);
                }
            }
            if (showFirstLine) {
                if (mFirstPathMeasure != null) {
                    float length = mFirstPathMeasure.getLength();
                    mFirstEffect = new DashPathEffect(new float[]{length, length}, value * length);
                    mFirstPaint.setPathEffect(mFirstEffect);
                }
            }
            // Keeps the column growth in step with the line reveal: value 0.25 means 75 percent
            // height.
            mRectFration = 1 - value;
            invalidate();
        });
        mValueAnimator.start();
    }


    /**
     * One point: time is the slot (minute of the day in day mode, day index in week or month mode)
     * and data is the value. Both default to 0.
     */
    public static class ValueBean {
        private int data;
        private int time;

        public ValueBean() {

        }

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
