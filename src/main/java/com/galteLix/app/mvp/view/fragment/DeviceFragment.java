/*
 * Runs the settings screen for a bound Bluetooth band. It reads the bound flag, connection state
 * and stored feature switches from SPUtils preferences, renders them, and turns taps into
 * CoolBandManager commands or into launches of the settings and upgrade activities.
 * initConnectState and initDeviceInfo form the shared refresh pair: they run again from initData,
 * on becoming visible and after every connect, fail or unbind callback, so a new preference-backed
 * row must be rendered in both. Most band actions pass the same gates in order: connection, then
 * the AutoSynHealthData data and dial sync checks, and for upgrades a stored battery of at least
 * 30. Firmware results from the presenter flow into mUpgradeFirmwareBean, the new-version badge
 * and the upgrade dialogs, while find-device, unbind and heart-rate actions share mHandler and
 * EventBus messages with the rest of the app.
 */
package com.galteLix.app.mvp.view.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseBluetoothDataFragment;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.dialog.LoadingDialog;
import com.galteLix.app.http.bean.FirmwareBean;
import com.galteLix.app.http.bean.UpgradeFirmwareBean;
import com.galteLix.app.manager.DeviceModelManager;
import com.galteLix.app.manager.GoogleFitManager;
import com.galteLix.app.manager.PermissionManger;
import com.galteLix.app.mvp.Contract.DeviceContract;
import com.galteLix.app.mvp.presenter.DevicePresenter;
import com.galteLix.app.mvp.view.activity.AlarmClockReminderActivity;
import com.galteLix.app.mvp.view.activity.CameraActivity;
import com.galteLix.app.mvp.view.activity.DialUpgradeActivity;
import com.galteLix.app.mvp.view.activity.FirmwareUpgradeActivity;
import com.galteLix.app.mvp.view.activity.FontUpgradeActivity;
import com.galteLix.app.mvp.view.activity.NotificationListActivity;
import com.galteLix.app.mvp.view.activity.PermissionActivity;
import com.galteLix.app.mvp.view.activity.ReminderSettingActivity;
import com.galteLix.app.tool.DeviceIdUtil;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.NetWorkUtils;
import com.galteLix.app.tool.Utils;
import com.galteLix.app.tool.WindowUtils;
import com.galteLix.app.tool.keeplive.IntentWrapper;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.common.AutoConnect;
import com.galteLix.utils.SPUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment itself is registered as the click listener of every tappable row, and onClickView
 * dispatches on the view id. The overridden onResponse* methods are Bluetooth and firmware
 * callbacks declared by BaseBluetoothDataFragment and DeviceContract.IDeviceView; each one calls
 * super first and then updates only the views it concerns.
 */
public class DeviceFragment extends BaseBluetoothDataFragment<DeviceContract.IDevicePresenter> implements DeviceContract.IDeviceView {

    private ImageView mFirmwareNewVersionIv, mFindDeviceRightIv, mFindDeviceLoadIv, mBackGroundSwitch;
    private ImageView mPermissionNewIv;
    private ImageView mFeedbackNewIv;
    private ImageView mRaiseHandSwitchButton, mHeartSwitchButton;
    private TextView mDeviceNameTv, mDeviceVersionTv, mDeviceBatteryTv, mConnectStateTv, mSedentaryStatusTv, mWaterStatusTv,
            mNotificationStatusTv, mClockStatusTv, mDisturbModeStatusTv, mReminderModeStatusTv, mVersionStatusTv, mToolbarNameTv, mGoogleFitTv;
    private ConstraintLayout mSedentaryLayout, mWaterLayout, mNotificationLayout, mClockLayout, mCameraLayout, mHeartDetectionLayout,
            mDisturbLayout, mRaiseHandLayout, mReminderLayout, mVersionLayout, mFindDeviceLayout, mDeviceLayout, mDialLayout, mFontLayout, mFlashLayout;
    /**
     * Mirrors the "tb_background_notify" preference. It is loaded in initData and flipped together
     * with that preference in checkBackgroundProgress, so the two stay equal.
     */
    private boolean isCheckBackGround;

    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;

    private Button mUnBindButton;

    /**
     * Request codes matched in onActivityResult: this one for the Google Fit sign-in started from
     * the Google row, REQUEST_WRITE for the all-files storage screen opened by the camera row on
     * Android 11.
     */
    private static final int REQUEST_GOOGLE_FIT = 1010;
    private static final int REQUEST_WRITE = 101;

    /**
     * True from the moment a find-device command is sent until mFindDeviceLoadRunnable runs; while
     * it is set, another tap on the row only shows a toast, so at most one find command is
     * outstanding.
     */
    private boolean isLoadFindDevice;

    /**
     * Spinner animation for the find-device row, recreated on every accepted tap and stopped by
     * mFindDeviceLoadRunnable or onDestroyView.
     */
    private ObjectAnimator loadAnimator;

    /**
     * The dialogs are held in fields so their button lambdas can dismiss them and onDestroyView
     * can close some of them along with the view.
     */
    private AlertDialog mFirmwareForceUpgradeDialog, mOpenAllHeartDialog, mFirmwareUpgradeDialog, mUnbindDeviceDialog;

    private LoadingDialog mFirmwareRequestLoadingDialog;

    /**
     * Last firmware result handed over by the presenter; showForceFirmwareUpgrade reads it. It is
     * set to null on connection failure and on unbind, so a result fetched for the previous device
     * stops triggering the forced-upgrade dialog.
     */
    private FirmwareBean mUpgradeFirmwareBean;

    /**
     * Bound to the looper of the thread that creates the fragment. It carries the find-device
     * timeout and the delayed disconnect after unbinding, and onDestroyView clears both.
     */
    private final Handler mHandler = new Handler();

    /**
     * Ends a find-device wait: clears isLoadFindDevice so the row accepts taps again, swaps the
     * spinner back to the arrow icon and stops the rotation. It fires 10 s after the command is
     * sent, or 2 s after onMessageEvent sees the band's reply.
     */
    private final Runnable mFindDeviceLoadRunnable = new Runnable() {
        @Override
        public void run() {
            isLoadFindDevice = false;
            mFindDeviceLoadIv.setVisibility(View.GONE);
            mFindDeviceRightIv.setVisibility(View.VISIBLE);
            if (loadAnimator != null) {
                loadAnimator.cancel();
                loadAnimator.end();
            }
        }
    };

    @Override
    protected void initPrepare() {

        LogUtil.e(this.getClass().getSimpleName(), "initPrepare");

    }

    @Override
    protected void onInvisible() {

        LogUtil.e(this.getClass().getSimpleName(), "onInvisible");
    }

    @Override
    protected void initData() {

        // Refreshes the connection header first, then the feature rows, then the permission badge,
        // and finally restores the keep-alive switch icon from its preference, which defaults to
        // off.
        LogUtil.e(this.getClass().getSimpleName(), "initData");

        initConnectState();

        initDeviceInfo();

        requestPermissionManager();

        isCheckBackGround = (boolean) SPUtils.get(mContext, "tb_background_notify", false);

        mBackGroundSwitch.setImageResource(isCheckBackGround ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_device;
    }

    /**
     * Binds every view the rest of the class uses; the refresh methods and callbacks dereference
     * these fields without null checks, so each id must exist in fragment_device.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        LogUtil.e(this.getClass().getSimpleName(), "initView");

        mAppBarLayout = mView.findViewById(R.id.device_appBar);
        mToolbar = mView.findViewById(R.id.device_toolbar);
        mToolbarNameTv = mView.findViewById(R.id.toolbar_device_name);
        mDeviceLayout = mView.findViewById(R.id.device_item_title_layout);
        mDeviceNameTv = mView.findViewById(R.id.item_device_name);
        mConnectStateTv = mView.findViewById(R.id.item_device_connect_state);
        mDeviceBatteryTv = mView.findViewById(R.id.item_device_battery_value);
        mDeviceVersionTv = mView.findViewById(R.id.item_device_version);
        mSedentaryStatusTv = mView.findViewById(R.id.device_sedentary_notify_status);
        mWaterStatusTv = mView.findViewById(R.id.device_water_notify_status);
        mNotificationStatusTv = mView.findViewById(R.id.device_notification_notify_status);
        mClockStatusTv = mView.findViewById(R.id.device_clock_notify_status);
        mDisturbModeStatusTv = mView.findViewById(R.id.device_disturb_mode_notify_status);
        mReminderModeStatusTv = mView.findViewById(R.id.device_reminder_mode_notify_status);
        mVersionStatusTv = mView.findViewById(R.id.device_version_notify_status);
        mFirmwareNewVersionIv = mView.findViewById(R.id.device_version_new);
        mFindDeviceLoadIv = mView.findViewById(R.id.device_find_device_notify_load);
        mFindDeviceRightIv = mView.findViewById(R.id.device_find_device_notify_right);
        mSedentaryLayout = mView.findViewById(R.id.device_sedentary_notify);
        mWaterLayout = mView.findViewById(R.id.device_water_notify);
        mNotificationLayout = mView.findViewById(R.id.device_notification_notify);
        mClockLayout = mView.findViewById(R.id.device_clock_notify);
        mFindDeviceLayout = mView.findViewById(R.id.device_find_device_notify);
        mCameraLayout = mView.findViewById(R.id.device_camera_notify);
        mHeartDetectionLayout = mView.findViewById(R.id.device_heart_detection_notify);
        mDisturbLayout = mView.findViewById(R.id.device_disturb_mode_notify);
        mRaiseHandLayout = mView.findViewById(R.id.device_raise_hand_notify);
        mReminderLayout = mView.findViewById(R.id.device_reminder_mode_notify);
        mVersionLayout = mView.findViewById(R.id.device_version_notify);
        mDialLayout = mView.findViewById(R.id.device_dial_notify);
        mFontLayout = mView.findViewById(R.id.device_font_notify);
        mFlashLayout = mView.findViewById(R.id.device_flash_notify);
        mUnBindButton = mView.findViewById(R.id.device_unbind_btn);
        mGoogleFitTv = mView.findViewById(R.id.device_google_tv);
        mPermissionNewIv = mView.findViewById(R.id.device_permission_new);
        mFeedbackNewIv = mView.findViewById(R.id.device_feedback_new);
        mBackGroundSwitch = mView.findViewById(R.id.background_switch);
        mRaiseHandSwitchButton = mView.findViewById(R.id.device_raise_hand_notify_switchButton);
        mHeartSwitchButton = mView.findViewById(R.id.device_heart_detection_notify_switchButton);

        mSedentaryLayout.setOnClickListener(this);
        mWaterLayout.setOnClickListener(this);
        mNotificationLayout.setOnClickListener(this);
        mCameraLayout.setOnClickListener(this);
        mClockLayout.setOnClickListener(this);
        mFindDeviceLayout.setOnClickListener(this);
        mHeartDetectionLayout.setOnClickListener(this);
        mDisturbLayout.setOnClickListener(this);
        mRaiseHandLayout.setOnClickListener(this);
        mReminderLayout.setOnClickListener(this);
        mVersionLayout.setOnClickListener(this);
        mDialLayout.setOnClickListener(this);
        mFontLayout.setOnClickListener(this);
        mFlashLayout.setOnClickListener(this);
        mUnBindButton.setOnClickListener(this);
        mBackGroundSwitch.setOnClickListener(this);

        // These three rows are only clicked and never changed later, so they are wired without
        // keeping a field.
        mView.findViewById(R.id.device_google_notify).setOnClickListener(this);
        mView.findViewById(R.id.device_feedback_notify).setOnClickListener(this);
        mView.findViewById(R.id.device_permission_notify).setOnClickListener(this);

        // The toolbar is pushed down by the status-bar height so its content sits below the status
        // bar made see-through in initImmersionBar, and its height grows by the same amount on top
        // of the 70 dp base.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        mToolbar.setPadding(0, statusBarHeight, 0, 0);
        mToolbar.getLayoutParams().height = WindowUtils.dipToPx(mContext, 70f) + statusBarHeight;


        // topHeight is the scroll distance over which the fade runs: 200 dp less the 70 dp toolbar
        // less the status bar. At density 3 with a 72 px status bar it is 600 - 210 - 72 = 318 px.
        int topHeight = (WindowUtils.dipToPx(mContext, 200f) - WindowUtils.dipToPx(mContext, 70f)) - statusBarHeight;
        mToolbar.setAlpha(0f);
        mDeviceLayout.setAlpha(1f);
        // Cross-fades the compact toolbar against the large device header as the app bar
        // collapses. verticalOffset is zero or negative, so its absolute value is used: at 0 the
        // toolbar is invisible and the header opaque; at -159 with topHeight 318 both sit at 0.5;
        // at -318 the toolbar is fully shown and the header gone.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            float height = Math.abs(verticalOffset * 1f) / topHeight;
            mToolbar.setAlpha(height);
            mDeviceLayout.setAlpha(1f - height);
        });

        // The dial, font and flash rows are hidden here regardless of device; initDeviceInfo still
        // toggles their enabled state and onClickView still handles them, but a GONE view receives
        // no taps.
        mDialLayout.setVisibility(View.GONE);
        mFontLayout.setVisibility(View.GONE);
        mFlashLayout.setVisibility(View.GONE);
    }

    @Override
    protected DeviceContract.IDevicePresenter createPresenter() {
        return new DevicePresenter(this);
    }

    /**
     * Dismisses the dialogs that survive across callbacks and stops the spinner so nothing touches
     * views after they are torn down. Removing every handler message also drops a disconnect still
     * pending from an unbind confirmed less than a second earlier.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mFirmwareRequestLoadingDialog != null) {
            mFirmwareRequestLoadingDialog.dismiss();
            mFirmwareRequestLoadingDialog = null;
        }

        if (mFirmwareUpgradeDialog != null) {
            mFirmwareUpgradeDialog.dismiss();
            mFirmwareUpgradeDialog = null;
        }

        if (mOpenAllHeartDialog != null) {
            mOpenAllHeartDialog.dismiss();
            mOpenAllHeartDialog = null;
        }

        if (loadAnimator != null) {
            loadAnimator.cancel();
            loadAnimator.end();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initImmersionBar() {
        // statusBarDarkFont(false) keeps light status-bar icons over the header behind the
        // transparent status bar.
        super.initImmersionBar();


        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The fragment is paged, so this runs each time it becomes the visible page. getView() is
        // null before the view is created, and the refresh methods would then hit unbound fields.
        // The forced-upgrade check runs first, then the connection header and feature rows are
        // rebuilt from preferences.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            //显示强制升级提醒
            showForceFirmwareUpgrade();

            initConnectState();
            initDeviceInfo();
        }
    }

    @Override
    public void onResponseUnbind() {
        // Unbind, connect success and connect fail all rebuild the header and rows from
        // preferences, because bound state, connection state and enabled rows may all have
        // changed.
        super.onResponseUnbind();

        initConnectState();
        initDeviceInfo();
    }

    @Override
    public void onResponseConnectSuccess() {
        super.onResponseConnectSuccess();

        initConnectState();
        initDeviceInfo();
    }

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        initConnectState();
        initDeviceInfo();

        // A connection failure also forgets the cached firmware result, so the forced-upgrade
        // dialog is not raised again until the presenter delivers a fresh one.
        mUpgradeFirmwareBean = null;
    }

    @Override
    public void onResponseConnecting() {
        super.onResponseConnecting();
        // Only the label changes here; rows keep their enabled state until a success or failure
        // callback runs initDeviceInfo.
        mConnectStateTv.setText(getString(R.string.string_device_connect_state_value, getString(R.string.string_connecting)));
    }

    @Override
    public void onResponseBattery(int battery) {
        super.onResponseBattery(battery);
        // Formats the reported level straight into the label, for example 85 becomes the arguments
        // "85" and "%". The level is not stored here; initConnectState reads the "battery"
        // preference instead.
        mDeviceBatteryTv.setText(getString(R.string.string_battery_value, String.valueOf(battery), "%"));
    }

    @Override
    public void onResponseDeviceVersion() {
        super.onResponseDeviceVersion();
        // The version comes back from the FIRMWARE_INFO preference file, not from the callback:
        // the header falls back to "--" and the version row to an empty string.
        mDeviceVersionTv.setText(getString(R.string.string_device_version_value, SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", "--")));
        mVersionStatusTv.setText((CharSequence) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);

        if (v.getId() == R.id.device_sedentary_notify) {

            // ReminderSettingActivity picks its page from the int: 0 for sedentary, 1 for water,
            // and further down 4 for do-not-disturb and 3 for reminder mode.
            ReminderSettingActivity.startSedentaryReminderActivity(getViewContext(), 0);
        } else if (v.getId() == R.id.device_water_notify) {
            ReminderSettingActivity.startSedentaryReminderActivity(getViewContext(), 1);
        } else if (v.getId() == R.id.device_notification_notify) {

            NotificationListActivity.startNotificationListActivity(getViewContext());
        } else if (v.getId() == R.id.device_camera_notify) {

            // The permission request needs an Activity; while the fragment is detached the tap is
            // ignored.
            if (null == getLifecycleActivity()) return;

            String[] permission = null;
            // Up to Android 9 the request covers CAMERA and WRITE_EXTERNAL_STORAGE, from Android
            // 10 on only CAMERA. Every SDK level falls into one of the two branches, so the array
            // passed on is always set.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permission = new String[]{Manifest.permission.CAMERA};
            }

            PermissionManger.get().requestPermission(getLifecycleActivity(), () -> {

                // Connection and sync state are checked inside the grant callback, so their state
                // at the time the permission is granted decides whether the camera opens.
                if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {

                    // A running health-data sync or dial transfer blocks the command with a wait
                    // toast; the same pair of checks, in the same order, guards find device, heart
                    // rate, raise-to-wake, dial, font, flash and firmware upgrade.
                    if (AutoSynHealthData.get(mContext).isSynData()) {
                        Toast.makeText(mContext, getString(R.string.is_sya_data_wait_tip), Toast.LENGTH_SHORT).show();

                    } else if (AutoSynHealthData.get(mContext).isSynDial()) {
                        Toast.makeText(mContext, getString(R.string.is_sya_dial_wait_tip), Toast.LENGTH_SHORT).show();
                    } else {

                        // Only Android 11 (API 30) takes the all-files storage detour; Android 12
                        // and later, and Android 10 and earlier, open the camera screen and send
                        // the take-photo command directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                            CameraActivity.startCameraActivity(mContext);
                            CoolBandManager.getInstance().sendTakephoto();

                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            if (Environment.isExternalStorageManager()) {
                                CameraActivity.startCameraActivity(mContext);
                                CoolBandManager.getInstance().sendTakephoto();
                            } else {
                                // Opens the system storage-access screen; its result comes back to
                                // onActivityResult under REQUEST_WRITE, which opens the camera
                                // only if access was granted.
                                PermissionManger.get().requestAndroidRWriteStorage(this, REQUEST_WRITE);
                            }
                        } else {

                            CameraActivity.startCameraActivity(mContext);
                            CoolBandManager.getInstance().sendTakephoto();
                        }


                    }


                } else {
                    showToast(getString(R.string.bluetooth_is_not_connect));
                }
            }, permission);


        } else if (v.getId() == R.id.device_clock_notify) {

            AlarmClockReminderActivity.startAlarmClockReminderActivity(getViewContext());
        } else if (v.getId() == R.id.device_find_device_notify) {

            // Find device needs a live connection; otherwise only a toast is shown and no state
            // changes.
            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                if (AutoSynHealthData.get(mContext).isSynData()) {
                    Toast.makeText(mContext, getString(R.string.is_sya_data_wait_tip), Toast.LENGTH_SHORT).show();
                } else if (AutoSynHealthData.get(mContext).isSynDial()) {
                    Toast.makeText(mContext, getString(R.string.is_sya_dial_wait_tip), Toast.LENGTH_SHORT).show();
                } else {

                    if (isLoadFindDevice) {
                        showToast(getString(R.string.string_find_device_not_fast));
                    } else {

                        mFindDeviceRightIv.setVisibility(View.GONE);
                        mFindDeviceLoadIv.setVisibility(View.VISIBLE);
                        // Spins the loading icon from 0 to 360 degrees once per second, repeating
                        // until mFindDeviceLoadRunnable or onDestroyView stops it.
                        loadAnimator = ObjectAnimator.ofFloat(mFindDeviceLoadIv, "rotation", 0f, 360f);
                        loadAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        loadAnimator.setDuration(1000);
                        loadAnimator.start();

                        // Fallback timeout: if the band never answers, the row resets after 10 s;
                        // onMessageEvent shortens this to 2 s once the band replies.
                        mHandler.postDelayed(mFindDeviceLoadRunnable, 10000);

                        CoolBandManager.getInstance().sendFindDevice();
                        // The flag is set after the command is sent and cleared only by
                        // mFindDeviceLoadRunnable, which is already posted at this point.
                        DeviceFragment.this.isLoadFindDevice = true;
                    }

                }
            } else {
                showToast(getString(R.string.please_connect_device_first));
            }

        } else if (v.getId() == R.id.device_heart_detection_notify) {

            //心率请求
            if (AutoSynHealthData.get(mContext).isSynData()) {
                Toast.makeText(mContext, getString(R.string.is_sya_data_wait_tip), Toast.LENGTH_SHORT).show();
            } else if (AutoSynHealthData.get(mContext).isSynDial()) {
                Toast.makeText(mContext, getString(R.string.is_sya_dial_wait_tip), Toast.LENGTH_SHORT).show();
            } else {
                // No connection check is made here because initDeviceInfo disables this row unless
                // bound and connected. When the stored switch is on, a tap turns it off at once;
                // when off, the user is asked first and only the dialog's confirm button turns it
                // on.
                boolean isOpen = (boolean) SPUtils.get(mContext, "HEART_SWITCH", false);
                //未打开则显示弹框，提示用户是否开启
                if (isOpen) {
                    sendHeartSwitchOpen(false);
                } else {
                    showOpenAllDayHeartReminder();
                }
            }

        } else if (v.getId() == R.id.device_disturb_mode_notify) {
            //勿扰模式


            ReminderSettingActivity.startSedentaryReminderActivity(getViewContext(), 4);
        } else if (v.getId() == R.id.device_raise_hand_notify) {
            if (AutoSynHealthData.get(mContext).isSynData()) {
                Toast.makeText(mContext, getString(R.string.is_sya_data_wait_tip), Toast.LENGTH_SHORT).show();
            } else if (AutoSynHealthData.get(mContext).isSynDial()) {
                Toast.makeText(mContext, getString(R.string.is_sya_dial_wait_tip), Toast.LENGTH_SHORT).show();
            } else {

                // Flips the stored raise-to-wake flag, its icon and the band setting together; the
                // preference is written before the band answers, so it records what was requested.
                boolean isOpen = (boolean) SPUtils.get(mContext, "RAISE_BRIGHT", false);
                if (isOpen) {
                    mRaiseHandSwitchButton.setImageResource(R.mipmap.ic_switch_off);
                    SPUtils.put(mContext, "RAISE_BRIGHT", false);
                    CoolBandManager.getInstance().sendRequestTurnWristScreen(false);
                } else {
                    mRaiseHandSwitchButton.setImageResource(R.mipmap.ic_switch_on);
                    SPUtils.put(mContext, "RAISE_BRIGHT", true);
                    CoolBandManager.getInstance().sendRequestTurnWristScreen(true);
                }

            }

        } else if (v.getId() == R.id.device_reminder_mode_notify) {
            //提醒模式

            ReminderSettingActivity.startSedentaryReminderActivity(getViewContext(), 3);
        } else if (v.getId() == R.id.device_unbind_btn) {
            //解绑
            showUnbindDeviceDialog();
        } else if (v.getId() == R.id.device_version_notify) {
            //固件升级
            goToFirmwareUpgrade();

        } else if (v.getId() == R.id.device_dial_notify || v.getId() == R.id.device_font_notify || v.getId() == R.id.device_flash_notify) {
            //表盘、字体、闪光灯提醒

            if ((int) SPUtils.get(mContext, "battery", 0) < 30) {
                Toast.makeText(mContext, getString(R.string.string_low_battery_to_upgrade_dial), Toast.LENGTH_SHORT).show();
                return;
            }
            if (AutoSynHealthData.get(mContext).isSynData()) {
                Toast.makeText(mContext, getString(R.string.is_sya_data_wait_tip), Toast.LENGTH_SHORT).show();
            } else if (AutoSynHealthData.get(mContext).isSynDial()) {
                Toast.makeText(mContext, getString(R.string.is_sya_dial_wait_tip), Toast.LENGTH_SHORT).show();
            } else {

                // The dial row opens DialUpgradeActivity; font and flash share FontUpgradeActivity
                // and differ only in the int passed, 4 for font and 5 for flash.
                if (v.getId() == R.id.device_dial_notify) {
                    DialUpgradeActivity.startDialUpgradeActivity(mContext);
                } else if (v.getId() == R.id.device_font_notify) {
                    FontUpgradeActivity.startFontUpgradeActivity(mContext, 4);
                } else {
                    FontUpgradeActivity.startFontUpgradeActivity(mContext, 5);
                }

            }
        } else if (v.getId() == R.id.device_permission_notify) {

            PermissionActivity.startPermissionActivity(mContext);
        } else if (v.getId() == R.id.device_feedback_notify) {


            String random = DeviceIdUtil.getRandomString(12);
            String uid = (String) SPUtils.get(mContext, "bind_device_address", "");
            if (TextUtils.isEmpty(uid)) {
                SPUtils.put(mContext, "bind_device_address", random);
            }
        } else if (v.getId() == R.id.background_switch) {

            // Toggles the keep-alive switch; see checkBackgroundProgress for what each direction
            // does.
            checkBackgroundProgress();

        } else if (v.getId() == R.id.device_google_notify) {

            // When Google Fit access is already approved, the row offers to revoke it; otherwise
            // it starts the sign-in flow.
            if (GoogleFitManager.get().oAuthPermissionsApproved()) {
                AlertDialog dialog = new AlertDialog(mContext).builder();
                dialog.setTitle(getString(R.string.string_tip));
                dialog.setMsg(getString(R.string.unbound_message));
                // The confirm action is wired through setNegativeButton and cancel through
                // setPositiveButton; which side each button lands on is decided by AlertDialog.
                dialog.setNegativeButton(getString(R.string.sure), v1 -> {
                    // Revocation completes asynchronously: the success listener switches the label
                    // to unbound and shows a toast, and both outcomes call hideLoading. The dialog
                    // is dismissed at once without waiting for the task.
                    GoogleFitManager.get().disconnectGoogleFit().addOnSuccessListener(aVoid -> {
                        hideLoading();
                        mGoogleFitTv.setText(getString(R.string.unbounded));
                        showToast(getString(R.string.string_unbind_success));
                        LogUtil.i(this.getClass().getSimpleName(), "revokeAccess Google Fit success");
                    }).addOnFailureListener(e -> {
                        hideLoading();
                        LogUtil.i(this.getClass().getSimpleName(), "revokeAccess Google Fit fail = " + e.getMessage());
                    });

                    dialog.dismiss();
                });
                dialog.setPositiveButton(getString(R.string.cancel), v1 -> {
                    dialog.dismiss();
                });
                dialog.show();


            } else {

                //进行申请。
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 on, ACTIVITY_RECOGNITION must be granted before the Fit
                    // sign-in; earlier versions go straight to it. The sign-in result returns to
                    // onActivityResult under REQUEST_GOOGLE_FIT.
                    PermissionManger.get().requestPermission(getLifecycleActivity(), () -> {
                        GoogleFitManager.get().requestGoogleFit(this, REQUEST_GOOGLE_FIT);
                    }, new String[]{Manifest.permission.ACTIVITY_RECOGNITION});
                } else {
                    GoogleFitManager.get().requestGoogleFit(this, REQUEST_GOOGLE_FIT);
                }

            }

        }
    }

    @Override
    public void onResponseDeviceAlarmClock() {
        super.onResponseDeviceAlarmClock();

        // Open state comes from the presenter; with no presenter attached the row reads as closed.
        boolean isOpen = mPresenter != null && mPresenter.requestAlarmClockOpen();
        mClockStatusTv.setText(getString(isOpen ? R.string.string_already_open : R.string.string_already_close));
    }

    @Override
    public void onResponseDeviceSitSedentary() {
        super.onResponseDeviceSitSedentary();

        // This callback and those below read the stored switch rather than the band's reply, so
        // the label shows whatever value is in the preference when the callback runs.
        boolean isSitSedentary = (boolean) SPUtils.get(mContext, "SIT_SWITCH", false);

        mSedentaryStatusTv.setText(getString(isSitSedentary ? R.string.string_already_open : R.string.string_already_close));
    }

    @Override
    public void onResponseDeviceWater() {
        super.onResponseDeviceWater();
        boolean isWater = (boolean) SPUtils.get(mContext, "DRINK_SWITCH", false);
        mWaterStatusTv.setText(getString(isWater ? R.string.string_already_open : R.string.string_already_close));
    }

    @Override
    public void onResponseDeviceHeartDetection() {
        super.onResponseDeviceHeartDetection();
        boolean isOpen = (boolean) SPUtils.get(mContext, "HEART_SWITCH", false);

        mHeartSwitchButton.setImageResource(isOpen ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    @Override
    public void onResponseDeviceDisturbMode() {
        super.onResponseDeviceDisturbMode();
        boolean isOpen = (boolean) SPUtils.get(mContext, "NO_SWITCH", false);
        mDisturbModeStatusTv.setText(getString(isOpen ? R.string.string_already_open : R.string.string_already_close));
    }

    @Override
    public void onResponseDeviceRaiseHand() {
        super.onResponseDeviceRaiseHand();

        boolean isOpen = (boolean) SPUtils.get(mContext, "RAISE_BRIGHT", false);

        mRaiseHandSwitchButton.setImageResource(isOpen ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    @Override
    public void onResponseDeviceReminderMode() {
        super.onResponseDeviceReminderMode();
        // Maps ALARM_MODE onto the two-entry display array: 2 gives index 0, and any other value,
        // including the default 3, gives index 1. The index is therefore only ever 0 or 1.
        String[] reminderModeList = getResources().getStringArray(R.array.reminder_mode_array);

        int reminderMode = (int) SPUtils.get(mContext, "ALARM_MODE", 3);
        int reminderModeIndex = reminderMode == 2 ? 0 : 1;

        mReminderModeStatusTv.setText(reminderModeIndex > reminderModeList.length ? reminderModeList[1] : reminderModeList[reminderModeIndex]);
    }

    @Override
    public void onResponseNotification(boolean isEnabled) {
        super.onResponseNotification(isEnabled);
        // Unlike the rows above, the notification state arrives as a parameter instead of being
        // read from preferences.
        mNotificationStatusTv.setText(isEnabled ? getString(R.string.string_already_open) : getString(R.string.string_already_close));
    }

    @Override
    public void onResponseNotPermissionManager() {
        super.onResponseNotPermissionManager();

        // Hides the permission badge that requestPermissionManager may have shown.
        mPermissionNewIv.setVisibility(View.GONE);
    }

    /**
     * Renders the header and unbind button from the "bind_device" preference. Bound: the label is
     * connected when the band reports STATE_CONNECTED, otherwise connecting while the Bluetooth
     * adapter is on and disconnected when it is off; name, battery and version come from
     * preferences. Unbound: every field gets a "--" placeholder or is cleared, and the toolbar
     * title says no device is bound.
     */
    private void initConnectState() {
        boolean isBindDevice = (boolean) SPUtils.get(mContext, "bind_device", false);
        if (isBindDevice) {
            //已经绑定设备
            mUnBindButton.setVisibility(View.VISIBLE);

            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                mConnectStateTv.setText(getString(R.string.string_device_connect_state_value, getString(R.string.string_connected)));
            } else {
                if (AutoConnect.get(mContext).getBluetoothAdapter().isEnabled()) {
                    //正在连接
                    mConnectStateTv.setText(getString(R.string.string_device_connect_state_value, getString(R.string.string_connecting)));
                } else {
                    mConnectStateTv.setText(getString(R.string.string_device_connect_state_value, getString(R.string.string_disconnected)));
                }
            }
            // The same device-name string feeds both the collapsed toolbar title and the expanded
            // header, so the two stay in step while the app bar fades between them.
            String deviceName = (String) SPUtils.get(mContext, "deviceName", "--");
            mToolbarNameTv.setText(getString(R.string.string_device_name_value, deviceName));
            mDeviceNameTv.setText(getString(R.string.string_device_name_value, deviceName));
            mDeviceBatteryTv.setText(getString(R.string.string_battery_value, String.valueOf((int) SPUtils.get(mContext, "battery", 0)), "%"));
            mDeviceVersionTv.setText(getString(R.string.string_device_version_value, SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", "--")));
            // The new-version badge follows the cached server firmware JSON: an empty cache hides
            // it, and a parsed entry shows it only when isNew() is true.
            String firmwareJson = (String) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "");
            if (!TextUtils.isEmpty(firmwareJson)) {
                UpgradeFirmwareBean firmwareBean = new Gson().fromJson(firmwareJson, UpgradeFirmwareBean.class);
                if (firmwareBean != null && firmwareBean.isNew()) {
                    mFirmwareNewVersionIv.setVisibility(View.VISIBLE);
                } else {
                    mFirmwareNewVersionIv.setVisibility(View.GONE);
                }
            } else {
                mFirmwareNewVersionIv.setVisibility(View.GONE);
            }
            mVersionStatusTv.setText((CharSequence) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));
        } else {
            mUnBindButton.setVisibility(View.GONE);
            mDeviceBatteryTv.setText(getString(R.string.string_battery_value, "--", ""));
            mConnectStateTv.setText(getString(R.string.string_device_connect_state_value, "--"));
            mDeviceNameTv.setText(getString(R.string.string_device_name_value, "--"));
            mDeviceVersionTv.setText(getString(R.string.string_device_version_value, "--"));
            mFirmwareNewVersionIv.setVisibility(View.GONE);
            mVersionStatusTv.setText("");
            mToolbarNameTv.setText(getString(R.string.no_bind_device_yet));
        }
    }

    /**
     * Updates three things separately: labels and switch icons depend only on the bound flag;
     * enabled state and opacity depend on being bound and connected; the Google Fit label depends
     * on neither.
     */
    private void initDeviceInfo() {

        boolean isBindDevice = (boolean) SPUtils.get(mContext, "bind_device", false);
        if (isBindDevice) {
            //手腕亮屏
            boolean raiseHandShow = (boolean) SPUtils.get(mContext, "RAISE_BRIGHT", false);
            mRaiseHandSwitchButton.setImageResource(raiseHandShow ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
            //久坐提醒
            boolean isSitSedentary = (boolean) SPUtils.get(mContext, "SIT_SWITCH", false);
            mSedentaryStatusTv.setText(getString(isSitSedentary ? R.string.string_already_open : R.string.string_already_close));
            //喝水提醒
            boolean isWater = (boolean) SPUtils.get(mContext, "DRINK_SWITCH", false);
            mWaterStatusTv.setText(getString(isWater ? R.string.string_already_open : R.string.string_already_close));
            //消息提醒
            boolean isNotification = Utils.isNotificationEnabled(mContext);
            mNotificationStatusTv.setText(getString(isNotification ? R.string.string_already_open : R.string.string_already_close));
            //心率提醒
            boolean isOpen = (boolean) SPUtils.get(mContext, "HEART_SWITCH", false);
            mHeartSwitchButton.setImageResource(isOpen ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
            //勿扰模式
            boolean isNoDis = (boolean) SPUtils.get(mContext, "NO_SWITCH", false);
            mDisturbModeStatusTv.setText(getString(isNoDis ? R.string.string_already_open : R.string.string_already_close));
            //闹钟提醒
            boolean isAlarmClock = mPresenter != null && mPresenter.requestAlarmClockOpen();
            mClockStatusTv.setText(getString(isAlarmClock ? R.string.string_already_open : R.string.string_already_close));
            String[] reminderModeList = getResources().getStringArray(R.array.reminder_mode_array);

            int reminderMode = (int) SPUtils.get(mContext, "ALARM_MODE", 3);
            // Same two-way mapping as onResponseDeviceReminderMode: ALARM_MODE 2 shows entry 0,
            // anything else entry 1.
            int reminderModeIndex = reminderMode == 2 ? 0 : 1;

            mReminderModeStatusTv.setText(reminderModeIndex > reminderModeList.length ? reminderModeList[1] : reminderModeList[reminderModeIndex]);

        } else {
            // Unbound: switch icons drop to off and status texts are cleared, so nothing from the
            // last device remains visible.
            mRaiseHandSwitchButton.setImageResource(R.mipmap.ic_switch_off);
            mSedentaryStatusTv.setText("");
            mWaterStatusTv.setText("");
            mNotificationStatusTv.setText("");
            mHeartSwitchButton.setImageResource(R.mipmap.ic_switch_off);
            mDisturbModeStatusTv.setText("");
            mReminderModeStatusTv.setText("");
        }

        // Only rows that talk to the band are gated; enabled rows are fully opaque, disabled ones
        // drawn at half opacity, and a disabled view does not deliver clicks, which is why several
        // click handlers skip their own connection checks.
        if (isBindDevice && CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            mSedentaryLayout.setEnabled(true);
            mSedentaryLayout.setAlpha(1f);
            mWaterLayout.setEnabled(true);
            mWaterLayout.setAlpha(1f);
            mNotificationLayout.setEnabled(true);
            mNotificationLayout.setAlpha(1f);
            mCameraLayout.setEnabled(true);
            mCameraLayout.setAlpha(1f);
            mClockLayout.setEnabled(true);
            mClockLayout.setAlpha(1f);
            mFindDeviceLayout.setEnabled(true);
            mFindDeviceLayout.setAlpha(1f);
            mHeartDetectionLayout.setEnabled(true);
            mHeartDetectionLayout.setAlpha(1f);
            mDisturbLayout.setEnabled(true);
            mDisturbLayout.setAlpha(1f);
            mRaiseHandLayout.setEnabled(true);
            mRaiseHandLayout.setAlpha(1f);
            mReminderLayout.setEnabled(true);
            mReminderLayout.setAlpha(1f);
            mVersionLayout.setEnabled(true);
            mVersionLayout.setAlpha(1f);
            mRaiseHandSwitchButton.setEnabled(true);
            mHeartSwitchButton.setEnabled(true);
            mDialLayout.setEnabled(true);
            mDialLayout.setAlpha(1f);
            mFontLayout.setEnabled(true);
            mFontLayout.setAlpha(1f);
            mFlashLayout.setEnabled(true);
            mFlashLayout.setAlpha(1f);
        } else {
            mSedentaryLayout.setEnabled(false);
            mSedentaryLayout.setAlpha(0.5f);
            mWaterLayout.setEnabled(false);
            mWaterLayout.setAlpha(0.5f);
            mNotificationLayout.setEnabled(false);
            mNotificationLayout.setAlpha(0.5f);
            mCameraLayout.setEnabled(false);
            mCameraLayout.setAlpha(0.5f);
            mClockLayout.setEnabled(false);
            mClockLayout.setAlpha(0.5f);
            mFindDeviceLayout.setEnabled(false);
            mFindDeviceLayout.setAlpha(0.5f);
            mHeartDetectionLayout.setEnabled(false);
            mHeartDetectionLayout.setAlpha(0.5f);
            mDisturbLayout.setEnabled(false);
            mDisturbLayout.setAlpha(0.5f);
            mRaiseHandLayout.setEnabled(false);
            mRaiseHandLayout.setAlpha(0.5f);
            mReminderLayout.setEnabled(false);
            mReminderLayout.setAlpha(0.5f);

            // In DFU mode the version row stays usable even without a connection, so
            // goToFirmwareUpgrade can reopen the upgrade screen in DFU mode.
            if ((boolean) SPUtils.get(mContext, "dfu_mode", false)) {
                mVersionLayout.setEnabled(true);
                mVersionLayout.setAlpha(1f);
            } else {
                mVersionLayout.setEnabled(false);
                mVersionLayout.setAlpha(0.5f);
            }

            // The two switch icons are disabled along with their rows.
            mRaiseHandSwitchButton.setEnabled(false);
            mHeartSwitchButton.setEnabled(false);
            mDialLayout.setEnabled(false);
            mDialLayout.setAlpha(0.5f);
            mFontLayout.setEnabled(false);
            mFontLayout.setAlpha(0.5f);
            mFlashLayout.setEnabled(false);
            mFlashLayout.setAlpha(0.5f);
        }

        // Reflects whether Google Fit access is currently approved, independently of the band.
        if (GoogleFitManager.get().oAuthPermissionsApproved()) {
            mGoogleFitTv.setText(getString(R.string.bounded));
        } else {
            mGoogleFitTv.setText(getString(R.string.unbounded));
        }
    }

    /**
     * Shows the permission badge if any of twelve runtime permissions is missing and hides it when
     * all are granted. ANSWER_PHONE_CALLS exists only from Android 8, so on older versions it
     * starts as granted and never blocks the check.
     */
    private void requestPermissionManager() {

        int answerPhoneCalls = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            answerPhoneCalls = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS);
        }

        int coarseLocation = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocation = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int externalRG = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int externalWT = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        int sms = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS);
        int readSms = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS);
        int callPhone = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
        int readPhone = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        int readCallLog = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG);
        int readContacts = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);

        if (coarseLocation == PackageManager.PERMISSION_GRANTED &&
                fineLocation == PackageManager.PERMISSION_GRANTED &&
                externalRG == PackageManager.PERMISSION_GRANTED &&
                externalWT == PackageManager.PERMISSION_GRANTED &&
                camera == PackageManager.PERMISSION_GRANTED &&
                sms == PackageManager.PERMISSION_GRANTED &&
                readSms == PackageManager.PERMISSION_GRANTED &&
                callPhone == PackageManager.PERMISSION_GRANTED &&
                readPhone == PackageManager.PERMISSION_GRANTED &&
                readCallLog == PackageManager.PERMISSION_GRANTED &&
                readContacts == PackageManager.PERMISSION_GRANTED &&
                answerPhoneCalls == PackageManager.PERMISSION_GRANTED) {
            mPermissionNewIv.setVisibility(View.GONE);
        } else {
            mPermissionNewIv.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onResponseFirmwareNewVersion(FirmwareBean firmwareBean) {
        // Caches the presenter's result for showForceFirmwareUpgrade, sets the badge from isNew(),
        // then checks at once whether this result demands a forced upgrade.
        super.onResponseFirmwareNewVersion(firmwareBean);

        mUpgradeFirmwareBean = firmwareBean;
        if (firmwareBean.isNew()) {
            mFirmwareNewVersionIv.setVisibility(View.VISIBLE);
        } else {
            mFirmwareNewVersionIv.setVisibility(View.GONE);
        }

        //显示强制升级提醒
        showForceFirmwareUpgrade();
    }

    @Override
    public void onResponseFirmwareLastVersion() {
        super.onResponseFirmwareLastVersion();
        // Both this and the upgrade-success callback only clear the badge; mUpgradeFirmwareBean
        // keeps its value.
        mFirmwareNewVersionIv.setVisibility(View.GONE);
    }

    @Override
    public void onResponseFirmwareUpgradeSuccess() {
        super.onResponseFirmwareUpgradeSuccess();
        mFirmwareNewVersionIv.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFirmwareVersion() {
        // Blocking progress dialog shown while the presenter asks the server; outside touches do
        // not close it, so it stays until onRequestFirmwareVersionFinish or onDestroyView
        // dismisses it.
        mFirmwareRequestLoadingDialog = new LoadingDialog(mContext);
        mFirmwareRequestLoadingDialog.setTip(getString(R.string.string_request_firmware_version_ing));
        mFirmwareRequestLoadingDialog.setOnTouchOutsideCanceled(false);
        mFirmwareRequestLoadingDialog.show();
    }

    @Override
    public void onRequestFirmwareVersionFinish() {
        // The null check lets this run even when no loading dialog is showing, and nulling the
        // field lets onDestroyView skip it.
        if (mFirmwareRequestLoadingDialog != null) {
            mFirmwareRequestLoadingDialog.dismiss();
            mFirmwareRequestLoadingDialog = null;
        }
    }

    @Override
    public void onFirmwareNewVersion(String oldVersion, String newVersion, boolean isNewVersion) {
        super.onFirmwareNewVersion(oldVersion, newVersion, isNewVersion);
        if (isNewVersion) {
            mFirmwareNewVersionIv.setVisibility(View.VISIBLE);
            if (newVersion != null && !TextUtils.isEmpty(newVersion)) {
                //存在最新版本，提示用户升级最新版本
                mFirmwareUpgradeDialog = new AlertDialog(mContext).builder();
                mFirmwareUpgradeDialog.setTitle(getString(R.string.firmware_upgrade));
                mFirmwareUpgradeDialog
                        .setMsg(getString(R.string.string_firmware_upgrade_dialog_message, "v" + oldVersion, "v" + newVersion));
                mFirmwareUpgradeDialog.setPositiveButton(getString(R.string.go_to), v -> {

                    // false starts the normal upgrade flow; goToFirmwareUpgrade passes true only
                    // when the stored DFU flag is set.
                    FirmwareUpgradeActivity.startFirmwareUpgradeActivity(mContext, false);
                    mFirmwareUpgradeDialog.dismiss();

                });
                mFirmwareUpgradeDialog.setNegativeButton(getString(R.string.cancel), v -> {

                    mFirmwareUpgradeDialog.dismiss();
                });
                mFirmwareUpgradeDialog.show();
            } else {
                Toast.makeText(mContext, getString(R.string.string_request_not_new_version), Toast.LENGTH_SHORT).show();

            }
        } else {

            mFirmwareNewVersionIv.setVisibility(View.GONE);

            Toast.makeText(mContext, getString(R.string.string_firmware_is_last_version), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFirmwareLastVersion() {
        // Clears the badge and reports the firmware as current.
        super.onFirmwareLastVersion();
        mFirmwareNewVersionIv.setVisibility(View.GONE);
        Toast.makeText(mContext, getString(R.string.string_firmware_is_last_version), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFirmwareFail() {
        super.onFirmwareFail();
        // The failure path shows the same badge change and toast as onFirmwareLastVersion.
        mFirmwareNewVersionIv.setVisibility(View.GONE);

        Toast.makeText(mContext, getString(R.string.string_firmware_is_last_version), Toast.LENGTH_SHORT).show();

    }

    /**
     * Only runs while the fragment is the visible page and the cached result is marked
     * isTactics(). The old version goes into the message as stored and the new one prefixed with
     * "v". Each call builds and shows a new dialog.
     */
    private void showForceFirmwareUpgrade() {
        if (getUserVisibleHint()) {

            if (mUpgradeFirmwareBean != null && mUpgradeFirmwareBean.isTactics()) {

                //强制升级
                String oldVersion = (String) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", "");//旧版本

                String newVersion = mUpgradeFirmwareBean.getVersion();

                mFirmwareForceUpgradeDialog = new AlertDialog(mContext).builder();
                mFirmwareForceUpgradeDialog.setTitle(getString(R.string.firmware_upgrade));
                mFirmwareForceUpgradeDialog
                        .setMsg(getString(R.string.string_firmware_upgrade_dialog_message, "" + oldVersion, "v" + newVersion));
                mFirmwareForceUpgradeDialog.setPositiveButton(getString(R.string.go_to), v -> {

                    FirmwareUpgradeActivity.startFirmwareUpgradeActivity(mContext, false);
                    mFirmwareForceUpgradeDialog.dismiss();

                });
                // Without a cancel button and with cancel disabled, the only way out of this
                // dialog is the button that opens the upgrade screen.
                mFirmwareForceUpgradeDialog.setCancelGone();
                mFirmwareForceUpgradeDialog.setCancelable(false);
                mFirmwareForceUpgradeDialog.show();

            }

        }
    }

    /**
     * Handles taps on the version row. DFU mode goes straight to the upgrade screen and skips the
     * battery and sync checks. Otherwise, after those checks: an empty stored version gives an
     * error toast; a cached server entry that is new and has a version opens the upgrade dialog; a
     * cached entry that is not new gives a current-version toast; a missing or unusable entry asks
     * the server, but only with network.
     */
    private void goToFirmwareUpgrade() {

        boolean isUpgradeMode = (boolean) SPUtils.get(mContext, "dfu_mode", false);
        if (isUpgradeMode) {
            FirmwareUpgradeActivity.startFirmwareUpgradeActivity(mContext, true);
        } else {

            if ((int) SPUtils.get(mContext, "battery", 0) < 30) {
                Toast.makeText(mContext, getString(R.string.string_low_battery_to_upgrade_firmware), Toast.LENGTH_SHORT).show();
                return;
            }

            if (AutoSynHealthData.get(mContext).isSynData()) {
                Toast.makeText(mContext, getString(R.string.is_sya_data_wait_tip), Toast.LENGTH_SHORT).show();
            } else if (AutoSynHealthData.get(mContext).isSynDial()) {
                Toast.makeText(mContext, getString(R.string.is_sya_dial_wait_tip), Toast.LENGTH_SHORT).show();
            } else {
                String oldVersion = (String) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", "");
                String newVersion = (String) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "");
                String deviceName = (String) SPUtils.get(mContext, "deviceName", "");
                // Device name and firmware code are read here only to be passed with the version
                // when the presenter asks the server for firmware.
                String code = (String) SPUtils.get(mContext, "FIRMWARE_INFO", "FIRMWARE_CODE", "");

                if (oldVersion != null && !TextUtils.isEmpty(oldVersion)) {
                    if (newVersion != null && !TextUtils.isEmpty(newVersion)) {
                        FirmwareBean firmwareBean = new Gson().fromJson(newVersion, FirmwareBean.class);
                        if (firmwareBean != null && firmwareBean.isNew()) {
                            //提示版本升级
                            //提示用户升级最新版本
                            String packageUrl = firmwareBean.getVersion();
                            // Despite its name, packageUrl holds getVersion(); an empty value
                            // falls through to a fresh server request instead of a dialog.
                            if (packageUrl != null && !TextUtils.isEmpty(packageUrl)) {

                                //提示用户升级最新版本
                                mFirmwareUpgradeDialog = new AlertDialog(mContext).builder();
                                mFirmwareUpgradeDialog.setTitle(getString(R.string.firmware_upgrade));
                                mFirmwareUpgradeDialog
                                        .setMsg(getString(R.string.string_firmware_upgrade_dialog_message, oldVersion, "v" + firmwareBean.getVersion()));
                                mFirmwareUpgradeDialog.setPositiveButton(getString(R.string.go_to), v -> {

                                    FirmwareUpgradeActivity.startFirmwareUpgradeActivity(mContext, false);
                                    mFirmwareUpgradeDialog.dismiss();

                                });
                                mFirmwareUpgradeDialog.setNegativeButton(getString(R.string.cancel), v -> {

                                    mFirmwareUpgradeDialog.dismiss();
                                });
                                mFirmwareUpgradeDialog.show();

                            } else {

                                if (NetWorkUtils.isConnect(mContext)) {
                                    //请求版本新固件
                                    if (mPresenter != null) {
                                        // replace removes every "v" from the stored version, so
                                        // "v1.2.0" is sent as "1.2.0".
                                        mPresenter.requestDeviceFirmware(oldVersion.replace("v", ""), deviceName, code);
                                    }
                                } else {
                                    Toast.makeText(mContext, getString(R.string.string_connect_net), Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else if (firmwareBean == null) {

                            if (NetWorkUtils.isConnect(mContext)) {
                                //请求版本新固件
                                if (mPresenter != null) {
                                    mPresenter.requestDeviceFirmware(oldVersion.replace("v", ""), deviceName, code);
                                }
                            } else {
                                Toast.makeText(mContext, getString(R.string.string_connect_net), Toast.LENGTH_SHORT).show();
                            }

                        } else if (!firmwareBean.isNew()) {
                            //无新版本
                            Toast.makeText(mContext, getString(R.string.string_firmware_is_last_version), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //请求后台

                        if (NetWorkUtils.isConnect(mContext)) {
                            //请求版本新固件
                            if (mPresenter != null) {
                                // With nothing cached yet, the server is asked; without network
                                // only a toast is shown. The presenter reports back through
                                // onRequestFirmwareVersion and the onFirmware* callbacks.
                                mPresenter.requestDeviceFirmware(oldVersion.replace("v", ""), deviceName, code);
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.string_connect_net), Toast.LENGTH_SHORT).show();
                        }


                    }
                } else {
                    // No stored device version means there is nothing to compare against, so the
                    // flow stops here.
                    Toast.makeText(mContext, getString(R.string.string_firmware_version_error), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Asks before turning on all-day heart-rate detection. Only the confirm button calls
     * sendHeartSwitchOpen(true); the cancel lambda sends nothing, and the dialog cannot be
     * dismissed by tapping outside it.
     */
    private void showOpenAllDayHeartReminder() {
        mOpenAllHeartDialog = new AlertDialog(mContext).builder();
        mOpenAllHeartDialog.setTitle(getString(R.string.string_tip));
        mOpenAllHeartDialog.setMsg(getString(R.string.string_open_all_day_heart_reminder));
        mOpenAllHeartDialog.setNegativeButton(getString(R.string.sure), v -> {
            sendHeartSwitchOpen(true);
        });
        mOpenAllHeartDialog.setPositiveButton(getString(R.string.cancel), v -> {

        });
        mOpenAllHeartDialog.setCancelable(false);
        mOpenAllHeartDialog.show();
    }

    private void showUnbindDeviceDialog() {

        mUnbindDeviceDialog = new AlertDialog(mContext).builder();
        mUnbindDeviceDialog.setTitle(getString(R.string.string_tip));
        // The warning text depends on the link: one message when Bluetooth is off, one when
        // connected, one when it is on but the band is not connected. Confirming performs the same
        // steps in every case.
        if (!AutoConnect.get(mContext).getBluetoothAdapter().isEnabled()) {
            mUnbindDeviceDialog.setMsg(getString(R.string.string_is_sure_unbind_device_bluetooth_not_open));
        } else {

            if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                mUnbindDeviceDialog.setMsg(getString(R.string.string_is_sure_unbind_device));
            } else {
                mUnbindDeviceDialog.setMsg(getString(R.string.string_is_sure_unbind_device_bluetooth_not_connected));
            }
        }

        mUnbindDeviceDialog.setNegativeButton(getString(R.string.sure), v -> {

            // The unbind command goes out first, while the link may still be up; auto-reconnect is
            // then stopped so the band is not reconnected once the bind is cleared.
            CoolBandManager.getInstance().sendUnBindDevice();

            AutoSynHealthData.get(mContext).unbindDevice();
            //解除绑定设备
            //退出设备、断开设备连接
            AutoConnect.get(mContext).cancelAutoConnect();
            AutoConnect.get(mContext).cancelCheckAutoConnect();
            // Clears the stored binding: DFU flag, bound flag, address, name and cached server
            // firmware. Battery drops to 0, so the 30-percent gates refuse upgrades until a new
            // device reports its level.
            SPUtils.put(mContext, "dfu_mode", false);
            SPUtils.put(mContext, "bind_device", false);
            SPUtils.put(mContext, "bind_device_success_address", "");
            SPUtils.put(mContext, "deviceName", "");
            SPUtils.put(mContext, "battery", 0);
            SPUtils.put(mContext, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "");
            mUpgradeFirmwareBean = null;
            mFirmwareNewVersionIv.setVisibility(View.GONE);

            AutoSynHealthData.get(mContext).setSynData(false);

            DeviceModelManager.get().clear();
            // The refresh methods read the preferences just written, so with "bind_device" false
            // they show placeholders and disable every device row.
            initConnectState();
            initDeviceInfo();

            // Notifies other EventBus subscribers that the bind state changed.
            EventBus.getDefault().post(new MessageEvent("response_bind"));

            mUnbindDeviceDialog.dismiss();
            mUnbindDeviceDialog = null;
            showToast(getString(R.string.string_unbind_success));

            // The disconnect is deferred by 1000 ms, leaving the link up briefly after the unbind
            // command was issued; onDestroyView cancels it if the view goes away first.
            mHandler.postDelayed(() -> CoolBandManager.getInstance().disconnectDevice(), 1000);

        });
        mUnbindDeviceDialog.setPositiveButton(getString(R.string.cancel), v -> {

            mUnbindDeviceDialog.dismiss();
            mUnbindDeviceDialog = null;
        });
        mUnbindDeviceDialog.setCancelable(true);
        mUnbindDeviceDialog.show();

    }

    /**
     * 关闭或开启后台弹框，开启后台保活
     */
    private void checkBackgroundProgress() {

        // Turning the switch on opens the system whitelist screens through IntentWrapper; any
        // exception is printed and ignored, so the switch and preference still turn on. Turning it
        // off only clears the flag and preference and changes no system setting.
        if (!isCheckBackGround) {


            try {
                IntentWrapper.whiteListMatters(getLifecycleActivity(), getString(R.string.app_keepAlive));

            } catch (Exception e) {
                e.printStackTrace();
            }


            isCheckBackGround = true;
            mBackGroundSwitch.setImageResource(R.mipmap.ic_switch_on);
            SPUtils.put(mContext, "tb_background_notify", true);
        } else {
            isCheckBackGround = false;
            mBackGroundSwitch.setImageResource(R.mipmap.ic_switch_off);
            SPUtils.put(mContext, "tb_background_notify", false);
        }


    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getMessage().equals("receive_find_device_response")) {
            mHandler.removeCallbacks(mFindDeviceLoadRunnable);
            mHandler.postDelayed(mFindDeviceLoadRunnable, 2000);
        }

    }


    /**
     * Writes the new switch state to the preference and icon before sending, so both show the
     * requested state without waiting for the band. The six-byte payload holds the on/off flag, a
     * window from 00:00 to 0x17:0x3b, that is 23:59 or the whole day, and 0x05 as the interval. It
     * goes out through sendNotify with the given command bytes, and an EventBus message tells
     * other screens the detection setting changed.
     */
    private void sendHeartSwitchOpen(boolean isOpen) {

        byte[] pars = new byte[6];

        if (isOpen) {

            SPUtils.put(mContext, "HEART_SWITCH", true);
            pars[0] = 0x01;
            mHeartSwitchButton.setImageResource(R.mipmap.ic_switch_on);
        } else {

            SPUtils.put(mContext, "HEART_SWITCH", false);
            pars[0] = 0x00;
            mHeartSwitchButton.setImageResource(R.mipmap.ic_switch_off);
        }

        String connectedDeviceName = CoolBandManager.getInstance().getConnectDevice() == null ||
                TextUtils.isEmpty(CoolBandManager.getInstance().getConnectDevice().getName()) ? "" : CoolBandManager.getInstance().getConnectDevice().getName();

        pars[1] = 0x00;//起始小时
        pars[2] = 0x00;//起始分钟
        pars[3] = 0x17;//结束小时
        pars[4] = 0x3b;//结束分钟
        //检测间隔，单位为分钟
        if ("LW25".equalsIgnoreCase(connectedDeviceName)) {
            pars[5] = 0x05;
        } else {
            pars[5] = 0x05;
        }

        CoolBandManager.getInstance().sendNotify((byte) 0x09, (byte) 0x92, pars);
        EventBus.getDefault().post(new MessageEvent("receive_change_heart_detection"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(this.getClass().getSimpleName(), "onActivityResult = " + requestCode + " ; " + resultCode);


        // The Google Fit result sets the row label directly: RESULT_OK marks it bound, any other
        // code marks it unbound with a failure toast.
        if (requestCode == REQUEST_GOOGLE_FIT) {
            if (resultCode == Activity.RESULT_OK) {
                mGoogleFitTv.setText(getString(R.string.bounded));
                showToast(getString(R.string.bound_success));

            } else {
                mGoogleFitTv.setText(getString(R.string.unbounded));
                showToast(getString(R.string.bound_fail));

            }
        } else if (requestCode == REQUEST_WRITE) {
            // Returning from the storage-access screen opened by the camera row: the camera opens
            // only if all-files access is now granted; otherwise nothing happens and the user must
            // tap the row again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                if (Environment.isExternalStorageManager()) {

                    CameraActivity.startCameraActivity(mContext);
                    CoolBandManager.getInstance().sendTakephoto();
                }
            }

        }
    }
}
