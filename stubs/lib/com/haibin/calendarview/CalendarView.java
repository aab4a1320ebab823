// Stand-in for the CalendarView library (com.haibin.calendarview, not on Maven Central): one month
// grid (Sunday first, a weekday header 0.6 rows high, then 6 rows of 7 days). A tap on a day in
// range selects it; a horizontal fling turns the month. Days with a scheme get a mark in its
// colour: a ring filled to the scheme's percentage when the scheme is a number, else a dot.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    private static final float HEADER_ROWS = 0.6f;
    private static final int SELECTED_COLOR = 0xFF2C7AFF;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final GestureDetector mGestureDetector;
    private final String[] mWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
    private final Map<Integer, Calendar> mSchemes = new HashMap<>();
    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;

    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private int mMinKey = 19000101;
    private int mMaxKey = 20991231;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mYear = mCurYear;
        mMonth = mCurMonth;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    turnMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    /** Days outside [min, max] can't be selected; months outside can't be shown. */
    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        mMinKey = key(minYear, minYearMonth, minYearDay);
        mMaxKey = key(maxYear, maxYearMonth, maxYearDay);
        invalidate();
    }

    /** Shows the day's month and selects the day (not a click). */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        // smoothScroll is ignored in this stub, unlike the library, which animates the scroll to
        // the month when it is true.
        showMonth(year, month);
        select(day, false);
    }

    public void addSchemeDate(Calendar calendar) {
        mSchemes.put(key(calendar.getYear(), calendar.getMonth(), calendar.getDay()), calendar);
        invalidate();
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the 1st of the shown month. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private Calendar dayOfShownMonth(int day) {
        Calendar calendar = mSchemes.get(key(mYear, mMonth, day));
        if (calendar == null) {
            calendar = new Calendar();
            calendar.setYear(mYear);
            calendar.setMonth(mMonth);
            calendar.setDay(day);
        }
        return calendar;
    }

    private void showMonth(int year, int month) {
        if (year == mYear && month == mMonth) {
            return;
        }
        mYear = year;
        mMonth = month;
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    private void select(int day, boolean isClick) {
        Calendar calendar = dayOfShownMonth(day);
        int k = key(mYear, mMonth, day);
        if (k < mMinKey || k > mMaxKey) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelected = calendar;
        invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void turnMonth(int delta) {
        int month = mMonth + delta;
        int year = mYear + (month > 12 ? 1 : month < 1 ? -1 : 0);
        month = (month + 11) % 12 + 1;
        if (key(year, month, 31) < mMinKey || key(year, month, 1) > mMaxKey) {
            return;
        }
        int day = mSelected == null ? 1 : mSelected.getDay();
        showMonth(year, month);
        day = Math.min(day, daysInMonth());
        // Keep the selection inside the range, e.g. on the first or last allowed day.
        int k = key(year, month, day);
        if (k < mMinKey) {
            day = mMinKey % 100;
        } else if (k > mMaxKey) {
            day = mMaxKey % 100;
        }
        select(day, false);
    }

    private float rowHeight() {
        return getHeight() / (6 + HEADER_ROWS);
    }

    private void onTap(float x, float y) {
        float top = rowHeight() * HEADER_ROWS;
        if (y < top || getWidth() <= 0) {
            return;
        }
        int row = (int) ((y - top) / rowHeight());
        int column = (int) (x / (getWidth() / 7f));
        int day = row * 7 + column - firstColumn() + 1;
        if (row < 6 && column < 7 && day >= 1 && day <= daysInMonth()) {
            select(day, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (width / 7f * 0.8f * (6 + HEADER_ROWS)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float rowHeight = rowHeight();
        float top = rowHeight * HEADER_ROWS;
        float density = getResources().getDisplayMetrics().density;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(Math.min(rowHeight * 0.3f, 13 * density));
        mPaint.setColor(0xFF999999);
        for (int c = 0; c < 7; c++) {
            canvas.drawText(mWeekdays[java.util.Calendar.SUNDAY + c], (c + 0.5f) * cellWidth, top * 0.7f, mPaint);
        }

        float radius = Math.min(cellWidth, rowHeight) * 0.4f;
        int first = firstColumn();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            float cx = (cell % 7 + 0.5f) * cellWidth;
            float cy = top + (cell / 7 + 0.5f) * rowHeight;
            int k = key(mYear, mMonth, day);
            boolean selected = mSelected != null && mSelected.getYear() == mYear
                    && mSelected.getMonth() == mMonth && mSelected.getDay() == day;
            Calendar scheme = mSchemes.get(k);
            if (scheme != null) {
                drawScheme(canvas, scheme, cx, cy, radius, density);
            }
            if (selected) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(SELECTED_COLOR);
                canvas.drawCircle(cx, cy, radius * 0.8f, mPaint);
            }
            if (selected) {
                mPaint.setColor(Color.WHITE);
            } else if (k < mMinKey || k > mMaxKey) {
                mPaint.setColor(0xFFCCCCCC);
            } else if (mYear == mCurYear && mMonth == mCurMonth && day == mCurDay) {
                mPaint.setColor(SELECTED_COLOR);
            } else {
                mPaint.setColor(0xFF333333);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(radius * 0.9f);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    private void drawScheme(Canvas canvas, Calendar scheme, float cx, float cy, float radius, float density) {
        int percent;
        try {
            percent = Integer.parseInt(scheme.getScheme());
        } catch (NumberFormatException e) {
            percent = -1;
        }
        if (percent < 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(scheme.getSchemeColor());
            canvas.drawCircle(cx, cy + radius * 0.75f, 2 * density, mPaint);
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(0xFFEEEEEE);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(scheme.getSchemeColor());
        canvas.drawArc(mRect, -90, Math.min(percent, 100) * 3.6f, false, mPaint);
    }
}
