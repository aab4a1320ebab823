/*
 * Draws a line chart with a gradient fill under the curve, three dashed horizontal guides, evenly
 * spaced bottom labels, value labels in a right-hand column, and a touch highlight for one point.
 * Data enters through setValue, setSpeed, setCalorieValue or setClimbValue. setXyValue first fits
 * the value ranges to the data, then setBaseValue posts a runnable that runs initXY and
 * initPointXY to turn values into pixel points in myPointXY. onDraw builds the paths from those
 * points. myPointXY holds one extra leading point, so point i matches userValueData entry i-1;
 * onTouchEvent and touchDraw both rely on this offset.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galteLix.app.R;
import com.galteLix.app.tool.ComputeUtils;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.tool.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class LChartView extends View {
    private static final String TAG = "LChartView";
    private Paint paintTopText;
    private Paint paintEndText;
    private Paint paintRightText;
    /**
     * Pixel height of "135" measured with the top-text paint; together with gapText2Point it sets
     * where the chart area starts below the touch label.
     */
    private float textPointHeight;
    private float textBottomHeight;

    private Paint paintLine;
    private Paint paintGradiant;  // xia gradient paint（super color  bottom color）
    private Paint paintVerLineOne;
    private Paint paintCircle;  // click Item circle
    private Paint paintLineHor;
    private Paint paintVerLineTwo;
    private Paint paintLineHorB;  //simpleValue value level line
    private Path mPathBg;  // xia gradient path
    private Path mPathPoint;   //point line path
    private Path mPathVerLineTwo;
    private Path mPathCerter;
    private Path mPathTop;
    private Path mPathBottom;

    /**
     * Holds the caller's list by reference; entry i is drawn at myPointXY index i+1.
     */
    private List<? extends ValueBean> userValueData;  // user value data
    private float viewWidth, viewHeight;

    private int startGradienColor;  // view bg gradient color
    private int endGradienColor;  // view gredient end color
    private int lineColor;  //line Color


    private float gapTextBottom;  //text bottom and bottom gap;
    private float gapTop;   // gap between top and top text;
    private float gapLeft = 100;  // gap between Left and Left text;
    private float gapText2Point;   //  topText bottom  to  point top  gap;
    private float gapRightEnd = 30;  // right gap ||  between textEnd and view end
    private float gapRightLine2Text = 100;  // right gap ||  between lineEnd and textEnd
    private float gapBottomText2Text; // BottomText bottom  to  point bottom  gap;
    /**
     * Derived in initXY from the view size minus text heights and gaps; it is the pixel height
     * that all_scaleY value units are spread over.
     */
    private float canUseHeight;  // chart Height without top,bottom text
    private float lineUseWidth;  // chart width without left , right 
    private float rightTextWidth = 100;  // right text width
    /**
     * Value span of each axis; initXY divides the chart's pixel size by these to get pixels per
     * unit. 1440 equals 24 × 60, the minute range getTimeX produces from "00:00" to "24:00".
     */
    private float all_scaleY = 200;         //y use  to scale    ,  all count
    private float all_scaleX = 1440;         //x use  to scale    ,  all count
    /**
     * Upper and lower Y values the chart maps to its top and bottom guide lines; setXyValue
     * replaces them, while setValue keeps whatever is already set.
     */
    private float maxY = 200;   //max Y value  ; value ； burn-Calorie  cost-time  mile-height[cu_type usual]
    private float minY = 0;   //  min  value
    /**
     * Pixels per X unit, equal to lineUseWidth / all_scaleX; it stays 0 until initXY has run.
     */
    private float scaleLineX; //every X value  rate as  pixels;
    private float scaleLineY; //every Y value  rate as  pixels;
    private boolean touch;   //is touch

    private String[] bottomTexts = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};  //bottom text
    private String[] rightTexts = new String[]{"1", "2"};  //right text;

    /**
     * Pixel points in drawing order. initPointXY adds a leading point at gapLeft and then one
     * point per value, so a non-empty list always has at least two entries.
     */
    private List<MyPoint> myPointXY = new ArrayList<>();
    /**
     * Scratch copy of myPointXY that touchDraw reads on each frame.
     */
    private List<MyPoint> mTempXY;
    private List<MyPoint> textPointXY = new ArrayList<>();  //bottom text X and X^2 point Text  set

    /**
     * Chart kinds chosen through cur_type; the kind changes the X mapping, the right-column labels
     * and the touch label text.
     */
    private final int TYPE_HEARTRATE = 0;            // default  type
    private final int TYPE_CALORIE = 1;            // calor chart
    private final int TYPE_SPEED = 2;            // speed chart
    private final int TYPE_CLIMB = 3;            // climb chart
    private int cur_type = TYPE_HEARTRATE;

    /**
     * Index into myPointXY of the highlighted point; 0 is the leading point and shows no
     * highlight.
     */
    private int curMovePos = 0;   //cur  move Item;
    /**
     * X of the currently selected point, which onTouchEvent uses as the anchor for drag offsets.
     */
    private float pressPosX = 0;  //verticle Line X position

    /**
     * This is the only constructor, so the view is created through layout inflation or with an
     * explicit AttributeSet. Gap sizes are set before the paints so that both are ready when
     * onSizeChanged calls initXY.
     */
    public LChartView(Context context, AttributeSet atrs) {
        super(context, atrs);
        initVar();
        initPaint(context, atrs);
    }

    /**
     * default MAX_TEXT_COUNT
     */
    private final int MAX_TEXT_COUNT = 8;

    /**
     * Reads colours, text sizes and gaps from the LChartView styled attributes, falling back to
     * dp-based defaults. If reading throws, the remaining locals stay 0, so that text can end up
     * with size 0. The TypedArray is recycled in finally so it is released whether or not reading
     * succeeds.
     */
    private void initPaint(Context context, AttributeSet atrs) {
        LogUtil.e(TAG, "initPaint: 00");
        TypedArray values = context.getTheme().obtainStyledAttributes(atrs, R.styleable.LChartView, 0, 0);
        int topTextColor = 0;
        int topTextSize = 0;
        int bottomTextSize = 0;
        try {
            startGradienColor = values.getColor(R.styleable.LChartView_view_gradient_start_color, 0xFFFCA82B);
            endGradienColor = values.getColor(R.styleable.LChartView_view_gradient_end_color, 0xFB2848);
            lineColor = values.getColor(R.styleable.LChartView_view_line_color, 0xFFFCA82B);
            // Fixed pixel value that is not read from attributes; only the right-column labels use
            // it for their Y position.
            gapTop = 30;
            topTextColor = values.getColor(R.styleable.LChartView_topText_color, 0XFF888888);
            topTextSize = values.getInt(R.styleable.LChartView_topText_size, WindowUtils.dipToPx(context, 14f));
            gapText2Point = values.getInt(R.styleable.LChartView_gapText2Point, WindowUtils.dipToPx(context, 5f));
            gapBottomText2Text = values.getInt(R.styleable.LChartView_gapBottomText2Text, WindowUtils.dipToPx(context, 10f));
            bottomTextSize = values.getInt(R.styleable.LChartView_textBottomSize, WindowUtils.dipToPx(context, 11f));

        } catch (Exception e) {
            LogUtil.e(TAG, "initPaint: 异常=" + e.getMessage());
        } finally {
            values.recycle();
        }
        paintTopText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTopText.setTextSize(topTextSize);
        paintTopText.setColor(topTextColor);
        paintTopText.setTextAlign(Paint.Align.CENTER);

        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(3);
        paintLine.setColor(lineColor);

        paintGradiant = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGradiant.setColor(0xFFFCA82B);

        paintVerLineOne = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintVerLineOne.setColor(0xFF9369FF);

        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setStrokeWidth(3);
        paintCircle.setColor(Color.BLACK);

        paintEndText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintEndText.setTextSize(bottomTextSize);
        paintEndText.setColor(topTextColor);
        paintEndText.setTextAlign(Paint.Align.CENTER);

        paintRightText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRightText.setTextSize(bottomTextSize);
        paintRightText.setColor(topTextColor);
        paintRightText.setTextAlign(Paint.Align.CENTER);

        paintLineHor = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLineHor.setColor(Color.GRAY);
        paintLineHor.setStrokeWidth(1f);
        paintLineHor.setStyle(Paint.Style.STROKE);
        paintLineHor.setPathEffect(new DashPathEffect(new float[]{20, 20}, 1));

        paintLineHorB = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLineHorB.setColor(Color.GRAY);
        paintLineHorB.setStrokeWidth(1f);
        paintLineHorB.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLineHorB.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));

        paintVerLineTwo = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintVerLineTwo.setColor(Color.BLACK);
        paintVerLineTwo.setStrokeWidth(1f);
        paintVerLineTwo.setStyle(Paint.Style.STROKE);
        paintVerLineTwo.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));

        mPathBg = new Path();
        mPathPoint = new Path();
        mPathVerLineTwo = new Path();
        mPathCerter = new Path();
        mPathTop = new Path();
        mPathBottom = new Path();

        // Measuring a three-digit sample gives one text height for each paint. rightTextWidth is
        // replaced by the width of that sample in the bottom paint, so the right column is sized
        // for about three digits.
        Rect rect = new Rect();
        paintTopText.getTextBounds("135", 0, "135".length(), rect);
        textPointHeight = rect.height();
        paintEndText.getTextBounds("135", 0, "135".length(), rect);
        textBottomHeight = rect.height();
        rightTextWidth = rect.width();
    }


    /**
     * Converts the layout gaps from dp to pixels, replacing the pixel values the fields start
     * with.
     */
    private void initVar() {
        gapLeft = WindowUtils.dipToPx(getContext(), 38f);
        gapRightLine2Text = WindowUtils.dipToPx(getContext(), 25f);
        gapRightEnd = WindowUtils.dipToPx(getContext(), 8f);
        gapTextBottom = WindowUtils.dipToPx(getContext(), 10f);
    }


    /**
     * 时间转为X坐标
     *
     * @param time
     * @return
     */
    private float getTimeX(String time) {
        // Input is "H:MM" or "HH:MM", converted to minutes since midnight and then to a pixel X.
        // For example, "13:10" gives 790 minutes, so with scaleLineX = 0.5 the result is gapLeft +
        // 395. Input without a colon returns 0, the view's left edge. A non-numeric part throws
        // NumberFormatException.
        if (!time.contains(":"))
            return 0;
        String[] timeSplits = time.split(":");
        int allMin = Integer.valueOf(timeSplits[0]) * 60 + Integer.valueOf(timeSplits[1]);
        return gapLeft + allMin * scaleLineX;
    }

    /**
     * 卡路里转为X坐标
     *
     * @param time
     * @return
     */
    private float getCalorieX(String time) {
        // time holds the numeric X value as text, as written by XyValueBean.setWidthX. For
        // example, "0.5" with scaleLineX = 10 gives gapLeft + 5.
        float allMin = Float.valueOf(time);
        return gapLeft + allMin * scaleLineX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bottom labels are drawn even with no data, so an empty chart still shows its axis.
        drawBottomText(canvas);
        if (myPointXY.size() == 0) {
            return;
        }
        // Y of the top of the chart area. canUseHeight + linePosOffsetY is its bottom, the
        // baseline of the fill.
        float linePosOffsetY = textPointHeight + gapText2Point;

        mPathBg.reset();
        mPathPoint.reset();
        mPathVerLineTwo.reset();

        // Guide lines are drawn before the fill and the curve so both cover them.
        drawHerLine(canvas);

        for (int i = 0; i < myPointXY.size(); i++) {

            float x = myPointXY.get(i).getX();
            float y = myPointXY.get(i).getY();
            if (i == 0) { //第一个
                mPathPoint.moveTo(x, y);
                // The fill outline starts on the baseline under the first point, rises to it,
                // follows every point, drops back to the baseline under the last point and closes,
                // giving the area under the curve.
                mPathBg.moveTo(x, canUseHeight + linePosOffsetY);
                mPathBg.lineTo(x, y);
            } else if (i == myPointXY.size() - 1) {   //最后一个
                mPathPoint.lineTo(x, y);
                mPathBg.lineTo(x, y);
                mPathBg.lineTo(x, canUseHeight + linePosOffsetY);
                mPathBg.close();
                // Both paths are drawn only once the last index is reached. Because myPointXY is
                // never a single point when non-empty, this branch always runs for any data.
                canvas.drawPath(mPathBg, paintGradiant);
                canvas.drawPath(mPathPoint, paintLine);
            } else {
                mPathPoint.lineTo(x, y);
                mPathBg.lineTo(x, y);
            }
        }

        if (touch) { //竖线上下 翻转线
            // The highlight is drawn last so it sits above the curve.
            touchDraw(canvas, linePosOffsetY);
        }
    }

    /**
     * Draws dashed guides at the top, middle and bottom of the chart area. They end at gapLeft +
     * lineUseWidth, which the right-edge expression equals by the definition of lineUseWidth in
     * initXY. Then it draws the right-column labels for the current chart type.
     */
    private void drawHerLine(Canvas canvas) {
        mPathCerter.reset();
        mPathBottom.reset();
        mPathTop.reset();
        // Half the value span, rounded to two decimals by ComputeUtils.divide. With maxY 100 and
        // minY -20 it is 60, which puts the middle guide scaleLineY × 60 pixels below the top.
        // That guide is labelled 100 - 60 = 40, the midpoint of -20 and 100.
        float linePosY = (float) ComputeUtils.divide(maxY - minY, 2f, 2);  // 值的显示线中线位置
        mPathCerter.moveTo(gapLeft, textPointHeight + gapText2Point + scaleLineY * linePosY);
        mPathCerter.lineTo(viewWidth - gapRightEnd - rightTextWidth - gapRightLine2Text, textPointHeight + gapText2Point + scaleLineY * linePosY);
        mPathBottom.moveTo(gapLeft, textPointHeight + gapText2Point + canUseHeight);
        mPathBottom.lineTo(viewWidth - gapRightEnd - rightTextWidth - gapRightLine2Text, textPointHeight + gapText2Point + canUseHeight);
        mPathTop.moveTo(gapLeft, textPointHeight + gapText2Point);
        mPathTop.lineTo(viewWidth - gapRightEnd - rightTextWidth - gapRightLine2Text, textPointHeight + gapText2Point);
        canvas.drawPath(mPathCerter, paintLineHor);
        canvas.drawPath(mPathBottom, paintLineHorB);
        canvas.drawPath(mPathTop, paintLineHor);

        // calorie and climb fall through to the heart rate labels
        switch (cur_type) {
            case TYPE_CALORIE:
                // Right labels are centred on X = viewWidth - gapRightEnd - rightTextWidth / 2
                // because paintRightText uses centre alignment.
                canvas.drawText(getResources().getString(R.string.string_minute_unit), (viewWidth - gapRightEnd - rightTextWidth / 2), viewHeight - gapTextBottom, paintRightText);
            case TYPE_CLIMB:
                canvas.drawText(getResources().getString(R.string.string_minute_unit), (viewWidth - gapRightEnd - rightTextWidth / 2), viewHeight - gapTextBottom, paintRightText);
            case TYPE_HEARTRATE:
                canvas.drawText("" + Utils.decimalTo2((maxY - linePosY), 2), (viewWidth - gapRightEnd - rightTextWidth / 2), gapTop + scaleLineY * linePosY + textPointHeight / 2, paintRightText);
                canvas.drawText("" + Utils.decimalTo2(maxY, 2), (viewWidth - gapRightEnd - rightTextWidth / 2), gapTop + textPointHeight / 2, paintRightText);
                canvas.drawText(getResources().getString(R.string.string_minute_unit), (viewWidth - gapRightEnd - rightTextWidth / 2), viewHeight - gapTextBottom, paintRightText);
                break;
            case TYPE_SPEED:
                // maxY is split into maxY / 60 and maxY % 60, and each part goes through getIntD
                // before being joined with ' and '' marks. For 330 the parts are 5.5 and 30.
                String maxTimeText = ComputeUtils.getIntD(maxY / 60) + "'" + ComputeUtils.getIntD(maxY % 60) + "''";
                String midTimeText = ComputeUtils.getIntD((maxY - linePosY) / 60) + "'" + ComputeUtils.getIntD((maxY - linePosY) % 60) + "''";
                canvas.drawText(midTimeText, (viewWidth - gapRightEnd - rightTextWidth / 2), gapTop + scaleLineY * linePosY + textPointHeight / 2, paintRightText);
                canvas.drawText(maxTimeText, (viewWidth - gapRightEnd - rightTextWidth / 2), gapTop + textPointHeight / 2, paintRightText);
                canvas.drawText(getResources().getString(R.string.string_kilometer), (viewWidth - gapRightEnd - rightTextWidth / 2), viewHeight - gapTextBottom, paintRightText);
                break;
        }

        LogUtil.e(TAG, "onDraw: linePosY=" + linePosY);
    }

    /**
     * touch  widget refresh
     *
     * @param canvas
     * @param linePosOffsetY
     */
    private void touchDraw(Canvas canvas, float linePosOffsetY) {
        if (mTempXY == null) {
            mTempXY = new ArrayList<>();
        }
        mTempXY.clear();
        mTempXY.addAll(myPointXY);
        // Pulls the index back by one when the point list has shrunk below the selection; the
        // point list is at most one longer than the data list, so this keeps the value lookup in
        // range.
        if (curMovePos >= mTempXY.size()) {
            curMovePos--;
        }
        // the first point is the added start point and has no value
        if (curMovePos == 0) {
            return;
        }
        switch (cur_type) {
            case TYPE_HEARTRATE:
                canvas.drawText(new StringBuilder().append("").append(userValueData.get(curMovePos - 1).getHeartData()).toString(), viewWidth / 2, textPointHeight, paintTopText);
                break;
            case TYPE_CALORIE:
                // The calorie and climb labels show time rounded with Math.round next to
                // heartData. The speed label shows time next to heartData split by 60 into ' and
                // '' parts.
                canvas.drawText(new StringBuilder().append(Math.round(Float.valueOf(userValueData.get(curMovePos - 1).getTime())) + getResources().getString(R.string.string_minute_unit) + "  ").append(userValueData.get(curMovePos - 1).getHeartData() + getResources().getString(R.string.string_kcal)).toString(), viewWidth / 2, textPointHeight, paintTopText);
                break;
            case TYPE_SPEED:
                canvas.drawText(new StringBuilder().append(userValueData.get(curMovePos - 1).getTime() + getResources().getString(R.string.string_kilometer) + "  ").append(ComputeUtils.getIntD(userValueData.get(curMovePos - 1).getHeartData() / 60)).append("'").append(ComputeUtils.getIntD(userValueData.get(curMovePos - 1).getHeartData() % 60)).append("''").toString(), viewWidth / 2, textPointHeight, paintTopText);
                break;
            case TYPE_CLIMB:
                canvas.drawText(new StringBuilder().append(Math.round(Float.valueOf(userValueData.get(curMovePos - 1).getTime())) + getResources().getString(R.string.string_minute_unit) + "  ").append(userValueData.get(curMovePos - 1).getHeartData() + getResources().getString(R.string.string_mile)).toString(), viewWidth / 2, textPointHeight, paintTopText);
                break;
        }

        // The circle radius is a fixed 10 px.
        canvas.drawCircle(mTempXY.get(curMovePos).getX(), mTempXY.get(curMovePos).getY(), 10f, paintCircle);
        mPathVerLineTwo.moveTo(mTempXY.get(curMovePos).getX(), mTempXY.get(curMovePos).getY());
        mPathVerLineTwo.lineTo(mTempXY.get(curMovePos).getX(), linePosOffsetY + canUseHeight);
        canvas.drawPath(mPathVerLineTwo, paintVerLineTwo);
    }


    /**
     * bottom text draw
     * with default rule  divide  Cnt
     *
     * @param canvas
     *
     */
    private void drawBottomText(Canvas canvas) {

        for (int i = 0; i < bottomTexts.length; i++) {
            float posX = gapLeft + lineUseWidth / (bottomTexts.length - 1) * i;
            canvas.drawText(bottomTexts[i], posX, viewHeight - gapTextBottom, paintEndText);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the event goes to the default View handling. Otherwise the method returns
        // true so that MOVE and UP events keep arriving for this gesture.
        if (userValueData == null || userValueData.size() < 1) {
            return super.onTouchEvent(event);
        }

        touch = true;
        float x = event.getX();
        // A selection left over from a longer data set is reset to the start.
        if (myPointXY.size() <= curMovePos) {
            curMovePos = 0;
            if (myPointXY.size() == 0) {
                return true;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressPosX = x;
                // getCurPos picks the point nearest the finger.
                curMovePos = getCurPos(myPointXY, x);
                // getCurPos returns a myPointXY index. Index 0 is the leading point, which
                // touchDraw skips.
                if (curMovePos < 0) {
                    curMovePos = 0;
                }
                // Anchoring pressPosX on the point rather than on the finger means later drags are
                // measured from the selected point.
                pressPosX = myPointXY.get(curMovePos).getX();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each MOVE event advances at most one point, and only when the drag from the
                // anchor exceeds the gap to the neighbour. With points at 100 and 140 and the
                // anchor at 100, a finger at 145 gives an offset of 45 > 40, so the selection
                // steps forward and re-anchors at 140.
                float offsetX = x - pressPosX;
                //left Move
                if (curMovePos == 0 && offsetX < 0) {
                    curMovePos = 0;//  inalid regin
                } else if (curMovePos == myPointXY.size() - 1 && offsetX > 0) {
                    // Dragging right from the last point keeps the selection on the last point.
                    curMovePos = myPointXY.size() - 1;//  inalid regin
                } else if (offsetX > 0) {
                    // curMovePos + 1 is in range here because the last-point case was handled by
                    // the branch above.
                    if (offsetX > myPointXY.get(curMovePos + 1).getX() - myPointXY.get(curMovePos).getX()) {
                        curMovePos++;
                        pressPosX = myPointXY.get(curMovePos).getX();
                        LogUtil.i(TAG, "onTouchEvent: +++++++++" + curMovePos + "++++++++++++++++++");
                        invalidate();
                    }

                } else if (offsetX < 0) {
                    // curMovePos is at least 1 here because the index-0 left drag was handled
                    // first, so curMovePos - 1 is a valid point.
                    float offsetGap = myPointXY.get(curMovePos).getX() - myPointXY.get(curMovePos - 1).getX();
                    if (Math.abs(offsetX) > offsetGap) {
                        curMovePos--;
                        if (curMovePos < 0) {// is less than zero ， just   max is zero
                            curMovePos = 0;
                        }
                        pressPosX = myPointXY.get(curMovePos).getX();
                        LogUtil.e(TAG, "onTouchEvent:---------" + curMovePos + "---------------");

                        invalidate();
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel and up both clear touch, so the next onDraw leaves out the highlight.
                touch = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch = false;
                invalidate();
                break;
        }
        return true;
    }


    /**
     * get poistion
     *
     * @param temXy ： chart points
     * @param x     ： input touch position
     */
    private int getCurPos(List<MyPoint> temXy, float x) {
        int result = 0;
        if (temXy == null || temXy.size() == 0 || temXy.size() == 1) {
            result = 0;
            return result;
        } else if (temXy.size() == 2) {
            if (Math.abs(temXy.get(0).getX() - x) > Math.abs(temXy.get(1).getX() - x)) {
                result = 1;
                return result;
            } else {
                result = 0;
                return result;
            }
        } else if (x > temXy.get(temXy.size() - 1).getX()) {
            result = temXy.size() - 1;
            return result;
        } else if (x < temXy.get(0).getX()) {
            result = 0;
            return result;
        } else {
            int low = 0;
            int size = temXy.size() - 1;
            int high = size;
            int mid = high / 2;
            // Example with point X values 100, 140, 180, 220 and x = 150. mid 1 (140 < 150) raises
            // low to 1. mid 2 (180 > 150) drops high to 1. mid 1 again raises low to 2, so the
            // bounds cross. Then 150 - 140 = 10 is not greater than 180 - 150 = 30, so the method
            // returns 1.
            while (temXy.get(mid).getX() != x) {
                if (temXy.get(mid).getX() > x) {
                    high = mid - 1;
                } else if (temXy.get(mid).getX() < x) {
                    low = low + 1;
                }

                // When the bounds cross, mid is compared with its neighbour on the side of x, and
                // whichever is nearer is returned.
                if (low > high) {
                    System.out.println("找不到");
                    if (temXy.get(mid).getX() < x) {
                        // mid is less than x
                        if (x - temXy.get(mid).getX() > temXy.get(mid + 1).getX() - x) {//mid + 1  is max
                            result = mid + 1;
                            return result;
                        }
                    } else if (temXy.get(mid).getX() > x) {//mid is max ， mid-1 is less
                        if (temXy.get(mid).getX() - x > x - temXy.get(mid - 1).getX()) {
                            result = mid - 1;
                            return result;
                        }

                    }
                    result = mid;
                    return result;
                }
                mid = (high + low) / 2;
            }
            result = mid;
        }
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        switch (modeHeight) {
            case MeasureSpec.EXACTLY:
                LogUtil.i(TAG, "onMeasure: 宽 EXACTLY : : " + sizeWidth + " \n 高:  : " + sizeHeight);
                break; //精确尺寸
            case MeasureSpec.AT_MOST: // height becomes half the width
                LogUtil.i(TAG, "onMeasure: 宽 AT_MOST : : " + sizeWidth + " \n 高:  : " + sizeHeight);
                setMeasuredDimension(sizeWidth, sizeWidth / 2);
                break;
            case MeasureSpec.UNSPECIFIED:
                LogUtil.i(TAG, "onMeasure: 宽 UNSPECIFIED : : " + sizeWidth + " \n 高:  : " + sizeHeight);
                break; //不需要指定尺寸

        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        viewHeight = this.getHeight();
        viewWidth = this.getWidth();
        initXY();
        LogUtil.e(TAG, "onSizeChanged: " + lineUseWidth + " : " + scaleLineX + " : " + this.getWidth() + " : " + this.getHeight() + " : ");


    }

    /**
     * init XY
     */
    private void initXY() {
        // Example: viewHeight 540 minus textPointHeight 30, gapText2Point 15, gapBottomText2Text
        // 30, textBottomHeight 25 and gapTextBottom 30 leaves canUseHeight 410. With all_scaleY
        // 200, that gives scaleLineY 2.05 px per unit.
        canUseHeight = viewHeight - textPointHeight - gapText2Point - gapBottomText2Text - textBottomHeight - gapTextBottom;
        lineUseWidth = viewWidth - gapLeft - gapRightLine2Text - rightTextWidth - gapRightEnd;
        scaleLineY = canUseHeight / all_scaleY;
        scaleLineX = lineUseWidth / all_scaleX;

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtil.e(TAG, "onLayout: ---------");
    }


    /**
     * Builds a one-sample XyValueBean list (X 0.5, Y 300) in the shape setCalorieValue takes.
     */
    public List<XyValueBean> getCalorieValue() {
        List<XyValueBean> result = new ArrayList();
        XyValueBean temp;
        temp = new XyValueBean();
        temp.setHeightY(300f);
        temp.setWidthX(0.5f);
        result.add(temp);
        return result;
    }


    /**
     * Builds six heart-rate samples with times "0:0", "1:01", "2:02", "3:03", "13:10" and "24:00",
     * in the "H:MM" form that getTimeX parses.
     */
    public List<ValueBean> getValue() {
        List<ValueBean> result = new ArrayList();
        ValueBean temp;

        temp = new ValueBean();
        temp.setHeartData(100f);
        temp.setTime("0:0");
        result.add(temp);
        for (int i = 1; i < 4; i++) {
            temp = new ValueBean();
            temp.setHeartData(110f);
            temp.setTime("" + i + ":0" + i);
            LogUtil.e(TAG, "getValue: time=" + temp.getTime() + "  value=" + temp.getHeartData() + "");
            result.add(temp);
        }

        temp = new ValueBean();
        temp.setHeartData(110f);
        temp.setTime("13:10");
        LogUtil.e(TAG, "getValue: time=" + temp.getTime() + "  value=" + temp.getHeartData() + "");
        result.add(temp);

        temp = new ValueBean();
        temp.setHeartData(110f);
        temp.setTime("24:00");
        LogUtil.e(TAG, "getValue: time=" + temp.getTime() + "  value=" + temp.getHeartData() + "");
        result.add(temp);
        return result;
    }


    /**
     * Appends points without clearing, so callers clear myPointXY first, as the runnable in
     * setBaseValue does. The gradient shader runs from the top of the chart area to its bottom.
     * Each Y is bottom - (value - minY) × scaleLineY. For example, with bottom 455, minY 0 and
     * scaleLineY 2.05, the value 100 lands at 250.
     */
    public void initPointXY(List<ValueBean> valueDatas) {
        float linePosOffsetY = textPointHeight + gapText2Point;
        LogUtil.e(TAG, "initPointXY: ----------------------" + linePosOffsetY);
        LinearGradient lg = new LinearGradient(0, linePosOffsetY, 0, linePosOffsetY + canUseHeight, startGradienColor, endGradienColor, Shader.TileMode.CLAMP);
        paintGradiant.setShader(lg);
        for (int i = 0; i < valueDatas.size(); i++) {
            if (i == 0) {
                // The leading point shares the first value's Y but sits at gapLeft, so the curve
                // and fill start at the left edge even when the first sample's X lies further
                // right.
                myPointXY.add(new MyPoint(gapLeft, (canUseHeight + linePosOffsetY) - valueDatas.get(i).getHeartData() * scaleLineY + minY * scaleLineY));
            }
            switch (cur_type) {
                case TYPE_HEARTRATE:
                    myPointXY.add(new MyPoint(getTimeX(valueDatas.get(i).getTime()), (canUseHeight + linePosOffsetY) - valueDatas.get(i).getHeartData() * scaleLineY + minY * scaleLineY));
                    break;
                case TYPE_CALORIE:
                    myPointXY.add(new MyPoint(getCalorieX(valueDatas.get(i).getTime()), (canUseHeight + linePosOffsetY) - valueDatas.get(i).getHeartData() * scaleLineY + minY * scaleLineY));
                    break;
                case TYPE_CLIMB:
                    myPointXY.add(new MyPoint(getCalorieX(valueDatas.get(i).getTime()), (canUseHeight + linePosOffsetY) - valueDatas.get(i).getHeartData() * scaleLineY + minY * scaleLineY));
                    break;
                case TYPE_SPEED:
                    myPointXY.add(new MyPoint(getCalorieX(valueDatas.get(i).getTime()), (canUseHeight + linePosOffsetY) - valueDatas.get(i).getHeartData() * scaleLineY + minY * scaleLineY));
                    break;
            }

        }
    }


    /**
     * Builds the bottom labels for numeric X charts from the rounded X span. Above MAX_TEXT_COUNT
     * - 1 it uses eight labels at multiples of ceil(span / 7); a span of 21 gives 0, 3, …, 21. A
     * one-item list gives two labels built from doubles, such as "0.0" and "1.0". Otherwise the
     * labels are the integers 0 to ceil(span).
     */
    private String[] getCalorieText(List<XyValueBean> list, float maxXExist) {
        String[] result;
        if (maxXExist > MAX_TEXT_COUNT - 1) {
            result = new String[MAX_TEXT_COUNT];
            double deviationX = Math.ceil(maxXExist / (MAX_TEXT_COUNT - 1));
            for (int i = 0; i < result.length; i++) {
                result[i] = "" + (int) (i * deviationX);
            }
        } else if (list.size() == 1) {
            result = new String[2];
            for (int i = 0; i < result.length; i++) {
                double deviationX = Math.ceil(maxXExist);
                result[i] = "" + i * deviationX;
            }
        } else {
            result = new String[(int) Math.ceil(maxXExist) + 1];
            for (int i = 0; i < result.length; i++) {
                result[i] = "" + i;
            }

        }
        return result;

    }


    /**
     * Stores the list and posts the rebuild to the view's message queue, so initXY uses the view
     * size current when the runnable runs. A null or empty list posts nothing, leaving the points
     * as the caller cleared them. The cast works because XyValueBean extends ValueBean.
     */
    private void setBaseValue(List<? extends ValueBean> list) {
        this.userValueData = list;
        if (userValueData != null && userValueData.size() != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    initXY();
                    myPointXY.clear();
                    initPointXY((List<ValueBean>) userValueData);
                    invalidate();
                }
            });
        }

    }


    /**
     * set Wdiget  Value
     *
     * @param list : data
     *
     *             for XyValueBean data ， all_scaleY  ，all_scaleX    will change
     */
    private void setXyValue(List<XyValueBean> list, int curType) {
        this.cur_type = curType;
        if (list == null || list.size() == 0) {
            return;
        }
        float maxYExist = list.get(0).getHeightY();
        float minYExist = list.get(0).getHeightY();
        float maxXExist = list.get(0).getWidthX();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getHeightY() < minYExist) {
                minYExist = list.get(i).getHeightY();
            } else if (list.get(i).getHeightY() > maxYExist) {
                maxYExist = list.get(i).getHeightY();
            }

            if (maxXExist < list.get(i).getWidthX()) {
                maxXExist = list.get(i).getWidthX();
            }

        }
        // minY is lowered only for negative data; otherwise it keeps its previous value.
        if (minYExist < 0) {   //遮住x 轴< 0
            minY = minYExist;
        }
        maxY = maxYExist; //y top
        // For flat data the span is widened by 2 so all_scaleY is not 0. For example, all values
        // at 50 with minY 0 give maxY 52 and a span of 52.
        if (maxYExist == minYExist) {
            maxY += 2;
        }
        if (maxXExist <= 0) {
            maxXExist += 1;
        }
        all_scaleY = maxY - minY;
        all_scaleX = (float) Math.ceil(maxXExist);
        // A span above 7 is rounded up to a multiple of 7 so every label falls on a whole number;
        // 20 becomes ceil(20 / 7) × 7 = 21.
        if (all_scaleX > MAX_TEXT_COUNT - 1) {
            double deviationX = Math.ceil(all_scaleX / (MAX_TEXT_COUNT - 1));
            all_scaleX = (float) (deviationX * (MAX_TEXT_COUNT - 1));

        }

        bottomTexts = getCalorieText(list, all_scaleX);
        // The reference to the previous list is dropped, leaving the caller's list object intact.
        if (userValueData != null) {
            userValueData = null;
        }

        if (myPointXY != null) {
            myPointXY.clear();
        }
        setBaseValue(list);
    }

    /**
     * speed value
     *
     * @param list
     */
    public void setSpeed(List<XyValueBean> list) {
        // Plots the list as a speed chart, with X from each item's widthX and minute-and-second
        // labels.
        setXyValue(list, TYPE_SPEED);
    }

    /**
     * calor value
     *
     * @param list
     */
    public void setCalorieValue(List<XyValueBean> list) {
        // Plots the list as a calorie chart on a numeric X axis.
        setXyValue(list, TYPE_CALORIE);
    }


    /**
     * climb value
     *
     * @param list
     */
    public void setClimbValue(List<XyValueBean> list) {
        // Plots the list as a climb chart on a numeric X axis.
        setXyValue(list, TYPE_CLIMB);
    }


    /**
     * set Wdiget  Value
     *
     * @param list : data
     */
    public void setValue(List<? extends ValueBean> list) {
        LogUtil.i(TAG, "setValue: 设置值-----------------");
        if (userValueData != null) {
            userValueData = null;
        }

        if (myPointXY != null) {
            myPointXY.clear();
        }

        setBaseValue(list);

    }

    /**
     * Empties the stored list in place, which is the caller's own list object because setBaseValue
     * keeps the reference. It also clears the points. The posted runnable restores the day-hour
     * bottom labels and redraws; cur_type, maxY, minY and the spans are left unchanged.
     */
    public void setNotValue() {
        LogUtil.i(TAG, "setValue: 设置值-----------------");
        if (userValueData != null) {
            userValueData.clear();
        }

        if (myPointXY != null) {
            myPointXY.clear();
        }

        post(new Runnable() {
            @Override
            public void run() {
                bottomTexts = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};
                initXY();
                invalidate();
            }
        });

    }


    /**
     * Pixel coordinate pair for one plotted point.
     */
    class MyPoint {
        float x;
        float y;


        public MyPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * heartData is the Y value for every chart type. time is either "H:MM" text or a number stored
     * as text, depending on which setter supplied the list.
     */
    public static class ValueBean {   //时间——值域
        float heartData; //评分
        String time; //时间  or Date


        public void setHeartData(float value) {
            this.heartData = value;
        }

        public float getHeartData() {
            return this.heartData;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * The setters copy into the inherited fields so the drawing code, which reads only
     * getHeartData and getTime, sees this data. setWidthX stores 0.5 as "0.5", which getCalorieX
     * parses back with Float.valueOf.
     */
    public static class XyValueBean extends ValueBean {  // 时间作为x轴
        float heightY;
        float widthX;  //x轴

        public void setHeightY(float heightY) {
            this.heartData = heightY;
            this.heightY = heightY;
        }

        public float getHeightY() {
            return heightY;
        }

        public float getWidthX() {
            return widthX;
        }

        public void setWidthX(float widthX) {
            this.time = widthX + "";
            this.widthX = widthX;
        }
    }

}
