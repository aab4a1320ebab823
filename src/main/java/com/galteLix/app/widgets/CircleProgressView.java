/*
 * Draws three concentric ring gauges around three stacked lines of text: a calorie value, a step
 * goal and a distance, each with a unit label. The constructor reads the XML attributes once and
 * builds the paints from them. onLayout then works out the centre, the radii, the arc bounds and
 * the sweep gradients from the view size, so onDraw depends on a layout pass having run first.
 * setProgress animates each ring's fraction from its current value to the new one and redraws on
 * every frame. setValue only stores the three strings, which appear on the next draw.
 */
package com.galteLix.app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.galteLix.app.R;
import com.galteLix.app.tool.WindowUtils;

/**
 * 描述：自定义View 圆环带文字
 */

public class CircleProgressView extends View {
    /**
     * Colour list for the first ring's sweep gradient. initAttrs overwrites all three entries, so
     * these starting values are never drawn.
     */
    private int[] mFirstGradientColors = {0xFF00FF00, 0xFFFFFF00, 0xFFFFFF00};//渐变颜色：绿色，黄色，黄色
    private int[] mSecondGradientColors = {0xFF00FF00, 0xFFFFFF00, 0xFFFFFF00};
    private int[] mThirdGradientColors = {0xFF00FF00, 0xFFFFFF00, 0xFFFFFF00};
    /**
     * Duration in milliseconds that setProgress gives to each of the three ring animations.
     */
    private long mAnimTime = 1500;
    /**
     * Created in initParams rather than initPaint, because a SweepGradient needs the centre point,
     * which is only known after layout.
     */
    private SweepGradient mFirstSweepGradient;
    private SweepGradient mSecondSweepGradient;
    private SweepGradient mThirdSweepGradient;

    private int mFirstProgressStartColor;//进度条起始颜色
    private int mFirstProgressEndColor;//进度条结束颜色
    private int mFirstProgressBgColor;//进度条背景颜色
    /**
     * Stroke width of the first ring. initParams also uses it to step the second ring inward, and
     * onDraw uses it to size the dot at the end of the arc.
     */
    private float mFirstProgressWidth;//进度条宽度
    private float mFirstProgressBgWidth;//进度条背景宽度


    private int mSecondProgressStartColor;//进度条起始颜色
    private int mSecondProgressEndColor;//进度条结束颜色
    private int mSecondProgressBgColor;//进度条背景颜色
    private float mSecondProgressWidth;//进度条宽度
    private float mSecondProgressBgWidth;//进度条背景宽度

    private int mThirdProgressStartColor;//进度条起始颜色
    private int mThirdProgressEndColor;//进度条结束颜色
    private int mThirdProgressBgColor;//进度条背景颜色
    private float mThirdProgressWidth;//进度条宽度
    private float mThirdProgressBgWidth;//进度条背景宽度

    private Paint mFirstProgressPaint;//第一个进度画笔
    private Paint mFirstBgProgressPaint;//第一个背景进度画笔
    private Paint mSecondProgressPaint;//第二个进度画笔
    private Paint mSecondBgProgressPaint;//第二个背景进度画笔
    private Paint mThirdProgressPaint;//第三个进度画笔
    private Paint mThirdBgProgressPaint;//第三个背景进度画笔

    /**
     * Radii measure to the centre line of each stroke. The first comes from the shorter side of
     * the view, and each inner ring is smaller by the previous ring's stroke width plus
     * mViewMargin.
     */
    private float mFirstProgressRadius;//进度条半径
    private float mSecondProgressRadius;//进度条半径
    private float mThirdProgressRadius;//进度条半径
    /**
     * For each ring, the progress bounds and the background bounds are filled with the same
     * square, so the arc and its background circle overlap exactly.
     */
    private RectF mFirstProgressRectF;//用于定义的圆弧的形状和大小的界限
    private RectF mFirstBgProgressRectF;//用于定义的圆弧的形状和大小的界限
    private RectF mSecondProgressRectF;//用于定义的圆弧的形状和大小的界限
    private RectF mSecondBgProgressRectF;//用于定义的圆弧的形状和大小的界限
    private RectF mThirdProgressRectF;//用于定义的圆弧的形状和大小的界限
    private RectF mThirdBgProgressRectF;//用于定义的圆弧的形状和大小的界限

    private float mCenterY;//中心点Y坐标
    private float mCenterX;//中心点X坐标

    /**
     * The constructor only creates placeholder animators. Each call to setProgress replaces them
     * with new ones built by ValueAnimator.ofFloat.
     */
    private ValueAnimator mFirstAnimator;
    private ValueAnimator mSecondAnimator;
    private ValueAnimator mThirdAnimator;

    private Context mContext;
    /**
     * Valid only during the constructor, which recycles it after initAttrs has read every value.
     */
    private TypedArray mTypedArray;//自定义属性集合

    private int mTextContentColor;//主要文字颜色
    private float mTextContentSize;//主要文字大小
    private int mTextContentUnitColor;//单位文字颜色
    private float mTextContentUnitSize;//单位文字大小
    private TextPaint mTextContentPaint;
    private TextPaint mTextContentUnitPaint;
    private Paint mFirstPointPaint;
    private Paint mSecondPointPaint;
    private Paint mThirdPointPaint;

    /**
     * Fraction of a full turn for each ring. onDraw multiplies it by 360, so 0.25 draws a 90
     * degree arc, and 1 or more draws a closed circle with no end dot.
     */
    private float mFirstPercent;
    private float mSecondPercent;
    private float mThirdPercent;

    /**
     * Fixed at 5 dp. It serves as both the gap between rings and the unit of vertical spacing
     * between the text lines.
     */
    private float mViewMargin;

    /**
     * Drawn exactly as given; the view does no number formatting.
     */
    private String mCalorie = "0";//热量
    private String mDistance = "0";//距离
    private String mGoal = "0";//目标

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before initPaint because the paints read the widths and colours it fills
     * in. The recycle call must come after both, since the TypedArray cannot be read once
     * recycled.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        //加载控件的自定义属性集合
        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        initAttrs();//初始化自定义属性
        initPaint();//初始化画笔
        mFirstAnimator = new ValueAnimator();
        mSecondAnimator = new ValueAnimator();
        mThirdAnimator = new ValueAnimator();
        mTypedArray.recycle();//属性的回收
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, creating fresh bounds and gradients that match the current
        // size and centre.
        initParams();//初始化布局参数
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //第一部分
        canvas.drawText(mCalorie, mCenterX, mCenterY - mViewMargin * 2 - WindowUtils.dipToPx(mContext, 15) - mViewMargin, mTextContentPaint);//热量
        // The heat unit's baseline is 10 + 7.5 = 17.5 dp above the centre, just below the calorie
        // value.
        canvas.drawText(mContext.getString(R.string.string_heat_consumption), mCenterX, mCenterY - mViewMargin * 2 - WindowUtils.dipToPx(mContext, 15) * 1f / 2, mTextContentUnitPaint);//热量单位
        //第二部分
        mTextContentPaint.setTextSize(WindowUtils.dipToPx(mContext, 15));
        canvas.drawText(mGoal, mCenterX, mCenterY, mTextContentPaint);//步数
        // The step unit's baseline is 5 + 7.5 = 12.5 dp below the centre.
        canvas.drawText(mContext.getString(R.string.string_step_unit), mCenterX, mCenterY + mViewMargin + WindowUtils.dipToPx(mContext, 15) * 1f / 2, mTextContentUnitPaint);//步
        //第三部分
        mTextContentPaint.setTextSize(mTextContentSize);//恢复主要文字大小
        // The distance baseline is 5 + 15 + 10 = 30 dp below the centre, and its unit label below
        // it sits at 5 + 15 + 20 = 40 dp.
        canvas.drawText(mDistance, mCenterX, mCenterY + mViewMargin + WindowUtils.dipToPx(mContext, 15) + mViewMargin * 2, mTextContentPaint);//公里
        canvas.drawText(mContext.getString(R.string.string_kilometer), mCenterX, mCenterY + mViewMargin + WindowUtils.dipToPx(mContext, 15) + mViewMargin * 4, mTextContentUnitPaint);
        //进度条部分
        canvas.save();//把当前的画布的状态进行保存，然后放入特定的栈中
        // Canvas angle 0 points to 3 o'clock. Turning the canvas 270 degrees clockwise moves angle
        // 0 to 12 o'clock, so the arcs, the gradients and the dots all start at the top and run
        // clockwise.
        canvas.rotate(270, mCenterX, mCenterY);//将画布旋转270度
        //背景
        canvas.drawArc(mFirstBgProgressRectF, 0, 360, false, mFirstBgProgressPaint);
        canvas.drawArc(mSecondBgProgressRectF, 0, 360, false, mSecondBgProgressPaint);
        canvas.drawArc(mThirdBgProgressRectF, 0, 360, false, mThirdBgProgressPaint);
        //进度
        canvas.drawArc(mFirstProgressRectF, 0, 360 * mFirstPercent, false, mFirstProgressPaint);
        canvas.drawArc(mSecondProgressRectF, 0, 360 * mSecondPercent, false, mSecondProgressPaint);
        canvas.drawArc(mThirdProgressRectF, 0, 360 * mThirdPercent, false, mThirdProgressPaint);
        //进度角度在0~360之间才会画一个圆点
        if (360 * mFirstPercent < 360 && 360 * mFirstPercent > 0) {
            canvas.drawCircle((float) (mCenterX + mFirstProgressRadius * Math.cos(360 * mFirstPercent * Math.PI / 180)),
                    (float) (mCenterY + mFirstProgressRadius * Math.sin(360 * mFirstPercent * Math.PI / 180)),
                    (mFirstProgressWidth / 2 - 5), mFirstPointPaint);
        }
        // Same end-dot rule as the first ring, using the second ring's radius and width.
        if (360 * mSecondPercent < 360 && 360 * mSecondPercent > 0) {
            canvas.drawCircle((float) (mCenterX + mSecondProgressRadius * Math.cos(360 * mSecondPercent * Math.PI / 180)),
                    (float) (mCenterY + mSecondProgressRadius * Math.sin(360 * mSecondPercent * Math.PI / 180)),
                    (mSecondProgressWidth / 2 - 5), mSecondPointPaint);
        }
        // Same end-dot rule again, for the third and innermost ring.
        if (360 * mThirdPercent < 360 && 360 * mThirdPercent > 0) {
            canvas.drawCircle((float) (mCenterX + mThirdProgressRadius * Math.cos(360 * mThirdPercent * Math.PI / 180)),
                    (float) (mCenterY + mThirdProgressRadius * Math.sin(360 * mThirdPercent * Math.PI / 180)),
                    (mThirdProgressWidth / 2 - 5), mThirdPointPaint);
        }
        // Undoes the rotation, balancing the save call above.
        canvas.restore();//释放之前保存的状态
    }


    /**
     * Every missing attribute falls back to Color.BLUE for colours or 15 dp for sizes. mViewMargin
     * is not an attribute and is always 5 dp.
     */
    private void initAttrs() {
        mFirstProgressStartColor = mTypedArray.getColor(R.styleable.CircleProgressView_first_progress_start_color, Color.BLUE);
        mFirstProgressEndColor = mTypedArray.getColor(R.styleable.CircleProgressView_first_progress_end_color, Color.BLUE);
        mFirstProgressBgColor = mTypedArray.getColor(R.styleable.CircleProgressView_first_progress_bg_color, Color.BLUE);
        mFirstProgressWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_first_progress_width, WindowUtils.dipToPx(mContext, 15));
        mFirstProgressBgWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_first_progress_bg_width, WindowUtils.dipToPx(mContext, 15));
        mSecondProgressStartColor = mTypedArray.getColor(R.styleable.CircleProgressView_second_progress_start_color, Color.BLUE);
        mSecondProgressEndColor = mTypedArray.getColor(R.styleable.CircleProgressView_second_progress_end_color, Color.BLUE);
        mSecondProgressBgColor = mTypedArray.getColor(R.styleable.CircleProgressView_second_progress_bg_color, Color.BLUE);
        mSecondProgressWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_second_progress_width, WindowUtils.dipToPx(mContext, 15));
        mSecondProgressBgWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_second_progress_bg_width, WindowUtils.dipToPx(mContext, 15));
        mThirdProgressStartColor = mTypedArray.getColor(R.styleable.CircleProgressView_third_progress_start_color, Color.BLUE);
        mThirdProgressEndColor = mTypedArray.getColor(R.styleable.CircleProgressView_third_progress_end_color, Color.BLUE);
        mThirdProgressBgColor = mTypedArray.getColor(R.styleable.CircleProgressView_third_progress_bg_color, Color.BLUE);
        mThirdProgressWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_third_progress_width, WindowUtils.dipToPx(mContext, 15));
        mThirdProgressBgWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_third_progress_bg_width, WindowUtils.dipToPx(mContext, 15));
        mTextContentColor = mTypedArray.getColor(R.styleable.CircleProgressView_text_content_color, Color.BLUE);
        mTextContentSize = mTypedArray.getDimension(R.styleable.CircleProgressView_text_content_size, WindowUtils.dipToPx(mContext, 15));
        mTextContentUnitColor = mTypedArray.getColor(R.styleable.CircleProgressView_text_content_unit_color, Color.BLUE);
        mTextContentUnitSize = mTypedArray.getDimension(R.styleable.CircleProgressView_text_content_unit_size, WindowUtils.dipToPx(mContext, 15));
        mViewMargin = WindowUtils.dipToPx(mContext, 5);
        //将进度条颜色值的头和尾连接起来形成一个圆环
        mFirstGradientColors[0] = mFirstProgressEndColor;
        mFirstGradientColors[1] = mFirstProgressStartColor;
        mFirstGradientColors[2] = mFirstProgressEndColor;
        mSecondGradientColors[0] = mSecondProgressEndColor;
        mSecondGradientColors[1] = mSecondProgressStartColor;
        mSecondGradientColors[2] = mSecondProgressEndColor;
        mThirdGradientColors[0] = mThirdProgressEndColor;
        mThirdGradientColors[1] = mThirdProgressStartColor;
        mThirdGradientColors[2] = mThirdProgressEndColor;
    }

    /**
     * The background paints get a solid colour here. The progress paints get only width, style and
     * cap, because their colour comes from the shader set in initParams.
     */
    private void initPaint() {
        //第一个进度条画笔初始化
        mFirstProgressPaint = new Paint();                                    //初始化画笔，并开启抗锯齿
        mFirstProgressPaint.setAntiAlias(true);
        mFirstProgressPaint.setStrokeWidth(mFirstProgressWidth);              //设置画笔宽度，画笔风格为描边
        mFirstProgressPaint.setStyle(Paint.Style.STROKE);
        mFirstProgressPaint.setStrokeCap(Paint.Cap.ROUND);                    //当画笔样式为STROKE或FILL_OR_STROKE时，设置笔刷的转弯处的效果，此处为圆弧
        mFirstBgProgressPaint = new Paint();
        mFirstBgProgressPaint.setAntiAlias(true);
        mFirstBgProgressPaint.setStrokeWidth(mFirstProgressBgWidth);
        mFirstBgProgressPaint.setStyle(Paint.Style.STROKE);
        mFirstBgProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // This solid colour fills the full 360 degree track that sits behind the first ring's
        // progress arc.
        mFirstBgProgressPaint.setColor(mFirstProgressBgColor);
        mFirstPointPaint = new Paint();
        mFirstPointPaint.setColor(Color.WHITE);
        mFirstPointPaint.setStyle(Paint.Style.FILL);
        //第二个进度条画笔初始化
        mSecondProgressPaint = new Paint();
        mSecondProgressPaint.setAntiAlias(true);
        mSecondProgressPaint.setStrokeWidth(mSecondProgressWidth);
        mSecondProgressPaint.setStyle(Paint.Style.STROKE);
        mSecondProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mSecondBgProgressPaint = new Paint();
        mSecondBgProgressPaint.setAntiAlias(true);
        mSecondBgProgressPaint.setStrokeWidth(mSecondProgressBgWidth);
        mSecondBgProgressPaint.setStyle(Paint.Style.STROKE);
        mSecondBgProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mSecondBgProgressPaint.setColor(mSecondProgressBgColor);
        mSecondPointPaint = new Paint();
        mSecondPointPaint.setColor(Color.WHITE);
        mSecondPointPaint.setStyle(Paint.Style.FILL);
        //第三个进度条画笔初始化
        mThirdProgressPaint = new Paint();
        mThirdProgressPaint.setAntiAlias(true);
        mThirdProgressPaint.setStrokeWidth(mThirdProgressWidth);
        mThirdProgressPaint.setStyle(Paint.Style.STROKE);
        mThirdProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mThirdBgProgressPaint = new Paint();
        mThirdBgProgressPaint.setAntiAlias(true);
        mThirdBgProgressPaint.setStrokeWidth(mThirdProgressBgWidth);
        mThirdBgProgressPaint.setStyle(Paint.Style.STROKE);
        mThirdBgProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mThirdBgProgressPaint.setColor(mThirdProgressBgColor);
        mThirdPointPaint = new Paint();
        mThirdPointPaint.setColor(Color.WHITE);
        mThirdPointPaint.setStyle(Paint.Style.FILL);

        //画中间文字的画笔
        mTextContentPaint = new TextPaint();
        mTextContentPaint.setAntiAlias(true);//抗锯齿
        mTextContentPaint.setDither(true);//防抖
        mTextContentPaint.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        mTextContentPaint.setTextSize(mTextContentSize);//文字大小
        mTextContentPaint.setTextAlign(Paint.Align.CENTER);//文字对齐方式
        mTextContentPaint.setColor(mTextContentColor);//文字颜色

        mTextContentUnitPaint = new TextPaint();
        mTextContentUnitPaint.setAntiAlias(true);//抗锯齿
        mTextContentUnitPaint.setDither(true);//防抖
        mTextContentUnitPaint.setTextSize(mTextContentUnitSize);//文字大小
        mTextContentUnitPaint.setTextAlign(Paint.Align.CENTER);//文字对齐方式
        mTextContentUnitPaint.setColor(mTextContentUnitColor);//文字颜色
    }

    private void initParams() {
        //初始化中心坐标
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;

        //取宽高中较小的一边计算半径
        if (getWidth() < getHeight()) {
            mFirstProgressRadius = (1f * getWidth() / 2 - getPaddingLeft() - getPaddingRight());
        } else {
            mFirstProgressRadius = (1f * getHeight() / 2 - getPaddingTop() - getPaddingBottom());
        }
        // Continuing the example at density 2, a 15 dp stroke is 30 px and the margin is 10 px, so
        // the second radius is 130 − 40 = 90. The third, with the same width, is 50.
        mSecondProgressRadius = mFirstProgressRadius - mFirstProgressWidth - mViewMargin;
        mThirdProgressRadius = mSecondProgressRadius - mSecondProgressWidth - mViewMargin;
        //根据圆的半径动态的计算左上顶点和右下顶点，这样才能使圆心在View的中心
        //第一部分
        mFirstProgressRectF = new RectF();
        mFirstProgressRectF.left = mCenterX - mFirstProgressRadius;
        mFirstProgressRectF.top = mCenterY - mFirstProgressRadius;
        mFirstProgressRectF.right = mCenterX + mFirstProgressRadius;
        mFirstProgressRectF.bottom = mCenterY + mFirstProgressRadius;
        mFirstBgProgressRectF = new RectF();
        mFirstBgProgressRectF.left = mCenterX - mFirstProgressRadius;
        mFirstBgProgressRectF.top = mCenterY - mFirstProgressRadius;
        mFirstBgProgressRectF.right = mCenterX + mFirstProgressRadius;
        mFirstBgProgressRectF.bottom = mCenterY + mFirstProgressRadius;
        //第二部分
        mSecondProgressRectF = new RectF();
        mSecondProgressRectF.left = mCenterX - mSecondProgressRadius;
        mSecondProgressRectF.top = mCenterY - mSecondProgressRadius;
        mSecondProgressRectF.right = mCenterX + mSecondProgressRadius;
        mSecondProgressRectF.bottom = mCenterY + mSecondProgressRadius;
        mSecondBgProgressRectF = new RectF();
        mSecondBgProgressRectF.left = mCenterX - mSecondProgressRadius;
        mSecondBgProgressRectF.top = mCenterY - mSecondProgressRadius;
        mSecondBgProgressRectF.right = mCenterX + mSecondProgressRadius;
        mSecondBgProgressRectF.bottom = mCenterY + mSecondProgressRadius;
        //第三部分
        mThirdProgressRectF = new RectF();
        mThirdProgressRectF.left = mCenterX - mThirdProgressRadius;
        mThirdProgressRectF.top = mCenterY - mThirdProgressRadius;
        mThirdProgressRectF.right = mCenterX + mThirdProgressRadius;
        mThirdProgressRectF.bottom = mCenterY + mThirdProgressRadius;
        mThirdBgProgressRectF = new RectF();
        mThirdBgProgressRectF.left = mCenterX - mThirdProgressRadius;
        mThirdBgProgressRectF.top = mCenterY - mThirdProgressRadius;
        mThirdBgProgressRectF.right = mCenterX + mThirdProgressRadius;
        mThirdBgProgressRectF.bottom = mCenterY + mThirdProgressRadius;

        // The gradients use the centre computed above and the colour arrays filled in initAttrs.
        // Setting them as shaders is what gives the progress paints their colour.
        mFirstSweepGradient = new SweepGradient(mCenterX, mCenterY, mFirstGradientColors, null);
        mFirstProgressPaint.setShader(mFirstSweepGradient);
        mSecondSweepGradient = new SweepGradient(mCenterX, mCenterY, mSecondGradientColors, null);
        mSecondProgressPaint.setShader(mSecondSweepGradient);
        mThirdSweepGradient = new SweepGradient(mCenterX, mCenterY, mThirdGradientColors, null);
        mThirdProgressPaint.setShader(mThirdSweepGradient);
    }

    /**
     * Only stores the strings and does not call invalidate. They appear on the next redraw, for
     * example during a progress animation.
     */
    public void setValue(String calorie, String distance, String goal) {
        mCalorie = calorie;
        mDistance = distance;
        mGoal = goal;
    }

    /**
     * Each ring animates from its current fraction, so a call made during an animation continues
     * from wherever the ring has reached. The field then points at the new animator.
     */
    public void setProgress(float first, float second, float third) {
        startFirstAnimator(mFirstPercent, first, mAnimTime);
        startSecondAnimator(mSecondPercent, second, mAnimTime);
        startThirdAnimator(mThirdPercent, third, mAnimTime);
    }

    /**
     * The listener writes the animated value into mFirstPercent and calls invalidate on every
     * frame. The value follows ValueAnimator's default interpolator from start to first over
     * animTime.
     */
    private void startFirstAnimator(float start, float first, long animTime) {
        mFirstAnimator = ValueAnimator.ofFloat(start, first);
        mFirstAnimator.setDuration(animTime);
        mFirstAnimator.addUpdateListener(animation -> {
            mFirstPercent = (float) animation.getAnimatedValue();
            invalidate();
        });
        mFirstAnimator.start();
    }

    /**
     * Same pattern as startFirstAnimator, driving mSecondPercent.
     */
    private void startSecondAnimator(float start, float second, long animTime) {
        mSecondAnimator = ValueAnimator.ofFloat(start, second);
        mSecondAnimator.setDuration(animTime);
        mSecondAnimator.addUpdateListener(animation -> {
            mSecondPercent = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSecondAnimator.start();
    }

    /**
     * Same pattern as startFirstAnimator, driving mThirdPercent for the innermost ring.
     */
    private void startThirdAnimator(float start, float third, long animTime) {
        mThirdAnimator = ValueAnimator.ofFloat(start, third);
        mThirdAnimator.setDuration(animTime);
        mThirdAnimator.addUpdateListener(animation -> {
            mThirdPercent = (float) animation.getAnimatedValue();
            invalidate();
        });
        mThirdAnimator.start();
    }
}
