/*
 * Shows one day's heart data: the day's rate on a 0 to 200 scale and a histogram of up to seven
 * measurements with their clock times. It opens on today, and the right toolbar icon opens the
 * calendar; a date picked there replaces mCurrentDay, resets the header and asks the presenter
 * again. Answers come back through onResponseHeartData, which ignores data for any day other than
 * the one currently chosen, or through onResponseHeartEmptyData, which clears the histogram.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataActivity;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.HeartDetailData;
import com.galteLix.app.mvp.Contract.HeartDetailContract;
import com.galteLix.app.mvp.presenter.HeartDetailPresenter;
import com.galteLix.app.widgets.ColumnHistogramView;
import com.galteLix.app.widgets.ColumnProgressView;
import com.galteLix.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 心率详情：某一天的心率和当天最多七条测量，日历图标选择其他日期
 */
public class HeartDetailActivity extends BaseBluetoothDataActivity<HeartDetailContract.IHeartDetailPresenter> implements HeartDetailContract.IHeartDetailView {

    public static void startHeartDetailActivity(Context context) {
        context.startActivity(new Intent(context, HeartDetailActivity.class));
    }

    private ColumnProgressView mHeartView;
    private ColumnHistogramView mHeartHistogramView;
    /**
     * mDateTv shows the chosen day and mHeartTv its rate, or "--" until data arrives.
     */
    private TextView mDateTv, mHeartTv;
    //当前选择日期
    private String mCurrentDay;

    @Override
    protected int getLayout() {
        return R.layout.activity_heart_detail;
    }

    @Override
    protected void initView() {
        mDateTv = findViewById(R.id.item_heart_date);
        mHeartTv = findViewById(R.id.item_heart);
        mHeartView = findViewById(R.id.detail_heart_title_progress_view);
        mHeartHistogramView = findViewById(R.id.detail_heart_histogram_view);
        // The right toolbar icon opens the calendar (see onClickIvRight); isIvRightVisibility
        // makes it shown.
        mIvRight.setImageResource(R.mipmap.running_icon_history);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mToolBarTitle.setText(R.string.string_heart);
        mCurrentDay = DateUtils.getCurrentDate(new Date());
        // The header is reset before the request, so the view shows "--" until the presenter
        // answers.
        initTodayHeart();
        if (mPresenter != null) {
            mPresenter.requestHeartData(mCurrentDay);
        }
    }

    @Override
    public boolean isIvRightVisibility() {
        return true;
    }

    @Override
    protected HeartDetailContract.IHeartDetailPresenter createPresenter() {
        return new HeartDetailPresenter(this);
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        // The chosen day is passed so the calendar can open on it; the picked date comes back in
        // onActivityResult.
        CalendarActivity.startCalendarActivityForResult(this, mCurrentDay, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1010 with an OK result and a non-empty "date" extra changes the day; a
        // cancelled calendar keeps the current day and its data.
        if (requestCode == 1010 && resultCode == RESULT_OK && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("date"))) {
                mCurrentDay = data.getStringExtra("date");
                initTodayHeart();
                if (mPresenter != null) {
                    mPresenter.requestHeartData(mCurrentDay);
                }
            }
        }
    }

    /**
     * Resets the date label, the rate text and the rate scale for mCurrentDay; called on start and
     * after every date change.
     */
    private void initTodayHeart() {
        mDateTv.setText(mCurrentDay);
        mHeartTv.setText("--");
        // 刻度 0~200，在首次测量前设置
        mHeartView.setValue(0, 200);
    }

    @Override
    public void onResponseHeartData(HeartData heartData) {
        super.onResponseHeartData(heartData);
        // 只显示当前选择日期的数据
        if (heartData.getTimestamp() == DateUtils.string2Seconds(mCurrentDay)) {
            mHeartTv.setText(String.valueOf(heartData.getHeartRate()));
            mHeartView.setValue(heartData.getHeartRate());
            List<HeartDetailData> list = heartData.getHeartDetails();
            List<ColumnHistogramView.ValueBean> valueList = new ArrayList<>();
            List<String> xLableList = new ArrayList<>();
            // 最多显示七条测量
            for (int i = 0; i < 7 && list != null && i < list.size(); i++) {
                HeartDetailData detailData = list.get(i);
                ColumnHistogramView.ValueBean bean = new ColumnHistogramView.ValueBean();
                bean.setData(detailData.getHeart());
                // The x position is the index 0 to 6, not the time; the clock times go into the
                // separate label list in the same order.
                bean.setTime(i);
                valueList.add(bean);
                xLableList.add(DateUtils.seconds2Time(detailData.getTimestamp(), "HH:mm"));
            }
            mHeartHistogramView.setFirstHistogramData(valueList);
            mHeartHistogramView.setxLable(xLableList);
            // The y-axis top is the day's maximum plus 10, e.g. a maximum of 150 gives 160; a
            // maximum of 0 falls back to 200.
            mHeartHistogramView.setMaxValue(heartData.getMaxHeart() == 0 ? 200.0F : heartData.getMaxHeart() + 10);
            mHeartHistogramView.drawValue();
        }
    }

    @Override
    public void onResponseHeartEmptyData() {
        super.onResponseHeartEmptyData();
        mHeartHistogramView.setFirstHistogramData(new ArrayList<>());
        mHeartHistogramView.setxLable(new ArrayList<>());
        mHeartHistogramView.drawValue();
    }
}
