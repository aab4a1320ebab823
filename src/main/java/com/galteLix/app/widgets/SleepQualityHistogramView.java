/*
 * Draws a horizontal bar with rounded ends, made of four equal-width coloured bands, with a small
 * downward triangle above it that marks currentCount as a fraction of maxCount. onMeasure sets the
 * height from the default text, bar, indicator and spacing sizes plus vertical padding. It takes
 * the width from the parent's spec and computes the band width that onDraw uses, so drawing relies
 * on measurement having run. setCurrentCount limits the value and triggers a redraw.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.galteLix.app.R;

/**
 * 睡眠不同阶段百分比横向统计图
 */
public class SleepQualityHistogramView extends View {
  private Context mContext;
  private int mWidth = 1000; // 宽度(默认为1000)
  private int mHeight = 200;     // 表格高度(默认为200)
  private Paint mFirstColorPaint, mSecondColorPaint, mThirdColorPaint, mFourColorPaint, mTextPaint, mTrianglePaint;
  private Path indexPath; // 指示器路径

  // data
  private float maxCount = 100;
  /**
   * Value the indicator points at, on a 0 to maxCount scale; it starts at the midpoint.
   */
  private float currentCount = 50;

  // 默认指示器宽高
  private int mDefaultIndicatorWidth = dipToPx(10);
  /**
   * This and the other dipToPx field initialisers run after the View superclass constructor, so
   * getContext() is already set.
   */
  private int mDefaultIndicatorHeight = dipToPx(8);
  // 默认的高度
  private int mDefaultTempHeight = dipToPx(20);
  /**
   * Raw pixels, not dp, and used only to reserve height in onMeasure.
   */
  private int mDefaultTextSize = 30;

  private int textSpace = dipToPx(10);

  private float selction;// 当前百分比
  private float scaleLineX;//刻度尺刻度，每度的宽度
  private float mItemWidth;//第一段的宽度

  public SleepQualityHistogramView(Context context) {
    super(context);
    init(context);
  }

  public SleepQualityHistogramView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SleepQualityHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    initPaint();
    indexPath = new Path();
  }


  private void initPaint() {
    mFirstColorPaint = new Paint();
    mFirstColorPaint.setStyle(Paint.Style.FILL);
    mFirstColorPaint.setAntiAlias(true);
    mFirstColorPaint.setDither(true);
    mFirstColorPaint.setColor(getContext().getResources().getColor(R.color.color_F5B87F));

    mSecondColorPaint = new Paint();
    mSecondColorPaint.setStyle(Paint.Style.FILL);
    mSecondColorPaint.setAntiAlias(true);
    mSecondColorPaint.setDither(true);
    mSecondColorPaint.setColor(getContext().getResources().getColor(R.color.color_95D6D8));

    mThirdColorPaint = new Paint();
    mThirdColorPaint.setStyle(Paint.Style.FILL);
    mThirdColorPaint.setAntiAlias(true);
    mThirdColorPaint.setDither(true);
    mThirdColorPaint.setColor(getContext().getResources().getColor(R.color.color_F8E275));

    mFourColorPaint = new Paint();
    mFourColorPaint.setStyle(Paint.Style.FILL);
    mFourColorPaint.setAntiAlias(true);
    mFourColorPaint.setDither(true);
    mFourColorPaint.setColor(getContext().getResources().getColor(R.color.color_F2909D));

    mTrianglePaint = new Paint();
    mTrianglePaint.setStyle(Paint.Style.FILL);
    mTrianglePaint.setAntiAlias(true);
    mTrianglePaint.setDither(true);
    mTrianglePaint.setColor(getContext().getResources().getColor(R.color.color_A1CAC6));

    mTextPaint = new Paint();
    mTextPaint.setStyle(Paint.Style.FILL);
    mTextPaint.setAntiAlias(true);
    mTextPaint.setDither(true);
    mTextPaint.setColor(getContext().getResources().getColor(R.color.color_write));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec); // 得到宽度布局模式
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec); // 得到宽度布局的大小
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec); // 得到高度布局模式
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec); // 得到高度布局的大小

    // 测量View自己的尺寸
    int definedHeight = mDefaultTextSize + mDefaultTempHeight + mDefaultIndicatorHeight + textSpace + getPaddingTop() + getPaddingBottom();
    // Example at density 2 with no padding: 30 + 40 + 16 + 20 = 106 px.
    mHeight = definedHeight;
    mWidth = widthSpecSize;
    scaleLineX = widthSpecSize / 210;
    // Integer division drops the remainder, so width 1001 gives bands of 250 px and the bar ends
    // at 1000.
    mItemWidth = widthSpecSize / 4;
    // 测量完毕,设置View的这个尺寸测量值
    if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
      // 布局参数指定为wrap_content
      setMeasuredDimension(widthSpecSize, definedHeight);
    } else if (widthSpecMode == MeasureSpec.AT_MOST) {
      // 检测到宽度方向上的布局参数指定为wrap_content
      setMeasuredDimension(widthSpecSize, definedHeight);
    } else if (heightSpecMode == MeasureSpec.AT_MOST) {
      // 检测到高度方向上的布局参数指定为wrap_content,约束一下高度值
      setMeasuredDimension(widthSpecSize, definedHeight);
    } else {
      // Every branch sets the same size, so the view always takes the spec width and the computed
      // height, whatever its layout params.
      setMeasuredDimension(widthSpecSize, definedHeight);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //第一段
    canvas.drawCircle(mDefaultTempHeight / 2 + getPaddingLeft(), getPaddingTop() + mDefaultIndicatorHeight + mDefaultTempHeight / 2, mDefaultTempHeight / 2, mFirstColorPaint);
    // The rect starts at the left circle's centre, so the circle forms the rounded left end.
    canvas.drawRect(mDefaultTempHeight / 2 + getPaddingLeft(), getPaddingTop() + mDefaultIndicatorHeight, mItemWidth, getPaddingTop() + mDefaultIndicatorHeight + mDefaultTempHeight, mFirstColorPaint);
    //第二段
    canvas.drawRect(mItemWidth, getPaddingTop() + mDefaultIndicatorHeight, mItemWidth * 2, getPaddingTop() + mDefaultIndicatorHeight + mDefaultTempHeight, mSecondColorPaint);
    //第三段
    canvas.drawRect(mItemWidth * 2, getPaddingTop() + mDefaultIndicatorHeight, mItemWidth * 3, getPaddingTop() + mDefaultIndicatorHeight + mDefaultTempHeight, mThirdColorPaint);
    //第四段
    canvas.drawRect(mItemWidth * 3, getPaddingTop() + mDefaultIndicatorHeight, mItemWidth * 4 - mDefaultTempHeight / 2, getPaddingTop() + mDefaultIndicatorHeight + mDefaultTempHeight, mFourColorPaint);
    // The right circle is centred at 4 × band width minus the radius, so the bar ends flush at 4 ×
    // band width.
    canvas.drawCircle(mItemWidth * 4 - mDefaultTempHeight / 2, getPaddingTop() + mDefaultIndicatorHeight + mDefaultTempHeight / 2, mDefaultTempHeight / 2, mFourColorPaint);
    // The indicator x is this fraction of the full width; 50 of 100 puts its tip at mWidth × 0.5.
    selction = currentCount / maxCount;
    indexPath.reset();
    // Triangle with its flat side on the top padding line and its tip pointing down onto the bar's
    // top edge, mDefaultIndicatorWidth wide.
    indexPath.moveTo(mWidth * selction - mDefaultIndicatorWidth / 2, getPaddingTop());
    indexPath.lineTo(mWidth * selction + mDefaultIndicatorWidth / 2, getPaddingTop());
    indexPath.lineTo(mWidth * selction, mDefaultIndicatorHeight + getPaddingTop());
    indexPath.close();
    canvas.drawPath(indexPath, mTrianglePaint);
  }


  /**
   * dp转换成px
   */
  private int dipToPx(int paramInt) {
    float f = getContext().getResources().getDisplayMetrics().density;
    int i;
    if (paramInt >= 0)
      i = 1;
    else
      i = -1;
    // Rounds half away from zero: density 3 and 10 dp give 30 + 0.5 = 30.5, truncated to 30, and
    // the sign term rounds negative inputs the same way.
    return (int) (f * paramInt + 0.5F * i);
  }

  public void setCurrentCount(float current) {
    // Values above maxCount become maxCount - 5, so 120 becomes 95; negative values are ignored
    // and the previous value stays.
    if (current > maxCount) {
      currentCount = maxCount - 5;
    } else if (!(current < 0)) {
      currentCount = current;
    }
    invalidate();
  }
}
