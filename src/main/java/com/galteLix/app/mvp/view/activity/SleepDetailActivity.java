/*
 * Shows one day's sleep: a total with a progress ring, a timeline chart of sleep stages with
 * per-stage totals, and a seven-day stacked histogram ending at that day. initData sets the day to
 * today. initRequestData then resets the headline labels, rebuilds the Sunday-to-Saturday week
 * list and the seven-day list, and asks the presenter for the week range, the seven-day range and
 * the single day. Replies arrive through onResponseSleepListData, onResponseSleepData and
 * onResponseSleepEmptyData, which fill the views found in initView. Picking a date in
 * CalendarActivity replaces the day and repeats the whole request sequence.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SleepDetailData;
import com.galteLix.app.mvp.Contract.SleepDetailContract;
import com.galteLix.app.mvp.presenter.SleepDetailPresenter;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.ToastUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.widgets.ColumnHistogramView;
import com.galteLix.app.widgets.ColumnProgressView;
import com.galteLix.app.widgets.SleepChartView;
import com.galteLix.utils.DateUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 睡眠
 */

public class SleepDetailActivity extends BaseBluetoothDataActivity<SleepDetailContract.ISleepDetailPresenter> implements SleepDetailContract.ISleepDetailView {

    private ColumnHistogramView mWeekHistogramView;
    private TextView mDeepSleepHourTv;
    private TextView mDeepSleepMinuteTv;
    private TextView mLightSleepHourTv;
    private TextView mLightSleepMinuteTv;
    private TextView mWakeSleepHourTv;
    private TextView mWakeSleepMinuteTv;
    private TextView mSleepHourTv;
    private TextView mSleepMinuteTv;
    private TextView mSleepGoalTv;
    private TextView mSleepQualityTv;
    private SleepChartView mSleepChartView;
    private ColumnProgressView mSleepProgressView;
    /**
     * Day being shown, as a yyyy-MM-dd string. It anchors both date lists, sets the calendar's
     * starting day and is what the single-day reply must match.
     */
    private String mCurrentDay;

    private TextView dateSleepTv;

    private LinearLayout noDataLayout;
    private ConstraintLayout mDeepSleepLayout;
    private ConstraintLayout mLightSleepLayout;
    private ConstraintLayout mWakeSleepLayout;
    /**
     * Dates of the week that holds mCurrentDay, Sunday first and Saturday last when all seven
     * parse. The first and last entries bound the week request.
     */
    private List<String> mThisWeekDate = new ArrayList<>();
    /**
     * The seven days ending at mCurrentDay, oldest first: index 0 is six days earlier and index 6
     * is mCurrentDay itself. These indexes become the histogram's column positions.
     */
    private List<String> mSevenDayDate = new ArrayList<>();
    /**
     * Both date lists are parsed and formatted with this pattern, so their strings compare equal
     * to timestamps formatted as "yyyy-MM-dd" in onResponseSleepListData.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static void startSleepDetailActivity(Context context) {
        Intent intent = new Intent(context, SleepDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sleep_detail;
    }

    @Override
    protected void initView() {
        mWeekHistogramView = findViewById(R.id.detail_sleep_week_histogram_view);

        mDeepSleepLayout = findViewById(R.id.detail_sleep_title_deep);
        mDeepSleepHourTv = findViewById(R.id.detail_item_sleep_deep_sleep_hour_tv);
        mDeepSleepMinuteTv = findViewById(R.id.detail_item_sleep_deep_sleep_minute_tv);
        mLightSleepLayout = findViewById(R.id.detail_sleep_title_light);
        mLightSleepHourTv = findViewById(R.id.detail_item_sleep_light_sleep_hour_tv);
        mLightSleepMinuteTv = findViewById(R.id.detail_item_sleep_light_sleep_minute_tv);
        mWakeSleepLayout = findViewById(R.id.detail_sleep_title_awake);
        mWakeSleepHourTv = findViewById(R.id.detail_item_sleep_awake_hour_tv);
        mWakeSleepMinuteTv = findViewById(R.id.detail_item_sleep_awake_minute_tv);

        dateSleepTv = findViewById(R.id.item_sleep_date);
        mSleepHourTv = findViewById(R.id.item_sleep_hour);
        mSleepMinuteTv = findViewById(R.id.item_sleep_minute);
        mSleepGoalTv = findViewById(R.id.item_sleep_goal);

        mSleepChartView = findViewById(R.id.sleep_chart_view);

        noDataLayout = findViewById(R.id.no_data_layout);

        mSleepProgressView = findViewById(R.id.item_sleep_progress_view);
        mSleepQualityTv = findViewById(R.id.sleep_quality_number);

        // The right toolbar icon is made visible by isIvRightVisibility and opens the history
        // calendar through onClickIvRight.
        mIvRight.setImageResource(R.mipmap.running_icon_history);

        // The ring starts empty until a day's reply sets it.
        mSleepProgressView.setValue(0);
        // When the app language code is "ja", the unit label beside the quality number is hidden;
        // for any other language it is shown.
        if (Utils.getLanguage().equals("ja")){
            findViewById(R.id.sleep_quality_number_unit).setVisibility(View.GONE);
        }else {
            findViewById(R.id.sleep_quality_number_unit).setVisibility(View.VISIBLE);
        }

        // Each view registered here only shows an explanatory toast, chosen by its id in onClick.
        findViewById(R.id.sleep_all_title_layout).setOnClickListener(this);
        findViewById(R.id.detail_sleep_week_layout).setOnClickListener(this);
        mDeepSleepLayout.setOnClickListener(this);
        mLightSleepLayout.setOnClickListener(this);
        mWakeSleepLayout.setOnClickListener(this);
        mSleepProgressView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.string_sleep));

        // Starts on today, so the first load shows today's data.
        mCurrentDay = DateUtils.getCurrentDate(new Date());
        initRequestData();
    }

    @Override
    protected SleepDetailContract.ISleepDetailPresenter createPresenter() {
        return new SleepDetailPresenter(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_write)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        // Passes the shown day so the calendar opens on it; the picked day comes back in
        // onActivityResult.
        CalendarActivity.startCalendarActivityForResult(this, mCurrentDay, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with request code 1010, RESULT_OK and a non-empty "date" extra changes the
        // day. A cancelled or empty pick leaves the current day and its data in place.
        if (requestCode == 1010 && resultCode == RESULT_OK && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("date"))) {
                mCurrentDay = data.getStringExtra("date");
                initRequestData();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.sleep_all_title_layout) {
            ToastUtil.showTextToast(this, getString(R.string.string_sleep_tip));
        } else if (id == R.id.detail_sleep_title_deep
                || id == R.id.detail_sleep_title_light
                || id == R.id.detail_sleep_title_awake) {
            ToastUtil.showTextToast(this, getString(R.string.string_deep_light_awake_sleep_tip));
        } else if (id == R.id.item_sleep_progress_view) {
            ToastUtil.showTextToast(this, getString(R.string.string_sleep_detail_tip));
        } else if (id == R.id.detail_sleep_week_layout) {
            ToastUtil.showTextToast(this, getString(R.string.string_sleep_week_tip));
        }
    }

    /**
     * The date lists must be rebuilt before the requests, because their first and last entries
     * become the request ranges. The size > 1 checks skip a range request when a parse failure
     * left a list empty or with one entry. The single-day request is sent whenever a presenter
     * exists.
     */
    private void initRequestData() {
        initTodaySleep();
        initWeekDay(mCurrentDay);
        initLastSevenDay(mCurrentDay);

        if (mPresenter != null) {
            if (mThisWeekDate.size() > 1) {
                mPresenter.requestThisWeekSleepData(mThisWeekDate.get(0), mThisWeekDate.get(mThisWeekDate.size() - 1));
            }
            if (mSevenDayDate.size() > 1) {
                mPresenter.requestSleepData(mSevenDayDate.get(0), mSevenDayDate.get(mSevenDayDate.size() - 1));
            }
            mPresenter.requestSleepData(mCurrentDay);
        }
    }

    private void initTodaySleep() {
        // Resets the headline to "--" before any reply arrives, so a day without data does not
        // keep the previous day's numbers in these labels.
        dateSleepTv.setText(mCurrentDay);
        //默认睡眠的数据
        mSleepHourTv.setText("--");
        mSleepMinuteTv.setText("--");
    }

    /**
     * 获取实际星期几的日期
     * 获取本周是几月几日星期日到几月几日星期六
     */
    private void initWeekDay(String currentDate) {
        // The list is rebuilt from scratch on every reload, so dates from the previously shown
        // week don't remain.
        if (mThisWeekDate.size() > 0) {
            mThisWeekDate.clear();
        }
        // Each pass reparses currentDate and moves it to weekday i, where Calendar numbers Sunday
        // 1 to Saturday 7, so dates are added in that order. Which week the day falls in follows
        // the default Calendar's first-day-of-week setting.
        for (int i = 1; i < 8; i++) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(simpleDateFormat.parse(currentDate));
                //Sunday 1 Monday 2
                calendar.set(Calendar.DAY_OF_WEEK, i);
                String weekDate = simpleDateFormat.format(calendar.getTime());
                LogUtil.d(this.getClass(), "weekDate = " + weekDate);
                mThisWeekDate.add(weekDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * 获取最近7天的时间
     */
    private void initLastSevenDay(String currentDate) {
        if (mSevenDayDate.size() > 0) {
            mSevenDayDate.clear();
        }
        // i counts down from 6 to 0, so dates are added oldest first and the last one is
        // currentDate itself.
        for (int i = 6; i >= 0; i--) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(simpleDateFormat.parse(currentDate));
                // Subtracting from the day of month relies on the lenient default Calendar. On the
                // 3rd, i = 6 sets day -3, which rolls back into the last days of the previous
                // month.
                calendar.set(Calendar.DAY_OF_MONTH, (calendar.get(Calendar.DAY_OF_MONTH) - i));
                String sevenDayDate = simpleDateFormat.format(calendar.getTime());
                LogUtil.d(this.getClass(), "sevenDayDate = " + sevenDayDate);
                mSevenDayDate.add(sevenDayDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
        }

    }


    @Override
    public void onResponseThisWeekSleepData(List<SleepData> sleepDataList) {

    }

    @Override
    public void onResponseSleepListData(List<SleepData> sleepDataList) {
        super.onResponseSleepListData(sleepDataList);
        LogUtil.e(getClass(), "sleepDataList = " + sleepDataList.toString());
        // Each day gets up to three bars (deep, awake, light) that share its index in
        // mSevenDayDate as the x position. A day without a record gets no bars but still gets a
        // label.
        List<ColumnHistogramView.ValueBean> deepValueList = new ArrayList<>();
        List<ColumnHistogramView.ValueBean> wakeValueList = new ArrayList<>();
        List<ColumnHistogramView.ValueBean> lightValueList = new ArrayList<>();
        List<String> historyWeekList = new ArrayList<>();
        for (int i = 0; i < mSevenDayDate.size(); i++) {//获取日期
            String sevenDate = mSevenDayDate.get(i);
            if (sleepDataList.size() > 0) {
                for (int j = 0; j < sleepDataList.size(); j++) {
                    SleepData bean = sleepDataList.get(j);
                    // A record matches when its timestamp, formatted as yyyy-MM-dd, equals the
                    // date. The break keeps only the first matching record for each day.
                    if (DateUtils.seconds2Time(bean.getTimestamp(), "yyyy-MM-dd").equals(sevenDate)) {//判断是否有匹配的天
                        ColumnHistogramView.ValueBean deepBean = new ColumnHistogramView.ValueBean();
                        deepBean.setTime(i);
                        deepBean.setData(bean.getDeepSleepDuration());
                        deepValueList.add(deepBean);

                        ColumnHistogramView.ValueBean wakeBean = new ColumnHistogramView.ValueBean();
                        wakeBean.setTime(i);
                        wakeBean.setData(bean.getAwakeDuration());
                        wakeValueList.add(wakeBean);

                        ColumnHistogramView.ValueBean lightBean = new ColumnHistogramView.ValueBean();
                        lightBean.setTime(i);
                        lightBean.setData(bean.getLightSleepDuration());
                        lightValueList.add(lightBean);
                        break;
                    }
                }
            }
            // The x-axis label is the same date reformatted as MM/dd. It is added for each of the
            // seven days, so labels line up with indexes 0 to 6.
            historyWeekList.add(DateUtils.seconds2Time(DateUtils.string2Seconds(sevenDate), "MM/dd"));
        }
        mWeekHistogramView.setFirstHistogramData(deepValueList);
        mWeekHistogramView.setSecondHistogramData(wakeValueList);
        mWeekHistogramView.setThirdHistogramData(lightValueList);
        mWeekHistogramView.setxLable(historyWeekList);
        // The axis top is the same 43200 that counts as 100 in the progress ring, so the bars and
        // the ring share one scale.
        mWeekHistogramView.setMaxValue(43200);
        // Data, labels and maximum are all set before drawValue draws.
        mWeekHistogramView.drawValue();
    }

    @Override
    public void onResponseSleepData(SleepData bean) {
        super.onResponseSleepData(bean);
        LogUtil.d(getClass().getSimpleName(), "SleepData = " + bean.toString());
        // Only a record whose timestamp equals string2Seconds of mCurrentDay is shown, so a reply
        // for a previously shown day is ignored.
        if (bean.getTimestamp() == DateUtils.string2Seconds(mCurrentDay)) {//判断是否为当前日期

            int totalTime = bean.getTotalSleepDuration();
            // Progress is the total as a percent of 43200, truncated: 21600 gives 50, and 30000
            // gives 69.4, shown as 69. A total above 43200 gives more than 100.
            int progress = (int) (totalTime * 1.0 / (43200) * 100);
            mSleepProgressView.setValue(progress, 100);
            mSleepQualityTv.setText(String.valueOf(progress));
            // getTime returns text split at ":" into hour and minutes. Parsing each part to int
            // drops leading zeros, so "07" shows as 7.
            int hour = Integer.parseInt(DateUtils.getTime(totalTime).split(":")[0]);
            int minutes = Integer.parseInt(DateUtils.getTime(totalTime).split(":")[1]);
            mSleepHourTv.setText(String.valueOf(hour));
            mSleepMinuteTv.setText(String.valueOf(minutes));

            // Whether details exist decides between timeline mode, with the chart and stage
            // panels, and no-data mode.
            List<SleepDetailData> detailsList = bean.getSleepDetails();
            if (detailsList != null && detailsList.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                mSleepChartView.setVisibility(View.VISIBLE);
                mDeepSleepLayout.setVisibility(View.VISIBLE);
                mLightSleepLayout.setVisibility(View.VISIBLE);
                mWakeSleepLayout.setVisibility(View.VISIBLE);

                List<SleepChartView.ValueBean> valueList = new ArrayList<>();
                int wakeTotal = 0;
                int lightSleepTotal = 0;
                int deepSleepTotal = 0;
                for (int i = 0; i < detailsList.size(); i++) {
                    SleepDetailData detailData = detailsList.get(i);
                    SleepChartView.ValueBean valueBean = new SleepChartView.ValueBean();
                    // The chart gets each segment's duration divided by 60 with integer division,
                    // so 150 becomes 2. The stage totals below add the undivided values.
                    valueBean.setSleepDuration((int) (detailData.getSleepDuration()) / 60);
                    valueBean.setsleepType(detailData.getSleepBeginMode());
                    valueBean.setTime(DateUtils.seconds2Time(detailData.getBeginTime(), "HH:mm"));
                    valueList.add(valueBean);
                    // Mode 0 counts as awake, 1 as light, and every other value as deep.
                    int sleepType = detailData.getSleepBeginMode();
                    if (sleepType == 0) {
                        wakeTotal += detailData.getSleepDuration();
                    } else if (sleepType == 1) {
                        lightSleepTotal += detailData.getSleepDuration();
                    } else {
                        deepSleepTotal += detailData.getSleepDuration();
                    }
                }

                // Clears the previous day's segments before the new list is set.
                mSleepChartView.clearValue();
                if (valueList.size() > 0) {
                    mSleepChartView.setValue(valueList);
                    // Each stage total goes through the same getTime and split as the headline, so
                    // its hour and minute labels use the same format.
                    String wakeSleepTotal = DateUtils.getTime(wakeTotal);
                    mWakeSleepHourTv.setText(String.valueOf(Integer.parseInt(wakeSleepTotal.split(":")[0])));
                    mWakeSleepMinuteTv.setText(String.valueOf(Integer.parseInt(wakeSleepTotal.split(":")[1])));

                    String lightSleepTotalStr = DateUtils.getTime(lightSleepTotal);
                    mLightSleepHourTv.setText(String.valueOf(Integer.parseInt(lightSleepTotalStr.split(":")[0])));
                    mLightSleepMinuteTv.setText(String.valueOf(Integer.parseInt(lightSleepTotalStr.split(":")[1])));

                    String deepSleepTotalStr = DateUtils.getTime(deepSleepTotal);
                    mDeepSleepHourTv.setText(String.valueOf(Integer.parseInt(deepSleepTotalStr.split(":")[0])));
                    mDeepSleepMinuteTv.setText(String.valueOf(Integer.parseInt(deepSleepTotalStr.split(":")[1])));
                }

            } else {
                // With a total but no details, the three breakdown panels are hidden.
                noDataLayout.setVisibility(View.VISIBLE);
                mSleepChartView.setVisibility(View.GONE);
                mDeepSleepLayout.setVisibility(View.GONE);
                mLightSleepLayout.setVisibility(View.GONE);
                mWakeSleepLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponseSleepEmptyData() {
        // Shows "--" as the quality, empties the ring and chart, and hides the breakdown panels.
        // The headline hour and minute labels stay as initRequestData reset them.
        super.onResponseSleepEmptyData();
        LogUtil.d(this.getClass(), "onResponseSleepEmptyData");
        mSleepQualityTv.setText("--");
        mSleepProgressView.setValue(0);
        mSleepChartView.clearValue();
        noDataLayout.setVisibility(View.VISIBLE);
        mSleepChartView.setVisibility(View.GONE);
        mDeepSleepLayout.setVisibility(View.GONE);
        mLightSleepLayout.setVisibility(View.GONE);
        mWakeSleepLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isIvRightVisibility() {
        // Shows the right toolbar icon that opens the calendar.
        return true;
    }

    @Override
    public boolean isUseToolbar() {
        return true;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }
}
