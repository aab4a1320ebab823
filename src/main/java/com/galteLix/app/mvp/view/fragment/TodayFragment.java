/*
 * Shows the current day's summary for a paired band: steps, sleep, heart rate, blood pressure,
 * blood oxygen, temperature and the latest sport session, with the user header and the band's
 * connection state above them. initData, and onResume when the date string has changed, clear the
 * cards with initTodayData and ask the presenter for each kind of data for today's date. A
 * completed sync asks for the same data again without clearing. The presenter answers through the
 * onResponse callbacks, and each health callback draws a record only when its timestamp equals a
 * key computed for today. Sync progress arrives as EventBus MessageEvent strings, which rewrite
 * the connection label until a success message or a 60-second Handler timeout hands control back
 * to initConnectState. Dialogs and the Handler are kept in fields so onDestroyView can dismiss
 * them and drop pending callbacks.
 */
package com.galteLix.app.mvp.view.fragment;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataFragment;
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.HeartDetailData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SleepDetailData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.bean.dao.TemperatureDetailData;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.manager.PermissionManger;
import com.galteLix.app.mvp.Contract.TodayContract;
import com.galteLix.app.mvp.presenter.TodayPresenter;
import com.galteLix.app.mvp.view.activity.BloodDetailActivity;
import com.galteLix.app.mvp.view.activity.HeartDetailActivity;
import com.galteLix.app.mvp.view.activity.MainActivity;
import com.galteLix.app.mvp.view.activity.QRCodeActivity;
import com.galteLix.app.mvp.view.activity.NewSportHistoryListActivity;
import com.galteLix.app.mvp.view.activity.OxygenDetailActivity;
import com.galteLix.app.mvp.view.activity.ScanDeviceActivity;
import com.galteLix.app.mvp.view.activity.SleepDetailActivity;
import com.galteLix.app.mvp.view.activity.SportCountdownActivity;
import com.galteLix.app.mvp.view.activity.StepDetailActivity;
import com.galteLix.app.mvp.view.activity.UserCenterActivity;
import com.galteLix.app.tool.ImageLoadUtil;
import com.galteLix.app.tool.ImageUtil;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.app.widgets.CircleProgressView;
import com.galteLix.app.widgets.ColumnProgressView;
import com.galteLix.app.widgets.NewSleepChartView;
import com.galteLix.app.widgets.PolylineView;
import com.galteLix.app.widgets.SleepChartView;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.common.AutoConnect;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TodayFragment extends BaseBluetoothDataFragment<TodayContract.ITodayPresenter>
        implements TodayContract.ITodayView {
    /**
     * Request code passed to requestAndroidRWriteStorage from the QR-code path; onActivityResult
     * uses it to tell that result apart from the sport path's.
     */
    private static final int REQUEST_WRITE = 0x65;
    /**
     * Request code for the all-files access request made on the way to the sport countdown; a
     * distinct value so onActivityResult opens the countdown and not the QR screen.
     */
    private static final int REQUEST_WRITE_SPORT = 0x66;
    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserDesc;
    /**
     * Tapping this layout either starts a manual sync or begins device binding, depending on the
     * "bind_device" preference; initConnectState and the sync messages enable and disable it.
     */
    private LinearLayout mConnectStateLayout;
    private TextView mConnectStateTv;

    /**
     * 刷新控件
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NestedScrollView mNestedScrollView;
    /**
     * Hidden in initView and again whenever a sport session is drawn, so it never sits next to a
     * visible sport card.
     */
    private View mSpaceView;

    /**
     * Its visibility, together with the text in mSportDate, is what onResponseSportData checks to
     * decide whether an incoming session replaces the one already shown.
     */
    private ConstraintLayout mTodaySportLayout;
    private TextView mSportTypeTv;
    /**
     * Holds the shown session's start in the pattern "yyyy-MM-dd a HH:mm:ss"; onResponseSportData
     * parses it back with the same pattern, so both places must keep that pattern identical.
     */
    private TextView mSportDate;
    private TextView mSportDistance;
    private TextView mSportDuration;
    private TextView mSportCalorie;
    private ImageView mStartSportIv;
    private ImageView mMoreSportIv;
    private ImageView mSportTypeIv;
    private TextView mStartSportTv;
    private TextView mMoreSportTv;

    /**
     * 步数布局
     */
    private ConstraintLayout mStepLayout;
    /**
     * Shows calories, distance and steps as text and as three progress fractions; initTodayData
     * resets all six values to zero.
     */
    private CircleProgressView mCircleProgressView;
    /**
     * 睡眠布局
     */
    private ConstraintLayout mSleepLayout;
    /**
     * 浅睡
     */
    private ConstraintLayout mLightSleepLayout;
    private TextView mLightSleepHourTv;
    private TextView mLightSleepMinuteTv;
    /**
     * 深睡
     */
    private ConstraintLayout mDeepSleepLayout;
    private TextView mDeepSleepHourTv;
    private TextView mDeepSleepMinuteTv;
    /**
     * 清醒
     */
    private ConstraintLayout mWakeSleepLayout;
    private TextView mWakeSleepHourTv;
    private TextView mWakeSleepMinuteTv;

    /**
     * Shown in place of the sleep chart and the three stage rows when today has no sleep details.
     */
    private LinearLayout mSleepNoDataLayout;
    /**
     * 心率布局
     */
    private ConstraintLayout mHeartLayout;
    private LinearLayout mHeartNoDataLayout;

    /**
     * 血压布局
     */
    private ConstraintLayout mBloodLayout;
    /**
     * Systolic and diastolic columns, fed the current values from onResponseBloodData.
     */
    private ColumnProgressView mSBPView;
    private ColumnProgressView mDBPView;
    /**
     * 血氧
     */
    private ConstraintLayout mOxygenLayout;
    private ColumnProgressView mOxygenView;
    /**
     * 体温布局
     */
    private ConstraintLayout mTempLayout;
    private TextView mTempGoalTv;
    private PolylineView mTempView;
    private LinearLayout mTempNoDataLayout;


    /**
     * Per-card date labels; the sleep label is set only in initTodayData, and the others are also
     * rewritten with the current date when matching data arrives.
     */
    private TextView dateSleepTv;
    private TextView dateHeartTv;
    private TextView dateOxygenTv;
    private TextView dateBloodTv;
    private TextView dateTempTv;

    private TextView mSleepHourTv;
    private TextView mSleepMinuteTv;
    private TextView mHeartTv;
    private TextView mBloodTv;
    private TextView mOxygenTv;
    private TextView mTempTv;
    private TextView mSleepGoalTv;

    private SleepChartView mSleepChartView;
    /**
     * The chart actually filled with sleep segments; it becomes visible only when today's record
     * has at least one detail entry.
     */
    private NewSleepChartView mNewSleepChartView;

    private PolylineView mHeartView;

    /**
     * Date string of the last card reset. onResume compares the current date with it, so the cards
     * are cleared and reloaded only once the day has rolled over, for example when the app comes
     * back after midnight.
     */
    private String mCurrentDay;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * fragment; it carries the 60-second sync timeout and the one-second delayed state refresh.
     */
    private Handler mHandler = new Handler();
    /**
     * The four dialogs are fields so a repeat tap can dismiss the old one before building another,
     * and onDestroyView can dismiss whatever is still open.
     */
    private AlertDialog mOpenBluetoothDialog;
    private AlertDialog mOpenGpsDialog;
    private AlertDialog mOpenLocationPermissionDialog;
    private AlertDialog mOpenLocationPermissionBluetoothDialog;

    @Override
    protected void initPrepare() {
        // Only the header is filled here; cards and connection state wait for initData.
        LogUtil.d(getClass(), "initPrepare");
        initTodayHeader();
    }

    @Override
    protected void onInvisible() {
        LogUtil.d(getClass(), "onInvisible");
    }

    @Override
    protected void initData() {
        // Connection state is set first, then the cards are blanked and today is stamped into
        // mCurrentDay, and only after that are the seven presenter requests sent, so late answers
        // land on already-reset cards.
        initConnectState();
        initTodayData();
        if (null != mPresenter) {
            // One date string is computed and shared by all six daily requests; the sport request
            // takes no date and returns the whole list.
            String date = DateUtils.getCurrentDate(new Date());
            mPresenter.requestStepData(date);
            mPresenter.requestSleepData(date);
            mPresenter.requestHeartData(date);
            mPresenter.requestBloodData(date);
            mPresenter.requestOxygenData(date);
            mPresenter.requestTemperatureData(date);
            mPresenter.requestAllSportData();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_today;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUserIcon = mView.findViewById(R.id.today_user_icon);
        mUserName = mView.findViewById(R.id.today_user_name);
        mUserDesc = mView.findViewById(R.id.today_user_desc);
        mConnectStateTv = mView.findViewById(R.id.today_connect_state_tv);
        mConnectStateLayout = mView.findViewById(R.id.today_connect_state_layout);
        mCircleProgressView = mView.findViewById(R.id.today_step_circleProgressView);
        mSwipeRefreshLayout = mView.findViewById(R.id.today_swipeRefreshLayout);
        mNestedScrollView = mView.findViewById(R.id.today_scrollView);
        mSpaceView = mView.findViewById(R.id.today_space);

        mTodaySportLayout = mView.findViewById(R.id.item_sport_layout);
        mSportTypeTv = mView.findViewById(R.id.item_sport_font);
        mSportDate = mView.findViewById(R.id.item_sport_date);
        mSportDistance = mView.findViewById(R.id.today_sport_distance_tv);
        mSportDuration = mView.findViewById(R.id.today_sport_duration_tv);
        mSportCalorie = mView.findViewById(R.id.today_sport_calorie_tv);
        mStartSportIv = mView.findViewById(R.id.today_sport_start_iv);
        mMoreSportIv = mView.findViewById(R.id.today_sport_more_iv);
        mSportTypeIv = mView.findViewById(R.id.item_sport_iv);
        mStartSportTv = mView.findViewById(R.id.today_sport_start_tv);
        mMoreSportTv = mView.findViewById(R.id.today_sport_more_tv);


        dateSleepTv = mView.findViewById(R.id.item_sleep_date);
        dateHeartTv = mView.findViewById(R.id.item_heart_date);
        dateBloodTv = mView.findViewById(R.id.today_blood_title_item_date);
        dateOxygenTv = mView.findViewById(R.id.item_oxygen_date);
        dateTempTv = mView.findViewById(R.id.item_temp_date);
        mSleepHourTv = mView.findViewById(R.id.item_sleep_hour);
        mSleepMinuteTv = mView.findViewById(R.id.item_sleep_minute);
        mHeartTv = mView.findViewById(R.id.item_heart);
        mBloodTv = mView.findViewById(R.id.today_blood_title_item_blood);
        mOxygenTv = mView.findViewById(R.id.item_oxygen);
        mTempTv = mView.findViewById(R.id.item_temp);
        mSleepGoalTv = mView.findViewById(R.id.item_sleep_goal);
        mSleepNoDataLayout = mView.findViewById(R.id.no_data_layout);
        mSleepChartView = mView.findViewById(R.id.today_sleep_chart_view);
        mNewSleepChartView = mView.findViewById(R.id.today_sleep_new_chart_view);

        mHeartNoDataLayout = mView.findViewById(R.id.no_data_heart_layout);
        mHeartView = mView.findViewById(R.id.item_heart_view);
        mSBPView = mView.findViewById(R.id.today_blood_title_sbp_progress_view);
        mDBPView = mView.findViewById(R.id.today_blood_title_dbp_progress_view);
        mOxygenView = mView.findViewById(R.id.item_oxygen_view);
        mTempView = mView.findViewById(R.id.item_temp_view);
        mTempGoalTv = mView.findViewById(R.id.item_temp_goal);

        mStepLayout = mView.findViewById(R.id.today_step_layout);
        mSleepLayout = mView.findViewById(R.id.today_sleep_layout);
        mHeartLayout = mView.findViewById(R.id.today_heart_layout);
        mBloodLayout = mView.findViewById(R.id.today_blood_layout);
        mOxygenLayout = mView.findViewById(R.id.today_oxygen_layout);
        mTempLayout = mView.findViewById(R.id.today_temp_layout);
        mTempNoDataLayout = mView.findViewById(R.id.no_data_temp_layout);

        mDeepSleepLayout = mView.findViewById(R.id.detail_sleep_title_deep);
        mDeepSleepHourTv = mView.findViewById(R.id.detail_item_sleep_deep_sleep_hour_tv);
        mDeepSleepMinuteTv = mView.findViewById(R.id.detail_item_sleep_deep_sleep_minute_tv);
        mLightSleepLayout = mView.findViewById(R.id.detail_sleep_title_light);
        mLightSleepHourTv = mView.findViewById(R.id.detail_item_sleep_light_sleep_hour_tv);
        mLightSleepMinuteTv = mView.findViewById(R.id.detail_item_sleep_light_sleep_minute_tv);

        mWakeSleepLayout = mView.findViewById(R.id.detail_sleep_title_awake);
        mWakeSleepHourTv = mView.findViewById(R.id.detail_item_sleep_awake_hour_tv);
        mWakeSleepMinuteTv = mView.findViewById(R.id.detail_item_sleep_awake_minute_tv);


        // The header views are pushed down by the status-bar height plus 10 dp (15 dp for the
        // state layout) because the immersion bar lets the content draw behind the status bar.
        ViewGroup.MarginLayoutParams imageLParam = (ViewGroup.MarginLayoutParams) mUserIcon.getLayoutParams();
        imageLParam.topMargin = ImmersionBar.getStatusBarHeight(this)
                + WindowUtils.dipToPx(mContext, 10);
        imageLParam.leftMargin = WindowUtils.dipToPx(mContext, 10);
        mUserIcon.setLayoutParams(imageLParam);

        ViewGroup.MarginLayoutParams nameLParam = (ViewGroup.MarginLayoutParams) mUserName.getLayoutParams();
        nameLParam.topMargin = ImmersionBar.getStatusBarHeight(this)
                + WindowUtils.dipToPx(mContext, 10);
        nameLParam.leftMargin = WindowUtils.dipToPx(mContext, 10);
        mUserName.setLayoutParams(nameLParam);

        ViewGroup.MarginLayoutParams connectLParam = (ViewGroup.MarginLayoutParams) mConnectStateLayout.getLayoutParams();
        connectLParam.topMargin = ImmersionBar.getStatusBarHeight(this)
                + WindowUtils.dipToPx(mContext, 15);
        mConnectStateLayout.setLayoutParams(connectLParam);


        // Blood, oxygen, spacer and temperature start hidden; initConnectState shows oxygen and
        // temperature for a bound band, and the blood and oxygen handlers show their cards when
        // today's data arrives.
        mBloodLayout.setVisibility(View.GONE);
        mOxygenLayout.setVisibility(View.GONE);
        mSpaceView.setVisibility(View.GONE);
        mTempLayout.setVisibility(View.GONE);

        // Every listener is this fragment, so all taps arrive in onClickView and are told apart by
        // view id.
        mConnectStateLayout.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mUserIcon.setOnClickListener(this);
        mUserDesc.setOnClickListener(this);

        mStartSportIv.setOnClickListener(this);
        mMoreSportIv.setOnClickListener(this);

        mStepLayout.setOnClickListener(this);
        mSleepLayout.setOnClickListener(this);
        mHeartLayout.setOnClickListener(this);
        mBloodLayout.setOnClickListener(this);
        mOxygenLayout.setOnClickListener(this);

        // A pull starts a sync only when AutoSynHealthData reports neither a data sync nor a dial
        // sync running; otherwise a toast explains why and the spinner is stopped at once so it
        // does not hang.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!AutoSynHealthData.get(mContext).isSynData()) {
                if (!AutoSynHealthData.get(mContext).isSynDial()) {
                    // Of the two events, this class's own onMessageEvent branches only on
                    // "receive_step_data_start", which sets the syncing label and arms the
                    // 60-second timeout.
                    EventBus.getDefault().post(new MessageEvent("receive_step_data_start"));
                    EventBus.getDefault().post(new MessageEvent("auto_syn_ble_data"));
                    mSwipeRefreshLayout.setRefreshing(true);
                } else {
                    showToast(getString(R.string.is_sya_dial_wait_tip));
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                showToast(getString(R.string.is_sya_data_wait_tip));
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The asset font is applied to both sport labels for every language except "ja".
        if (!Utils.getLanguage().equals("ja")) {
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/VarietyShow.ttf");
            mStartSportTv.setTypeface(typeFace);
            mMoreSportTv.setTypeface(typeFace);
        }
        // The two sport labels drop to 13 for every language other than "zh" and "ja".
        if (!Utils.getLanguage().equals("zh") && !Utils.getLanguage().equals("ja")) {
            mMoreSportTv.setTextSize(13f);
            mStartSportTv.setTextSize(13f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String date = DateUtils.getCurrentDate(new Date());
        // mCurrentDay is set by initTodayData; when it still matches, resuming triggers no reload
        // at all.
        if (!date.equals(mCurrentDay)) {
            initTodayData();
            if (null != mPresenter) {
                mPresenter.requestStepData(date);
                mPresenter.requestSleepData(date);
                mPresenter.requestHeartData(date);
                mPresenter.requestBloodData(date);
                mPresenter.requestOxygenData(date);
                mPresenter.requestAllSportData();
                mPresenter.requestTemperatureData(date);
            }
            // STATE_CONNECTED is the same value that initConnectState shows as connected;
            // only then is a sync started along with the reload.
            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                EventBus.getDefault().post(new MessageEvent("receive_step_data_start"));
                EventBus.getDefault().post(new MessageEvent("auto_syn_ble_data"));
            }
        }
    }

    @Override
    protected TodayContract.ITodayPresenter createPresenter() {
        // The presenter is given this fragment as its view, and its answers return through the
        // onResponse methods below.
        return new TodayPresenter(this);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // statusBarDarkFont(false) keeps light status-bar content over this screen's header.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against the hint arriving before the fragment is attached, when getString
        // and the views are not usable.
        if (isVisibleToUser && isAdded()) {
            initConnectState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the Handler first keeps mSynDialogRunnable and the delayed initConnectState
        // from running against views that no longer exist.
        mHandler.removeCallbacksAndMessages(null);
        // Each open dialog is dismissed and its field cleared so no window keeps a reference to
        // the destroyed view's context.
        if (null != mOpenBluetoothDialog) {
            mOpenBluetoothDialog.dismiss();
            mOpenBluetoothDialog = null;
        }
        if (null != mOpenGpsDialog) {
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        }
        if (null != mOpenLocationPermissionDialog) {
            mOpenLocationPermissionDialog.dismiss();
            mOpenLocationPermissionDialog = null;
        }
        if (null != mOpenLocationPermissionBluetoothDialog) {
            mOpenLocationPermissionBluetoothDialog.dismiss();
            mOpenLocationPermissionBluetoothDialog = null;
        }
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        int id = view.getId();
        // The same control disconnects while the band is connected and otherwise opens the device
        // scan.
        if (id == R.id.go_to_bind_device) {
            // STATE_CONNECTED is compared with the value CoolBandManager reports; any other state,
            // connecting included, sends the user to the scan screen.
            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                CoolBandManager.getInstance().disconnectDevice();
            } else {
                ScanDeviceActivity.startScanDeviceActivity(getViewContext());
            }
        } else if (id == R.id.today_step_layout) {
            StepDetailActivity.startStepDetailActivity(getViewContext());
        } else if (id == R.id.today_sleep_layout) {
            SleepDetailActivity.startSleepDetailActivity(getViewContext());
        } else if (id == R.id.today_heart_layout) {
            HeartDetailActivity.startHeartDetailActivity(getViewContext());
        } else if (id == R.id.today_blood_layout) {
            BloodDetailActivity.startBloodDetailActivity(getViewContext());
        } else if (id == R.id.today_oxygen_layout) {
            OxygenDetailActivity.startOxygenDetailActivity(getViewContext());
        } else if (id == R.id.today_sport_start_iv) {
            // Skipped entirely when the fragment has no host activity, because the permission
            // helper needs one.
            if (null != getLifecycleActivity()) {
                // The explanation dialog appears only when both fine and coarse location are
                // denied; holding either one skips straight to the per-version request below.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // A dialog left from an earlier tap is dismissed before a new one is built, so
                    // only one copy is on screen.
                    if (null != mOpenLocationPermissionDialog) {
                        mOpenLocationPermissionDialog.dismiss();
                        mOpenLocationPermissionDialog = null;
                    }
                    mOpenLocationPermissionDialog = new AlertDialog(mContext).builder();
                    mOpenLocationPermissionDialog.setTitle(getString(R.string.string_tip));
                    // 版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        mOpenLocationPermissionDialog.setMsg(getString(R.string.string_location_permission_allow_description));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        mOpenLocationPermissionDialog.setMsg(getString(R.string.string_location_permission_allow_description));
                    } else {
                        mOpenLocationPermissionDialog.setMsg(getString(R.string.string_location_permission_allow_description));
                    }
                    // The permission set grows with the platform: R and above adds background
                    // location and activity recognition without storage, Q adds storage as well,
                    // and older versions ask only for storage and location.
                    mOpenLocationPermissionDialog.setPositiveButton(getString(R.string.go_to), v -> {
                        // 版本
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            String[] permission = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION};
                            goToSportService(permission);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION};
                            goToSportService(permission);
                        } else {
                            String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION};
                            goToSportService(permission);
                        }
                        // The dialog is closed right after the request is handed off; whatever
                        // happens next runs in goToSportService's callback.
                        mOpenLocationPermissionDialog.dismiss();
                        mOpenLocationPermissionDialog = null;
                    });
                    mOpenLocationPermissionDialog.setNegativeButton(getString(R.string.cancel), v -> {
                        mOpenLocationPermissionDialog.dismiss();
                        mOpenLocationPermissionDialog = null;
                    });
                    mOpenLocationPermissionDialog.setCancelable(false);
                    mOpenLocationPermissionDialog.show();
                } else {
                    // 版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        goToSportService(new String[]{Manifest.permission.ACTIVITY_RECOGNITION});
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        goToSportService(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACTIVITY_RECOGNITION});
                    } else {
                        goToSportService(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                }
            }
        } else if (id == R.id.today_sport_more_iv) {
            NewSportHistoryListActivity.startSportHistoryListActivity(getViewContext());
        } else if (id == R.id.today_user_desc || id == R.id.today_user_icon || id == R.id.today_user_name) {
            UserCenterActivity.startUserCenterActivity(mContext);
        } else if (id == R.id.today_connect_state_layout) {
            // "bind_device" defaults to false when the preference is absent, which sends a
            // first-time user down the binding path.
            if ((Boolean) SPUtils.get(mContext, "bind_device", false)) {
                // Same guard as the pull-to-refresh listener, without touching the spinner because
                // this tap did not start one.
                if (!AutoSynHealthData.get(mContext).isSynData()) {
                    if (!AutoSynHealthData.get(mContext).isSynDial()) {
                        EventBus.getDefault().post(new MessageEvent("receive_step_data_start"));
                        EventBus.getDefault().post(new MessageEvent("auto_syn_ble_data"));
                    } else {
                        showToast(getString(R.string.is_sya_dial_wait_tip));
                    }
                } else {
                    showToast(getString(R.string.is_sya_data_wait_tip));
                }
            } else {
                // Bluetooth, GPS and location permission are checked in that order; the first one
                // missing shows its dialog and the tap ends there.
                if (!AutoConnect.get(mContext).getBluetoothAdapter().isEnabled()) {
                    showOpenBluetoothDialog();
                    return;
                }
                if (!Utils.isGpsOpen(mContext)) {
                    showOpenGpsDialog();
                    return;
                }
                if (null != getLifecycleActivity()) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (null != mOpenLocationPermissionBluetoothDialog) {
                            mOpenLocationPermissionBluetoothDialog.dismiss();
                            mOpenLocationPermissionBluetoothDialog = null;
                        }
                        mOpenLocationPermissionBluetoothDialog = new AlertDialog(mContext).builder();
                        mOpenLocationPermissionBluetoothDialog.setTitle(getString(R.string.string_tip));
                        // 版本
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            mOpenLocationPermissionBluetoothDialog.setMsg(getString(R.string.string_location_permission_allow_description_bluetooth));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            mOpenLocationPermissionBluetoothDialog.setMsg(getString(R.string.string_location_permission_allow_description_bluetooth));
                        } else {
                            mOpenLocationPermissionBluetoothDialog.setMsg(getString(R.string.string_location_permission_allow_description_bluetooth));
                        }
                        // The positive button requests camera and location (plus storage below R)
                        // before the QR screen, because binding goes through scanning a code.
                        mOpenLocationPermissionBluetoothDialog.setPositiveButton(getString(R.string.go_to), v -> {
                            // 版本
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION};
                                // On R and above, the callback also checks all-files access;
                                // without it the request goes out with REQUEST_WRITE and
                                // onActivityResult finishes the job.
                                PermissionManger.get().requestPermission(getLifecycleActivity(), () -> {
                                    //Android 11 获取文件读取权限
                                    if (Environment.isExternalStorageManager()) {
                                        QRCodeActivity.startQRCodeActivity(mContext);
                                    } else {
                                        //申请文件读取权限
                                        PermissionManger.get().requestAndroidRWriteStorage(this, REQUEST_WRITE);
                                    }
                                }, permission);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION};
                                PermissionManger.get().requestPermission(getLifecycleActivity(), () -> QRCodeActivity.startQRCodeActivity(mContext), permission);
                            } else {
                                String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION};
                                PermissionManger.get().requestPermission(getLifecycleActivity(), () -> QRCodeActivity.startQRCodeActivity(mContext), permission);
                            }
                            mOpenLocationPermissionBluetoothDialog.dismiss();
                            mOpenLocationPermissionBluetoothDialog = null;
                        });
                        mOpenLocationPermissionBluetoothDialog.setNegativeButton(getString(R.string.cancel), v -> {
                            mOpenLocationPermissionBluetoothDialog.dismiss();
                            mOpenLocationPermissionBluetoothDialog = null;
                        });
                        mOpenLocationPermissionBluetoothDialog.setCancelable(false);
                        mOpenLocationPermissionBluetoothDialog.show();
                    } else {
                        // 版本
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // On R and above the QR screen opens directly here; older versions
                            // first request camera and both storage permissions.
                            QRCodeActivity.startQRCodeActivity(mContext);
                        } else {
                            PermissionManger.get().requestPermission(getLifecycleActivity(), () -> QRCodeActivity.startQRCodeActivity(mContext), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The all-files access requests started by this fragment: on R and above the log is set up
        // again and the QR screen or the sport countdown opened once access is granted; a refusal
        // does nothing.
        if (requestCode == REQUEST_WRITE) {
            //Android 11 获取文件读取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    GalteLixApp.getInstance().initializationLog();
                    QRCodeActivity.startQRCodeActivity(mContext);
                }
            }
        } else if (requestCode == REQUEST_WRITE_SPORT && Environment.isExternalStorageManager()) {
            // the sport start asked for the same access: its countdown follows once it is granted
            GalteLixApp.getInstance().initializationLog();
            SportCountdownActivity.startSportCountdownActivity(getViewContext());
        }
    }

    //设置用户信息
    private void initTodayHeader() {
        // Falls back to the string_sport_user resource when no "username" preference is stored.
        mUserName.setText((String) SPUtils.get(mContext, "username", getString(R.string.string_sport_user)));
        mUserDesc.setText(getString(R.string.string_sport_first_user));
        // 设置用户头像
        String userIconString = (String) SPUtils.get(mContext, "userIcon", "");
        // An empty or absent "userIcon" string gets the default image without any decode attempt.
        if (!TextUtils.isEmpty(userIconString)) {
            try {
                // The stored string is turned into a bitmap by ImageUtil; any exception from that
                // or from loading drops back to the default icon instead of leaving the view
                // empty.
                ImageLoadUtil.getInstance(mContext).loadImageOval(
                        ImageUtil.convertStringToBitmap(userIconString), mUserIcon);
            } catch (Exception e) {
                mUserIcon.setImageResource(R.mipmap.ic_user_icon_default);
            }
        } else {
            mUserIcon.setImageResource(R.mipmap.ic_user_icon_default);
        }
    }

    //初始化蓝牙连接信息
    private void initConnectState() {
        // The mContext check lets this run safely from the delayed Handler post after detachment;
        // an unbound band takes the else branch and never reads the connection state.
        if (null != mContext && (boolean) SPUtils.get(mContext, "bind_device", false)) {
            // Pull-to-refresh and the state layout are enabled only while the band is connected.
            // Otherwise the label depends on the Bluetooth adapter: enabled shows connecting,
            // disabled shows disconnected.
            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                mConnectStateTv.setText(getString(R.string.string_connected));
                mSwipeRefreshLayout.setEnabled(true);
                mConnectStateLayout.setEnabled(true);
            } else if (AutoConnect.get(mContext).getBluetoothAdapter().isEnabled()) {
                mConnectStateTv.setText(getString(R.string.string_connecting));
                mSwipeRefreshLayout.setEnabled(false);
                mConnectStateLayout.setEnabled(false);
            } else {
                mConnectStateTv.setText(getString(R.string.string_disconnected));
                mSwipeRefreshLayout.setEnabled(false);
                mConnectStateLayout.setEnabled(false);
            }
            // Oxygen and temperature cards become visible for any bound band, even before data
            // arrives, unlike the blood card, which waits for a matching record.
            mOxygenLayout.setVisibility(View.VISIBLE);
            mTempLayout.setVisibility(View.VISIBLE);
        } else {
            // Unbound: refresh is disabled but the state layout stays enabled so a tap can start
            // the binding checks in onClickView.
            mConnectStateTv.setText(getString(R.string.bind_device));
            mSwipeRefreshLayout.setEnabled(false);
            mConnectStateLayout.setEnabled(true);
        }
    }

    //初始化今日数据
    private void initTodayData() {
        // Resets only the step, sleep and heart cards; blood, oxygen, temperature and sport keep
        // whatever was last drawn until new data replaces them.
        String date = DateUtils.getCurrentDate(new Date());
        mCurrentDay = date;
        dateSleepTv.setText(mCurrentDay);
        dateHeartTv.setText(mCurrentDay);
        dateTempTv.setText(mCurrentDay);

        // Zero values and zero progress, so a day without step data shows an empty ring rather
        // than yesterday's numbers.
        mCircleProgressView.setValue("0", "0", "0");
        mCircleProgressView.setProgress(0.0f, 0.0f, 0.0f);

        // "--" placeholders stand until onResponseSleepData writes parsed hours and minutes.
        mSleepHourTv.setText("--");
        mSleepMinuteTv.setText("--");
        mLightSleepLayout.setVisibility(View.GONE);
        mDeepSleepLayout.setVisibility(View.GONE);
        mWakeSleepLayout.setVisibility(View.GONE);
        mSleepNoDataLayout.setVisibility(View.VISIBLE);
        mSleepChartView.setVisibility(View.GONE);
        mNewSleepChartView.setVisibility(View.GONE);

        mHeartNoDataLayout.setVisibility(View.VISIBLE);
        mHeartView.setVisibility(View.GONE);
    }

    @Override
    public void onResponseConnectSuccess() {
        super.onResponseConnectSuccess();
        LogUtil.e(getClass().getSimpleName(), "onResponseConnectSuccess");
        // initConnectState then rewrites the label from the current connection state, so the text
        // set here can be overwritten at once.
        mConnectStateTv.setText(getString(R.string.string_connected));
        initConnectState();
    }

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        LogUtil.e(getClass().getSimpleName(), "onResponseConnectFail");
        // No label is set here; initConnectState picks connecting or disconnected from whether the
        // Bluetooth adapter is enabled.
        initConnectState();
    }

    @Override
    public void onResponseConnecting() {
        super.onResponseConnecting();
        LogUtil.e(getClass().getSimpleName(), "onResponseConnecting");
        // Only the label changes; refresh and the state layout keep the enabled state they already
        // had.
        mConnectStateTv.setText(getString(R.string.string_connecting));
    }

    @Override
    public void onResponseUnbind() {
        super.onResponseUnbind();
        // initConnectState follows and, once "bind_device" is false, keeps this label while
        // disabling refresh.
        mConnectStateTv.setText(getString(R.string.bind_device));
        initConnectState();
    }

    @Override
    public void onResponseStepData(StepData stepData) {
        // Today's key is the current time string converted to seconds by DateUtils; a record whose
        // timestamp differs is ignored and leaves the card as initTodayData left it.
        String time = DateUtils.getCurrentTime(new Date());
        long todayTimestamp = DateUtils.string2Seconds(time);
        if (stepData.getTimestamp() == todayTimestamp) {
            // Goals come from preferences with defaults 10000 steps, 300 calories and 5 for
            // distance.
            int stepGoal = (int) SPUtils.get(mContext, "step_goal", 10000);
            int calorieGoal = (int) SPUtils.get(mContext, "calorie_goal", 300);
            int distanceGoal = (int) SPUtils.get(mContext, "distance_goal", 5);
            int step = stepData.getTotalStep();
            // Float division, so for example 5000 steps against 10000 gives 0.5; a goal of 0 gives
            // Infinity or NaN rather than an exception.
            float stepPercent = step * 1.0f / stepGoal;
            double calorie = stepData.getTotalCalorie();
            // Calorie and distance fractions follow the same pattern: 150 calories against 300 is
            // 0.5, and 2.5 distance against 5 is 0.5.
            double calorieProgress = calorie / calorieGoal;
            double distance = stepData.getTotalDistance();
            double distanceProgress = distance / distanceGoal;
            // Calorie and distance text goes through Utils.decimalTo2 with 1 as the second
            // argument; the step count is shown as the raw integer.
            mCircleProgressView.setValue(String.valueOf(Utils.decimalTo2(stepData.getTotalCalorie(), 1)),
                    String.valueOf(Utils.decimalTo2(stepData.getTotalDistance(), 1)), String.valueOf(stepData.getTotalStep()));
            mCircleProgressView.setProgress(stepPercent, (float) calorieProgress, (float) distanceProgress);
        }
    }

    @Override
    public void onResponseSleepData(SleepData sleepData) {
        String time = DateUtils.getCurrentTime(new Date());
        long todayTimestamp = DateUtils.string2Seconds(time);
        if (sleepData.getTimestamp() == todayTimestamp) {
            // The hour and minute text is taken from DateUtils.getTime split on ":";
            // Integer.parseInt strips leading zeros, so a result such as "07:05:00" shows 7 and 5.
            int sleepSeconds = sleepData.getTotalSleepDuration();
            mSleepHourTv.setText(String.valueOf(Integer.parseInt(DateUtils.getTime(sleepSeconds).split(":")[0])));
            mSleepMinuteTv.setText(String.valueOf(Integer.parseInt(DateUtils.getTime(sleepSeconds).split(":")[1])));
            List<SleepDetailData> sleepDetail = sleepData.getSleepDetails();
            // A null or empty detail list counts as no data, even if the total duration above was
            // non-zero.
            if (null != sleepDetail && sleepDetail.size() > 0) {
                mSleepNoDataLayout.setVisibility(View.GONE);
                mNewSleepChartView.setVisibility(View.VISIBLE);

                mDeepSleepLayout.setVisibility(View.VISIBLE);
                mLightSleepLayout.setVisibility(View.VISIBLE);
                mWakeSleepLayout.setVisibility(View.VISIBLE);
                // 浅睡、深睡、清醒各自的总时长
                int lightSleepTime = 0;
                // The three totals add up each detail's duration in the same units
                // getSleepDuration returns and are formatted with DateUtils.getTime below.
                int deepSleepTime = 0;
                int wakeSleepTime = 0;
                List<NewSleepChartView.ValueBean> mList = new ArrayList<>();
                for (int i = 0; i < sleepDetail.size(); i++) {
                    SleepDetailData sleepDetailData = sleepDetail.get(i);
                    NewSleepChartView.ValueBean valueBean = new NewSleepChartView.ValueBean();
                    // The chart bar gets the duration divided by 60 using integer division, so
                    // 1830 becomes 30 and any remainder below 60 is dropped.
                    valueBean.setSleepDuration((int) sleepDetailData.getSleepDuration() / 60);
                    valueBean.setsleepType(sleepDetailData.getSleepBeginMode());
                    // Each bar is labelled with its own start time as "HH:mm".
                    valueBean.setTime(DateUtils.seconds2Time(sleepDetailData.getBeginTime(), "HH:mm"));
                    mList.add(valueBean);

                    // 统计每个睡眠周期的总时间
                    int sleepBeginMode = sleepDetailData.getSleepBeginMode();
                    // Any mode other than 0 or 1, for example 2 or 5, is counted as deep sleep.
                    if (sleepBeginMode == 0) { // 清醒
                        wakeSleepTime += sleepDetailData.getSleepDuration();
                    } else if (sleepBeginMode == 1) { // 浅睡
                        lightSleepTime += sleepDetailData.getSleepDuration();
                    } else { // 深睡
                        deepSleepTime += sleepDetailData.getSleepDuration();
                    }
                }
                // Always true once the loop has run, since the list gets one bean per detail entry
                // and this branch needs at least one entry.
                if (mList.size() > 0) {
                    mNewSleepChartView.setValue(mList);

                    String wakeTime = DateUtils.getTime(wakeSleepTime);
                    mWakeSleepHourTv.setText(String.valueOf(Integer.parseInt(wakeTime.split(":")[0])));
                    mWakeSleepMinuteTv.setText(String.valueOf(Integer.parseInt(wakeTime.split(":")[1])));

                    String lightTime = DateUtils.getTime(lightSleepTime);
                    mLightSleepHourTv.setText(String.valueOf(Integer.parseInt(lightTime.split(":")[0])));
                    mLightSleepMinuteTv.setText(String.valueOf(Integer.parseInt(lightTime.split(":")[1])));

                    String deepTime = DateUtils.getTime(deepSleepTime);
                    mDeepSleepHourTv.setText(String.valueOf(Integer.parseInt(deepTime.split(":")[0])));
                    mDeepSleepMinuteTv.setText(String.valueOf(Integer.parseInt(deepTime.split(":")[1])));
                }
                // Logs the beans sent to the chart for diagnostics.
                LogUtil.d(getClass(), "mList = " + mList.toString());
            } else {
                // No details: the no-data layout replaces the chart and the stage rows, but the
                // total hours and minutes set above still stay on screen.
                mSleepNoDataLayout.setVisibility(View.VISIBLE);
                mNewSleepChartView.setVisibility(View.GONE);

                mDeepSleepLayout.setVisibility(View.GONE);
                mLightSleepLayout.setVisibility(View.GONE);
                mWakeSleepLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponseHeartData(HeartData heartData) {
        String time = DateUtils.getCurrentTime(new Date());
        long todayTimestamp = DateUtils.string2Seconds(time);
        // Same today key as steps and sleep; on a match the no-data layout is swapped for the line
        // chart.
        if (heartData.getTimestamp() == todayTimestamp) {
            mHeartNoDataLayout.setVisibility(View.GONE);
            mHeartView.setVisibility(View.VISIBLE);
            dateHeartTv.setText(DateUtils.getCurrentDate(new Date()));
            mHeartTv.setText(String.valueOf(heartData.getHeartRate()));
            List<HeartDetailData> heartDetails = heartData.getHeartDetails();
            if (heartDetails.size() > 0) {
                // Sorted newest first by timestamp; the loop below walks from the end, so points
                // are added oldest first in time order.
                Collections.sort(heartDetails, (o1, o2) -> (int) (o2.getTimestamp() - o1.getTimestamp()));
            }
            LogUtil.d(getClass().getSimpleName(), "onResponseHeartData = " + heartData.toString());
            List<PolylineView.ValueBean> list = new ArrayList<>();
            int maxHeart = 0;
            if (heartDetails.size() > 0) {
                for (int i = heartDetails.size() - 1; i >= 0; i--) {
                    HeartDetailData heartDetailData = heartDetails.get(i);
                    if (heartDetailData.getMaxHeart() > maxHeart) {
                        maxHeart = heartDetailData.getHeart();
                    }
                    String hour = DateUtils.seconds2Time(heartDetailData.getTimestamp(), "HH");
                    String minute = DateUtils.seconds2Time(heartDetailData.getTimestamp(), "mm");
                    PolylineView.ValueBean valueBean = new PolylineView.ValueBean();
                    valueBean.setData(heartDetailData.getHeart() + "");
                    // The x value is minutes since midnight built from the "HH" and "mm" strings,
                    // so 14:35 becomes 14*60+35 = 875.
                    valueBean.setTime(Integer.parseInt(hour) * 60 + Integer.parseInt(minute));
                    list.add(valueBean);
                }
            }
            // The chart gets maxHeart plus 30 as its second argument, so a maxHeart of 120 passes
            // 150 and an empty detail list passes 30.
            mHeartView.setData(list, maxHeart + 30);
        }
    }

    @Override
    public void onResponseBloodData(BloodData bloodData) {
        String time = DateUtils.getCurrentTime(new Date());
        long todayTimestamp = DateUtils.string2Seconds(time);
        // On a match the blood card is shown and stays visible for the life of the view, since
        // initTodayData does not hide it.
        if (bloodData.getTimestamp() == todayTimestamp) {
            mBloodLayout.setVisibility(View.VISIBLE);
            dateBloodTv.setText(DateUtils.getCurrentDate(new Date()));
            // Text is systolic then diastolic separated by "/", for example 120 and 80 give
            // "120/80".
            String blood = bloodData.getCurrentSBP() + "/" + bloodData.getCurrentDBP();
            mBloodTv.setText(blood);
            mSBPView.setValue(bloodData.getCurrentSBP());
            mDBPView.setValue(bloodData.getCurrentDBP());
        }
    }

    @Override
    public void onResponseOxygenData(OxygenData oxygenData) {
        String time = DateUtils.getCurrentTime(new Date());
        long todayTimestamp = DateUtils.string2Seconds(time);
        if (oxygenData.getTimestamp() == todayTimestamp) {
            mOxygenLayout.setVisibility(View.VISIBLE);
            dateOxygenTv.setText(DateUtils.getCurrentDate(new Date()));
            mOxygenTv.setText(String.valueOf(oxygenData.getOxygen()));
            // The oxygen column is given 100 as its scale alongside the reading.
            mOxygenView.setValue(oxygenData.getOxygen(), 100);
        }
    }

    @Override
    public void onResponseSportData(SportDetailData sportData) {
        // Defaults to showing the new session; it is rejected only when a session is already
        // displayed with a parseable date later than the new one.
        boolean isShow = true;
        if (mTodaySportLayout.getVisibility() == View.VISIBLE) {
            String dataOld = mSportDate.getText().toString();
            // Empty, "-" and "--" are treated as placeholders and never parsed, so the first real
            // session always replaces them.
            if (!TextUtils.isEmpty(dataOld) && !"-".equals(dataOld) &&
                    !"--".equals(dataOld)) {
                // Parsed with the same pattern used to write mSportDate, then compared with
                // getSportTimes; a start of 1000 against a shown 2000 is skipped, while an equal
                // time is redrawn.
                long startTimeOld = DateUtils.string2Seconds(dataOld, "yyyy-MM-dd a HH:mm:ss");
                if (sportData.getSportTimes() < startTimeOld) {
                    isShow = false;
                }
            }
        }
        if (isShow) {
            mTodaySportLayout.setVisibility(View.VISIBLE);
            mSpaceView.setVisibility(View.GONE);
            String[] sportType = getResources().getStringArray(R.array.sport_detail_type);
            // Types outside 0 to length-1 fall back to the first name: with 20 names, type 25 or
            // -1 shows sportType[0].
            mSportTypeTv.setText(sportData.getSportType() <= sportType.length - 1 && sportData.getSportType() >= 0 ? sportType[sportData.getSportType()] : sportType[0]);
            mSportDate.setText(DateUtils.seconds2Time(sportData.getSportTimes(), "yyyy-MM-dd a HH:mm:ss"));
            // Distance is divided by 1000.0 before formatting, so 5234 becomes 5.234 ahead of
            // Utils.decimalTo2 with 2 as the second argument.
            mSportDistance.setText(String.valueOf(Utils.decimalTo2(sportData.getDistance() / 1000.0, 2)));
            mSportDuration.setText(DateUtils.getTime(sportData.getDuration()));
            mSportCalorie.setText(String.valueOf(Utils.decimalTo2(sportData.getCalorie(), 2)));
            // Only the listed type numbers have their own icon; this mapping is separate from the
            // name lookup above, so the two can disagree for a type that has a name but no case
            // here.
            switch (sportData.getSportType()) {
                case 0:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_walk);
                    break;
                case 1:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_outdoor_run);
                    break;
                case 2:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_indoor_run);
                    break;
                case 3:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_climb);
                    break;
                case 10:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_outdoor_cycle);
                    break;
                case 13:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_yoga);
                    break;
                case 17:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_swim);
                    break;
                case 19:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_indoor_cycle);
                    break;
                case 21:
                    mSportTypeIv.setImageResource(R.mipmap.ic_sport_free_train);
                    break;
                // Every unlisted type, including out-of-range ones, gets the steps icon.
                default:
                    mSportTypeIv.setImageResource(R.mipmap.ic_steps);
                    break;
            }
        }
    }

    @Override
    public void onResponseTemperatureData(TemperatureData temperatureData) {
        // The date label is written before the timestamp test, so it shows today even when the
        // record is ignored.
        super.onResponseTemperatureData(temperatureData);
        dateTempTv.setText(DateUtils.getCurrentDate(new Date()));
        String time = DateUtils.getCurrentDate(new Date());
        // Here the key is built from DateUtils.getCurrentDate rather than getCurrentTime, and a
        // record is drawn only when its timestamp equals it.
        long todayTimestamp = DateUtils.string2Seconds(time);
        if (temperatureData.getTimestamp() == todayTimestamp) {
            mTempLayout.setVisibility(View.VISIBLE);
            mTempView.setVisibility(View.VISIBLE);
            mTempNoDataLayout.setVisibility(View.GONE);
            mTempTv.setText(String.valueOf(temperatureData.getTemperature()));
            mTempGoalTv.setText(getString(R.string.string_surface_temp, String.valueOf(temperatureData.getSurfaceTemperature())));
            // The detail list is iterated without a null check, so getTemperatureDetails must
            // return a list for a matching record.
            List<TemperatureDetailData> temperatureDetails = temperatureData.getTemperatureDetails();
            List<PolylineView.ValueBean> list = new ArrayList<>();
            for (int i = 0; i < temperatureDetails.size(); i++) {
                // The test reads the record's overall temperature, not the point's: below 28 no
                // point is added and the chart receives an empty list.
                if (temperatureData.getTemperature() >= 28) {
                    TemperatureDetailData temperatureDetailData = temperatureDetails.get(i);
                    String hour = DateUtils.seconds2Time(temperatureDetailData.getTimestamp(), "HH");
                    String minute = DateUtils.seconds2Time(temperatureDetailData.getTimestamp(), "mm");
                    String seconds = DateUtils.seconds2Time(temperatureDetailData.getTimestamp(), "ss");
                    PolylineView.ValueBean valueBean = new PolylineView.ValueBean();
                    valueBean.setData(temperatureDetailData.getTemperature() + "");
                    // x is minutes since midnight from the hour and minute, as in the heart chart;
                    // the seconds string read just above is not part of the value.
                    valueBean.setTime(Integer.parseInt(hour) * 60 + Integer.parseInt(minute));
                    list.add(valueBean);
                }
            }
            // 42f is passed as the chart's second argument whatever the readings are.
            mTempView.setData(list, 42f);
        }
    }

    @Override
    public void onResponseTemperatureEmptyData() {
        // Logs only; no card is cleared, so earlier temperature data stays on screen.
        super.onResponseTemperatureEmptyData();
        LogUtil.e(getClass().getSimpleName(), "onResponseTemperatureEmptyData");
    }

    @Override
    public void onResponseSportListData(List<SportDetailData> sportDetailDataList) {
        super.onResponseSportListData(sportDetailDataList);
        // Only the first list entry is forwarded; onResponseSportData then keeps it only if it is
        // not older than the session already shown.
        if (null != sportDetailDataList && sportDetailDataList.size() > 0) {
            onResponseSportData(sportDetailDataList.get(0));
        }
    }

    @Override
    public void onResponseUserIcon() {
        super.onResponseUserIcon();
        // Same load-and-fallback steps as initTodayHeader, run again when the presenter reports
        // that the icon changed.
        String userIconString = (String) SPUtils.get(mContext, "userIcon", "");
        if (!TextUtils.isEmpty(userIconString)) {
            try {
                ImageLoadUtil.getInstance(mContext).loadImageOval(
                        ImageUtil.convertStringToBitmap(userIconString), mUserIcon);
            } catch (Exception e) {
                mUserIcon.setImageResource(R.mipmap.ic_user_icon_default);
            }
        } else {
            mUserIcon.setImageResource(R.mipmap.ic_user_icon_default);
        }
    }

    @Override
    public void onResponseUserName() {
        super.onResponseUserName();
        // Reads the stored name again, with the same default resource as initTodayHeader.
        mUserName.setText((String) SPUtils.get(mContext, "username", getString(R.string.string_sport_user)));
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Each progress message disables the state layout so a tap cannot start a second sync
        // while one is reported as running.
        if (event != null) {
            String command = event.getMessage();
            if (command.equals("receive_step_data_start")) { // 开始同步数据
                if (null != mConnectStateTv)
                    mConnectStateTv.setText(getString(R.string.is_syn_data));
                if (null != mConnectStateLayout)
                    mConnectStateLayout.setEnabled(false);

                // Arms the 60-second timeout; if "receive_data_success" does not remove it first,
                // mSynDialogRunnable restores the state and ends the sync.
                mHandler.postDelayed(mSynDialogRunnable, 60000);
            } else if (command.equals("receive_step_data_success")) {//开始同步步数数据
                // Stages 1 to 5 go into the same is_syn_ing_data format string, so each later
                // message just advances the number in the label.
                if (null != mConnectStateTv)
                    mConnectStateTv.setText(getString(R.string.is_syn_ing_data, 1));
                if (null != mConnectStateLayout)
                    mConnectStateLayout.setEnabled(false);
            } else if (command.equals("receive_sleep_data_success")) {//开始同步睡眠数据
                if (null != mConnectStateTv)
                    mConnectStateTv.setText(getString(R.string.is_syn_ing_data, 2));
                if (null != mConnectStateLayout)
                    mConnectStateLayout.setEnabled(false);
            } else if (command.equals("receive_heart_data_success")) {//开始同步心率数据
                if (null != mConnectStateTv)
                    mConnectStateTv.setText(getString(R.string.is_syn_ing_data, 3));
                if (null != mConnectStateLayout)
                    mConnectStateLayout.setEnabled(false);
            } else if (command.equals("receive_four_data_success")) {//开始同步四条数据
                if (null != mConnectStateTv)
                    mConnectStateTv.setText(getString(R.string.is_syn_ing_data, 4));
                if (null != mConnectStateLayout)
                    mConnectStateLayout.setEnabled(false);
            } else if (command.equals("receive_five_data_success")) {//开始同步五条数据
                if (null != mConnectStateTv)
                    mConnectStateTv.setText(getString(R.string.is_syn_ing_data, 5));
                if (null != mConnectStateLayout)
                    mConnectStateLayout.setEnabled(false);
            } else if (command.equals("receive_data_success")) { // 数据同步成功
                // The timeout is cancelled first so it cannot fire after a successful sync and
                // report it a second time.
                mHandler.removeCallbacks(mSynDialogRunnable);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
                if (null != mConnectStateTv) {
                    mConnectStateTv.setText(getString(R.string.syn_data_success));
                }
                if (null != mConnectStateLayout)
                    mConnectStateLayout.setEnabled(true);
                // The success text stays for one second before initConnectState replaces it with
                // the connection state; onDestroyView clears this post along with the timeout.
                mHandler.postDelayed(this::initConnectState, 1000);

                //刷新数据
                if (null != mPresenter) {
                    // Reloads every card for today without calling initTodayData, so the old
                    // values stay visible until the new answers arrive.
                    String date = DateUtils.getCurrentDate(new Date());
                    mPresenter.requestStepData(date);
                    mPresenter.requestSleepData(date);
                    mPresenter.requestHeartData(date);
                    mPresenter.requestBloodData(date);
                    mPresenter.requestOxygenData(date);
                    mPresenter.requestAllSportData();
                    mPresenter.requestTemperatureData(date);
                }
            }
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        // Lets the base fragment apply initImmersionBar to this screen.
        return true;
    }

    @Override
    public void onResponseChangeStepGoal() {
        super.onResponseChangeStepGoal();
        // Only step data is requested again, so the ring's progress is recomputed against the new
        // goal read in onResponseStepData.
        if (null != mPresenter) {
            mPresenter.requestStepData(DateUtils.getCurrentDate(new Date()));
        }
    }

    /**
     * Timeout path: resets the label and enabled states from the current connection and tells
     * CoolBandManager the sync is finished, so the next sync request is not blocked.
     */
    private Runnable mSynDialogRunnable = () -> {
        initConnectState();
        CoolBandManager.getInstance().synDataSuccess();
    };


    /**
     * Built afresh on each call and kept in the field so onDestroyView can dismiss it; both
     * buttons dismiss it and clear the field.
     */
    private void showOpenBluetoothDialog() {
        mOpenBluetoothDialog = new AlertDialog(mContext).builder();
        mOpenBluetoothDialog.setTitle(getString(R.string.string_tip));
        mOpenBluetoothDialog.setMsg(getString(R.string.string_bluetooth_is_not_open_tip));
        mOpenBluetoothDialog.setPositiveButton(getString(R.string.sure), v -> {
            // ACTION_BLUETOOTH_SETTINGS only opens the system page; the user turns Bluetooth on
            // there and taps the state layout again.
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);
            mOpenBluetoothDialog.dismiss();
            mOpenBluetoothDialog = null;
        });
        mOpenBluetoothDialog.setNegativeButton(getString(R.string.cancel), v -> {
            mOpenBluetoothDialog.dismiss();
            mOpenBluetoothDialog = null;
        });
        mOpenBluetoothDialog.setCancelable(false);
        mOpenBluetoothDialog.show();
    }

    private void showOpenGpsDialog() {
        // Mirrors the Bluetooth dialog, sending the user to the location source settings instead.
        mOpenGpsDialog = new AlertDialog(mContext).builder();
        mOpenGpsDialog.setTitle(getString(R.string.string_open_gps_tip));
        mOpenGpsDialog.setMsg(getString(R.string.string_open_gps_message));
        mOpenGpsDialog.setPositiveButton(getString(R.string.sure), v -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        });
        mOpenGpsDialog.setNegativeButton(getString(R.string.cancel), v -> {
            mOpenGpsDialog.dismiss();
            mOpenGpsDialog = null;
        });
        mOpenGpsDialog.setCancelable(false);
        mOpenGpsDialog.show();
    }

    /**
     * Common end of the sport-start taps: requests the given permissions, and the callback either
     * starts the countdown or first shows the background-running prompt.
     */
    private void goToSportService(String[] permission) {
        PermissionManger.get().requestPermission(getLifecycleActivity(),
                () -> {
                    // The prompt appears only while the "tb_background_notify" preference is
                    // false, with false as the default when it is absent.
                    if (!(boolean) SPUtils.get(mContext, "tb_background_notify", false)) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
                        builder.setTitle(getString(R.string.string_tip))
                                .setMessage(getString(R.string.sport_background_tip_message))
                                .setPositiveButton(getText(R.string.go_to), (dialog, which) -> {
                                    // "Go to" switches MainActivity to its device page through
                                    // chooseDeviceFragment and does not start a sport.
                                    if (null != getLifecycleActivity() && getLifecycleActivity() instanceof MainActivity) {
                                        ((MainActivity) getLifecycleActivity()).chooseDeviceFragment();
                                    }
                                    dialog.dismiss();
                                })
                                .setNegativeButton(getText(R.string.i_know), (dialog, which) -> {
                                    dialog.dismiss();
                                    // 版本
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && null != getLifecycleActivity()) {
                                        PermissionManger.get().requestPermission(getLifecycleActivity(),
                                                () -> {
                                                    // On R and above all-files access is also needed;
                                                    // without it the request goes out with
                                                    // REQUEST_WRITE_SPORT and onActivityResult opens the
                                                    // countdown once access is granted.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                        //Android 11 获取文件读取权限
                                                        if (Environment.isExternalStorageManager()) {
                                                            SportCountdownActivity.startSportCountdownActivity(getViewContext());
                                                        } else {
                                                            //申请文件读取权限
                                                            PermissionManger.get().requestAndroidRWriteStorage(this, REQUEST_WRITE_SPORT);
                                                        }
                                                    } else {
                                                        SportCountdownActivity.startSportCountdownActivity(getViewContext());
                                                    }
                                                }, new String[]{Manifest.permission.ACTIVITY_RECOGNITION});
                                    } else {
                                        SportCountdownActivity.startSportCountdownActivity(getViewContext());
                                    }
                                });
                        // 创建提示框
                        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        // With the prompt turned off, the countdown opens with no further
                        // permission step beyond the set just requested.
                        SportCountdownActivity.startSportCountdownActivity(mContext);
                    }
                }, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Logs each permission with its grant result by index, relying on the two arrays having
        // the same length as the platform supplies them.
        for (int i = 0; i < permissions.length; i++) {
            LogUtil.e(getClass().getSimpleName(), "onRequestPermissionsResult = " + permissions[i] + " ; " + grantResults[i]);
        }
    }
}
