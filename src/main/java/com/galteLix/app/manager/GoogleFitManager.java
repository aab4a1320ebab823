/*
 * Pushes today's step, calorie, distance, sleep and heart-rate records for the saved device from
 * the local database into the Google Fit history store. One process-wide instance holds the
 * application context and a single FitnessOptions set, which drives the permission check, the
 * consent request, access revocation and every history client. Each sync method first returns
 * quietly unless Fit write access is granted and a device address is stored under "mac". It then
 * finds today's summary row for that device, loads the detail rows linked to it, builds DataSets
 * and submits DataUpdateRequests asynchronously, only logging whether they succeeded.
 */
package com.galteLix.app.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.HeartDetail;
import com.galteLix.app.bean.dao.HeartDetailData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SleepDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.StepDetailData;
import com.galteLix.app.db.HeartDataDao;
import com.galteLix.app.db.HeartDetailDataDao;
import com.galteLix.app.db.SleepDataDao;
import com.galteLix.app.db.SleepDetailDataDao;
import com.galteLix.app.db.StepDataDao;
import com.galteLix.app.db.StepDetailDataDao;
import com.galteLix.app.tool.DbUtils;
import com.galteLix.app.tool.LogUtil;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleFitManager {
    private static final String TAG = "GoogleFitManager";

    private final Context mContext;
    /**
     * Write access for five data types. The same object is passed to the account lookup, the
     * permission request, the revoke client and the permission check, so adding a type here
     * changes both what users are asked to grant and what oAuthPermissionsApproved requires.
     */
    private final FitnessOptions fitnessOptions =
            FitnessOptions.builder()
                    .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
                    .build();
    // Singleton instance
    private static volatile GoogleFitManager sInstance;

    /**
     * Keeps the application context rather than any caller's context, so the long-lived singleton
     * does not hold on to an Activity or Fragment.
     */
    private GoogleFitManager() {
        mContext = GalteLixApp.getInstance().getApplicationContext();
    }

    /**
     * Double-checked locking on the class object; the volatile field lets a thread that skips the
     * lock still see a fully constructed instance.
     */
    public static GoogleFitManager get() {
        if (sInstance == null) {
            synchronized (GoogleFitManager.class) {
                if (sInstance == null) {
                    sInstance = new GoogleFitManager();
                    return sInstance;
                }
            }
        }
        return sInstance;
    }

    /**
     * True only when the account for these options holds every scope listed in fitnessOptions;
     * each sync method returns without reading the database when this is false.
     */
    public boolean oAuthPermissionsApproved() {
        return GoogleSignIn.hasPermissions(getGoogleAccount(), fitnessOptions);
    }

    private GoogleSignInAccount getGoogleAccount() {
        return GoogleSignIn.getAccountForExtension(mContext, fitnessOptions);
    }

    /**
     * Starts the Google consent flow for the scopes in fitnessOptions; the result comes back to
     * the given fragment under requestCode, so the caller must match that code when handling it.
     */
    public void requestGoogleFit(Fragment fragment, int requestCode) {
        GoogleSignIn.requestPermissions(fragment, requestCode, getGoogleAccount(), fitnessOptions);
    }

    /**
     * Revokes the access granted for these options; the returned Task lets the caller act once
     * revocation has finished or failed.
     */
    public Task<Void> disconnectGoogleFit() {
        GoogleSignInOptions gsignOption = new GoogleSignInOptions.Builder()
                .addExtension(fitnessOptions)
                .build();
        return GoogleSignIn.getClient(mContext, gsignOption).revokeAccess();
    }

    /**
     * Runs the three syncs in the order step, sleep, heart. Each one checks permission and device
     * on its own and only queues asynchronous Fit writes, so this returns before any upload
     * completes.
     */
    public void startSynDataToGoogleFit() {
        synStepDataToGoogleFit();

        synSleepDataToGoogleFit();

        synHeartDataToGoogleFit();
    }

    /**
     * 同步计步数据
     */
    public void synStepDataToGoogleFit() {
        // Without the write scopes the Fit calls below could not succeed, so nothing is read or
        // built.
        if (!oAuthPermissionsApproved()) {
            return;
        }
        // The saved device address both filters the database rows and becomes the stream name of
        // each DataSource, so data from different devices is kept in separate Fit streams.
        String deviceId = (String) SPUtils.get(mContext, "mac", "");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String currentDate = DateUtils.getCurrentDate(new Date());
        // Today's date at midnight, used as the key of the summary rows; only a row whose
        // Timestamp equals it exactly matches, so earlier days are never synced by this method.
        long todayMillis = DateUtils.string2Seconds(currentDate, "yyyy-MM-dd");
        List<StepData> stepDataList = DbUtils.get().getDaoSession().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.MacAddress.eq(deviceId))
                .where(StepDataDao.Properties.Timestamp.eq(todayMillis))
                .build().list();
        // The three derived sources share the package and stream name and differ only by data
        // type; each DataSet must be built from the same source its points use.
        DataSource calorieSource = new DataSource.Builder()
                .setAppPackageName(mContext.getPackageName())
                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName(deviceId)
                .build();
        DataSource stepSource = new DataSource.Builder()
                .setAppPackageName(mContext.getPackageName())
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName(deviceId)
                .build();
        DataSource distanceSource = new DataSource.Builder()
                .setAppPackageName(mContext.getPackageName())
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName(deviceId)
                .build();
        // Only the first matching summary row is used; when there is none, nothing is sent.
        if (stepDataList != null && stepDataList.size() > 0) {
            StepData stepData = stepDataList.get(0);
            // The day bounds are rebuilt as strings from the row's own date. They are then passed
            // to Fit as SECONDS, so the string2Seconds result is assumed here to be in seconds.
            String dateStartTime = DateUtils.seconds2Time(stepData.getTimestamp(), "yyyy-MM-dd") + " 00:00:00";
            String dateEndTime = DateUtils.seconds2Time(stepData.getTimestamp(), "yyyy-MM-dd") + " 23:59:59";
            long startTimeSecond = DateUtils.string2Seconds(dateStartTime, "yyyy-MM-dd HH:mm:ss");
            long endTimeSecond = DateUtils.string2Seconds(dateEndTime, "yyyy-MM-dd HH:mm:ss");
            // Detail rows are linked to the summary through its shared detail timestamp, not
            // through the device address.
            List<StepDetailData> stepDetailDataList = DbUtils.get().getDaoSession().getStepDetailDataDao().queryBuilder()
                    .where(StepDetailDataDao.Properties.StepDetailTimestamp.eq(stepData.getStepDetailTimestamp()))
                    .build()
                    .list();
            if (stepDetailDataList != null && stepDetailDataList.size() > 0) {
                DataSet.Builder stepSetBuilder = DataSet.builder(stepSource);
                DataSet.Builder caloriesSetBuilder = DataSet.builder(calorieSource);
                DataSet.Builder distanceSetBuilder = DataSet.builder(distanceSource);
                for (int i = 0; i < stepDetailDataList.size(); i++) {
                    StepDetailData stepDetailData = stepDetailDataList.get(i);
                    // Slots with no steps are skipped, so they contribute no step, calorie or
                    // distance point either.
                    if (stepDetailData.getRealStep() > 0) {
                        LogUtil.e(TAG, "time = " + stepDetailData.getTimestamp() + " ; step = " + stepDetailData.getRealStep());
                        long startTime;
                        long endTime;
                        // Each point's interval is stretched around its timestamp. A slot at or
                        // before midnight becomes [midnight, t+60]. Otherwise the interval is
                        // [t-120, t+120] with the start clamped to midnight, and the end is
                        // clamped to t once t reaches 23:59:59. For
                        // example, t = 36000 gives [35880, 36120].
                        if (stepDetailData.getTimestamp() <= startTimeSecond) {
                            startTime = startTimeSecond;
                            endTime = stepDetailData.getTimestamp() + 60L;
                        } else {
                            startTime = Math.max(startTimeSecond, stepDetailData.getTimestamp() - 120L);
                            endTime = stepDetailData.getTimestamp() >= endTimeSecond ? stepDetailData.getTimestamp() : stepDetailData.getTimestamp() + 120L;
                        }
                        stepSetBuilder.add(DataPoint.builder(stepSource)
                                .setField(Field.FIELD_STEPS, stepDetailData.getRealStep())
                                .setTimeInterval(startTime, endTime, TimeUnit.SECONDS)
                                .build());
                        caloriesSetBuilder.add(DataPoint.builder(calorieSource)
                                .setField(Field.FIELD_CALORIES, (float) stepDetailData.getRealCalorie())
                                .setTimeInterval(startTime, endTime, TimeUnit.SECONDS)
                                .build());
                        // The stored distance is multiplied by 1000 before being written, so a
                        // stored 0.25 is sent as 250.
                        distanceSetBuilder.add(DataPoint.builder(distanceSource)
                                .setField(Field.FIELD_DISTANCE, 1000 * (float) stepDetailData.getRealDistance())
                                .setTimeInterval(startTime, endTime, TimeUnit.SECONDS)
                                .build());
                    }
                }
                DataSet stepDataSet = stepSetBuilder.build();
                DataSet caloriesDataSet = caloriesSetBuilder.build();
                DataSet distanceDataSet = distanceSetBuilder.build();
                // Each request spans the whole day, from 00:00:00 to 23:59:59 of the summary row's
                // date, and Fit replaces this source's data in that span with the given points, so
                // running the sync again on the same day rewrites the day rather than adding to
                // it.
                DataUpdateRequest stepRequest = new DataUpdateRequest.Builder()
                        .setDataSet(stepDataSet)
                        .setTimeInterval(startTimeSecond, endTimeSecond, TimeUnit.SECONDS)
                        .build();
                DataUpdateRequest caloriesRequest = new DataUpdateRequest.Builder()
                        .setDataSet(caloriesDataSet)
                        .setTimeInterval(startTimeSecond, endTimeSecond, TimeUnit.SECONDS)
                        .build();
                DataUpdateRequest distanceRequest = new DataUpdateRequest.Builder()
                        .setDataSet(distanceDataSet)
                        .setTimeInterval(startTimeSecond, endTimeSecond, TimeUnit.SECONDS)
                        .build();

                // The three history calls are queued without chaining; they may finish in any
                // order, and a failure in one only logs a warning without affecting the other two.
                Fitness.getHistoryClient(mContext, GoogleSignIn.getAccountForExtension(mContext, fitnessOptions))
                        .updateData(stepRequest)
                        .addOnSuccessListener(unused -> LogUtil.i(TAG, "update step successfully!"))
                        .addOnFailureListener(e -> {
                            LogUtil.w(TAG, "update step error " + e.getMessage());
                        });
                Fitness.getHistoryClient(mContext, GoogleSignIn.getAccountForExtension(mContext, fitnessOptions))
                        .updateData(caloriesRequest)
                        .addOnSuccessListener(unused -> LogUtil.i(TAG, "update calorie successfully!"))
                        .addOnFailureListener(e -> {
                            LogUtil.w(TAG, "update calorie error " + e.getMessage());
                        });
                Fitness.getHistoryClient(mContext, GoogleSignIn.getAccountForExtension(mContext, fitnessOptions))
                        .updateData(distanceRequest)
                        .addOnSuccessListener(unused -> LogUtil.i(TAG, "update distance successfully!"))
                        .addOnFailureListener(e -> {
                            LogUtil.w(TAG, "update distance error " + e.getMessage());
                        });
            }
        }
    }

    /**
     * 同步心率数据
     */
    public void synHeartDataToGoogleFit() {
        // Same permission and device gates as the step sync.
        if (!oAuthPermissionsApproved()) {
            return;
        }
        String deviceId = (String) SPUtils.get(mContext, "mac", "");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String currentDate = DateUtils.getCurrentDate(new Date());
        // Only the summary row stamped with today's midnight is considered.
        long todayMillis = DateUtils.string2Seconds(currentDate, "yyyy-MM-dd");
        List<HeartData> heartDataList = DbUtils.get().getDaoSession().getHeartDataDao().queryBuilder()
                .where(HeartDataDao.Properties.MacAddress.eq(deviceId))
                .where(HeartDataDao.Properties.Timestamp.eq(todayMillis))
                .build()
                .list();

        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(mContext.getPackageName())
                .setDataType(DataType.TYPE_HEART_RATE_BPM)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName(deviceId)
                .build();
        // Only the first summary row for today is used; without one, nothing is sent.
        if (heartDataList != null && heartDataList.size() > 0) {
            HeartData heartData = heartDataList.get(0);
            String dateStartTime = DateUtils.seconds2Time(heartData.getTimestamp(), "yyyy-MM-dd") + " 00:00:00";
            String dateEndTime = DateUtils.seconds2Time(heartData.getTimestamp(), "yyyy-MM-dd") + " 23:59:59";
            long startTimeSecond = DateUtils.string2Seconds(dateStartTime, "yyyy-MM-dd HH:mm:ss");
            long endTimeSecond = DateUtils.string2Seconds(dateEndTime, "yyyy-MM-dd HH:mm:ss");
            // Detail rows are found through the summary's detail timestamp.
            List<HeartDetailData> heartDetailDataList = DbUtils.get().getDaoSession().getHeartDetailDataDao().queryBuilder()
                    .where(HeartDetailDataDao.Properties.DetailTimestamp.eq(heartData.getDetailTimestamp()))
                    .build()
                    .list();
            if (heartDetailDataList != null && heartDetailDataList.size() > 0) {
                DataSet.Builder dataSetBuilder = DataSet.builder(dataSource);
                for (HeartDetailData heartDetailData : heartDetailDataList) {
                    // A detail row carries either a JSON array of samples or, when that text is
                    // empty, a single heart value with its own timestamp.
                    String detailData = heartDetailData.getHeartDetails();
                    if (!TextUtils.isEmpty(detailData)) {
                        try {
                            // Each element is read with the short keys a for time and b for heart
                            // rate, falling back to the longer keys timeStamp and heart; for
                            // example {"a":36000,"b":72} gives a 72 bpm point at second 36000.
                            JSONArray heartArray = new JSONArray(detailData);
                            for (int i = 0; i < heartArray.length(); i++) {
                                HeartDetail detail = new HeartDetail();
                                JSONObject object = (JSONObject) heartArray.get(i);
                                if (object.has("a")) {
                                    detail.setTimeStamp(object.optLong("a"));
                                } else if (object.has("timeStamp")) {//兼容旧版本的数据
                                    detail.setTimeStamp(object.optLong("timeStamp"));
                                }
                                if (object.has("b")) {
                                    detail.setHeart(object.optInt("b"));
                                } else if (object.has("heart")) {//兼容旧版本的数据
                                    detail.setHeart(object.optInt("heart"));
                                }
                                // Only samples with a positive heart value become points.
                                if (detail.getHeart() > 0) {
                                    dataSetBuilder.add(DataPoint.builder(dataSource)
                                            .setField(Field.FIELD_BPM, detail.getHeart() * 1F)
                                            .setTimestamp(detail.getTimeStamp(), TimeUnit.SECONDS)
                                            .build());
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed array is logged and the rest of it skipped; points
                            // already added from its earlier elements stay in the set.
                            e.printStackTrace();
                        }
                    } else {
                        // This path writes the row's heart value as it is, without the positive
                        // check applied to array samples.
                        dataSetBuilder.add(DataPoint.builder(dataSource)
                                .setField(Field.FIELD_BPM, heartDetailData.getHeart() * 1F)
                                .setTimestamp(heartDetailData.getTimestamp(), TimeUnit.SECONDS)
                                .build());
                    }
                }
                DataSet heartDataSet = dataSetBuilder.build();
                // The request spans the whole day of the summary row, so Fit replaces that day's
                // heart data from this source with the new set.
                DataUpdateRequest request = new DataUpdateRequest.Builder()
                        .setDataSet(heartDataSet)
                        .setTimeInterval(startTimeSecond, endTimeSecond, TimeUnit.SECONDS)
                        .build();
                Fitness.getHistoryClient(mContext, GoogleSignIn.getAccountForExtension(mContext, fitnessOptions))
                        .updateData(request)
                        .addOnSuccessListener(unused -> LogUtil.i(TAG, "update heart successfully!"))
                        .addOnFailureListener(e -> {
                            LogUtil.w(TAG, "update heart error " + e.getMessage());
                        });
            }
        }
    }

    /**
     * 同步睡眠数据
     */
    public void synSleepDataToGoogleFit() {
        if (!oAuthPermissionsApproved()) {
            return;
        }
        // Same permission and device gates as the other syncs.
        String deviceId = (String) SPUtils.get(mContext, "mac", "");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String currentDate = DateUtils.getCurrentDate(new Date());
        long todayMillis = DateUtils.string2Seconds(currentDate, "yyyy-MM-dd");
        List<SleepData> sleepDataList = DbUtils.get().getDaoSession().getSleepDataDao().queryBuilder()
                .where(SleepDataDao.Properties.MacAddress.eq(deviceId))
                .where(SleepDataDao.Properties.Timestamp.eq(todayMillis))
                .build()
                .list();
        // Unlike the step and heart sources, this one is marked raw rather than derived.
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(mContext.getPackageName())
                .setDataType(DataType.TYPE_SLEEP_SEGMENT)
                .setType(DataSource.TYPE_RAW)
                .setStreamName(deviceId)
                .build();
        if (sleepDataList != null && sleepDataList.size() > 0) {
            SleepData sleepData = sleepDataList.get(0);
            // Sorting by BeginTime makes the first row the earliest segment, so the window runs
            // from the earliest begin time to the end time of the segment that begins last.
            List<SleepDetailData> detailDataList = DbUtils.get().getDaoSession().getSleepDetailDataDao().queryBuilder()
                    .where(SleepDetailDataDao.Properties.SleepDetailTimestamp.eq(sleepData.getSleepDetailTimestamp()))
                    .orderAsc(SleepDetailDataDao.Properties.BeginTime)
                    .build().list();
            if (detailDataList != null && detailDataList.size() > 0) {
                long startTime = detailDataList.get(0).getBeginTime();
                long endTime = detailDataList.get(detailDataList.size() - 1).getEndTime();
                DataSet.Builder builder = DataSet.builder(dataSource);
                // Mode 1 becomes segment value 4, mode 2 becomes 5, and any other mode becomes 1;
                // each point keeps its own begin and end seconds.
                for (SleepDetailData detailData : detailDataList) {
                    // 设备睡眠模式转换为 Google Fit 睡眠阶段值
                    builder.add(DataPoint.builder(dataSource)
                            .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, detailData.getSleepBeginMode() == 1 ? 4 : (detailData.getSleepBeginMode() == 2 ? 5 : 1))
                            .setTimeInterval(detailData.getBeginTime(), detailData.getEndTime(), TimeUnit.SECONDS)
                            .build());
                }
                DataSet set = builder.build();
                // Unlike the step and heart syncs, the window comes from the segments themselves
                // rather than the calendar day, so segments outside that day are still covered.
                DataUpdateRequest request = new DataUpdateRequest.Builder()
                        .setDataSet(set)
                        .setTimeInterval(startTime, endTime, TimeUnit.SECONDS)
                        .build();
                Fitness.getHistoryClient(mContext, GoogleSignIn.getAccountForExtension(mContext, fitnessOptions))
                        .updateData(request)
                        .addOnSuccessListener(unused -> LogUtil.i(TAG, "update sleep successfully!"))
                        .addOnFailureListener(e -> {
                            LogUtil.w(TAG, "update sleep error " + e.getMessage());
                        });
            }
        }
    }
}
