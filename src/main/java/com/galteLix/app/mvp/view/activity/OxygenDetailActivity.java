/*
 * Shows one day's blood oxygen as a headline value, a progress gauge and a histogram of up to
 * seven detail readings. initData sets mCurrentDay to today and asks the presenter for that day.
 * The history button opens CalendarActivity, and a chosen date comes back through
 * onActivityResult, which resets the display and requests again. onResponseOxygenData draws a
 * reply only when its timestamp matches the selected day, so a reply for another day leaves the
 * screen untouched. onResponseOxygenEmptyData clears only the histogram.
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
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.OxygenDetailData;
import com.galteLix.app.mvp.Contract.OxygenDetailContract;
import com.galteLix.app.mvp.presenter.OxygenDetailPresenter;
import com.galteLix.app.widgets.ColumnHistogramView;
import com.galteLix.app.widgets.ColumnProgressView;
import com.galteLix.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OxygenDetailActivity extends BaseBluetoothDataActivity<OxygenDetailContract.IOxygenDetailPresenter> implements OxygenDetailContract.IOxygenDetailView {

    public static void startOxygenDetailActivity(Context context){
        Intent intent = new Intent(context,OxygenDetailActivity.class);
        context.startActivity(intent);
    }

    private ColumnProgressView mOxygenView;
    private ColumnHistogramView mOxygenHistogramView;

    /**
     * mDateTv shows the selected day; mOxygenTv shows the value, or "--" until a matching reply
     * arrives.
     */
    private TextView mDateTv,mOxygenTv;

    /**
     * Date string in DateUtils.getCurrentDate format; it is compared with response timestamps
     * through DateUtils.string2Seconds.
     */
    private String mCurrentDay;

    @Override
    protected int getLayout() {
        return R.layout.activity_oxygen_detail;
    }

    @Override
    protected void initView() {
        mDateTv = findViewById(R.id.detail_oxygen_title_item_date);
        mOxygenTv = findViewById(R.id.detail_oxygen_title_item);
        mOxygenView = findViewById(R.id.detail_oxygen_title_progress_view);
        mOxygenHistogramView = findViewById(R.id.detail_oxygen_histogram_view);
        // mIvRight comes from the base activity and is shown because isIvRightVisibility returns
        // true; tapping it reaches onClickIvRight.
        mIvRight.setImageResource(R.mipmap.running_icon_history);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mToolBarTitle.setText(R.string.string_oxygen);
        // Must be set before initTodayOxygen, which writes it into the date view.
        mCurrentDay = DateUtils.getCurrentDate(new Date());
        initTodayOxygen();
        if (mPresenter != null){
            mPresenter.requestOxygenData(mCurrentDay);
        }
    }

    @Override
    public boolean isIvRightVisibility() {
        return true;
    }

    @Override
    protected OxygenDetailContract.IOxygenDetailPresenter createPresenter() {
        return new OxygenDetailPresenter(this);
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        // Passes the selected day to the calendar along with a third argument of 0.
        CalendarActivity.startCalendarActivityForResult(this, mCurrentDay, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 with RESULT_OK and a non-empty "date" extra changes the day; a
        // cancel or a blank date leaves both the day and the display as they were.
        if (requestCode == 1010 && resultCode == RESULT_OK){
            if (data != null){
                String dateTime = data.getStringExtra("date");
                if (!TextUtils.isEmpty(dateTime)){
                    mCurrentDay = data.getStringExtra("date");
                    // Resets the display to "--" and the gauge before the new request, so the
                    // previous day's value does not linger when no data arrives.
                    initTodayOxygen();
                    if (mPresenter != null){
                        mPresenter.requestOxygenData(mCurrentDay);
                    }
                }
            }
        }
    }

    /**
     * Placeholder state written before each request: the selected date, "--" and an empty gauge.
     */
    private void initTodayOxygen() {
        mDateTv.setText(mCurrentDay);
        mOxygenTv.setText("--");
        mOxygenView.setValue(0);
    }



    @Override
    public void onResponseOxygenData(OxygenData oxygenData) {
        super.onResponseOxygenData(oxygenData);
        // The reading's timestamp must equal mCurrentDay converted to seconds. If the user
        // switches days before an earlier reply arrives, that reply carries the old day's
        // timestamp and is dropped.
        if (oxygenData.getTimestamp() == DateUtils.string2Seconds(mCurrentDay)){
            mOxygenTv.setText(String.valueOf(oxygenData.getOxygen()));
            mOxygenView.setValue(oxygenData.getOxygen());
            List<OxygenDetailData> list = oxygenData.getOxygenDetailDataList();
            if (list != null && list.size() > 0){
                List<ColumnHistogramView.ValueBean> valueList = new ArrayList<>();
                List<String> xlableList = new ArrayList<>();
                // Seven fixed slots, so only the first seven readings are plotted. With three
                // readings, i = 0 to 2 add a bar and a label and i = 3 to 6 add nothing, leaving
                // both lists three long.
                for (int i = 0; i < 7; i++){
                    if (i <= list.size() -1 ){
                        OxygenDetailData detailData = list.get(i);
                        ColumnHistogramView.ValueBean bean = new ColumnHistogramView.ValueBean();
                        bean.setData(detailData.getOxygen());
                        // The bar's position is its index i, and its label is the reading's
                        // timestamp as HH:mm, so bars and labels stay aligned index for index.
                        bean.setTime(i);
                        valueList.add(bean);
                        xlableList.add(DateUtils.seconds2Time(detailData.getTimestamp(),"HH:mm"));
                    }
                }
                mOxygenHistogramView.setFirstHistogramData(valueList);
                mOxygenHistogramView.setxLable(xlableList);
                // The y-axis ceiling is fixed at 100 whatever the readings are.
                mOxygenHistogramView.setMaxValue(100.0F);
            }else {
              // With no detail readings the bars and axis labels of the previous day are cleared.
              mOxygenHistogramView.setFirstHistogramData(new ArrayList<>());
              mOxygenHistogramView.setxLable(new ArrayList<>());
            }
            // Redraws in both branches, after the data and labels have been set.
            mOxygenHistogramView.drawValue();
        }

    }

    @Override
    public void onResponseOxygenEmptyData() {
        super.onResponseOxygenEmptyData();
        mOxygenHistogramView.setFirstHistogramData(new ArrayList<>());
        mOxygenHistogramView.setxLable(new ArrayList<>());
        mOxygenHistogramView.drawValue();
    }
}
