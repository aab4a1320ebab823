/*
 * A custom Android view that draws a night's sleep stages as a timeline. Each entry holds a start
 * time "HH:mm", a stage and a duration in minutes. Awake, light and deep are three horizontal
 * levels, stacked from top to bottom, with a text label, a baseline and a dashed guide for each.
 * Each layout pass first computes the geometry (initParams) and then builds the paints
 * (initPaint). On every draw, drawData sets scaleLineX in pixels per minute. getDataX depends on
 * that value, and getDataY and getSleepTime map stages and minutes onto one shared path, which is
 * filled once with a vertical gradient.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.galteLix.app.R;
import com.galteLix.app.tool.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewSleepChartView extends View {
    /**
     * Size of the time and stage labels in pixels. It also shifts every level and the baseline up
     * from the bottom edge.
     */
    private float xDataTextSize ;
    private int xDataColor ;
    private int xLineColor ;
    private int dottedColor ;
    private int lightSleepColor ;
    private int deepSleepColor ;
    private int wakeSleepColor ;
    private int pointColor ;
    private Paint mXDataPaint;
    private Paint mLightSleepPaint;
    private Paint mDeepSleepPaint;
    private Paint mWakeSleepPaint;
    private Paint mSleepPaint;
    private Paint mXLinePaint;
    private Paint mDottedPaint;
    private Paint mPointPaint;

    private Path mPath;
    /**
     * Entries in display order; x positions are measured in minutes from the first entry's start
     * time.
     */
    private List<ValueBean> mList = new ArrayList<>();
    /**
     * Pixels per minute. drawData sets it before any getDataX call, so a getDataX call made before
     * it would place points with the previous frame's scale.
     */
    private float scaleLineX;
    /**
     * Five dp converted to pixels; it serves as the padding around the chart and as the radius of
     * the start and end dots.
     */
    private int marginPoint;
    /**
     * Left edge of the chart and the text baseline of the time labels along the bottom.
     */
    private float xPoint;
    private float yPoint;
    /**
     * Usable width and height: the width minus two margins and the height minus three margins.
     */
    private float xLength;
    private float yLength;
    /**
     * Stage codes read by getDataY; any value other than 0 or 1 is drawn on the deep level.
     */
    public static final int TYPE_WAKE = 0;
    public static final int TYPE_LIGHT_SLEEP = 1;
    public static final int TYPE_DEEP_SLEEP = 2;

    /**
     * This constructor delegates with no attributes, so initAttrs applies the defaults.
     */
    public NewSleepChartView(Context context) {
        this(context, null);
    }
    /**
     * Reads the styled attributes once and recycles the TypedArray right away. Paints are built
     * later, in onLayout, because they need the measured size.
     */
    public NewSleepChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewSleepChartView);
        initAttrs(typedArray);
        typedArray.recycle();
    }

    public NewSleepChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs on every layout so that the geometry follows size changes. initParams must run before
     * initPaint, because the gradient in mSleepPaint spans yLength.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initParams();
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries, nothing is drawn at all, not even the labels or the grid.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        // The data path is drawn last so that it lies over the baseline and the dashed guides.
        drawYData(canvas);
        drawXLine(canvas);
        drawDottedLine(canvas);
        drawData(canvas);
    }

    /**
     * 初始化自定义属性
     */
    private void initAttrs(TypedArray typedArray) {
        // Each attribute falls back to a default dimension or color resource when the layout does
        // not set it; marginPoint cannot be styled.
        xDataTextSize = typedArray.getDimension(R.styleable.NewSleepChartView_new_sleep_x_data_size, WindowUtils.dipToPx(getContext(), 10));
        xDataColor = typedArray.getColor(R.styleable.NewSleepChartView_new_sleep_x_data_color, getContext().getResources().getColor(R.color.color_8BB5EE));
        xLineColor = typedArray.getColor(R.styleable.NewSleepChartView_new_sleep_x_line_color, getContext().getResources().getColor(R.color.color_BBE1FF));
        dottedColor = typedArray.getColor(R.styleable.NewSleepChartView_new_dotted_line_color, getContext().getResources().getColor(R.color.color_CCE9FF));
        lightSleepColor = typedArray.getColor(R.styleable.NewSleepChartView_new_light_sleep_color, getContext().getResources().getColor(R.color.color_07A7FF));
        deepSleepColor = typedArray.getColor(R.styleable.NewSleepChartView_new_deep_sleep_color, getContext().getResources().getColor(R.color.color_714FDA));
        wakeSleepColor = typedArray.getColor(R.styleable.NewSleepChartView_new_wake_sleep_color, getContext().getResources().getColor(R.color.color_34DCDB));
        pointColor = typedArray.getColor(R.styleable.NewSleepChartView_new_sleep_x_point_color, getContext().getResources().getColor(R.color.color_633AD7));
        marginPoint = WindowUtils.dipToPx(getContext(), 5);
    }

    /**
     * Builds a new Paint for each role every time the view is laid out. The three stage paints
     * color the level labels, and the deep paint also measures the deep label to find where the
     * chart area starts.
     */
    private void initPaint() {
        mXDataPaint = new Paint();
        mXDataPaint.setStyle(Paint.Style.FILL);
        mXDataPaint.setAntiAlias(true);
        mXDataPaint.setDither(true);
        mXDataPaint.setTextSize(xDataTextSize);
        mXDataPaint.setColor(xDataColor);
        mXDataPaint.setTextAlign(Paint.Align.CENTER);

        mLightSleepPaint = new Paint();
        mLightSleepPaint.setStyle(Paint.Style.FILL);
        mLightSleepPaint.setAntiAlias(true);
        mLightSleepPaint.setDither(true);
        mLightSleepPaint.setTextSize(xDataTextSize);
        mLightSleepPaint.setColor(lightSleepColor);

        mDeepSleepPaint = new Paint();
        mDeepSleepPaint.setStyle(Paint.Style.FILL);
        mDeepSleepPaint.setAntiAlias(true);
        mDeepSleepPaint.setDither(true);
        mDeepSleepPaint.setTextSize(xDataTextSize);
        mDeepSleepPaint.setColor(deepSleepColor);

        mWakeSleepPaint = new Paint();
        mWakeSleepPaint.setStyle(Paint.Style.FILL);
        mWakeSleepPaint.setAntiAlias(true);
        mWakeSleepPaint.setDither(true);
        mWakeSleepPaint.setTextSize(xDataTextSize);
        mWakeSleepPaint.setColor(wakeSleepColor);

        // Fills the whole data path with a vertical gradient. It runs from y = yLength at the
        // bottom to 0 at the top, with deep at 0.3, light at 0.6 and awake at 1, so each level
        // comes out close to its own stage color.
        mSleepPaint = new Paint();
        mSleepPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mSleepPaint.setAntiAlias(true);
        mSleepPaint.setDither(true);
        // An 8 px corner radius rounds the sharp corners where the rectangles and circles of the
        // path meet.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(8);
        mSleepPaint.setPathEffect(cornerPathEffect);  //设置途径效果
        //设置Xfermode
        mSleepPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        //选择渐变 LinearGradient利用线性渐变填充形状，它需要起始位置。 RadialGradient利用环形渐变填充图形，它需要一个中心点及半径
        mSleepPaint.setShader(new LinearGradient(0, yLength, 0, 0, new int []{deepSleepColor,lightSleepColor,wakeSleepColor}, new float[]{0.3f,0.6f,1f}, Shader.TileMode.REPEAT));

        mXLinePaint = new Paint();
        // The baseline is one dp thick; with the default FILL style, drawLine still draws it as a
        // line of that width.
        mXLinePaint.setStrokeWidth(WindowUtils.dipToPx(getContext(), 1));
        mXLinePaint.setAntiAlias(true);
        mXLinePaint.setDither(true);
        mXLinePaint.setColor(xLineColor);

        mDottedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDottedPaint.setColor(dottedColor);
        //设置画笔类型
        mDottedPaint.setStyle(Paint.Style.STROKE);
        // Guides are 2 px strokes drawn as 5 px dashes with 5 px gaps.
        mDottedPaint.setStrokeWidth(2);
        //使用PathEffect DashPathEffect实现虚线的绘制
        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
        mDottedPaint.setPathEffect(effects);

        mPointPaint = new Paint();
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setDither(true);
        mPointPaint.setColor(deepSleepColor);

        mPath = new Path();
    }

    /**
     * Example: with a height of 200 and a margin of 10, yPoint is 190, yLength is 170 and xLength
     * is the width minus 20.
     */
    private void initParams() {
        xPoint = marginPoint;
        yPoint = getHeight() - marginPoint;
        xLength = getWidth() - marginPoint * 2;
        yLength = getHeight() - marginPoint * 3;
    }

    /**
     * Let base be yPoint - textSize - margin and span be yLength - textSize - margin. Deep sits at
     * base - span/3, light at base - 2·span/3 and awake at base - span, each plus half the text
     * size. With height 200, margin 10 and text 20, that gives base 160, span 140 and label
     * baselines near 123.3, 76.7 and 30.
     */
    private void drawYData(Canvas canvas) {
        canvas.drawText(getContext().getString(R.string.string_deep_sleep), xPoint, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint) /3f + xDataTextSize / 2, mDeepSleepPaint);
        canvas.drawText(getContext().getString(R.string.string_light_sleep), xPoint, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint) *2/3f + xDataTextSize / 2, mLightSleepPaint);
        canvas.drawText(getContext().getString(R.string.string_awake), xPoint, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint) + xDataTextSize / 2, mWakeSleepPaint);
    }

    private void drawXLine(Canvas canvas) {
        // The baseline starts just right of the deep label's measured width plus one margin, and
        // ends at the right margin.
        canvas.drawLine(xPoint + mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) + marginPoint, yPoint - xDataTextSize - marginPoint,
                xPoint + xLength, yPoint - xDataTextSize - marginPoint, mXLinePaint);
    }

    /**
     * The three guides use the same y as getDataY for deep, light and awake (the label y minus
     * half a margin), so each data band is centred on its guide.
     */
    private void drawDottedLine(Canvas canvas) {
        canvas.drawLine(xPoint + mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) + marginPoint, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint)/3f + xDataTextSize / 2 - marginPoint * 1f / 2,
                xPoint + xLength, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint) /3f + xDataTextSize / 2 - marginPoint * 1f / 2, mDottedPaint);
        canvas.drawLine(xPoint + mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) + marginPoint, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint)*2 /3f + xDataTextSize / 2 - marginPoint * 1f / 2,
                xPoint + xLength, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint) *2/3f + xDataTextSize / 2 - marginPoint * 1f / 2, mDottedPaint);
        canvas.drawLine(xPoint + mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) + marginPoint, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint)  + xDataTextSize / 2 - marginPoint * 1f / 2,
                xPoint + xLength, (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint)  + xDataTextSize / 2 - marginPoint * 1f / 2, mDottedPaint);
    }

    private void drawData(Canvas canvas) {
        // The path is a field, so it is reset on every draw to keep shapes from piling up across
        // frames.
        mPath.reset();
        if (mList == null || mList.size() <= 0) {
            return;
        }
        ValueBean firstValueBean = mList.get(0);
        ValueBean lastValueBean = mList.get(mList.size() - 1);
        // A single entry is scaled by its own duration. The usable width is xLength minus the deep
        // label, one margin and the full width of the start time text, divided over the duration's
        // minutes.
        if (mList.size() == 1 ) {
            scaleLineX = (xLength - mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) - marginPoint - mXDataPaint.measureText(firstValueBean.getTime()) / 2 - mXDataPaint.measureText(firstValueBean.getTime()) / 2) / firstValueBean.getSleepDuration();
            // The start bar is 10 px wide, centred half a time-label width right of the chart
            // start, so the centred time text under it stays inside the chart.
            float lineStartX = xPoint + mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) + marginPoint + mXDataPaint.measureText(firstValueBean.getTime()) / 2 - 5;
            float rectStartY = getDataY(firstValueBean.getsleepType());
            float rectEndX = xPoint + mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) + marginPoint + mXDataPaint.measureText(firstValueBean.getTime()) / 2 + 5;
            // The vertical bars end one margin above the baseline, where a dot of radius
            // marginPoint is added.
            float rectEndY = (yPoint - xDataTextSize - marginPoint) - marginPoint;
            float lineEndX = lineStartX + scaleLineX * firstValueBean.getSleepDuration();
            canvas.drawText(firstValueBean.getTime(), lineStartX, yPoint, mXDataPaint);
            mPath.addCircle(lineStartX + 5, rectEndY, marginPoint, Path.Direction.CCW);
            mPath.addRect(lineStartX, rectStartY, rectEndX, rectEndY, Path.Direction.CCW);
            // The horizontal band is 40 px tall around the level y and spans the duration plus the
            // 10 px bar width.
            mPath.addRect(lineStartX, rectStartY - 20, lineStartX + scaleLineX * firstValueBean.getSleepDuration() + 10, rectStartY + 20, Path.Direction.CCW);
            // The end label is the start time plus the duration, e.g. "22:10" plus 30 gives
            // "22:40".
            canvas.drawText(getSleepTime(firstValueBean.getTime(), firstValueBean.getSleepDuration()), lineEndX, yPoint, mXDataPaint);
            mPath.addCircle(lineEndX + 5, rectEndY, marginPoint, Path.Direction.CCW);
            mPath.addRect(lineEndX, rectStartY, lineEndX + 10, rectEndY, Path.Direction.CCW);
        } else {
            // With several entries, the same usable width is divided by the total minutes from the
            // first start to the last end. For the sample data in init, that is 22:10 to 06:00, or
            // 470 minutes.
            scaleLineX = (xLength - mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) - marginPoint - mXDataPaint.measureText(firstValueBean.getTime()) / 2 - mXDataPaint.measureText(firstValueBean.getTime()) / 2) / getDataLength(firstValueBean.getTime(),getSleepTime(lastValueBean.getTime(),lastValueBean.getSleepDuration()));
            for (int i = 0; i < mList.size(); i++) {
                ValueBean valueBean = mList.get(i);
                // Only the first entry gets a start dot and a start label; later entries are
                // joined through vertical connectors drawn at their start x.
                if (i == 0) {
                    //开始
                    float rectStartX = getDataX(firstValueBean.getTime(),valueBean.getTime()) - 5;
                    float rectStartY = getDataY(valueBean.getsleepType());
                    float rectEndX = getDataX(firstValueBean.getTime(),valueBean.getTime()) + 5;
                    float rectEndY = (yPoint - xDataTextSize - marginPoint) - marginPoint;
                    canvas.drawText(valueBean.getTime(), rectStartX, yPoint, mXDataPaint);
                    mPath.addCircle(rectStartX + 5, rectEndY, marginPoint, Path.Direction.CCW);
                    mPath.addRect(rectStartX, rectStartY, rectEndX, rectEndY, Path.Direction.CCW);
                    mPath.addRect(rectStartX, rectStartY -20, rectStartX + scaleLineX * valueBean.getSleepDuration() + 10, rectStartY + 20, Path.Direction.CCW);
                } else if (i == mList.size() - 1) {
                    //结束
                    ValueBean lastBean = mList.get(i - 1);
                    float startYLast = getDataY(lastBean.getsleepType());

                    //竖线的底部
                    float lineEndXLast = getDataY(lastBean.getsleepType());
                    float startX = getDataX(firstValueBean.getTime(),valueBean.getTime()) - 5;
                    float startY = getDataY(valueBean.getsleepType());
                    float endX = getDataX(firstValueBean.getTime(),valueBean.getTime()) + 5;
                    //结束点竖线的底部
                    float endY = getDataY(valueBean.getsleepType());
                    //结束点的时候
                    float lineStartX = getDataX(firstValueBean.getTime(),getSleepTime(valueBean.getTime(),valueBean.getSleepDuration())) - 5;
                    float lineEndY = getDataY(valueBean.getsleepType());
                    float lineEndX = getDataX(firstValueBean.getTime(),getSleepTime(valueBean.getTime(),valueBean.getSleepDuration())) + 5;
                    float mEndRectY = (yPoint - xDataTextSize - marginPoint) - marginPoint;
                    // vertical connector between the previous and the current level
                    float tempLinY = Math.min(startYLast, startY);
                    // This picks the larger of the two y values, so the connector spans from the
                    // higher level to the lower one, whichever entry is higher.
                    float tempLinYBottom = startYLast > startY ? lineEndXLast : endY;
                    mPath.addRect(startX, tempLinY, endX, tempLinYBottom, Path.Direction.CCW);
                    // The last band runs from this entry's start to the right edge of its end bar.
                    mPath.addRect(startX, startY - 20, lineEndX, startY + 20, Path.Direction.CCW);
                    // This drops from the last level down to the dot above the baseline, closing
                    // the shape at the end time.
                    mPath.addRect(lineStartX, startY, lineEndX, mEndRectY, Path.Direction.CCW);
                    canvas.drawText(getSleepTime(valueBean.getTime(), valueBean.getSleepDuration()), lineStartX, yPoint, mXDataPaint);
                    mPath.addCircle(lineStartX + 5, mEndRectY, marginPoint, Path.Direction.CCW);
                } else {
                    //中间
                    ValueBean lastBean = mList.get(i - 1);
                    // Middle entries add only a connector and a band of their duration; the band's
                    // right end meets the next entry's connector at that entry's start x.
                    float startYLast = getDataY(lastBean.getsleepType());
                    //竖线的底部
                    float lineEndXLast = getDataY(lastBean.getsleepType());
                    float startX = getDataX(firstValueBean.getTime(),valueBean.getTime()) - 5;
                    float startY = getDataY(valueBean.getsleepType());
                    float endX = getDataX(firstValueBean.getTime(),valueBean.getTime()) + 5;
                    //结束点竖线的底部
                    float endY = getDataY(valueBean.getsleepType());
                    float tempLinY = Math.min(startYLast, startY);
                    float tempLinYBottom = startYLast > startY ? lineEndXLast : endY;
                    mPath.addRect(startX, tempLinY, endX, tempLinYBottom, Path.Direction.CCW);
                    mPath.addRect(startX, startY - 20, startX + scaleLineX * valueBean.getSleepDuration() + 10, startY + 20, Path.Direction.CCW);
                }
            }
            // Four evenly spaced time labels at 1/5 through 4/5 of the total span. With 470
            // minutes, integer division gives offsets of 94, 188, 282 and 376, which read 23:44,
            // 01:18, 02:52 and 04:26 from 22:10.
            for (int i = 0; i < 4; i++) {
                int AllSleep = (int) getDataLength(firstValueBean.getTime(),getSleepTime(lastValueBean.getTime(),lastValueBean.getSleepDuration()));
                String tempTime = getSleepTime(firstValueBean.getTime(),(AllSleep * (i + 1) / 5));
                float textStartX = getDataX(firstValueBean.getTime(),tempTime) -5;
                canvas.drawText(tempTime, textStartX, yPoint, mXDataPaint);
            }
        }
        // All rectangles and circles are filled in one call, so the gradient and the corner
        // rounding apply to the whole shape.
        canvas.drawPath(mPath, mSleepPaint);
    }

    /**
     * Returns the minutes from startTime to endTime, both "H:M". When the start hour is greater
     * than the end hour, the span is taken to cross midnight: e.g. 22:10 to 06:00 is 60 + 50 + 360
     * = 470. Input without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts
     * throw NumberFormatException.
     */
    private float getDataLength(String startTime, String endTime) {
        String[] startStr = startTime.split(":");
        String[] endStr = endTime.split(":");
        float mStartHour = Float.parseFloat( startStr[0]);
        float mStartMin = Float.parseFloat(startStr[1]);
        float mEndHour = Float.parseFloat(endStr[0]);
        float mEndMin = Float.parseFloat(endStr[1]);
        float counterTime = 0;
        if (mStartHour > mEndHour) {
            counterTime = (23 - mStartHour) * 60 + (60 - mStartMin) + (mEndHour * 60 + mEndMin);
        } else {
            counterTime = (mEndHour * 60 + mEndMin) - (mStartHour * 60 + mStartMin);
        }
        return counterTime;
    }

    /**
     * Maps a time to an x pixel. It counts minutes after firstTime with the same midnight rule as
     * getDataLength, multiplies them by scaleLineX, and adds the chart start plus half the first
     * time label's width.
     */
    private float getDataX(String firstTime, String time) {
        String[] startStr = firstTime.split(":");
        String[] endStr = time.split(":");
        float mStartHour = Float.parseFloat( startStr[0]);
        float mStartMin = Float.parseFloat(startStr[1]);
        float mEndHour = Float.parseFloat(endStr[0]);
        float mEndMin = Float.parseFloat(endStr[1]);
        float counterTime = 0;
        if (mStartHour > mEndHour) {
            counterTime = (23 - mStartHour) * 60 + (60 - mStartMin) + (mEndHour * 60 + mEndMin);
        } else {
            counterTime = (mEndHour * 60 + mEndMin) - (mStartHour * 60 + mStartMin);
        }
        float lineLength = scaleLineX * counterTime;
        float lineEndX = xPoint + mDeepSleepPaint.measureText(getContext().getString(R.string.string_deep_sleep)) + marginPoint + mXDataPaint.measureText(firstTime) / 2 + lineLength;
        return lineEndX;
    }

    /**
     * Returns the y at the centre of a stage's band: the label y for that level raised by half a
     * margin, matching the dashed guides.
     */
    private float getDataY(int sleepType) {
        float rectY = 0;
        if (sleepType == TYPE_WAKE) {//0
            rectY = (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint) + xDataTextSize / 2 - marginPoint * 1f / 2;
        } else if (sleepType == TYPE_LIGHT_SLEEP) {//浅睡
            rectY = (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint) * 2 / 3f + xDataTextSize / 2 - marginPoint * 1f / 2;
        } else {//深睡 2
            rectY = (yPoint - xDataTextSize - marginPoint) - (yLength - xDataTextSize - marginPoint) / 3f + xDataTextSize / 2 - marginPoint * 1f / 2;
        }
        return rectY;
    }

    /**
     * Adds a number of minutes to an "HH:mm" time and returns it zero-padded. Example: "23:00" +
     * 70 leaves 10 minutes past the next hour, which wraps to "00:10". Example: "00:10" + 120
     * gives an extra 70 minutes, so 2 hours and 10 minutes, which is "02:10".
     */
    private String getSleepTime(String time, int sleep) {
        String[] startStr = time.split(":");
        int startHour = Integer.parseInt(startStr[0]);
        int startMin = Integer.parseInt(startStr[1]);
        int leftMin = 60 - startMin;
        StringBuilder stringBuilder = new StringBuilder();
        // The comparison is strict, so ending exactly on the hour goes to the next branch: "22:10"
        // + 50 gives "23:00".
        if (leftMin > sleep) {
            //不够一个小时
            String endMin = String.format(Locale.getDefault(), "%02d", startMin + sleep);
            stringBuilder.append(String.format(Locale.getDefault(), "%02d", startHour)).append(":").append(endMin);
        } else {
            int leftSleep = sleep - leftMin;
            if (leftSleep < 60) {
                int showHour = (startHour + 1) == 24 ? 0 : (startHour + 1);
                String endMin = String.format(Locale.getDefault(), "%02d", leftSleep);
                stringBuilder.append(String.format(Locale.getDefault(), "%02d", showHour)).append(":").append(endMin);
            } else {
                // One extra hour is counted for the minutes used to reach the next full hour.
                int lefSleepHour = (leftSleep / 60) + 1;
                int lefSleepMin = leftSleep % 60;
                int tempHour = (startHour + lefSleepHour);
                // A result of 24 or more is brought back by subtracting 24 once; for example
                // "22:10" + 188 gives 25, which becomes "01:18".
                tempHour = tempHour >= 24 ? (lefSleepHour - (24 - startHour)) : tempHour;
                stringBuilder.append(String.format(Locale.getDefault(), "%02d", tempHour)).append(":").append(String.format(Locale.getDefault(), "%02d", lefSleepMin));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list are not
     * drawn until setValue is called again. A null list makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public void setValue(List<ValueBean> mSource) {
        mList.clear();
        mList.addAll(mSource);
        invalidate();
    }

    /**
     * 对外提供方法，清除数据
     */
    public void clearValue() {
        // After clearing, onDraw returns before drawing, so the view shows nothing until new
        // values are set.
        mList.clear();
        invalidate();
    }

    /**
     * Replaces the data with nine sample entries covering 22:10 to 06:00. Each start time equals
     * the previous start plus its duration, and raw stage codes 0 to 2 are used in the order of
     * the TYPE_ constants.
     */
    public void init() {
        mList.clear();
        ValueBean bean1 = new ValueBean();
        bean1.setTime("22:10");
        bean1.setsleepType(1);
        bean1.setSleepDuration(30);
        mList.add(bean1);
        ValueBean bean2 = new ValueBean();
        bean2.setTime("22:40");
        bean2.setsleepType(2);
        bean2.setSleepDuration(20);
        mList.add(bean2);
        ValueBean bean3 = new ValueBean();
        bean3.setTime("23:00");
        bean3.setsleepType(0);
        bean3.setSleepDuration(70);
        mList.add(bean3);
        ValueBean bean4 = new ValueBean();
        bean4.setTime("00:10");
        bean4.setsleepType(2);
        bean4.setSleepDuration(120);
        mList.add(bean4);
        ValueBean bean5 = new ValueBean();
        bean5.setTime("02:10");
        bean5.setsleepType(0);
        bean5.setSleepDuration(40);
        mList.add(bean5);
        ValueBean bean6 = new ValueBean();
        bean6.setTime("02:50");
        bean6.setsleepType(1);
        bean6.setSleepDuration(30);
        mList.add(bean6);
        ValueBean bean7 = new ValueBean();
        bean7.setTime("03:20");
        bean7.setsleepType(2);
        bean7.setSleepDuration(10);
        mList.add(bean7);
        ValueBean bean8 = new ValueBean();
        bean8.setTime("03:30");
        bean8.setsleepType(1);
        bean8.setSleepDuration(120);
        mList.add(bean8);
        ValueBean bean9 = new ValueBean();
        bean9.setTime("05:30");
        bean9.setsleepType(0);
        bean9.setSleepDuration(30);
        mList.add(bean9);
        invalidate();
    }

    /**
     * One timeline segment as read by drawData: start time, stage code and length in minutes.
     */
    public static class ValueBean {
        /**
         * Parsed by splitting on ':' into hour and minute, so it must contain at least one colon
         * with numeric parts.
         */
        private String time;
        /**
         * Compared against TYPE_WAKE and TYPE_LIGHT_SLEEP; any other value is drawn as deep sleep.
         */
        private int sleepType;
        /**
         * Whole minutes; it scales the band width and is passed to getSleepTime to find the end
         * time.
         */
        private int sleepDuration;

        /**
         * 起始时间
         */
        public String getTime() {
            return time;
        }

        /**
         * 起始时间
         */
        public void setTime(String time) {
            this.time = time;
        }

        /**
         * 返回数据的类型
         */
        public int getsleepType() {
            return sleepType;
        }

        /**
         * 设置数据的类型
         */
        public void setsleepType(int sleepType) {
            this.sleepType = sleepType;
        }

        /**
         * 睡眠时长
         */
        public int getSleepDuration() {
            return sleepDuration;
        }

        /**
         * 睡眠时长
         */
        public void setSleepDuration(int sleepDuration) {
            this.sleepDuration = sleepDuration;
        }

        /**
         * Lists all three fields, with the time quoted.
         */
        @Override
        public String toString() {
            return "ValueBean{" +
                    "time='" + time + '\'' +
                    ", sleepType=" + sleepType +
                    ", sleepDuration=" + sleepDuration +
                    '}';
        }
    }

}
