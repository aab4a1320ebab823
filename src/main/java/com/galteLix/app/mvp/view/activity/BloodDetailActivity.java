/*
 * Shows blood pressure for one day: the latest systolic/diastolic reading as text and two gauges,
 * and up to seven systolic readings as a histogram. It starts on today, resets the display with
 * placeholders, asks the presenter for that day's data, and redraws when a matching response
 * arrives. The history button opens the calendar screen, and a picked date repeats the same
 * reset-and-request cycle.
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
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.BloodDetailData;
import com.galteLix.app.mvp.Contract.BloodDetailContract;
import com.galteLix.app.mvp.presenter.BloodDetailPresenter;
import com.galteLix.app.widgets.ColumnHistogramView;
import com.galteLix.app.widgets.ColumnProgressView;
import com.galteLix.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodDetailActivity extends BaseBluetoothDataActivity<BloodDetailContract.IBloodDetailPresenter> implements BloodDetailContract.IBloodDetailView {
    private ColumnHistogramView mBloodHistogramView;
    //当前选择日期
    private String mCurrentDay;
    private TextView mDateTv;
    private TextView mBloodTv;
    /**
     * Gauges for the systolic (SBP) and diastolic (DBP) values, set together with the text.
     */
    private ColumnProgressView mSBPView;
    private ColumnProgressView mDBPView;

    /**
     * 启动界面
     *
     * @param context
     */
    public static void startBloodDetailActivity(Context context) {
        context.startActivity(new Intent(context, BloodDetailActivity.class));
    }


    @Override
    public boolean isIvRightVisibility() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_blood_detail;
    }

    @Override
    protected void initView() {
        mBloodHistogramView = (ColumnHistogramView) findViewById(R.id.detail_blood_histogram_view);
        mDateTv = findViewById(R.id.detail_blood_title_item_date);
        mBloodTv = findViewById(R.id.detail_blood_title_item_blood);
        mSBPView = findViewById(R.id.detail_blood_title_sbp_progress_view);
        mDBPView = findViewById(R.id.detail_blood_title_dbp_progress_view);
        mIvRight.setImageResource(R.mipmap.running_icon_history);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mToolBarTitle.setText(R.string.string_blood);
        // Holds a date string from DateUtils; it is shown as the title date and converted back to
        // seconds to match incoming data.
        mCurrentDay = DateUtils.getCurrentDate(new Date());
        initTodayBlood();
        if (mPresenter != null) {
            mPresenter.requestBloodData(mCurrentDay);
        }

    }

    @Override
    protected BloodDetailContract.IBloodDetailPresenter createPresenter() {
        return new BloodDetailPresenter(this);
    }


    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        // 0 is the calendar type (a plain month); the calendar screen is always started with
        // request code 1010, which onActivityResult checks.
        CalendarActivity.startCalendarActivityForResult(this, mCurrentDay, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            // A missing or empty date keeps the current day and skips the request.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("date"))) {
                mCurrentDay = data.getStringExtra("date");
                initTodayBlood();
                if (mPresenter != null) {
                    mPresenter.requestBloodData(mCurrentDay);
                }
            }
        }
    }

    private void initTodayBlood() {
        mDateTv.setText(mCurrentDay);
        // Placeholder until data for the selected day arrives: no value, no gauges.
        mBloodTv.setText("--");
        mSBPView.setValue(0);
        mDBPView.setValue(0);
    }


    @Override
    public void onResponseBloodData(BloodData bloodData) {
        super.onResponseBloodData(bloodData);
        // Responses whose timestamp differs from the selected day converted to seconds, such as a
        // late reply for a previously selected day, are ignored.
        if (bloodData.getTimestamp() == DateUtils.string2Seconds(mCurrentDay)) {
            String blood = bloodData.getCurrentSBP() + "/" + bloodData.getCurrentDBP();
            mBloodTv.setText(blood);
            mSBPView.setValue(bloodData.getCurrentSBP());
            mDBPView.setValue(bloodData.getCurrentDBP());
            List<BloodDetailData> list = bloodData.getBloodDetails();
            if (list != null && list.size() > 0) {
                List<ColumnHistogramView.ValueBean> valueBeanList = new ArrayList<>();
                List<String> xLableList = new ArrayList<>();
                // Takes at most the first seven details, in list order; a list of three yields
                // three bars at x positions 0–2, each labelled with its reading time as HH:mm.
                for (int i = 0; i < 7; i++) {
                    if (i <= list.size() - 1) {
                        BloodDetailData bloodDetailData = list.get(i);
                        ColumnHistogramView.ValueBean valueBean = new ColumnHistogramView.ValueBean();
                        valueBean.setData(bloodDetailData.getSBP());
                        valueBean.setTime(i);
                        valueBeanList.add(valueBean);
                        xLableList.add(DateUtils.seconds2Time(bloodDetailData.getTimestamp(), "HH:mm"));
                    }
                }
                mBloodHistogramView.setFirstHistogramData(valueBeanList);
                mBloodHistogramView.setxLable(xLableList);
                // The chart top is the day's highest SBP plus 10, so 140 gives 150; a maximum of 0
                // falls back to 250.
                mBloodHistogramView.setMaxValue(bloodData.getMaxSBP() == 0 ? 250.0F : bloodData.getMaxSBP() + 10);
            } else {
                // With no details the chart is emptied and the maximum set by an earlier response
                // is kept.
                mBloodHistogramView.setFirstHistogramData(new ArrayList<>());
                mBloodHistogramView.setxLable(new ArrayList<>());
            }
            // drawValue runs in both branches, so the chart redraws after every matching response.
            mBloodHistogramView.drawValue();
        }
    }

    @Override
    public void onResponseBloodEmptyData() {
        // Only the chart is cleared here. The text and gauges are left as they are, which is
        // normally the placeholders initTodayBlood set before the request.
        super.onResponseBloodEmptyData();
        mBloodHistogramView.setFirstHistogramData(new ArrayList<>());
        mBloodHistogramView.setxLable(new ArrayList<>());
        mBloodHistogramView.drawValue();
    }


}
