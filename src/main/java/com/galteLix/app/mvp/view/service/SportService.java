/*
 * Runs a sport session as a foreground service. It counts steps from the best available step
 * sensor and tracks the route from AMap location fixes. Once a second it advances the elapsed
 * time, builds per-minute and per-kilometre statistics and posts them over EventBus. Start, pause
 * and stop arrive as EventBus messages; pause freezes the time, step and distance counters while a
 * second timer counts paused seconds. Every five active seconds the whole state is written as JSON
 * to a snapshot file and a preference flag is set, so a recreated service reloads it in onCreate
 * through the presenter. On stop the totals go to the presenter, whose success or failure
 * callbacks tear everything down, clear the snapshot and stop the service.
 */
package com.galteLix.app.mvp.view.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.galteLix.app.R;
import com.galteLix.app.base.BaseService;
import com.galteLix.app.bean.TemporarilyGpsBean;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.Contract.SportServiceContract;
import com.galteLix.app.mvp.presenter.SportServicePresenter;
import com.galteLix.app.tool.DeviceIdUtil;
import com.galteLix.app.tool.FileUtils;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.app.tool.StatusBarUtil;
import com.galteLix.app.tool.StepDetector;
import com.galteLix.app.tool.Utils;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of the presenter contract: the presenter does the snapshot and record
 * writes and reports back through the onResponse methods. The service also receives step sensor
 * events directly as a SensorEventListener.
 */
public class SportService extends BaseService<SportServiceContract.ISportServicePresenter>
        implements SportServiceContract.ISportServiceView, SensorEventListener {
    private static final String TAG = "SportService";
    private NotificationManager notificationManager;
    private Notification mNotification;
    private static final String CHANNEL_ID_STRING = "NewSportService_Channel";
    /**
     * Id of the foreground notification; the screen-off handler also passes it, with the same
     * notification, to AMap background location.
     */
    private final int messageId = 2346;
    private RemoteViews mRemoteViews;

    private Context mContext;
    private Timer mTimer, mPauseTimer;
    private TimeCountTask mTimerCountTask;
    private PauseTask mPauseTask;
    /**
     * Snapshot file in the app's external cache directory; written every five active seconds, read
     * back in onCreate and deleted in stopSportService.
     */
    private File saveFile;
    private String savePath = Environment.getExternalStorageDirectory()
            + File.separator + "coolband"
            + File.separator + "sportSave.txt";
    /**
     * Snapshot bean: filled from the file on restore and reused for every later snapshot.
     */
    private TemporarilyGpsBean gpsBean;

    /**
     * Route points accepted so far; the last one is the reference for the next distance step, and
     * each one is also appended to arrSportLatLng as "lat|lng".
     */
    private ArrayList<LatLng> points = new ArrayList<>();
    private AMapLocationClient mAMapLocationClient = null;
    private AMapLocationClientOption mOption;

    //是否暂停计时
    private boolean isPause = false;

    //是否开始运动
    private boolean isStart = false;

    /**
     * Set when a start command follows a pause and consumed by the next fix that reaches the route
     * branch in dealSport.
     */
    private boolean isStopStart = false;

    /**
     * False until the first usable fix has been seen; that fix is skipped and the next one becomes
     * the first route point.
     */
    private boolean isFirstPoint = false;

    private LocationManager mLocationManager;
    /**
     * Count of satellites with a non-zero signal-to-noise ratio, set by statusListener.
     */
    private int sateNum;

    //传感器
    private SensorManager mSensorManager;
    private Sensor mStepDetector, detectorSensor, mSensorAccelerometer;
    private StepDetector mAccStepDetector;

    //0  countSensor ,  1 detector , 2 加速传感器写第三方算法
    private int stepSensor = -1;

    //第一次获取步数
    private boolean isFirstStep = true;
    /**
     * Last raw value from the step sensor; for the counter, a new reading minus this gives the
     * steps since the previous event.
     */
    private int previousStep = 0;

    //运动时间数
    private long sportTimeCount, pauceTimeCount;

    //所以当前运动的累积步数
    private int mAllStepCount = 0;

    //记录每分钟step
    private int mLastStep = 0;

    //所有的公里、英里数
    private double mKmMile, mMile = 0;

    //所有的消耗热量
    private double mCalorie;

    //起始时间戳
    private long mStartSportTimeStamp;

    private double mMaxAltitude;   //本次运动结束后的最大海拔高度
    /**
     * Session minute (sportTimeCount / 60) at which mMaxAltitude was reached; saveSportData uses
     * it to overwrite that entry in arraltitude.
     */
    private int mMaxAltitudeIndex;
    private double mMaxSpeed;  // 本次运动结束后的最大速度，单位千米每小时
    /**
     * Session minute of mMaxSpeed, used the same way on arrKmSpeed.
     */
    private int mMaxSpeedIndex;

    //配速，单位秒每公里
    private int mCurrentPace;
    /**
     * After dealMaxAndMinPace, mMinPace holds the largest per-km value in seconds, mMaxPace the
     * smallest, and mAvgPace the integer mean over all kilometres.
     */
    private int mMinPace;
    private int mAvgPace;
    private int mMaxPace;

    //本次运动结束后的平均跨幅，单位cm
    private int mAvgStride;

    //本次运动结束后的平均步频，单位次每分钟
    private int mAvgCadence;


    //当前海拔高度，单位米
    private double mCurrentAltitude;

    //本次运动中的当前运动速度，单位千米每小时
    private double mCurrentSpeed;

    /**
     * Running sums and entry counts behind the integer averages; they are part of the snapshot, so
     * the averages continue across a restore.
     */
    private int mSumCadence, mSumPace, mSumStride;
    private int arrCadenceLength, arrStrideLength, arrKmPaceLength;
    //每公里段的配速字符串，单位秒每公里
    private String arrKmPace = "";
    /**
     * Like arrKmPace, these are comma-separated lists with one entry per minute (speed, cadence,
     * altitude, stride, calorie), except arrSportLatLng, which holds one "lat|lng" per route
     * point.
     */
    private String arrKmSpeed = "";
    private String arrcadence = "";
    private String arraltitude = "";
    private String arrstride = "";
    private String arrMinCalorie = "";
    private String arrSportLatLng = "";

    /**
     * Taken from the latest fix's address; district is stored in the snapshot bean's province
     * field and read back from it.
     */
    private String city, district;
    /**
     * Mode 3 switches the per-minute calorie to a speed-based estimate in dealBufAndBuPData; the
     * mode also goes into the saved record.
     */
    private int sportMode = 1;
    private int deviceType = 0;
    /**
     * Active seconds since the last kilometre split; reset to 0 when a split is written.
     */
    private int mKmCurrentCount = 0;

    /**
     * Active seconds in the current minute bucket; at 60, dealBufAndBuPData writes one entry per
     * list and resets it.
     */
    private int mMinuteCurrentCount = 0;
    /**
     * Step total and distance at the start of the current minute, so each minute's entry is a
     * difference. mMinCalorie holds the calorie total at the last minute boundary until it is
     * turned into that minute's calorie.
     */
    private int mMinuteStep = 0;
    private double mMinuteMile = 0, mMinCalorie = 0;

    /**
     * Builds the notification and promotes the service to the foreground; it is called from
     * onStartCommand, so each start command does it again.
     */
    private void initNotification() {

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotification = createNotification();
        startForeground(messageId, mNotification);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        String str = event.getMessage();
        if ("send_stop_sport".equals(str)) {//完成本次运动
            // mMile stays 0 until some fix at least 10 m from the last route point has been
            // accepted.
            if (mMile <= 0) {//没有产生距离，默认不保存数据
                stopSportService();
                stopSelf();
                return;
            }
            saveSportData();

        } else if ("cmd_pause_sports".equals(str)) {//pause
            // Only the flag changes here. TimeCountTask, dealSport and the step paths skip their
            // counting while it is set, and PauseTask counts the paused seconds.
            isPause = true;
        } else if ("cmd_start_sports".equals(str)) {//start
            // Resuming after a pause: the next fix joins the route without the leg walked while paused.
            if (isPause) {
                isStopStart = true;
            }
            isPause = false;
            isStart = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // The snapshot path is fixed for the app, so a recreated service finds the same file.
        saveFile = new File(getExternalCacheDir(), "sportSave.txt");
        EventBus.getDefault().register(this);
        initBroadcast();

        if ((boolean) SPUtils.get(mContext, "sport_save_temporarity", false)) {
            if (mPresenter != null) {
                mPresenter.getTempGpsData(saveFile);
            } else {
                initData();
                startSport();
            }

        } else {
            initData();
            startSport();

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initNotification();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected SportServiceContract.ISportServicePresenter createPresenter() {
        return new SportServicePresenter(this);
    }

    /**
     * Fills the custom notification layout. Distance is shown in km: mMile is in metres, so 2345.6
     * becomes 2.3456 and is passed through Utils.decimalTo2 with 2 digits. Elapsed time comes from
     * sportTimeCount and pace text from mCurrentPace. All text is switched to white when the
     * notification theme is dark.
     */
    private void createRemoteViews() {
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_notification_sport);
        }
        if (StatusBarUtil.isDarkNotificationTheme(mContext)) {
            mRemoteViews.setTextColor(R.id.notification_distance, Color.WHITE);
            mRemoteViews.setTextColor(R.id.notification_distance_unit, Color.WHITE);
            mRemoteViews.setTextColor(R.id.notification_time, Color.WHITE);
            mRemoteViews.setTextColor(R.id.notification_time_unit, Color.WHITE);
            mRemoteViews.setTextColor(R.id.notification_pace, Color.WHITE);
            mRemoteViews.setTextColor(R.id.notification_pace_unit, Color.WHITE);
        }

        mRemoteViews.setTextViewText(R.id.notification_distance, String.valueOf(Utils.decimalTo2(mMile / 1000, 2)));
        mRemoteViews.setTextViewText(R.id.notification_time, DateUtils.getTime((int) sportTimeCount));
        mRemoteViews.setTextViewText(R.id.notification_pace, Utils.getCurrentPace(mCurrentPace));

    }

    /**
     * Explicit intent addressed to this service, carrying an action string.
     */
    private Intent pendingIntent(Context context, String action) {
        Intent intent = new Intent(context, SportService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * Builds the ongoing-sport notification. On Android O and later a channel is created first,
     * with vibration, lights and sound turned off. Below O, the compat builder mutes vibration and
     * sound directly and sets maximum priority.
     */
    private Notification createNotification() {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = this.getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.string_sport_ing))
                    .setAutoCancel(false);
            builder.setOngoing(false);

            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID_STRING);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            builder.setDefaults(8);

            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(getString(R.string.string_sport_ing))
                    .setAutoCancel(false);
            builder.setOngoing(false);

            builder.setVibrate(new long[]{0});
            builder.setSound(null);
            builder.setPriority(Notification.PRIORITY_MAX);

            notification = builder.build();
        }
        return notification;
    }

    /**
     * Picks one step source in order: hardware step counter, then step detector, then the
     * accelerometer with StepDetector. stepSensor records the choice (0, 1 or 2), and
     * onSensorChanged uses it to decide how a value adds to the total. Nothing is registered if no
     * SensorManager is available.
     */
    private void addCountStepListener() {

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager != null) {
            mStepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            detectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

            if (mStepDetector != null) {
                stepSensor = 0;
                LogUtil.v(TAG, "countSensor 步数传感器");
                mSensorManager.registerListener(SportService.this, mStepDetector,
                        SensorManager.SENSOR_DELAY_UI);
            } else if (detectorSensor != null) {
                stepSensor = 1;
                LogUtil.v(TAG, "detector 传感器");
                mSensorManager.registerListener(SportService.this, detectorSensor,
                        SensorManager.SENSOR_DELAY_UI);
            } else {
                stepSensor = 2;
                LogUtil.v(TAG, "Count sensor not available! 没有可用的传感器，只能用加速传感器了");
                addBasePedoListener();

            }

        }

    }

    /**
     * Used only when neither step sensor exists. This service is registered on the accelerometer,
     * whose events onSensorChanged drops by type, and StepDetector is registered on the same
     * sensor. Its callback adds one step per detected step, drops the first step as the other
     * paths do, and counts only while not paused.
     */
    private void addBasePedoListener() {

        //获得传感器的类型，这里获得的类型是加速度传感器
        mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {

            //此方法用来注册，只有注册过才会生效，参数：SensorEventListener的实例，Sensor的实例，更新速率
            mSensorManager.registerListener(this, mSensorAccelerometer,
                    SensorManager.SENSOR_DELAY_UI);

            mAccStepDetector = new StepDetector(this);
            mSensorManager.registerListener(mAccStepDetector, mSensorAccelerometer,
                    SensorManager.SENSOR_DELAY_UI);
            mAccStepDetector.setOnSensorChangeListener(() -> {
                if (isFirstStep) {
                    isFirstStep = false;
                } else {
                    if (!isPause) {  //没有暂停且开启运动
                        mAllStepCount++;
                        mLastStep++;
                    }
                }

            });
        }
    }


    /**
     * Starts all inputs: step sensors, the LocationManager handle and AMap location updates.
     * Called once per session, either directly from onCreate or after the snapshot load finishes.
     */
    private void initData() {

        addCountStepListener();

        initLocationGps();

        initLocationGD();
    }

    /**
     * 注册广播监听
     */
    private void initBroadcast() {
        // Listens for screen on/off and connectivity changes; the receiver is unregistered in
        // stopSportService.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * Screen on re-registers this service on the step counter at normal rate and turns AMap
     * background location off. Screen off turns it on, attached to the foreground notification, so
     * fixes keep coming while the screen is dark. Connectivity changes are received but do
     * nothing.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();

            if (TextUtils.isEmpty(action))
                return;

            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                mStepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                mSensorManager.registerListener(SportService.this, mStepDetector,
                        SensorManager.SENSOR_DELAY_NORMAL);

                if (mAMapLocationClient != null) {
                    mAMapLocationClient.disableBackgroundLocation(true);
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (mAMapLocationClient != null) {
                    mAMapLocationClient.enableBackgroundLocation(messageId, mNotification);
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            }
        }
    };

    /**
     * Fetches the LocationManager that statusListener reads from.
     */
    private void initLocationGps() {
        // 获取LocationManager实例
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

        }
    }

    /**
     * 开启高德地图 location gps
     */
    private void initLocationGD() {

        //初始化client
        mAMapLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位监听
        MyLocationListenerGD myLocationListener = new MyLocationListenerGD();
        // Every fix goes to MyLocationListenerGD and from there to dealSport.
        mAMapLocationClient.setLocationListener(myLocationListener);
        // High accuracy, GPS first and a fix every 2000 ms, continuous. The address is requested
        // so dealSport can read city and district, and mock locations are disabled.
        mOption = new AMapLocationClientOption();
        //设置定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位的时间间隔，单位毫秒
        mOption.setInterval(2000);
        // 高德 使用GPS
        mOption.setGpsFirst(true);
        // 高德设置是否返回地址信息
        mOption.setNeedAddress(true);
        // 设置是否单次定位
        mOption.setOnceLocation(false);
        mOption.setMockEnable(false);

        //给定位client设置定位参数
        mAMapLocationClient.setLocationOption(mOption);
        //开始定位
        mAMapLocationClient.startLocation();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null)
            return;
        if (!isStart)
            return;

        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER
                || event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            if (isFirstStep) {
                isFirstStep = false;
                previousStep = (int) event.values[0];
            } else {
                if (!isPause) {  //没有暂停且开启运动

                    // For the counter, a value not above the baseline only moves the baseline, so a
                    // counter that restarts from zero never adds negative steps.
                    if (stepSensor == 0 && event.values[0] <= previousStep) {
                        previousStep = (int) event.values[0];
                        return;
                    }
                    if (stepSensor == 0) {//步数传感器
                        // Example: a baseline of 1200 and a new reading of 1215 add 15 steps,
                        // while mLastStep grows by one per event whatever the delta.
                        mAllStepCount = mAllStepCount + (int) event.values[0] - previousStep;
                        mLastStep++;
                    } else if (stepSensor == 1) {
                        //类型传感器
                        mAllStepCount++;
                        mLastStep++;
                    }
                }

            }
            previousStep = (int) event.values[0];

        }
    }

    /**
     * 保存数据成功
     */
    @Override
    public void onResponseSaveSuccess(SportDetailData sportDetailData) {
        // Saving succeeded: the session is torn down, the service stops, and the saved record goes
        // to subscribers.
        stopSportService();
        stopSelf();
        EventBus.getDefault().post(new MessageEvent("send_save_data_ok", sportDetailData));
    }

    /**
     * 保存数据失败
     */
    @Override
    public void onResponseSaveFail() {
        // Saving failed: the session is torn down the same way, including removal of the snapshot,
        // and subscribers get a failure message.
        stopSportService();
        stopSelf();
        EventBus.getDefault().post(new MessageEvent("send_save_data_fail"));
    }

    @Override
    public void onResponseSaveTempGpsDataSuccess(TemporarilyGpsBean tempGpsBean) {
        // Restores every counter, list and running sum from the snapshot, so the session continues
        // where it stopped. mStartSportTimeStamp is restored too, so startSport keeps the original
        // start time.
        this.gpsBean = tempGpsBean;
        mMile = gpsBean.getmMile();
        mCalorie = gpsBean.getCalorie();
        mKmMile = gpsBean.getmKmMile();
        sportTimeCount = gpsBean.getSportTimeCount();
        pauceTimeCount = gpsBean.getPauceTimeCount();
        mStartSportTimeStamp = gpsBean.getStartSportTimeStamp();

        mCurrentPace = gpsBean.getmCurrentPace();
        mMinPace = gpsBean.getmMinPace();
        mMaxPace = gpsBean.getmMaxPace();

        mAvgStride = gpsBean.getmAvgStride();
        mAvgPace = gpsBean.getmAvgPace();
        mAvgCadence = gpsBean.getmAvgCadence();

        mSumStride = gpsBean.getmSumStride();
        mSumCadence = gpsBean.getmSumCadence();
        mSumPace = gpsBean.getmSumPace();
        arrCadenceLength = gpsBean.getArrCadenceLength();
        arrStrideLength = gpsBean.getArrStrideLength();
        arrKmPaceLength = gpsBean.getArrKmPaceLength();

        mCurrentSpeed = gpsBean.getmCurrentSpeed();
        arrKmPace = gpsBean.getArrKmPace();
        arrKmSpeed = gpsBean.getArrKmSpeed();

        arrcadence = gpsBean.getArrcadence();
        arraltitude = gpsBean.getArraltitude();
        arrstride = gpsBean.getArrstride();
        arrMinCalorie = gpsBean.getArrMinCalorie();
        arrSportLatLng = gpsBean.getArrSportLatLng();

        sportMode = gpsBean.getSportMode();
        deviceType = gpsBean.getDeviceType();

        mKmCurrentCount = gpsBean.getmKmCurrentCount();
        mMinuteCurrentCount = gpsBean.getmMinuteCurrentCount();
        mMinuteStep = gpsBean.getmMinuteStep();
        mMinuteMile = gpsBean.getmMinuteMile();

        city = gpsBean.getCity();
        // The district was stored under the province field, so it is read back from there.
        district = gpsBean.getProvince();

        isFirstStep = gpsBean.isFirstStep();
        previousStep = gpsBean.getPreviousStep();
        mAllStepCount = gpsBean.getmAllStepCount();
        mLastStep = gpsBean.getmLastStep();

        mMaxAltitude = gpsBean.getmMaxAltitude();
        mMaxAltitudeIndex = gpsBean.getmMaxAltitudeIndex();
        mMaxSpeed = gpsBean.getmMaxSpeed();
        mMaxSpeedIndex = gpsBean.getmMaxSpeedIndex();
        isFirstPoint = gpsBean.isFirstPoint();

        // Rebuilds the route from arrSportLatLng, where points are separated by commas and each
        // one is "lat|lng". For example, "22.5|113.9,22.6|113.95" yields two points, and a string
        // without a comma is one point. Entries without "|" or with a zero latitude or longitude
        // are skipped.
        if (!TextUtils.isEmpty(arrSportLatLng)) {
            if (arrSportLatLng.contains(",")) {
                String[] xy = arrSportLatLng.split(",");
                if (xy.length > 0) {
                    for (String s : xy) {
                        if (s.contains("|")) {
                            String[] vloc = s.split("\\|");
                            double lat = Double.parseDouble(vloc[0]);
                            double lng = Double.parseDouble(vloc[1]);
                            if (lat != 0 && lng != 0) {
                                points.add(new LatLng(lat, lng));
                            }
                        }

                    }
                }

            } else {
                if (arrSportLatLng.contains("|")) {
                    String[] vloc = arrSportLatLng.split("\\|");
                    double lat = Double.parseDouble(vloc[0]);
                    double lng = Double.parseDouble(vloc[1]);
                    if (lat != 0 && lng != 0) {
                        points.add(new LatLng(lat, lng));
                    }
                }
            }
        }


        // Subscribers get the restored route to redraw, then the current speed, distance, calorie
        // and pace, before tracking resumes.
        if (points.size() > 0) {
            EventBus.getDefault().post(new MessageEvent("reset_latLng", points));
        }
        //传到主页面中
        Bundle bundle = new Bundle();
        bundle.putDouble("sportService_speed", mCurrentSpeed);
        bundle.putDouble("sportService_mile", mMile);
        bundle.putDouble("sportService_calorie", mCalorie);
        bundle.putString("sportService_pace", Utils.getCurrentPace(mCurrentPace));
        EventBus.getDefault().post(new MessageEvent("refresh_sport", bundle));
        // Inputs and timers start only now, after the state is in place, so the first tick and fix
        // build on the restored values.
        initData();
        startSport();

    }

    @Override
    public void onResponseSaveTempGpsDataFail() {
        // The load failed, so a fresh session starts from the default field values.
        initData();
        startSport();
    }

    /**
     * Runs once a second on mTimer's thread. While not paused it advances the elapsed,
     * per-kilometre and per-minute second counters, closes a minute when due, and posts time,
     * steps and altitude. A snapshot is written whenever sportTimeCount is a multiple of 5, for
     * example at 5, 10 and 15 s.
     */
    class TimeCountTask extends TimerTask {

        @Override
        public void run() {
            if (!isPause) {
                mKmCurrentCount++;
                mMinuteCurrentCount++;
                sportTimeCount++;

                dealBufAndBuPData();
                Bundle bundle = new Bundle();
                bundle.putLong("sportService_count", sportTimeCount);
                bundle.putInt("sportService_step", mAllStepCount);
                bundle.putDouble("sportService_altitude", mCurrentAltitude);
                EventBus.getDefault().post(new MessageEvent("send_receive_time", bundle));
                if (sportTimeCount % 5 == 0) {
                    saveTemporarilyData();
                }
            }

        }
    }

    /**
     * Runs once a second on its own timer and counts the seconds spent paused; the count goes into
     * the snapshot.
     */
    class PauseTask extends TimerTask {

        @Override
        public void run() {
            if (isPause) {
                pauceTimeCount++;
            }
        }
    }

    /**
     * Turns each location fix into route and distance updates. Altitude, city and district are
     * taken from every fix, even before start or while paused. The rest is skipped until the
     * session is started, while paused, and for a 0,0 fix. When nothing returns early, the fix and
     * the totals are posted as send_receive_gps.
     */
    private void dealSport(AMapLocation loc) {
        double latitude = loc.getLatitude();
        double longitude = loc.getLongitude();

        mCurrentAltitude = loc.getAltitude();
        if (mCurrentAltitude > mMaxAltitude) {
            mMaxAltitude = mCurrentAltitude;
            // The index is the session minute, e.g. 125 s gives 2, matching one arraltitude entry
            // per minute.
            mMaxAltitudeIndex = (int) (sportTimeCount / 60);
        }
        float speed = loc.getSpeed();
        city = loc.getCity();
        district = loc.getDistrict();
        long locationTime = loc.getTime();
        //返回定位精度（单位是米）。
        float accuracy = loc.getAccuracy();

        if (!isStart)//未开启运动
            return;

        if (isPause)//暂停运动
            return;

        //此时经纬度为0经纬度传进来进行计算不对
        if (latitude == 0 && longitude == 0)
            return;

        LogUtil.e(TAG, "lat = " + latitude + " ; lng =" + longitude + " ; speed =" + speed + " ; locationTime =" + locationTime);
        LogUtil.e(TAG, "mMile = " + mMile + " ; calorie = " + mCalorie + " ; accuracy = " + accuracy);

        LatLng dddLatLng = null;
        double meter = 0;

        // With no route point yet, the first usable fix is only noted, and the second becomes the
        // first route point and is posted as send_receive_first_gps. After a restore with
        // isFirstPoint already true, the next fix is taken straight away.
        if (points.size() == 0) {
            if (!isFirstPoint) {
                isFirstPoint = true;
            } else {
                dddLatLng = new LatLng(latitude, longitude);
                points.add(dddLatLng);
                if (TextUtils.isEmpty(arrSportLatLng)) {
                    arrSportLatLng += latitude + "|" + longitude;
                } else {
                    arrSportLatLng = arrSportLatLng + "," + latitude + "|" + longitude;
                }
                //发布到主页面
                EventBus.getDefault().post(new MessageEvent("send_receive_first_gps", dddLatLng));
            }
        } else {
            dddLatLng = new LatLng(latitude, longitude);
            // After isStopStart the point joins the route and the saved track without adding
            // distance, so the gap across a pause is not counted.
            if (isStopStart) {
                isStopStart = false;
                points.add(dddLatLng);
                arrSportLatLng += (TextUtils.isEmpty(arrSportLatLng) ? "" : ",") + latitude + "|" + longitude;
            } else {
                if (points.size() > 0) {
                    double lat = points.get(points.size() - 1).latitude;
                    double lng = points.get(points.size() - 1).longitude;
                    // Distance is measured only when the last stored point has a non-zero
                    // coordinate. Otherwise meter stays 0 and the fix is dropped by the 10 m
                    // rule below.
                    if (lat != 0 || lng != 0) {
                        //现在地点与前一个点比较
                        meter = AMapUtils.calculateLineDistance(points.get(points.size() - 1), dddLatLng);
                    }

                    double lastLat = points.get(points.size() - 1).latitude;
                    double lastLng = points.get(points.size() - 1).longitude;
                    LogUtil.e(TAG, "last lat = " + lastLat + " ; lng = " + lastLng);
                    LogUtil.e(TAG, "latLng distance = " + meter);
                }

                // Fixes less than 10 m from the last stored point are dropped without being stored
                // or posted, so short moves still add up. With fixes 6 m and then 12 m from the
                // stored point along a line, the first is dropped and the second adds 12 m.
                if (meter < 10) {
                    return;
                }

                points.add(dddLatLng);
                // 用距离计算
                mMile += meter;
                mMile = Utils.decimalTo2(mMile, 2);
                mCurrentPace = Utils.getCurrentPace(sportTimeCount, mMile);
                mCurrentSpeed = Utils.getSpeed(mMile, (int) sportTimeCount);
                mCalorie = getCalories(mCurrentSpeed, (int) sportTimeCount);

                // mKmMile collects metres toward the next kilometre split.
                mKmMile += meter;
                mKmMile = Utils.decimalTo2(mKmMile, 2);

                if (TextUtils.isEmpty(arrSportLatLng)) {
                    arrSportLatLng += latitude + "|" + longitude;
                } else {
                    arrSportLatLng = arrSportLatLng + "," + latitude + "|" + longitude;
                }

                // Max speed takes the larger of the fix's own speed and the average speed so far.
                // The fix speed is converted from m/s to km/h, e.g. 2.5 × 3.6 = 9 km/h. Either
                // value is tagged with the current minute.
                if (speed * 3.6 > mMaxSpeed) {
                    //米/秒  *3.6把速度改成公里/小时
                    mMaxSpeed = speed * 3.6;
                    mMaxSpeedIndex = (int) sportTimeCount / 60;
                }
                if (mCurrentSpeed > mMaxSpeed) {
                    mMaxSpeed = mCurrentSpeed;
                    mMaxSpeedIndex = (int) sportTimeCount / 60;
                }

                // A kilometre split is written once mKmMile reaches 1000 m. Up to 2000 m, one pace
                // entry comes from mKmCurrentCount seconds over mKmMile metres, e.g. 300 s over
                // 1012 m. Beyond 2000 m, one entry per whole kilometre is written, each using half
                // of mKmCurrentCount over 1000 m. Each entry also goes to dealMaxAndMinPace.
                if (mKmMile >= 1000) {
                    if (mKmMile > 2000) {
                        int pace = 0;
                        int count = (int) (mKmMile / 1000);
                        for (int i = 0; i < count; i++) {
                            pace = Utils.getCurrentPace(mKmCurrentCount / 2, 1000);

                            if (TextUtils.isEmpty(arrKmPace)) {
                                arrKmPace = arrKmPace + pace;
                            } else {
                                arrKmPace = arrKmPace + "," + pace;
                            }
                            dealMaxAndMinPace(pace);
                        }
                    } else {
                        int pace = 0;
                        pace = Utils.getCurrentPace(mKmCurrentCount, mKmMile);

                        if (TextUtils.isEmpty(arrKmPace)) {
                            //第一次
                            arrKmPace = arrKmPace + pace;
                        } else {
                            arrKmPace = arrKmPace + "," + pace;
                        }
                        dealMaxAndMinPace(pace);
                    }

                    // The remainder carries over to the next split, e.g. 1012 m leaves 12 m, and
                    // the split's seconds start again from 0.
                    mKmMile = mKmMile % 1000;
                    mKmCurrentCount = 0;
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("sportService_latitude_gps", latitude);
        bundle.putDouble("sportService_longitude_gps", longitude);
        bundle.putDouble("sportService_speed", mCurrentSpeed);
        bundle.putDouble("sportService_mile", mMile);
        bundle.putDouble("sportService_calorie", mCalorie);
        bundle.putString("sportService_pace", Utils.getCurrentPace(mCurrentPace));
        EventBus.getDefault().post(new MessageEvent("send_receive_gps", bundle));
    }
    //定位结果回调
    public class MyLocationListenerGD implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            LogUtil.d(TAG, "location = "+loc.toString());
            // Every fix from AMap goes straight to dealSport on the listener's callback.
            dealSport(loc);

        }
    }

    /**
     * Called each active second, it acts once 60 active seconds have gathered in the minute
     * bucket. It appends one entry to each per-minute list from the differences since the last
     * boundary and updates the cadence and stride averages. It then moves the baselines to the
     * current totals.
     */
    private void dealBufAndBuPData() {
        if (mMinuteCurrentCount >= 60) {
            int stepTemp = mAllStepCount - mMinuteStep;
            double mileTemp = mMile - mMinuteMile;
            LogUtil.d(TAG, "stepTemp = " + stepTemp + " ;  mileTemp = " + mileTemp);
            if (TextUtils.isEmpty(arrcadence)) {
                arrcadence = arrcadence + stepTemp;
            } else {
                arrcadence = arrcadence + "," + stepTemp;
            }
            // Stride is in metres per step: 120 m over 150 steps is 0.8 m, stored as 80 cm. With 0
            // steps the division gives infinity or NaN, and the stride becomes 0.
            double strideTemp = mileTemp / (double) stepTemp;
            if (Double.isInfinite(strideTemp) || Double.isNaN(strideTemp))
                strideTemp = 0;

            //1米=100厘米
            if (TextUtils.isEmpty(arrstride)) {
                arrstride += Math.round(strideTemp * 100);
            } else {
                arrstride = arrstride + "," + Math.round(strideTemp * 100);
            }

            dealAvgBufAndBup((int) Math.round(strideTemp * 100), stepTemp);

            // In mode 3 the minute's calorie is estimated from that minute's distance over 60 s.
            // Otherwise it is the growth of mCalorie since the last boundary, because mMinCalorie
            // still holds the total saved there.
            if (sportMode == 3) {
                mMinCalorie = Utils.decimalTo2(getCalories(Utils.getSpeed(mileTemp, mMinuteCurrentCount), mMinuteCurrentCount), 2);
            } else {
                mMinCalorie = mCalorie - mMinCalorie;
            }

            if (TextUtils.isEmpty(arrMinCalorie)) {
                arrMinCalorie += mMinCalorie;
            } else {
                arrMinCalorie = arrMinCalorie + "," + mMinCalorie;
            }


            if (TextUtils.isEmpty(arraltitude)) {
                arraltitude += mCurrentAltitude;
            } else {
                arraltitude = arraltitude + "," + mCurrentAltitude;
            }

            // Speed over the minute, from its distance and seconds; it can also raise mMaxSpeed.
            double speed = Utils.getSpeed(mileTemp, mMinuteCurrentCount);
            if (speed > mMaxSpeed) {
                mMaxSpeed = speed;
                mMaxSpeedIndex = (int) sportTimeCount / 60;
            }
            if (TextUtils.isEmpty(arrKmSpeed)) {
                arrKmSpeed += speed;
            } else {
                arrKmSpeed = arrKmSpeed + "," + speed;
            }

            // Sets the baselines for the next minute; mMinCalorie takes the calorie total here so
            // the next subtraction gives one minute's share.
            mMinuteStep = mAllStepCount;
            mMinuteMile = mMile;
            mMinCalorie = mCalorie;
            mMinuteCurrentCount = 0;
        }
    }

    /**
     * Adds one kilometre's pace in seconds. The first call sets all three values. After that,
     * mMaxPace keeps the smallest pace, mMinPace the largest, and mAvgPace is the integer mean;
     * paces 300 and 330 give mMaxPace 300, mMinPace 330 and mAvgPace 315.
     */
    private void dealMaxAndMinPace(int pace) {
        mSumPace += pace;
        arrKmPaceLength++;
        if (arrKmPaceLength == 1) {//第一次
            mMaxPace = pace;
            mMinPace = pace;
            mAvgPace = pace;
        } else {
            if (mMaxPace > pace) {
                mMaxPace = pace;
            }
            if (mMinPace < pace) {
                mMinPace = pace;
            }
            mAvgPace = mSumPace / arrKmPaceLength;
        }
    }

    /**
     * Adds one minute's stride in cm and its step count, then recomputes both averages by integer
     * division; cadences 150 then 161 give 311 / 2 = 155.
     */
    private void dealAvgBufAndBup(int strideTemp, int cadenceTemp) {
        mSumCadence += cadenceTemp;
        mSumStride += strideTemp;
        ++arrCadenceLength;
        ++arrStrideLength;
        mAvgCadence = mSumCadence / arrCadenceLength;
        mAvgStride = mSumStride / arrStrideLength;
    }

    /**
     * @param speed 运动速度 单位千米每小时
     * @param time  运动秒数
     * @return 消耗的热量
     */
    private double getCalories(double speed, int time) {
        // Body weight from preferences, 60 when unset.
        int weight = (int) SPUtils.get(mContext, "weight", 60);
        // Speed in km/h is turned into metres per minute, scaled and offset, and the factor times
        // weight times hours is returned. At 6 km/h for 3600 s and 60 kg: 6 / 3.6 × 60 = 100, ×
        // 0.1 + 3.5 = 13.5, / 3.5 ≈ 3.857, × 1.05 ≈ 4.05, × 60 × 1 ≈ 243.
        double k = (speed / 3.6 * 60 * 0.1 + 3.5) / 3.5 * 1.05;
        double cal = k * weight * ((double) time / 3600);
        if (Double.isInfinite(cal)) cal = 0;
        return cal;
    }

    /**
     * Marks the session running and starts both one-second timers with no initial delay, so the
     * first tick runs at once and sportTimeCount becomes 1 right away. Calling it again replaces
     * the timers rather than adding a second set.
     */
    public void startSport() {
        LogUtil.e(TAG, "startSport");
        isStart = true;
        isPause = false;
        // A sport restored from its snapshot keeps the start time saved there.
        if (mStartSportTimeStamp == 0) {
            mStartSportTimeStamp = System.currentTimeMillis() / 1000;
        }

        // A cancelled Timer or TimerTask cannot be scheduled again, so each restart cancels the
        // old instances and makes new ones.
        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();
            mTimer = new Timer();
        }

        if (mTimerCountTask == null) {
            mTimerCountTask = new TimeCountTask();
        } else {
            mTimerCountTask.cancel();
            mTimerCountTask = new TimeCountTask();
        }
        mTimer.schedule(mTimerCountTask, 0, 1000);


        if (mPauseTimer == null) {
            mPauseTimer = new Timer();
        } else {
            mPauseTimer.cancel();
            mPauseTimer = new Timer();
        }

        if (mPauseTask == null) {
            mPauseTask = new PauseTask();
        } else {
            mPauseTask.cancel();
            mPauseTask = new PauseTask();
        }
        mPauseTimer.schedule(mPauseTask, 0, 1000);

    }

    /**
     * Cancels and drops the active-time timer; the nulls let startSport create new instances.
     */
    private void stopTimerCount() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerCountTask != null) {
            mTimerCountTask.cancel();
            mTimerCountTask = null;
        }
    }

    /**
     * Cancels and drops the pause timer in the same way.
     */
    private void stopPauseTimer() {
        if (mPauseTimer != null) {
            mPauseTimer.cancel();
            mPauseTimer = null;
        }
        if (mPauseTask != null) {
            mPauseTask.cancel();
            mPauseTask = null;
        }
    }

    /**
     * Copies the whole session state into the reused bean, sets the snapshot flag, and hands the
     * JSON to the presenter to write to saveFile. It runs on the timer thread every five active
     * seconds.
     */
    private void saveTemporarilyData() {

        if (gpsBean == null) {
            gpsBean = new TemporarilyGpsBean();
        }
        gpsBean.setAltitude(mCurrentAltitude);
        gpsBean.setmMile(mMile);
        gpsBean.setCalorie(mCalorie);
        gpsBean.setmKmMile(mKmMile);
        gpsBean.setSportTimeCount(sportTimeCount);
        gpsBean.setPauceTimeCount(pauceTimeCount);
        gpsBean.setStartSportTimeStamp(mStartSportTimeStamp);

        gpsBean.setmCurrentPace(mCurrentPace);
        gpsBean.setmMinPace(mMinPace);
        gpsBean.setmAvgPace(mAvgPace);
        gpsBean.setmMaxPace(mMaxPace);

        gpsBean.setmSumCadence(mSumCadence);
        gpsBean.setmSumPace(mSumPace);
        gpsBean.setmSumStride(mSumStride);
        gpsBean.setArrCadenceLength(arrCadenceLength);
        gpsBean.setArrKmPaceLength(arrKmPaceLength);
        gpsBean.setArrStrideLength(arrStrideLength);

        gpsBean.setmAvgCadence(mAvgCadence);
        gpsBean.setmAvgStride(mAvgStride);
        gpsBean.setmCurrentSpeed(mCurrentSpeed);

        gpsBean.setArrKmPace(arrKmPace);
        gpsBean.setArrKmSpeed(arrKmSpeed);

        gpsBean.setArrcadence(arrcadence);
        gpsBean.setArraltitude(arraltitude);
        gpsBean.setArrstride(arrstride);
        gpsBean.setArrMinCalorie(arrMinCalorie);
        gpsBean.setArrSportLatLng(arrSportLatLng);

        gpsBean.setSportMode(sportMode);
        gpsBean.setDeviceType(deviceType);

        gpsBean.setmKmCurrentCount(mKmCurrentCount);
        gpsBean.setmMinuteCurrentCount(mMinuteCurrentCount);
        gpsBean.setmMinuteMile(mMinuteMile);
        gpsBean.setmMinuteStep(mMinuteStep);

        gpsBean.setCity(city);
        gpsBean.setProvince(district);

        gpsBean.setFirstStep(isFirstStep);
        gpsBean.setPreviousStep(previousStep);
        gpsBean.setmAllStepCount(mAllStepCount);
        gpsBean.setmLastStep(mLastStep);

        gpsBean.setmMaxAltitude(mMaxAltitude);
        gpsBean.setmMaxAltitudeIndex(mMaxAltitudeIndex);
        gpsBean.setmMaxSpeed(mMaxSpeed);
        gpsBean.setmMaxSpeedIndex(mMaxSpeedIndex);
        gpsBean.setFirstPoint(isFirstPoint);
        // onCreate checks this flag to decide whether to restore; stopSportService clears it.
        SPUtils.put(mContext, "sport_save_temporarity", true);

        if (mPresenter != null) {
            mPresenter.saveTempGpsData(saveFile, new Gson().toJson(gpsBean));
        }

    }

    /**
     * Builds the final record from the totals and lists and hands it to the presenter, whose save
     * callbacks then end the service. Without a presenter the session simply ends.
     */
    private void saveSportData() {
        SportDetailData dayDataDao = new SportDetailData();
        dayDataDao.setMid(DeviceIdUtil.getDeviceId(mContext));
        dayDataDao.setMac((String) SPUtils.get(mContext, "mac", ""));
        dayDataDao.setSportTimes(mStartSportTimeStamp);
        dayDataDao.setStepNumber(mAllStepCount);
        dayDataDao.setCalorie(mCalorie);
        dayDataDao.setDistance(mMile);
        // The peak speed is written into its minute's entry unless that minute is the last entry.
        // For example, "5.0,6.2,7.1" with mMaxSpeed 9.0 at index 1 becomes "5.0,9.0,7.1". A single
        // entry is replaced only when it is below the peak, and a parse error leaves it as it is.
        if (!TextUtils.isEmpty(arrKmSpeed)) {
            if (arrKmSpeed.contains(",")) {
                String[] speeds = arrKmSpeed.split(",");
                if (mMaxSpeedIndex < speeds.length - 1) {
                    speeds[mMaxSpeedIndex] = mMaxSpeed + "";
                }
                arrKmSpeed = "";
                for (int i = 0; i < speeds.length; i++) {
                    if (i == 0) {
                        arrKmSpeed += speeds[i];
                    } else {
                        arrKmSpeed = arrKmSpeed + "," + speeds[i];
                    }
                }
            } else {
                try {
                    double v = Double.parseDouble(arrKmSpeed);
                    if (v < mMaxSpeed) {
                        arrKmSpeed = mMaxSpeed + "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }


        // Altitude follows the same rule, using mMaxAltitude and its minute index.
        if (!TextUtils.isEmpty(arraltitude)) {
            if (arraltitude.contains(",")) {

                String[] altitudes = arraltitude.split(",");
                if (mMaxAltitudeIndex < altitudes.length - 1) {
                    altitudes[mMaxAltitudeIndex] = mMaxAltitude + "";
                }
                arraltitude = "";
                for (int i = 0; i < altitudes.length; i++) {
                    if (i == 0) {
                        arraltitude += altitudes[i];
                    } else {
                        arraltitude = arraltitude + "," + altitudes[i];
                    }
                }
            } else {
                try {
                    double v = Double.parseDouble(arraltitude);
                    if (v < mMaxAltitude) {
                        arraltitude = mMaxAltitude + "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        dayDataDao.setSpeedDetails(arrKmSpeed);
        dayDataDao.setSportTrajectoryDetails(arrSportLatLng);

        dayDataDao.setPaceDetails(arrKmPace);
        dayDataDao.setPace(mCurrentPace);
        dayDataDao.setSpeed(mCurrentSpeed);

        dayDataDao.setSportType(sportMode);
        dayDataDao.setDeviceType(deviceType);
        dayDataDao.setCalorieDetails(arrMinCalorie);
        dayDataDao.setStrideDetails(arrstride);
        dayDataDao.setDuration((int) sportTimeCount);
        dayDataDao.setAltitudeDetails(arraltitude);
        dayDataDao.setStepFrequencyDetails(arrcadence);
        dayDataDao.setSportIcon("");
        dayDataDao.setSportMapType(0);
        if (mPresenter != null) {
            mPresenter.saveSportData(dayDataDao);
        } else {
            stopSportService();
            stopSelf();
        }

    }

    /**
     * Ends the session: it resets the main counters, clears the snapshot flag and deletes the
     * snapshot file so a later onCreate starts fresh. It then stops both timers, the sensors and
     * location, unregisters the broadcast receiver and removes the foreground notification.
     */
    private void stopSportService() {
        //关闭运动中的所有操作
        isFirstStep = true;

        mKmCurrentCount = 0;
        mKmMile = 0;
        isStart = false;
        mCalorie = 0;
        mMile = 0;
        sportTimeCount = 0;
        arrcadence = "";
        arraltitude = "";
        points.clear();

        SPUtils.put(mContext, "sport_save_temporarity", false);

        if (FileUtils.isFileExists(saveFile)) {
            FileUtils.deleteFile(saveFile);
        }
        stopPauseTimer();
        stopTimerCount();
        // unregisterListener(this) covers the counter, detector and accelerometer this service
        // registered. The StepDetector instance is unregistered separately.
        if (mStepDetector != null || mSensorAccelerometer != null) {
            mSensorManager.unregisterListener(this);
        }
        if (mAccStepDetector != null) {
            mSensorManager.unregisterListener(mAccStepDetector);
            mAccStepDetector = null;
        }

        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
        }

        unregisterReceiver(mBroadcastReceiver);
        stopForeground(true);

    }

    /**
     * On each satellite-status event, counts satellites with a non-zero signal-to-noise ratio,
     * stopping past the reported maximum, and stores the count in sateNum. Other events, a missing
     * permission or no status leave sateNum unchanged.
     */
    private final GpsStatus.Listener statusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
            if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                return;
            }
            if (gpsStatus == null) {
                return;
            }
            // 根据当前事件，统计有信号的卫星个数
            int maxSatellites = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
            int count = 0;

            while (iters.hasNext() && count <= maxSatellites) {
                GpsSatellite s = iters.next();
                if (s.getSnr() != 0) {
                    count++;
                }

            }
            sateNum = count;
        }
    };

}
