/*
 * Shared data layer of the screen models: reads per-day health rows and sport sessions from
 * greenDAO tables and wraps the firmware, device model and OAuth token calls of the HTTP API.
 * Every day table goes through the two generic helpers, so all share the same timestamp rules;
 * sport sessions use their own range query. The database reads run when the method is called and
 * hand back a Flowable that only replays the list.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.base.BaseModel;
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.db.BloodDataDao;
import com.galteLix.app.db.HeartDataDao;
import com.galteLix.app.db.OxygenDataDao;
import com.galteLix.app.db.SleepDataDao;
import com.galteLix.app.db.SportDetailDataDao;
import com.galteLix.app.db.StepDataDao;
import com.galteLix.app.db.TemperatureDataDao;
import com.galteLix.app.http.bean.BaseEntity;
import com.galteLix.app.http.bean.ClientKeyEntity;
import com.galteLix.app.http.bean.FirmwareBean;
import com.galteLix.app.http.bean.ModelBean;
import com.galteLix.app.http.bean.UpgradeFirmwareBean;
import com.galteLix.app.mvp.Contract.BluetoothDataContract;
import com.galteLix.utils.DateUtils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.Credentials;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * Database reads shared by the models. Day rows are keyed by the day start in seconds: a single
 * date ("yyyy-MM-dd") reads the rows of that day, two dates read every day from the first to the
 * second inclusive, oldest first. Sports are keyed by their start time, so a day covers 86400 s.
 */
public class BluetoothDataModel extends BaseModel implements BluetoothDataContract.IBluetoothDataModel {

    public BluetoothDataModel(Context context) {
        super(context);
    }

    /**
     * Equality on the key from string2Seconds, so a row matches only when its timestamp is exactly
     * that day's start.
     */
    private <T> Flowable<List<T>> queryDay(AbstractDao<T, Long> dao, Property timestamp, String date) {
        // Flowable.just takes an already computed list: the query runs now on the calling thread,
        // and a later subscribeOn cannot move it elsewhere.
        return Flowable.just(dao.queryBuilder()
                .where(timestamp.eq(DateUtils.string2Seconds(date)))
                .build().forCurrentThread().list());
    }

    private <T> Flowable<List<T>> queryDays(AbstractDao<T, Long> dao, Property timestamp, String startDate, String endDate) {
        // BETWEEN includes both ends: with day starts S and S + 6 * 86400 as bounds, seven daily
        // rows come back, oldest first.
        return Flowable.just(dao.queryBuilder()
                .where(timestamp.between(DateUtils.string2Seconds(startDate), DateUtils.string2Seconds(endDate)))
                .orderAsc(timestamp)
                .build().forCurrentThread().list());
    }

    @Override
    public Flowable<List<StepData>> getStepDataFromDao(String date) {
        return queryDay(getDB().getStepDataDao(), StepDataDao.Properties.Timestamp, date);
    }

    @Override
    public Flowable<List<StepData>> getStepDataFromDao(String startDate, String endDate) {
        return queryDays(getDB().getStepDataDao(), StepDataDao.Properties.Timestamp, startDate, endDate);
    }

    @Override
    public Flowable<List<BloodData>> getBloodDataFromDao(String date) {
        return queryDay(getDB().getBloodDataDao(), BloodDataDao.Properties.Timestamp, date);
    }

    @Override
    public Flowable<List<BloodData>> getBloodDataFromDao(String startDate, String endDate) {
        return queryDays(getDB().getBloodDataDao(), BloodDataDao.Properties.Timestamp, startDate, endDate);
    }

    @Override
    public Flowable<List<TemperatureData>> getTemperatureDataFromDao(String date) {
        // Temperature has only this single-day read.
        return queryDay(getDB().getTemperatureDataDao(), TemperatureDataDao.Properties.Timestamp, date);
    }

    @Override
    public Flowable<List<OxygenData>> getOxygenDataFromDao(String date) {
        return queryDay(getDB().getOxygenDataDao(), OxygenDataDao.Properties.Timestamp, date);
    }

    @Override
    public Flowable<List<OxygenData>> getOxygenDataFromDao(String startDate, String endDate) {
        return queryDays(getDB().getOxygenDataDao(), OxygenDataDao.Properties.Timestamp, startDate, endDate);
    }

    @Override
    public Flowable<List<HeartData>> getHeartDataFromDao(String date) {
        return queryDay(getDB().getHeartDataDao(), HeartDataDao.Properties.Timestamp, date);
    }

    @Override
    public Flowable<List<HeartData>> getHeartDataFromDao(String startDate, String endDate) {
        return queryDays(getDB().getHeartDataDao(), HeartDataDao.Properties.Timestamp, startDate, endDate);
    }

    @Override
    public Flowable<List<SleepData>> getSleepDataFromDao(String date) {
        return queryDay(getDB().getSleepDataDao(), SleepDataDao.Properties.Timestamp, date);
    }

    @Override
    public Flowable<List<SleepData>> getSleepDataFromDao(String startDate, String endDate) {
        return queryDays(getDB().getSleepDataDao(), SleepDataDao.Properties.Timestamp, startDate, endDate);
    }

    @Override
    public Flowable<List<SportDetailData>> getSportDataFromDao(String date) {
        // The same day twice as bounds; the range query below widens the end to cover that whole
        // day.
        return getSportDataFromDao(date, date);
    }

    @Override
    public Flowable<List<SportDetailData>> getSportDataFromDao(String startDate, String endDate) {
        // Sport rows carry their start second, not a day start, so the end bound is pushed to that
        // day's last second: for a day starting at D, sessions from D to D + 86399 match. Newest
        // come first here, unlike the day tables.
        return Flowable.just(getDB().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.SportTimes.between(DateUtils.string2Seconds(startDate),
                        DateUtils.string2Seconds(endDate) + 86399))
                .orderDesc(SportDetailDataDao.Properties.SportTimes)
                .build().forCurrentThread().list());
    }

    @Override
    public Flowable<List<SportDetailData>> getAllSportDataFromDao() {
        // Every stored session with no date or device filter, newest first.
        return Flowable.just(getDB().getSportDetailDataDao().queryBuilder()
                .orderDesc(SportDetailDataDao.Properties.SportTimes)
                .build().forCurrentThread().list());
    }

    /**
     * The app's client on the server (placeholder credentials; the server stand-in's data.json
     * holds the same pair).
     */
    private static final String CLIENT_ID = "galteLix-app";
    private static final String CLIENT_SECRET = "galteLix-app-secret";

    @Override
    public Flowable<BaseEntity<UpgradeFirmwareBean>> requestDeviceFirmwareFromService(String code, String version, String platform) {
        // Forwards package name, code, platform and version in that order; platform comes before
        // version here, unlike in the parameter list.
        return getApiNew().getFirmwareServiceVersion(mContext.getPackageName(), code, platform, version);
    }

    @Override
    public Flowable<BaseEntity<FirmwareBean>> requestDeviceFirmwareFromService(String code, String version, String token, String platform) {
        // Form fields are named modelName, version and channelCode, while the token travels as its
        // own argument.
        HashMap<String, String> map = new HashMap<>();
        map.put("modelName", code);
        map.put("version", version);
        map.put("channelCode", platform);
        return getApiNew().requestNewDeviceFirmware(token, map);
    }

    @Override
    public Flowable<BaseEntity<List<ModelBean>>> requestModelInfoFromService(String token, String modelName) {
        return getApiNew().requestModelInfo(token, modelName);
    }

    @Override
    public Flowable<ClientKeyEntity> requestClientKeyFromService() {
        // OAuth client-credentials grant: Credentials.basic builds the Basic authorization header
        // from id and secret, and the grant type and id go along as fields.
        return getApiNew().requestClientKey(Credentials.basic(CLIENT_ID, CLIENT_SECRET), "client_credentials", CLIENT_ID);
    }
}
