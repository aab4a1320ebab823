/*
 * Lets the user pick an hour, a minute and repeat days for an alarm, then asks the presenter to
 * save it while the band is connected. An AlarmClockData passed in the intent puts the screen into
 * edit mode and seeds the wheels; without one, a new record is built from the wheel positions.
 * Repeat days are chosen on RepeatActivity and come back through onActivityResult. On a successful
 * save the record goes back to the caller as the alarmClock extra and the screen closes.
 */
package com.galteLix.app.mvp.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.mvp.Contract.AlarmClockReminderContract;
import com.galteLix.app.mvp.presenter.AlarmClockReminderPresenter;
import com.galteLix.app.tool.DeviceIdUtil;
import com.galteLix.app.tool.StringUtils;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddAlarmClockActivity extends BaseActivity<AlarmClockReminderContract.IAlarmClockReminderPresenter> implements AlarmClockReminderContract.IAlarmClockReminderView {
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    /**
     * The labels are zero-padded, "00" to "23" and "00" to "59", so each label's index equals its
     * numeric value.
     */
    private List<String> mHourList = new ArrayList<>();
    private List<String> mMinuteList = new ArrayList<>();
    private TextView mRepeatTv;
    private static final int REQUEST_REPEAT_MODE = 1001;
    //提醒的模式
    private ArrayList<String> repeatList = new ArrayList<>();

    /**
     * Selected wheel indices; they double as the hour and minute values because of how the label
     * lists are built.
     */
    private int mSelectHour;
    private int mSelectMinute;

    /**
     * Null while adding a new alarm and set from the intent when editing; in both cases it becomes
     * the record that is saved.
     */
    private AlarmClockData mAlarmClockData;

    @Override
    public boolean isIvRightVisibility() {
        return true;
    }

    /**
     * A null clockData leaves the extra out, which makes the screen add an alarm rather than edit
     * one.
     */
    public static void startAddAlarmClockActivityForResult(Activity activity, AlarmClockData clockData, int requestCode) {
        Intent intent = new Intent(activity, AddAlarmClockActivity.class);
        if (clockData != null) {
            intent.putExtra("alarmClock", clockData);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_alarm_clock;
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);
        if (intent != null) {
            AlarmClockData clockData = (AlarmClockData) intent.getSerializableExtra("alarmClock");
            if (clockData != null) {
                mAlarmClockData = clockData;
            }
        }
    }

    @Override
    protected void initView() {
        mHourWheelView = findViewById(R.id.start_wheelView);
        mMinuteWheelView = findViewById(R.id.end_wheelView);
        mRepeatTv = findViewById(R.id.repeat_setting_content);
        mIvRight.setImageResource(R.mipmap.ic_done);
        findViewById(R.id.repeat_setting_layout).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        for (int hour = 0; hour < 24; hour++) {
            mHourList.add(String.format(Locale.getDefault(), "%02d", hour));
        }
        for (int minute = 0; minute < 60; minute++) {
            mMinuteList.add(String.format(Locale.getDefault(), "%02d", minute));
        }
        if (mAlarmClockData != null) {
            setToolbarTitle(getString(R.string.edit_alarm_clock));
            String time = mAlarmClockData.getTime();
            // The stored time must be "HH:mm" with two-digit parts for indexOf to find the labels;
            // for example, "07:30" gives hour index 7 and minute index 30.
            mSelectHour = mHourList.indexOf(time.split(":")[0]);
            mSelectMinute = mMinuteList.indexOf(time.split(":")[1]);
            repeatList = StringUtils.getWeekCharNumber(mAlarmClockData.getCycle());
        } else {
            setToolbarTitle(getString(R.string.add_alarm_clock));
            Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY (0–23) and MINUTE (0–59) are used directly as indices, which works
            // because each index equals its value.
            mSelectHour = calendar.get(Calendar.HOUR_OF_DAY);
            mSelectMinute = calendar.get(Calendar.MINUTE);
            repeatList = StringUtils.getWeekCharNumber("");
        }
        mRepeatTv.setText(StringUtils.getRepeatData(mContext, repeatList));
        // One style object is shared by both wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(mContext, R.color.color_808080);
        style.textSize = WindowUtils.dipToPx(mContext, 9);
        style.selectedTextColor = ContextCompat.getColor(mContext, R.color.color_323232);
        style.selectedTextSize = WindowUtils.dipToPx(mContext, 10);

        mHourWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        mHourWheelView.setWheelData(mHourList);
        mHourWheelView.setSelection(mSelectHour);
        mHourWheelView.setStyle(style);
        mHourWheelView.setSkin(WheelView.Skin.None);
        // The wheel callbacks only record the position; the record itself is built or updated when
        // the done button is pressed.
        mHourWheelView.setOnWheelItemSelectedListener((position, o) -> mSelectHour = position);

        mMinuteWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        mMinuteWheelView.setWheelData(mMinuteList);
        mMinuteWheelView.setSelection(mSelectMinute);
        mMinuteWheelView.setStyle(style);
        mMinuteWheelView.setSkin(WheelView.Skin.None);
        mMinuteWheelView.setOnWheelItemSelectedListener((position, o) -> mSelectMinute = position);
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        if (view.getId() == R.id.repeat_setting_layout) {
            // The current selection is passed along so the repeat screen can start from it.
            RepeatActivity.startRepeatActivityForResult(this, repeatList, REQUEST_REPEAT_MODE);
        }
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        // Connected is the only state in which saving is allowed; otherwise the user is told to
        // connect first.
        if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            // A new record gets remind "0", upload "0", the MAC stored in preferences (empty if
            // none) and this device's id. Type "1" is the value the list screen's switch writes
            // when checked, so new alarms start switched on.
            if (mAlarmClockData == null) {
                mAlarmClockData = new AlarmClockData();
                mAlarmClockData.setRemind("0");
                mAlarmClockData.setTime(mHourList.get(mSelectHour) + ":" + mMinuteList.get(mSelectMinute));
                mAlarmClockData.setCycle(StringUtils.copyStringArray(repeatList));
                mAlarmClockData.setMac((String) SPUtils.get(mContext, "mac", ""));
                mAlarmClockData.setMid(DeviceIdUtil.getDeviceId(mContext));
                mAlarmClockData.setType("1");
                // alarm_time joins the current date from DateUtils with the chosen time, so its
                // date part is the day of saving.
                mAlarmClockData.setAlarm_time(DateUtils.getCurrentTime(new Date()) + " " + mHourList.get(mSelectHour) + ":" + mMinuteList.get(mSelectMinute));
                mAlarmClockData.setUpload("0");
            } else {
                // Editing keeps the record's other fields and replaces only time, alarm_time and
                // cycle.
                mAlarmClockData.setAlarm_time(DateUtils.getCurrentTime(new Date()) + " " + mHourList.get(mSelectHour) + ":" + mMinuteList.get(mSelectMinute));
                mAlarmClockData.setCycle(StringUtils.copyStringArray(repeatList));
                mAlarmClockData.setTime(mHourList.get(mSelectHour) + ":" + mMinuteList.get(mSelectMinute));
            }
            if (mPresenter != null) {
                // The outcome arrives later in onResponseSaveResultSuccess or
                // onResponseSaveResultFail; nothing here finishes the screen.
                mPresenter.saveAlarmClockData(mAlarmClockData);
            }
        } else {
            Toast.makeText(mContext, R.string.please_connect_device_first, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected AlarmClockReminderContract.IAlarmClockReminderPresenter createPresenter() {
        return new AlarmClockReminderPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPEAT_MODE && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("data");
                // An empty or missing result keeps the previous selection; a non-empty one
                // replaces the contents in place and keeps the same list object.
                if (list != null && list.size() > 0) {
                    repeatList.clear();
                    repeatList.addAll(list);
                    mRepeatTv.setText(StringUtils.getRepeatData(mContext, repeatList));
                }
            }
        }
    }


    /**
     * These callbacks belong to the shared contract, and this screen does not act on them.
     */
    @Override
    public void onResponseAlarmClockDataList(List<AlarmClockData> alarmClockDataList) {

    }

    @Override
    public void onResponseSaveResultSuccess(AlarmClockData clockData) {
        Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // Returns mAlarmClockData, not the callback's argument, under the same alarmClock key that
        // the list screen reads.
        intent.putExtra("alarmClock", mAlarmClockData);
        setResult(RESULT_OK, intent);
        AddAlarmClockActivity.this.finish();
    }

    @Override
    public void onResponseSaveResultFail() {
        Toast.makeText(mContext, R.string.save_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponseDeleteResultSuccess(AlarmClockData alarmClockData) {

    }

    @Override
    public void onResponseDeleteResultFail() {

    }

    @Override
    public void onResponseEmptyAlarmClock() {

    }
}
