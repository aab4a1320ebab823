/*
 * Shows a month calendar so the user can pick a day, which is returned to the caller as a
 * "yyyy-MM-dd" string in the "date" result extra. Launch data arrives in initParams, initView
 * shows one of two calendar views by mode, and initData scrolls to the given date and sets the
 * title. In step mode, every month change asks the presenter for that month's step records. The
 * replies land in onResponseStepListData, which marks each day with its percentage of the stored
 * step goal. Any click-selection in either view goes through onDateSelect, which sets the result
 * and finishes.
 */
package com.galteLix.app.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.mvp.Contract.CalendarContract;
import com.galteLix.app.mvp.presenter.CalendarPresenter;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.List;
import java.util.Locale;

public class CalendarActivity extends BaseBluetoothDataActivity<CalendarContract.ICalendarPresenter>
        implements CalendarView.OnCalendarSelectListener, CalendarContract.ICalendarView {

    private CalendarView mCalendarView;
    private CalendarView mProgressCalendarView;
    /**
     * Start date from the launch intent; initData splits it on "-" as year, month and day, so it
     * must be in "yyyy-MM-dd" form.
     */
    private String mDate;
    /**
     * Defaults to TYPE_OTHER when the intent lacks "type"; it must be set before initView, which
     * picks the visible calendar from it.
     */
    private int mType = TYPE_OTHER;
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_STEP = 1;

    /**
     * Starts the picker with request code 1010; the caller reads the chosen day from the "date"
     * extra in its onActivityResult.
     */
    public static void startCalendarActivityForResult(Activity activity,
                                                      String date, int type) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1010);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initView() {
        mCalendarView = findViewById(R.id.calendarView);
        mProgressCalendarView = findViewById(R.id.progress_calendarView);
        mCalendarView.setOnCalendarSelectListener(this);
        // Turns the shown month into its first day, e.g. year Y and month 3 give "Y-03-01", then
        // fetches step data for that whole month.
        mProgressCalendarView.setOnMonthChangeListener((year, month) -> {
            String format = String.format(Locale.getDefault(), "%02d", month);
            String yearStry = year + "-" + format + "-" + "01";
            requestData(DateUtils.string2Seconds(yearStry, "yyyy-MM-dd") * 1000L);
        });
        mProgressCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                onDateSelect(calendar, isClick);
            }
        });
        // Only one calendar is ever visible: the progress view for TYPE_STEP, the plain view for
        // any other type.
        if (mType == TYPE_STEP) {
            mCalendarView.setVisibility(View.GONE);
            mProgressCalendarView.setVisibility(View.VISIBLE);
        } else {
            mCalendarView.setVisibility(View.VISIBLE);
            mProgressCalendarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initParams(@Nullable Intent intent) {
        super.initParams(intent);
        // With a null intent, mDate stays unset and mType stays TYPE_OTHER.
        if (intent != null) {
            mDate = intent.getStringExtra("date");
            mType = intent.getIntExtra("type", TYPE_OTHER);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        LogUtil.e(getClass(), "date = " + mDate);
        int year = Integer.parseInt(mDate.split("-")[0]);
        int month = Integer.parseInt(mDate.split("-")[1]);
        int day = Integer.parseInt(mDate.split("-")[2]);
        LogUtil.e(getClass(), "year = " + year + " ; month = " + month + " ; day = " + day);
        String[] monthArray = getResources().getStringArray(R.array.month_array);
        String monthName = "";
        // Months are 1-based while the name array is 0-based; a month past the array's end falls
        // back to its first entry.
        if (month - 1 >= monthArray.length)  {
            monthName = monthArray[0];
        } else {
            monthName = monthArray[month-1];
        }
        setToolbarTitle(getString(R.string.string_calendar_title, year, monthName));
        // Both modes limit selection to days between 1950-01-01 and today.
        if (mType == TYPE_OTHER) {
            mCalendarView.scrollToCalendar(year, month, day, false);
            mCalendarView.setRange(1950, 1, 1, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
        } else {
            // 进度模式
            mProgressCalendarView.scrollToCalendar(year, month, day, false);
            mProgressCalendarView.setRange(1950, 1, 1, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
            // The seconds from string2Seconds are scaled to milliseconds because requestData feeds
            // them to java.util.Calendar.
            long millis = DateUtils.string2Seconds(mDate, "yyyy-MM-dd") * 1000L;
            requestData(millis);
        }

    }

    @Override
    protected CalendarContract.ICalendarPresenter createPresenter() {
        return new CalendarPresenter(this);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        LogUtil.e(getClass(), "onCalendarSelect = " + isClick);
        onDateSelect(calendar, isClick);
    }

    @Override
    public void onResponseStepListData(List<StepData> stepDataList) {
        super.onResponseStepListData(stepDataList);
        LogUtil.e(getClass().getSimpleName(), "stepDataList = " + stepDataList.size());
        // Falls back to a goal of 10000 steps when no "step_goal" preference is stored.
        int stepGoal = (int) SPUtils.get(this, "step_goal", 10000);
        if (stepDataList.size() > 0) {
            for (StepData data : stepDataList) {
                int year = Integer.parseInt(DateUtils.seconds2Time(data.getTimestamp(), "yyyy"));
                int month = Integer.parseInt(DateUtils.seconds2Time(data.getTimestamp(), "MM"));
                int day = Integer.parseInt(DateUtils.seconds2Time(data.getTimestamp(), "dd"));
                // Example: 7500 steps against a 10000 goal gives 7500 / 10000 * 100 = 75.0, shown
                // as the scheme text "75".
                double percent = (data.getTotalStep() * 1.0) / stepGoal*100.0;
                // The cast truncates, so days under 1% of the goal, including zero-step days, get
                // no mark.
                if ((int)percent > 0) {
                    Calendar calendar = getSchemeCalendar(year,month, day,0xff40db25,String.valueOf((int)percent));
                    mProgressCalendarView.addSchemeDate(calendar);
                }
            }
        }
    }

    /**
     * Shared by both calendar views: every selection updates the toolbar title, but only a user
     * click ends the screen.
     */
    private void onDateSelect(Calendar calendar, boolean isClick) {
        String[] monthArray = getResources().getStringArray(R.array.month_array);
        String monthName = "";
        if (calendar.getMonth() - 1 >= monthArray.length)  {
            monthName = monthArray[0];
        } else {
            monthName = monthArray[calendar.getMonth() - 1];
        }
        setToolbarTitle(getString(R.string.string_calendar_title, calendar.getYear(), monthName));
        if (isClick) {
            // Month and day are zero-padded so the result matches the "yyyy-MM-dd" form that
            // initData parses.
            String month = String.format(Locale.getDefault(), "%02d", calendar.getMonth());
            String day = String.format(Locale.getDefault(), "%02d", calendar.getDay());
            String time = calendar.getYear() + "-" + month + "-" + day;

            Intent intent = new Intent();
            intent.putExtra("date", time);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Green with full alpha; the text passed in becomes the day's scheme label.
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Widens any instant to its whole month: the day is set to 1 for the start, then to
     * getActualMaximum for the end. For February in a leap year that gives day 01 and day 29.
     */
    private void requestData(long timeMillis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
        calendar.getTime();
        // Dividing by 1000 gives the seconds that DateUtils.seconds2Time takes.
        final long startTime = calendar.getTime().getTime() / 1000;
        String date = DateUtils.seconds2Time(startTime, "yyyy-MM-dd");
        calendar.set(java.util.Calendar.DAY_OF_MONTH, calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        final long endTime = calendar.getTime().getTime() / 1000;
        String endDate = DateUtils.seconds2Time(endTime, "yyyy-MM-dd");
        mPresenter.requestStepData(date, endDate);
    }
}
