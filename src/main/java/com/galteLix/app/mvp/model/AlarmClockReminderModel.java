/*
 * Alarm clock storage in the local greenDAO database: reads, saves and deletes are deferred into
 * Flowables, while clearing all rows runs at once.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.base.BaseModel;
import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.db.AlarmClockDataDao;
import com.galteLix.app.mvp.Contract.AlarmClockReminderContract;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Alarm clocks kept in the local database, per band MAC.
 */
public class AlarmClockReminderModel extends BaseModel implements AlarmClockReminderContract.IAlarmClockReminderModel {

    public AlarmClockReminderModel(Context context) {
        super(context);
    }

    @Override
    public Flowable<List<AlarmClockData>> getAlarmClockDataFromDao(String currentDeviceMac) {
        // fromCallable runs the query only when subscribed, on the subscribing thread, and
        // forCurrentThread binds the query to that thread; rows come back in id order.
        return Flowable.fromCallable(() -> getDB().getAlarmClockDataDao().queryBuilder()
                .where(AlarmClockDataDao.Properties.Mac.eq(currentDeviceMac))
                .orderAsc(AlarmClockDataDao.Properties.Id)
                .build().forCurrentThread().list());
    }

    /**
     * Inserts a new alarm or replaces the stored one with the same id; the saved alarm carries its
     * id afterwards.
     */
    @Override
    public Flowable<AlarmClockData> saveAlarmClockDataToDao(AlarmClockData alarmClockData) {
        return Flowable.fromCallable(() -> {
            getDB().getAlarmClockDataDao().insertOrReplace(alarmClockData);
            return alarmClockData;
        });
    }

    @Override
    public Flowable<Boolean> deleteAlarmClockDataToDao(AlarmClockData alarmClockData) {
        return Flowable.fromCallable(() -> {
            // delete matches the row by its key, so the alarm passed in must carry its id.
            getDB().getAlarmClockDataDao().delete(alarmClockData);
            return true;
        });
    }

    @Override
    public void deleteAllAlarmClockDataDataToDao() {
        // Runs at once on the calling thread and empties the table for every MAC, not only the
        // current band.
        getDB().getAlarmClockDataDao().deleteAll();
    }
}
