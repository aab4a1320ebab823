/*
 * Draws one night of sleep as a horizontal timeline from 21:00 to 09:00 the next day. Each stage
 * is a full-height bar coloured by its type, drawn above a baseline with hour labels. Attributes
 * are read once in the constructor, while each layout pass recomputes the geometry and rebuilds
 * the paints, so onDraw depends on both having run. Data arrives through setValue as ValueBean
 * entries, each a start time as "HH:mm" and a length in minutes, and getDataX turns these into x
 * positions at a fixed pixels-per-minute scale. While a finger is down, onTouchEvent stores its x
 * and the chart shows the stage under it with the clock time and a dashed marker line.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.tool.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SleepChartView extends View {
  /**
   * Type codes stored in ValueBean; drawData treats any code that is neither deep nor wake as
   * light sleep.
   */
  public static final int TYPE_WAKE = 0;//清醒
  public static final int TYPE_LIGHT_SLEEP = 1;//浅睡
  public static final int TYPE_DEEP_SLEEP = 2;//深睡


  private TypedArray typedArray;
  private float marginLeft;
  private float marginRight;
  private float marginTop;
  private float marginBottom;
  private float marginPoint;
  private float xDataSize;
  private int xDataColor;
  private int xLineColor;
  private int deepSleepColor;
  private int lightSleepColor;
  private int wakeSleepColor;

  private float xLength;
  private float yLength;
  private float xPoint;
  private float yPoint;

  private float xDataSpace;
  private float mMaxValue;
  private float scaleLineX;
  private float scaleLineY;

  private Paint xLinePaint;
  private Paint xDataPaint;

  private Paint lightSleepPaint;
  private Paint deepSleepPaint;
  private Paint wakeSleepPaint;

  Bitmap mCacheBitmap = null;
  Canvas mCacheCanvas = null;


  /**
   * Axis labels every two hours, placed by getDataX, so each must be "HH:mm" inside the 21:00 to
   * 09:00 range to land on the axis.
   */
  private String[] xDataLabel = new String[]{"21:00", "23:00", "01:00", "03:00", "05:00", "07:00", "09:00"};
  private Paint mPointLinePaint;
  private TextPaint mTextPaint;
  /**
   * Last touch x in view coordinates, taken from MotionEvent.getX and read by drawTouchData.
   */
  private float mDownRawX;
  private boolean isTouch;
  private boolean isX;


  public SleepChartView(Context context) {
    this(context, null);
  }

  public SleepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The typed array is recycled inside initAttrs, so it must be read only once, here in this
    // constructor. The one-argument constructor delegates here with no attributes, so the defaults
    // apply.
    typedArray = context.obtainStyledAttributes(attrs, R.styleable.SleepChartView);
    initAttrs();
  }

  public SleepChartView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Geometry depends on the view's laid-out width and height, so it is computed here and not in
    // the constructor; paints are recreated on every layout pass.
    initParams();
    initPaint();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The white fill covers the whole canvas, so any background set on the view is hidden.
    canvas.drawColor(Color.WHITE);
    // Bars are drawn after the axis line and labels, so they cover them where they overlap; the
    // touch readout comes last so it sits on top.
    drawXLine(canvas);
    drawXData(canvas);
    drawData(canvas);
    drawTouchData(canvas);
  }

  private void initAttrs() {
    marginTop = typedArray.getDimension(R.styleable.SleepChartView_top, WindowUtils.dipToPx(getContext(), 10f));
    marginBottom = typedArray.getDimension(R.styleable.SleepChartView_bottom, WindowUtils.dipToPx(getContext(), 10f));
    marginLeft = typedArray.getDimension(R.styleable.SleepChartView_left, WindowUtils.dipToPx(getContext(), 10f));
    marginRight = typedArray.getDimension(R.styleable.SleepChartView_right, WindowUtils.dipToPx(getContext(), 10f));
    xDataSize = typedArray.getDimension(R.styleable.SleepChartView_sleep_x_data_size, WindowUtils.dipToPx(getContext(), 10f));
    xDataColor = typedArray.getColor(R.styleable.SleepChartView_sleep_x_data_color, getContext().getResources().getColor(R.color.color_888888));
    xLineColor = typedArray.getColor(R.styleable.SleepChartView_sleep_x_line_color, getContext().getResources().getColor(R.color.color_E5E9F0));
    lightSleepColor = typedArray.getColor(R.styleable.SleepChartView_light_sleep_color, getContext().getResources().getColor(R.color.color_7E9AFF));
    deepSleepColor = typedArray.getColor(R.styleable.SleepChartView_deep_sleep_color, getContext().getResources().getColor(R.color.color_1400FF));
    wakeSleepColor = typedArray.getColor(R.styleable.SleepChartView_wake_sleep_color, getContext().getResources().getColor(R.color.color_E961ED));

    // Gap between the axis line and the labels, fixed at 5dp and not read from attributes.
    marginPoint = WindowUtils.dipToPx(getContext(), 5);
    typedArray.recycle();
  }

  private void initPaint() {
    lightSleepPaint = new Paint();
    lightSleepPaint.setStyle(Paint.Style.FILL);
    lightSleepPaint.setAntiAlias(true);
    lightSleepPaint.setDither(true);
    lightSleepPaint.setColor(lightSleepColor);

    deepSleepPaint = new Paint();
    deepSleepPaint.setStyle(Paint.Style.FILL);
    deepSleepPaint.setAntiAlias(true);
    deepSleepPaint.setDither(true);
    deepSleepPaint.setColor(deepSleepColor);

    wakeSleepPaint = new Paint();
    wakeSleepPaint.setStyle(Paint.Style.FILL);
    wakeSleepPaint.setAntiAlias(true);
    wakeSleepPaint.setDither(true);
    wakeSleepPaint.setColor(wakeSleepColor);

    xLinePaint = new Paint();
    xLinePaint.setStrokeWidth(WindowUtils.dipToPx(getContext(), 1));
    xLinePaint.setAntiAlias(true);
    xLinePaint.setDither(true);
    xLinePaint.setColor(xLineColor);

    xDataPaint = new Paint();
    xDataPaint.setTextSize(xDataSize);
    xDataPaint.setAntiAlias(true);
    xDataPaint.setDither(true);
    xDataPaint.setColor(xDataColor);
    xDataPaint.setTextAlign(Paint.Align.CENTER);


    mPointLinePaint = new Paint();
    mPointLinePaint.setAntiAlias(true);
    mPointLinePaint.setStyle(Paint.Style.STROKE);
    mPointLinePaint.setDither(true);
    mPointLinePaint.setStrokeWidth(WindowUtils.dipToPx(getContext(), 1));
    mPointLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_323232));
    // Dash pattern is 5 px on, 5 px off in raw pixels, so dash length does not scale with screen
    // density.
    mPointLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

    mTextPaint = new TextPaint();
    mTextPaint.setAntiAlias(true);
    mTextPaint.setDither(true);
    mTextPaint.setTextSize(WindowUtils.dipToPx(getContext(), 12));
    mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    mTextPaint.setTextAlign(Paint.Align.CENTER);
    mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_323232));

  }

  private void initParams() {
    xPoint = marginLeft;
    // The baseline sits one and a half bottom margins plus marginPoint above the bottom edge,
    // leaving room for the labels below it. Example: height 200, marginBottom 10, marginPoint 5
    // gives 200 - 10 - 5 - 5 = 180.
    yPoint = getHeight() - marginBottom - marginBottom / 2 - marginPoint;
    xLength = getWidth() - marginLeft - marginRight;
    yLength = getHeight() - marginTop - marginBottom;
    // Pixels per minute over the 720-minute axis. Example: xLength 720 gives 1 px per minute, so
    // 23:30 lands 150 px right of xPoint.
    scaleLineX = xLength / 12f / 60f;
    scaleLineY = yLength / mMaxValue;
  }

  // 绘制X轴刻度线
  private void drawXLine(Canvas canvas) {
    canvas.drawLine(xPoint, yPoint, xPoint + xLength, yPoint, xLinePaint);
  }

  // 绘制X轴刻度值
  private void drawXData(Canvas canvas) {
    for (int i = 0; i < xDataLabel.length; i++) {
      float dataX = getDataX(xDataLabel[i]);
      // Labels are centred on their x because xDataPaint aligns CENTER, with the text baseline
      // marginBottom / 2 + marginPoint below the axis.
      canvas.drawText(xDataLabel[i], dataX, yPoint + marginBottom / 2 + marginPoint, xDataPaint);
    }
  }

  // 绘制数据
  private void drawData(Canvas canvas) {
    // Entries are drawn in list order, so a later bar that overlaps an earlier one covers it.
    if (mList != null && mList.size() > 0) {
      for (int i = 0; i < mList.size(); i++) {
        ValueBean valueBean = mList.get(i);
        // Duration is in minutes, so a 90-minute entry at 1 px per minute is 90 px wide.
        float width = valueBean.getSleepDuration() * scaleLineX;
        float dataX = getDataX(valueBean.getTime());
        RectF rectf = new RectF();
        rectf.left = dataX;
        rectf.right = dataX + width;
        rectf.bottom = yPoint;
        // Every bar spans the full chart height, so stages differ only by colour.
        rectf.top = yPoint - yLength;
        if (valueBean.getsleepType() == TYPE_DEEP_SLEEP) {//深睡
          canvas.drawRect(rectf, deepSleepPaint);
        } else if (valueBean.getsleepType() == TYPE_WAKE) {//清醒
          canvas.drawRect(rectf, wakeSleepPaint);
        } else {//浅睡
          canvas.drawRect(rectf, lightSleepPaint);
        }
      }
    }
  }

  private void drawTouchData(Canvas canvas) {
    if (!isTouch) return;
    // Label, time and marker are drawn only when the touch falls on a bar; getDataPosition returns
    // an empty string otherwise.
    if (mList.size() > 0) {
      String dataPosition = getDataPosition(mDownRawX);
      if (TextUtils.isEmpty(dataPosition)) return;
      // Minutes from 21:00 at the touch point; the branches below turn this into minutes since
      // midnight by adding 1260 left of half the axis length and subtracting 180 right of it.
      float recY = (mDownRawX - xPoint) / scaleLineX;
      if (mDownRawX > xLength / 2) {
        recY = recY - 180;
      } else if (mDownRawX < xLength / 2) {
        recY = recY + 1260;
      }
      // Example: recY 150 lies left of the midpoint and becomes 1410, giving 23 and 30, shown as
      // 23:30; recY 300 becomes 1560, and hour 26 wraps to 02.
      int xValue = (int) (recY / 60);
      if (xValue >= 24) {
        xValue = xValue - 24;
      }
      int xValue2 = (int) (recY % 60);

      String sleepType = dataPosition + " " + String.format(Locale.ENGLISH, "%02d", xValue) + ":" + String.format(Locale.ENGLISH, "%02d", xValue2);

      // Text is centred on the touch x near the top of the bars, and the dashed line runs from the
      // baseline up to just below the text.
      canvas.drawText(sleepType, mDownRawX, yPoint - yLength + WindowUtils.dipToPx(getContext(), 10), mTextPaint);
      canvas.drawLine(mDownRawX, yPoint, mDownRawX, yPoint - yLength + WindowUtils.dipToPx(getContext(), 13), mPointLinePaint);
    }
  }

  // 将"HH:mm"换算成X坐标，横轴从21:00到次日09:00
  private float getDataX(String position) {
    // Expects "HH:mm"; a string without a colon, or with non-numeric parts, makes the indexing or
    // parseFloat throw.
    String[] split = position.split(":");
    float dataX = 0;
    float dataPosition = Float.parseFloat(split[0]);
    float dataPosition2 = Float.parseFloat(split[1]);
    // Hours 21 to 23 count from 21:00 (21 × 60 = 1260), and hours 0 to 8 plus exactly 09:00 add
    // the 180 minutes between 21:00 and midnight. Example: 01:00 gives 60 + 180 = 240. Any other
    // time keeps dataX 0 and is placed at the axis start.
    if (dataPosition >= 21) {
      dataX = (dataPosition * 60) + dataPosition2 - 1260;
    } else if ((dataPosition < 9) || (dataPosition == 9 && dataPosition2 == 0)) {
      dataX = (dataPosition * 60) + dataPosition2 + 180;
    }
    return xPoint + (dataX * scaleLineX);
  }

  /**
   * Returns the localised stage name of the first entry whose bar contains positionX, or an empty
   * string if none does. It repeats the conversion in getDataX, except that times from 09:01 to
   * 20:59 map to one minute before the axis start.
   */
  private String getDataPosition(float positionX) {
    String position = "";
    for (int i = 0; i < mList.size(); i++) {
      ValueBean valueBean = mList.get(i);
      String[] split = valueBean.getTime().split(":");
      float width = (valueBean.getSleepDuration() * scaleLineX);
      float dataPosition = Float.parseFloat(split[0]);
      float dataPosition2 = Float.parseFloat(split[1]);
      float dataX = 0;
      if (dataPosition >= 21) {
        dataX = (dataPosition * 60) + dataPosition2 - 1260;
      } else if ((dataPosition < 9) || (dataPosition == 9 && dataPosition2 == 0)) {
        dataX = (dataPosition * 60) + dataPosition2 + 180;
      } else if (dataPosition >= 9 && dataPosition < 21) {
        dataX = -1;
      }
      float datax = xPoint + (dataX * scaleLineX);
      // The range is half-open, so a touch exactly on a bar's right edge belongs to the next bar.
      if (positionX >= datax && positionX < datax + width) {
        // Any type code other than deep or light gets the awake label.
        if(valueBean.getsleepType() == TYPE_DEEP_SLEEP){
          position = getContext().getString(R.string.string_deep_sleep);
        }else if(valueBean.getsleepType() == TYPE_LIGHT_SLEEP){
          position = getContext().getString(R.string.string_light_sleep);
        }else{
          position = getContext().getString(R.string.string_awake);
        }
        break;
      }
    }
    return position;
  }


  private List<ValueBean> mList = new ArrayList<>();

  /**
   * Appends to the current entries instead of replacing them; call clearValue first to show a
   * different night.
   */
  public void setValue(List<ValueBean> valueBeans) {
    mList.addAll(valueBeans);
    invalidate();
  }

  public void clearValue() {
    mList.clear();
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every event updates the stored x, including the up event that then hides the readout.
    mDownRawX = event.getX();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        isTouch = true;
        invalidate();
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        isTouch = false;
        invalidate();
        break;
    }
    // Returning true for every event keeps this view receiving the MOVE and UP events of the
    // gesture.
    return true;
  }

  /**
   * One stage segment: time is its start as "HH:mm", sleepDuration is its length in minutes and
   * sleepType is one of the TYPE_ constants.
   */
  public static class ValueBean {
    private String time;
    private int sleepType;
    private int sleepDuration;

    public String getTime() {
      return time;
    }

    public void setTime(String time) {
      this.time = time;
    }

    public int getsleepType() {
      return sleepType;
    }

    public void setsleepType(int sleepType) {
      this.sleepType = sleepType;
    }

    public int getSleepDuration() {
      return sleepDuration;
    }

    public void setSleepDuration(int sleepDuration) {
      this.sleepDuration = sleepDuration;
    }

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
