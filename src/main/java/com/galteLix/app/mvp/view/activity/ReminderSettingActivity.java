/*
 * Edits one of five schedule or mode settings on a single shared screen, chosen by an integer
 * "type" extra: sedentary, water, heart detection, detection mode or disturb mode. initParams
 * reads the type, initView hides the rows that type does not use, and initData loads saved values
 * from SPUtils, turns them into wheel positions and wires the visible wheels. The wheels and the
 * switch update the selection fields as the user changes them, and RepeatActivity returns a
 * weekday list. Tapping the right toolbar icon works only while the device is connected. It turns
 * the selections back into numbers, stores them, sends a byte command through CoolBandManager and
 * posts an EventBus message.
 */
package com.galteLix.app.mvp.view.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.tool.StringUtils;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.app.widgets.SwitchButton;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.utils.SPUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the switch listener so the on/off toggle writes straight into isOpen, while clicks on
 * the repeat row are handled in the overridden onClickView.
 */
public class ReminderSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {


    /**
     * Values of the "type" extra. Each one selects which rows initVisibilityView shows, which
     * preference keys initList reads and which command onClickIvRight sends.
     */
    public static final int TYPE_SEDENTARY_REMINDER = 0;
    public static final int TYPE_WATER_REMINDER = 1;
    public static final int TYPE_HEART_DETECTION = 2;
    public static final int TYPE_DETECTION_MODE = 3;
    public static final int TYPE_DISTURB_MODE = 4;
    /**
     * Matched in onActivityResult so that only the RepeatActivity answer replaces the weekday
     * list.
     */
    public static final int REQUEST_REPEAT_CODE = 1001;

    /**
     * The type taken from the intent, or -1 when the extra is absent.
     */
    private int mType;
    private WheelView mStartWheelView;
    private WheelView mEndWheelView;
    private WheelView mTimeWheelView;
    private WheelView mIntervalWheelView;
    /**
     * Items of the start and end wheels. For TYPE_DETECTION_MODE it holds the mode names instead
     * of times, so the start wheel becomes the mode picker.
     */
    private List<String> mStartEndTimeList;
    private List<String> mTimeList;
    private List<String> mIntervalList;
    /**
     * Positions in the lists above. initList sets them with indexOf, the wheel listeners update
     * them, and onClickIvRight reads them when saving.
     */
    private int mSelectStart;
    private int mSelectEnd;
    private int mSelectTime;
    private int mSelectInterval;
    private TextView mStartTv;
    private TextView mEndTv;
    private TextView mTimeTv;
    private TextView mIntervalTv;
    /**
     * Weekday selection shared with RepeatActivity. initList replaces it with the list parsed from
     * the stored string, and onActivityResult overwrites its contents.
     */
    private ArrayList<String> repeatArrayList = new ArrayList<>(7);
    private TextView mRepeatContent;
    private SwitchButton mOpenSwitchButton;
    private TextView mOpenTv;
    /**
     * Stored values loaded by initList and used only to find the initial wheel positions; saving
     * reads the wheels, not these fields.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int time;
    private int interval;
    /**
     * Switch state, set from preferences in initList and by onCheckedChanged, and written as the
     * first byte of every time-based command.
     */
    private boolean isOpen;
    private ConstraintLayout mTimeIntervalLayout;
    private ConstraintLayout mRepeatSettingLayout;
    private ConstraintLayout mOpenLayout;
    private TextView mTipTv;

    /**
     * Starts this screen for any TYPE_ constant, not only the sedentary one; the value travels in
     * the "type" extra that initParams reads.
     */
    public static void startSedentaryReminderActivity(Context context, int type) {
        Intent intent = new Intent(context, ReminderSettingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reminder_setting;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);

        if (intent != null) {
            mType = intent.getIntExtra("type", -1);
            if (mType == -1) {
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        // The done icon is shown because isIvRightVisibility returns true, and tapping it runs
        // onClickIvRight.
        mIvRight.setImageResource(R.mipmap.ic_done);
        mStartWheelView = findViewById(R.id.start_wheelView);
        mEndWheelView = findViewById(R.id.end_wheelView);
        mTimeWheelView = findViewById(R.id.time_wheelView);
        mIntervalWheelView = findViewById(R.id.interval_wheelView);
        mStartTv = findViewById(R.id.start);
        mEndTv = findViewById(R.id.end);
        mTimeTv = findViewById(R.id.time);
        mIntervalTv = findViewById(R.id.interval);
        mRepeatContent = findViewById(R.id.repeat_setting_content);
        mOpenTv = findViewById(R.id.open_tv);
        mTipTv = findViewById(R.id.tip_tv);
        mTimeIntervalLayout = findViewById(R.id.time_interval_layout);
        mRepeatSettingLayout = findViewById(R.id.repeat_setting_layout);
        mOpenLayout = findViewById(R.id.open_layout);
        mOpenSwitchButton = findViewById(R.id.open_switch);
        // The switch reports to onCheckedChanged, and the repeat row reports to onClickView.
        mOpenSwitchButton.setOnCheckedChangeListener(this);
        mRepeatSettingLayout.setOnClickListener(this);
        // The wheel setup in initData checks the visibility set here, so a wheel hidden by this
        // call is never given data.
        initVisibilityView();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // One style object is shared by all four wheels: 9 dp unselected text in one colour and 10
        // dp selected text in another.
        WheelView.WheelViewStyle wheelViewData = new WheelView.WheelViewStyle();
        wheelViewData.textColor = ContextCompat.getColor(mContext, R.color.color_808080);
        wheelViewData.textSize = WindowUtils.dipToPx(mContext, 9);
        wheelViewData.selectedTextColor = ContextCompat.getColor(mContext, R.color.color_323232);
        wheelViewData.selectedTextSize = WindowUtils.dipToPx(mContext, 10);

        // Fills the lists and mSelect fields the blocks below need; a list that the current type
        // leaves null skips its wheel.
        initList();

        // Each block needs a non-empty list and the wheel's own visibility flag set to VISIBLE, so
        // a wheel is configured only when this type uses it and has items.
        if (mStartEndTimeList != null && mStartEndTimeList.size() > 0 && mStartWheelView.getVisibility() == View.VISIBLE) {
            mStartWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
            mStartWheelView.setWheelData(mStartEndTimeList);
            mStartWheelView.setSelection(mSelectStart);
            mStartWheelView.setStyle(wheelViewData);
            mStartWheelView.setSkin(WheelView.Skin.None);
            // The listener keeps mSelectStart in step with the wheel, and that field is what
            // onClickIvRight reads.
            mStartWheelView.setOnWheelItemSelectedListener((position, o) -> mSelectStart = position);
        }

        // The end wheel uses the same list as the start wheel, so both pick from the same set of
        // entries.
        if (mStartEndTimeList != null && mStartEndTimeList.size() > 0 && mEndWheelView.getVisibility() == View.VISIBLE) {
            mEndWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
            mEndWheelView.setWheelData(mStartEndTimeList);
            mEndWheelView.setSelection(mSelectEnd);
            mEndWheelView.setStyle(wheelViewData);
            mEndWheelView.setSkin(WheelView.Skin.None);
            mEndWheelView.setOnWheelItemSelectedListener((position, o) -> mSelectEnd = position);
        }

        // Only the sedentary type fills mTimeList, so this wheel is set up only for that type.
        if (mTimeList != null && mTimeList.size() > 0 && mTimeWheelView.getVisibility() == View.VISIBLE) {
            mTimeWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
            mTimeWheelView.setWheelData(mTimeList);
            mTimeWheelView.setSelection(mSelectTime);
            mTimeWheelView.setStyle(wheelViewData);
            mTimeWheelView.setSkin(WheelView.Skin.None);
            mTimeWheelView.setOnWheelItemSelectedListener((position, o) -> mSelectTime = position);
        }

        // The sedentary, water and heart types fill mIntervalList, but sedentary hides this wheel
        // in initVisibilityView, so the block is skipped there.
        if (mIntervalList != null && mIntervalList.size() > 0 && mIntervalWheelView.getVisibility() == View.VISIBLE) {
            mIntervalWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
            mIntervalWheelView.setWheelData(mIntervalList);
            mIntervalWheelView.setSelection(mSelectInterval);
            mIntervalWheelView.setStyle(wheelViewData);
            mIntervalWheelView.setSkin(WheelView.Skin.None);
            mIntervalWheelView.setOnWheelItemSelectedListener((position, o) -> mSelectInterval = position);
        }


    }

    /**
     * Sedentary hides only the interval row. Water and heart hide the time row and the repeat row.
     * Detection mode hides every layout except the start wheel, and disturb mode hides the
     * interval and repeat layouts.
     */
    private void initVisibilityView() {

        switch (mType) {

            case TYPE_SEDENTARY_REMINDER:
                mTimeIntervalLayout.setVisibility(View.VISIBLE);
                mRepeatSettingLayout.setVisibility(View.VISIBLE);
                mOpenLayout.setVisibility(View.VISIBLE);
                mTipTv.setVisibility(View.VISIBLE);
                mIntervalTv.setVisibility(View.GONE);
                mIntervalWheelView.setVisibility(View.GONE);

                break;
            case TYPE_WATER_REMINDER:
            case TYPE_HEART_DETECTION:
                mTimeIntervalLayout.setVisibility(View.VISIBLE);
                mRepeatSettingLayout.setVisibility(View.GONE);
                mOpenLayout.setVisibility(View.VISIBLE);
                mTimeWheelView.setVisibility(View.GONE);
                mTimeTv.setVisibility(View.GONE);
                break;
            case TYPE_DETECTION_MODE:
                mTimeIntervalLayout.setVisibility(View.GONE);
                mRepeatSettingLayout.setVisibility(View.GONE);
                mOpenLayout.setVisibility(View.GONE);
                mStartTv.setVisibility(View.GONE);
                mEndTv.setVisibility(View.GONE);
                mEndWheelView.setVisibility(View.GONE);

                break;
            case TYPE_DISTURB_MODE:
                mTimeIntervalLayout.setVisibility(View.GONE);
                mRepeatSettingLayout.setVisibility(View.GONE);
                mOpenLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;


        }

    }

    /**
     * For each type this builds the wheel lists, sets titles and labels, and reads stored values
     * with their defaults. It then converts the values to wheel positions by searching for their
     * formatted text, and indexOf gives -1 when a stored value has no matching item.
     */
    private void initList() {
        switch (mType) {
            case TYPE_SEDENTARY_REMINDER:
                // Sedentary start and end are stored as whole hours, so the lookup key always ends
                // in ":00"; a stored 9 becomes "09:00".
                mStartEndTimeList = Utils.getTimeList(false);
                mTimeList = Utils.getSitList();
                mIntervalList = Utils.getStepList();
                mTipTv.setText(getString(R.string.sedentary_reminder_tips));
                setToolbarTitle(getString(R.string.sedentary_reminder));
                isOpen = (boolean) SPUtils.get(mContext,"SIT_SWITCH",false);
                // Weekdays are stored as a string and parsed into the list that RepeatActivity
                // edits.
                String sit_repeat_week_str = (String) SPUtils.get(mContext,"SIT_REPEAT_WEEK","");
                repeatArrayList = StringUtils.getWeekCharNumber(sit_repeat_week_str);
                startHour = (int) SPUtils.get(mContext,"SIT_START_TIME",0);
                endHour = (int) SPUtils.get(mContext,"SIT_STOP_TIME",0);
                // Defaults used when nothing is stored: 60 for the sit time and 100 for the step
                // value.
                time = (int) SPUtils.get(mContext,"SIT_TIME",60);
                interval = (int) SPUtils.get(mContext,"SIT_STEP",100);
                mRepeatContent.setText(StringUtils.getRepeatData(mContext, repeatArrayList));
                mOpenSwitchButton.setChecked(isOpen);
                mSelectStart = mStartEndTimeList.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" + "00");
                mSelectEnd = mStartEndTimeList.indexOf(String.format(Locale.getDefault(), "%02d", endHour) + ":" + "00");
                // Time and interval items are plain numbers, so String.valueOf of the stored value
                // is the search key; a stored 60 is found as "60".
                mSelectTime = mTimeList.indexOf(String.valueOf(time));
                mSelectInterval = mIntervalList.indexOf(String.valueOf(interval));


                break;
            case TYPE_WATER_REMINDER:
                // Water, heart and disturb types also keep minutes, so hour 8 and minute 30 are
                // looked up as "08:30".
                mStartEndTimeList = Utils.getTimeList(true);
                mIntervalList = Utils.getDrinkList();
                mIntervalTv.setText(getText(R.string.interval_of_minute));
                mOpenTv.setText(getText(R.string.water_reminder));
                setToolbarTitle(getString(R.string.water_reminder));
                isOpen = (boolean) SPUtils.get(mContext,"DRINK_SWITCH",false);
                String drink_repeat_week_str = (String) SPUtils.get(mContext,"DRINK_REPEAT_WEEK","");
                repeatArrayList = StringUtils.getWeekCharNumber(drink_repeat_week_str);
                startHour = (int) SPUtils.get(mContext,"DRINK_START_TIME",0);
                startMinute = (int) SPUtils.get(mContext,"DRINK_START_TIME_MIN",0);
                endHour = (int) SPUtils.get(mContext,"DRINK_STOP_TIME",0);
                endMinute = (int) SPUtils.get(mContext,"DRINK_STOP_TIME_MIN",0);
                interval = (int) SPUtils.get(mContext,"DRINK_FREQUENCY",60);
                mRepeatContent.setText(StringUtils.getRepeatData(mContext, repeatArrayList));
                mOpenSwitchButton.setChecked(isOpen);
                mSelectStart = mStartEndTimeList.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" + String.format(Locale.getDefault(), "%02d", startMinute));
                mSelectEnd = mStartEndTimeList.indexOf(String.format(Locale.getDefault(), "%02d", endHour) + ":" + String.format(Locale.getDefault(), "%02d", endMinute));
                mSelectInterval = mIntervalList.indexOf(String.valueOf(interval));
                break;
            case TYPE_HEART_DETECTION:
                mStartEndTimeList = Utils.getTimeList(true);
                mIntervalList = Utils.getHeartList();
                mIntervalTv.setText(getText(R.string.interval_of_minute));
                mOpenTv.setText(getText(R.string.heart_detection));
                mTipTv.setText(getString(R.string.heart_rate_detection_tips));
                setToolbarTitle(getString(R.string.heart_detection));
                isOpen = (boolean) SPUtils.get(mContext,"HEART_SWITCH",false);
                startHour = (int) SPUtils.get(mContext,"HEART_START_TIME",0);
                startMinute = (int) SPUtils.get(mContext,"HEART_START_TIME_MIN",0);
                endHour = (int) SPUtils.get(mContext,"HEART_STOP_TIME",0);
                endMinute = (int) SPUtils.get(mContext,"HEART_STOP_TIME_MIN",0);
                interval = (int) SPUtils.get(mContext,"HEART_FREQUENCY",10);
                mOpenSwitchButton.setChecked(isOpen);
                mRepeatContent.setText(StringUtils.getRepeatData(mContext, repeatArrayList));
                mSelectStart = mStartEndTimeList.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" + String.format(Locale.getDefault(), "%02d", startMinute));
                mSelectEnd = mStartEndTimeList.indexOf(String.format(Locale.getDefault(), "%02d", endHour) + ":" + String.format(Locale.getDefault(), "%02d", endMinute));
                mSelectInterval = mIntervalList.indexOf(String.valueOf(interval));
                break;
            case TYPE_DETECTION_MODE:
                // The mode names fill the start wheel. Position 0 stands for stored value 2 and
                // position 1 for any other value, including the default 3, which matches what
                // onClickIvRight writes.
                mStartEndTimeList = Arrays.asList(getResources().getStringArray(R.array.reminder_mode_array));
                setToolbarTitle(getString(R.string.reminder_mode));
                int alarm_mode = (int) SPUtils.get(mContext,"ALARM_MODE",3);
                if(alarm_mode == 2){   //手动
                    mSelectStart = 0;
                }else{    //自动
                    mSelectStart = 1;
                }

                break;
            case TYPE_DISTURB_MODE:
                // There is no time or interval list here, so only the start and end wheels are set
                // up, and saving sends no frequency.
                mStartEndTimeList = Utils.getTimeList(true);
                mOpenTv.setText(getText(R.string.disturb_mode));
                mTipTv.setText(getString(R.string.quiet_mode_tips));
                setToolbarTitle(getString(R.string.disturb_mode));
                isOpen = (Boolean) SPUtils.get(mContext,"NO_SWITCH",false);
                startHour = (int) SPUtils.get(mContext,"NO_START_TIME",0);
                startMinute= (int) SPUtils.get(mContext,"NO_START_TIME_MIN",0);
                endHour = (int) SPUtils.get(mContext,"NO_STOP_TIME",0);
                endMinute = (int) SPUtils.get(mContext,"NO_STOP_TIME_MIN",0);
                mOpenSwitchButton.setChecked(isOpen);
                mSelectStart = mStartEndTimeList.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" + String.format(Locale.getDefault(), "%02d", startMinute));
                mSelectEnd = mStartEndTimeList.indexOf(String.format(Locale.getDefault(), "%02d", endHour) + ":" + String.format(Locale.getDefault(), "%02d", endMinute));
                break;
            default:
                break;
        }
    }


    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v.getId() == R.id.repeat_setting_layout) {
                RepeatActivity.startRepeatActivityForResult(this, repeatArrayList, REQUEST_REPEAT_CODE);
        }
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        // Nothing is saved unless the device is connected; otherwise only a toast appears and the
        // screen stays open.
        if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            if (mType == TYPE_SEDENTARY_REMINDER || mType == TYPE_WATER_REMINDER || mType == TYPE_HEART_DETECTION || mType == TYPE_DISTURB_MODE) { //久坐提醒 || 喝水提醒 || 心率检测 || 勿扰模式

                int start_hour = 0;
                // Each wheel item is "HH:mm", so split(":") gives the hour and then the minute;
                // "22:30" yields 22 and 30. A null or empty list leaves 0.
                if (mStartEndTimeList != null && mStartEndTimeList.size() > 0) {
                    start_hour = Integer.parseInt(mStartEndTimeList.get(mSelectStart).split(":")[0]);
                }
                int start_minute = 0;
                if (mStartEndTimeList != null && mStartEndTimeList.size() > 0) {
                    start_minute = Integer.parseInt(mStartEndTimeList.get(mSelectStart).split(":")[1]);
                }
                int end_hour = 0;
                if (mStartEndTimeList != null && mStartEndTimeList.size() > 0) {
                    end_hour = Integer.parseInt(mStartEndTimeList.get(mSelectEnd).split(":")[0]);
                }
                int end_minute = 0;
                if (mStartEndTimeList != null && mStartEndTimeList.size() > 0) {
                    end_minute = Integer.parseInt(mStartEndTimeList.get(mSelectEnd).split(":")[1]);
                }
                // Turns the weekday list back into the stored string form, which Utils.getFbyte
                // then packs into one byte for the commands that carry it.
                String repeatStr = StringUtils.copyStringArray(repeatArrayList);
                int sit_time = 0;
                // Only the sedentary type has mTimeList, so sit_time stays 0 for the other types.
                if (mTimeList != null && mTimeList.size() > 0) {
                    sit_time = Integer.parseInt(mTimeList.get(mSelectTime));
                }
                int frequency = 0;
                // For sedentary the interval wheel is hidden, so this reads the position that
                // initList found for the stored step value.
                if (mIntervalList != null && mIntervalList.size() > 0) {
                    frequency = Integer.parseInt(mIntervalList.get(mSelectInterval));
                }
                switch (mType) {
                    case TYPE_SEDENTARY_REMINDER:    //久坐提醒
                        // Byte layout: switch, start hour, end hour, weekday byte, then sit time
                        // and frequency as two bytes each with the low byte first. A sit_time of
                        // 60 gives 0x3C, 0x00, and a frequency of 300 gives 0x2C, 0x01.
                        byte[] sedentaryMin = new byte[]{(byte) (isOpen ? 0X01 : 0X00), (byte) start_hour, (byte) end_hour, Utils.getFbyte(repeatStr), (byte) (sit_time & 0xff), (byte) (sit_time >> 8), (byte) (frequency & 0xff), (byte) (frequency >> 8)};
                        // These keys match the ones initList reads, so the screen reopens on these
                        // values; they are written before the command is sent.
                        SPUtils.put(mContext, "SIT_SWITCH", isOpen);
                        SPUtils.put(mContext, "SIT_REPEAT_WEEK", repeatStr);
                        SPUtils.put(mContext, "SIT_START_TIME", start_hour);
                        SPUtils.put(mContext, "SIT_STOP_TIME", end_hour);
                        SPUtils.put(mContext, "SIT_TIME", sit_time);
                        SPUtils.put(mContext, "SIT_STEP", frequency);
                        CoolBandManager.getInstance().sendNotify((byte) 0x25, sedentaryMin);
                        // The string message lets EventBus subscribers react to the change.
                        EventBus.getDefault().post(new MessageEvent("receive_change_sit_sedentary"));
                        break;
                    case TYPE_WATER_REMINDER:    //喝水提醒
                        // Same shape as the sedentary command, but each hour is followed by its
                        // minute and there is no sit time.
                        byte[] drinkR = new byte[]{(byte) (isOpen ? 0X01 : 0X00), (byte) start_hour, (byte) start_minute,(byte) end_hour, (byte) end_minute,
                                Utils.getFbyte(repeatStr), (byte) (frequency & 0xff), (byte) (frequency >> 8)};
                        SPUtils.put(mContext, "DRINK_SWITCH", isOpen);
                        SPUtils.put(mContext, "DRINK_REPEAT_WEEK", repeatStr);
                        SPUtils.put(mContext, "DRINK_START_TIME", start_hour);
                        SPUtils.put(mContext, "DRINK_START_TIME_MIN", start_minute);
                        SPUtils.put(mContext, "DRINK_STOP_TIME",end_hour );
                        SPUtils.put(mContext, "DRINK_STOP_TIME_MIN",  end_minute);
                        SPUtils.put(mContext,"DRINK_FREQUENCY",frequency );
                        CoolBandManager.getInstance().sendNotify((byte) 0x28, drinkR);
                        EventBus.getDefault().post(new MessageEvent("receive_change_water"));
                        break;
                    case TYPE_HEART_DETECTION:   //心率检测
                        // This command has no weekday byte, and the frequency is cast to a single
                        // byte, so only its low eight bits are sent.
                        byte[] heartD = new byte[]{(byte) (isOpen ? 0X01 : 0X00), (byte) start_hour, (byte) start_minute, (byte) end_hour, (byte) end_minute, (byte) frequency};
                        SPUtils.put(mContext, "HEART_SWITCH", isOpen);
                        SPUtils.put(mContext, "HEART_START_TIME", start_hour);
                        SPUtils.put(mContext, "HEART_START_TIME_MIN", start_minute);
                        SPUtils.put(mContext, "HEART_STOP_TIME", end_hour);
                        SPUtils.put(mContext, "HEART_STOP_TIME_MIN", end_minute);
                        SPUtils.put(mContext, "HEART_FREQUENCY", frequency);
                        CoolBandManager.getInstance().sendNotify((byte) 0x09, (byte) 0x92, heartD);
                        EventBus.getDefault().post(new MessageEvent("receive_change_heart_detection"));
                        break;
                    case TYPE_DISTURB_MODE:   //勿扰模式
                        // Carries only the switch and the start and end times, with no frequency
                        // and no weekdays.
                        byte[] modeData = new byte[]{(byte) (isOpen ? 0X01 : 0X00), (byte) start_hour, (byte) start_minute, (byte) end_hour,
                                (byte) end_minute};
                        SPUtils.put(mContext, "NO_SWITCH", isOpen);
                        SPUtils.put(mContext, "NO_START_TIME", start_hour);
                        SPUtils.put(mContext, "NO_START_TIME_MIN", start_minute);
                        SPUtils.put(mContext, "NO_STOP_TIME",end_hour );
                        SPUtils.put(mContext, "NO_STOP_TIME_MIN",end_minute);

                        CoolBandManager.getInstance().sendNotify((byte) 0x06, (byte) 0x64, modeData);
                        EventBus.getDefault().post(new MessageEvent("receive_change_disturb_mode"));
                        break;
                    default:
                        break;
                }

            } else {
                // Detection mode: start wheel position 0 stores and sends 2, and any other
                // position stores and sends 3, the same pair that initList maps back.
                if (mSelectStart == 0) {//手动
                    SPUtils.put(mContext, "ALARM_MODE", 2);
                    CoolBandManager.getInstance().sendNotify((byte) 0x06, (byte) 0x65, new byte[]{0x02});
                } else {//自动
                    SPUtils.put(mContext, "ALARM_MODE", 3);
                    CoolBandManager.getInstance().sendNotify((byte) 0x06, (byte) 0x65, new byte[]{0x03});
                }

                EventBus.getDefault().post(new MessageEvent("receive_change_reminder_mode"));
            }
            // Shown only after a send, and finish then returns to the caller.
            Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(mContext, R.string.please_connect_device_first, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a non-empty list replaces the weekdays; a cancel or an
        // empty list keeps the previous selection.
        if (requestCode == REQUEST_REPEAT_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("data");
            if (arrayList != null && arrayList.size() > 0) {
                // Replaces the contents of the existing list instead of reassigning the field.
                repeatArrayList.clear();
                repeatArrayList.addAll(arrayList);
                mRepeatContent.setText(StringUtils.getRepeatData(mContext, repeatArrayList));
            }
        }
    }

    @Override
    public boolean isIvRightVisibility() {
        return true;
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        isOpen = isChecked;
    }

}
