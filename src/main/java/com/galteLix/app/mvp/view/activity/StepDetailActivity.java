/*
 * Shows one day's step summary and two charts: a histogram for the calendar week that contains
 * that day, and a ring chart for that day plus the six days before it. initData sets mCurrentDay
 * to today. initRequestData then builds both date lists, shows placeholders and asks the presenter
 * for three data sets. The presenter answers through the onResponse callbacks, which match records
 * to the date lists by their yyyy-MM-dd strings. A day chosen in the calendar screen replaces
 * mCurrentDay and runs the whole request cycle again.
 */
package com.galteLix.app.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.mvp.Contract.StepDetailContract;
import com.galteLix.app.mvp.presenter.StepDetailPresenter;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.ToastUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.widgets.ColumnHistogramView;
import com.galteLix.app.widgets.ColumnRingView;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 步数详情页
 */
public class StepDetailActivity extends BaseBluetoothDataActivity<StepDetailContract.IStepDetailPresenter> implements
		StepDetailContract.IStepDetailView {
	/**
	 * Seven yyyy-MM-dd strings for the week of mCurrentDay, filled by initWeekDay; a histogram
	 * bar's time value is its index in this list.
	 */
	private List<String> mThisWeekDate = new ArrayList<>();
	/**
	 * Seven consecutive days ending on mCurrentDay, oldest first; each ring entry's time value is
	 * its index in this list.
	 */
	private List<String> mSevenDayDate = new ArrayList<>();
	/**
	 * Uses the same yyyy-MM-dd pattern that DateUtils.seconds2Time is called with, so list entries
	 * and record dates can be compared with equals.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private TextView dateStepTv, mStepTv, mStepGoalTv, mStepKmTv, mStepCalorieTv, mStepTimeTv;
	private ColumnHistogramView stepHistogramView;
	private ColumnRingView columnRingView; //步数圆弧
	/**
	 * The selected day as yyyy-MM-dd; every request and the timestamp filter in onResponseStepData
	 * depend on it.
	 */
	private String mCurrentDay;
	
	private ConstraintLayout mTitleLayout;
	
	/**
	 * Passes no extras, so the page always opens on today.
	 */
	public static void startStepDetailActivity(Context context) {
		context.startActivity(new Intent(context, StepDetailActivity.class));
	}
	
	@Override
	protected int getLayout() {
		return R.layout.activity_step_detail;
	}
	
	@Override
	protected void initView() {
		dateStepTv = findViewById(R.id.item_step_date);
		mStepTv = findViewById(R.id.item_step);
		mStepGoalTv = findViewById(R.id.item_step_goal);
		mStepKmTv = findViewById(R.id.item_step_km_tv);
		mStepCalorieTv = findViewById(R.id.item_step_cal_tv);
		mStepTimeTv = findViewById(R.id.item_step_time_tv);
		stepHistogramView = findViewById(R.id.detail_step_histogram_view);
		mTitleLayout = findViewById(R.id.item_step_title_layout);
		columnRingView = findViewById(R.id.detail_step_week_columnRingView);
		
		mTitleLayout.setBackgroundColor(Color.WHITE);
		mIvRight.setImageResource(R.mipmap.running_icon_history);
		
		//设置点击监听
		findViewById(R.id.item_step_unit).setOnClickListener(this);
		findViewById(R.id.item_step).setOnClickListener(this);
		findViewById(R.id.item_step_goal).setOnClickListener(this);
		findViewById(R.id.item_step_km_iv).setOnClickListener(this);
		findViewById(R.id.item_step_km_tv).setOnClickListener(this);
		findViewById(R.id.item_step_time_tv).setOnClickListener(this);
		findViewById(R.id.item_step_time_iv).setOnClickListener(this);
		findViewById(R.id.item_step_cal_iv).setOnClickListener(this);
		findViewById(R.id.item_step_cal_tv).setOnClickListener(this);
		findViewById(R.id.detail_step_histogram_view).setOnClickListener(this);
		findViewById(R.id.detail_step_week_layout).setOnClickListener(this);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		mToolBarTitle.setText(R.string.string_step);
		mCurrentDay = DateUtils.getCurrentDate(new Date());
		initRequestData();
	}
	
	/**
	 * Order matters here. initTodayStep resets the summary, and both list builders must run before
	 * the requests, because each request takes its range from a list's first and last entries. If
	 * a list is empty after a parse failure, its request is skipped.
	 */
	private void initRequestData() {
		initTodayStep();
		initWeekDay(mCurrentDay);
		initLastSevenDay(mCurrentDay);
		if (null != mPresenter) {
			if (mThisWeekDate.size() > 0) {
				mPresenter.requestThisWeekStepData(mThisWeekDate.get(0), mThisWeekDate.get(mThisWeekDate.size() - 1));
			}
			
			if (mSevenDayDate.size() > 0) {
				mPresenter.requestStepData(mSevenDayDate.get(0), mSevenDayDate.get(mSevenDayDate.size() - 1));
			}
			// Single-day request; the answer arrives in onResponseStepData.
			mPresenter.requestStepData(mCurrentDay);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with request code 1010 and a non-empty "date" extra change the day; any
		// other result leaves the page as it is.
		if (requestCode == 1010) {
			if (resultCode == Activity.RESULT_OK && null != data && !TextUtils.isEmpty(data.getStringExtra("date"))) {
				mCurrentDay = data.getStringExtra("date");
				//请求数据，更新UI
				initRequestData();
			}
		}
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
	protected StepDetailContract.IStepDetailPresenter createPresenter() {
		return new StepDetailPresenter(this);
	}
	
	@Override
	protected void onClickIvRight() {
		super.onClickIvRight();
		//点击日历按钮
		CalendarActivity.startCalendarActivityForResult(this, mCurrentDay, 1);
	}
	
	/**
	 * Implementation of onClick<br><br>
	 * 单击视图实现onClick监听方法
	 *
	 * @param view 单击的视图控件
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Every handled view only shows an explanatory toast; no data is changed.
		int id = view.getId();
		if (id == R.id.item_step_unit || id == R.id.item_step) {
			ToastUtil.showTextToast(StepDetailActivity.this, getString(R.string.string_current_step));
		} else if (id == R.id.item_step_goal) {
			ToastUtil.showTextToast(StepDetailActivity.this, getString(R.string.string_step_goal_tip));
		} else if (id == R.id.item_step_km_iv || id == R.id.item_step_km_tv || id == R.id.item_step_time_tv ||
			id == R.id.item_step_time_iv || id == R.id.item_step_cal_iv || id == R.id.item_step_cal_tv) {
			ToastUtil.showTextToast(StepDetailActivity.this, getString(R.string.string_step_calorie_tip));
		} else if (id == R.id.detail_step_histogram_view) {
			ToastUtil.showTextToast(StepDetailActivity.this, getString(R.string.string_step_activity_tip));
		} else if (id == R.id.detail_step_week_layout) {
			ToastUtil.showTextToast(StepDetailActivity.this, getString(R.string.string_step_week_tip));
		}
	}
	
	/**
	 * Set today's step information<br/><br/>
	 * 设置当天的运动信息
	 */
	private void initTodayStep() {
		dateStepTv.setText(mCurrentDay);
		// These fields show "--" until onResponseStepData fills them, so a day without data keeps
		// the placeholders.
		mStepTv.setText("--");
		mStepKmTv.setText(getString(R.string.string_step_km, "--"));
		mStepCalorieTv.setText(getString(R.string.string_step_calorie, "--"));
		mStepTimeTv.setText(getString(R.string.string_step_time, "--"));
		// The goal is read from the stored "step_goal" preference, or 10000 when it is unset.
		mStepGoalTv.setText(getString(R.string.string_step_goal, (Integer) SPUtils.get(this, "step_goal", 10000)));
	}
	
	
	/**
	 * 获取指定日期所在周的七天日期
	 */
	private void initWeekDay(String day) {
		// Cleared because the same list field is reused on every refresh.
		if (mThisWeekDate.size() > 0) {
			mThisWeekDate.clear();
		}
		// Calendar.SUNDAY is 1, so i runs from 1 to 7 through every DAY_OF_WEEK value. The day is
		// parsed again on each pass, so each set starts from the chosen day.
		for (int i = Calendar.SUNDAY; i <= 7; i++) {
			try {
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				calendar.setTime(Objects.requireNonNull(simpleDateFormat.parse(day)));
				//设置为本周的第 i 天，1 为周日，7 为周六
				calendar.set(Calendar.DAY_OF_WEEK, i);
				String weekDate = simpleDateFormat.format(calendar.getTime());
				LogUtil.d(getClass().getSimpleName(), "weekDate = " + weekDate);
				mThisWeekDate.add(weekDate);
			} catch (ParseException e) {
				e.printStackTrace();
				// A parse failure stops the loop; with a failure on the first pass the list stays
				// empty and initRequestData skips the week request.
				break;
			}
		}
	}
	
	/**
	 * 获取指定时间与往前六天的数据
	 * Get the specified time to the six days before the data
	 */
	private void initLastSevenDay(String day) {
		if (mSevenDayDate.size() > 0) {
			mSevenDayDate.clear();
		}
		// Counts down so the list is oldest first and ends with the given day itself, when i is 0.
		for (int i = 6; i >= 0; i--) {
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(Objects.requireNonNull(simpleDateFormat.parse(day)));
				// The day of month can become zero or negative. Calendar is lenient by default,
				// so, for example, day 3 minus 6 gives -3, which rolls back into the end of the
				// previous month.
				calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - i);
				String sevenDayDate = simpleDateFormat.format(calendar.getTime());
				LogUtil.d(getClass(), "sevenDayDate = " + sevenDayDate);
				mSevenDayDate.add(sevenDayDate);
			} catch (ParseException e) {
				e.printStackTrace();
				break;
			}
		}
	}
	
	/**
	 * 设置当天运动数据
	 */
	@Override
	public void onResponseStepData(StepData stepData) {
		super.onResponseStepData(stepData);
		// Responses for any other day are ignored, so a late answer for a previously selected day
		// does not overwrite the current summary.
		if (stepData.getTimestamp() == DateUtils.string2Seconds(mCurrentDay)) {
			mStepTv.setText(String.valueOf(stepData.getTotalStep()));
			mStepKmTv.setText(getString(R.string.string_step_km,
				String.valueOf(Utils.decimalTo2(stepData.getTotalDistance(), 1))));
			mStepCalorieTv.setText(getString(R.string.string_step_calorie,
				String.valueOf(Utils.decimalTo2(stepData.getTotalCalorie(), 1))));
			// The time shown is derived from the rounded distance, not from a stored duration:
			// time*15+0.5, then rounded. For example, 2.0 gives round(30.5) = 31.
			double time = Utils.decimalTo2(stepData.getTotalDistance(), 1);
			mStepTimeTv.setText(getString(R.string.string_step_time,
				String.valueOf(Math.round(time * 15.0 + 0.5))));
		}
	}
	
	
	@Override
	public void onResponseStepEmptyData() {
		super.onResponseStepEmptyData();
	}
	
	@Override
	public void onResponseThisWeekStepData(List<StepData> data) {
		LogUtil.d(getClass(), "onResponseThisWeekStepData = " + data.toString());
		List<ColumnHistogramView.ValueBean> stepWeekDataList = new ArrayList<>();
		int maxValue = 0;
		// For each week day, the first record with the same date is used; the break skips any
		// later duplicates.
		if (data.size() > 0) {
			for (int i = 0; i < mThisWeekDate.size(); i++) {
				String time = mThisWeekDate.get(i);
				for (int j = 0; j < data.size(); j++) {
					StepData result = data.get(j);
					String date = DateUtils.seconds2Time(result.getTimestamp(), "yyyy-MM-dd");
					if (date.equals(time)) {
						// Days with no record or with zero steps get no bar, so the list can hold
						// fewer than seven entries.
						if (result.getTotalStep() > 0) {
							ColumnHistogramView.ValueBean valueBean = new ColumnHistogramView.ValueBean();
							int valueStep = -1;
							
							double timeBuffer = result.getTotalDistance();
							//Time
							double value = timeBuffer * 15 + 0.5;
							//舍弃小数位数，转为整型
							//Discard the decimal places and convert to integer form
							valueStep = (int) Math.round(value * 2);
							// maxValue stays 0 when no bar is added; it is passed to the view as
							// the chart's scale.
							if (valueStep > maxValue) {
								maxValue = valueStep;
							}
							valueBean.setData(valueStep);
							// This is the index in mThisWeekDate, which places the bar in its
							// weekday column.
							valueBean.setTime(i);
							stepWeekDataList.add(valueBean);
						}
						//找到对应的指定日期后直接跳出
						//Find the specified date directly out
						break;
					}
				}
			}
		}
		stepHistogramView.setFirstHistogramData(stepWeekDataList);
		stepHistogramView.setMaxValue(maxValue);
		stepHistogramView.drawValue();
	}
	
	
	@Override
	public void onResponseStepListData(List<StepData> data) {
		super.onResponseStepListData(data);
		List<ColumnRingView.ValueBean> stepListDataList = new ArrayList<>();
		//找到对应日期内有数据的日期
		//Find the specified date with data
		for (int k = 0; k < mSevenDayDate.size(); k++) {
			String time = mSevenDayDate.get(k);
			// A null or empty list still goes through the outer loop, so every day gets a zero
			// entry below.
			if (null != data && data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					StepData temp = data.get(i);
					String list = DateUtils.seconds2Time(temp.getTimestamp(), "yyyy-MM-dd");
					LogUtil.e(getClass().getSimpleName(), "daoDate = " + list + " ; date = " + time);
					if (list.equals(time)) {
						ColumnRingView.ValueBean valueBean = new ColumnRingView.ValueBean();
						valueBean.setData(temp.getTotalStep());
						valueBean.setTime(k);
						valueBean.setDate(DateUtils.seconds2Time(temp.getTimestamp(), "MM/dd"));
						stepListDataList.add(valueBean);
						//找到相应的日期数据直接跳出当前循环
						//Found the date data to directly jump out of the current loop
						break;
					}
				}
			}
			// After day k the list must hold k+1 entries. If no record matched, a zero-step entry
			// with the day's MM/dd label is added, which keeps exactly one entry per day, in
			// order.
			if (stepListDataList.size() < k + 1) {
				ColumnRingView.ValueBean tempValue = new ColumnRingView.ValueBean();
				tempValue.setData(0);
				tempValue.setTime(k);
				tempValue.setDate(DateUtils.seconds2Time(DateUtils.string2Seconds(time), "MM/dd"));
				stepListDataList.add(tempValue);
			}
		}
		columnRingView.setArcData(stepListDataList);
		// Arcs are scaled against the stored step goal (10000 when unset), not against the largest
		// value.
		columnRingView.setMaxValue((Integer) SPUtils.get(this, "step_goal", 10000));
		columnRingView.drawValue();
	}
	
	
	@Override
	public boolean isUseToolbar() {
		return true;
	}
	
	@Override
	public boolean isImmersionBarEnabled() {
		return true;
	}
	
	@Override
	public boolean isIvRightVisibility() {
		return true;
	}
}
