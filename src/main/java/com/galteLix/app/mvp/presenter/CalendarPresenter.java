/*
 * Calendar presenter: it inherits the shared record and server requests, builds a CalendarModel,
 * and adds one direct read of step data.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.mvp.Contract.CalendarContract;
import com.galteLix.app.mvp.model.CalendarModel;

import java.util.List;

public class CalendarPresenter extends BluetoothDataPresenter<CalendarContract.ICalendarModel, CalendarContract.ICalendarView>
        implements CalendarContract.ICalendarPresenter {

    public CalendarPresenter(CalendarContract.ICalendarView rootView) {
        super(rootView);
    }

    @Override
    protected CalendarContract.ICalendarModel createModel() {
        return new CalendarModel(mContext);
    }

    /**
     * Returns the model's list directly with no Rx subscription, so the read runs on whatever
     * thread calls this method.
     */
    @Override
    public List<StepData> requestCalendarStepData() {
        return mModel.requestCalendarStepDataFromDao();
    }

}
