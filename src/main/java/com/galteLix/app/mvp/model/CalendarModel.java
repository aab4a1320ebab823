/*
 * Calendar screen model; adds one synchronous read of all stored steps.
 */
package com.galteLix.app.mvp.model;

import android.content.Context;

import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.db.StepDataDao;
import com.galteLix.app.mvp.Contract.CalendarContract;

import java.util.List;

/**
 * Model for the calendar screen.
 */
public class CalendarModel extends BluetoothDataModel implements CalendarContract.ICalendarModel {

    public CalendarModel(Context context) {
        super(context);
    }

    /**
     * Every stored day of steps, oldest first.
     */
    @Override
    public List<StepData> requestCalendarStepDataFromDao() {
        // Runs on the calling thread and returns a plain list; with no filter it holds every step
        // row in the table, ordered by day key.
        return getDB().getStepDataDao().queryBuilder()
                .orderAsc(StepDataDao.Properties.Timestamp)
                .build().forCurrentThread().list();
    }
}
