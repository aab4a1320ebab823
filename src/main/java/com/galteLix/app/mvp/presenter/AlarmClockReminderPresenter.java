/*
 * Presenter that passes alarm-clock data between its model and its view. It loads the alarms for
 * the saved device mac, saves and deletes single alarms, and clears all of them. Each load, save
 * and delete stream goes through RxUtil.rxSchedulerHelper, is registered with
 * addCompositeDisposable, and ends in a success or fault handler that reports to the view. Each of
 * these handlers checks mRootView for null first, so a result is dropped when no view is attached.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.base.BasePresenter;
import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.mvp.Contract.AlarmClockReminderContract;
import com.galteLix.app.mvp.model.AlarmClockReminderModel;
import com.galteLix.app.tool.RxUtil;
import com.galteLix.utils.SPUtils;

import java.util.List;

public class AlarmClockReminderPresenter extends BasePresenter<AlarmClockReminderContract.IAlarmClockReminderModel, AlarmClockReminderContract.IAlarmClockReminderView>
        implements AlarmClockReminderContract.IAlarmClockReminderPresenter{

    public AlarmClockReminderPresenter(AlarmClockReminderContract.IAlarmClockReminderView rootView) {
        super(rootView);
    }

    /**
     * Builds the concrete AlarmClockReminderModel on the presenter's mContext.
     */
    protected AlarmClockReminderContract.IAlarmClockReminderModel createModel() {
        return new AlarmClockReminderModel(mContext);
    }

    @Override
    public void requestAlarmClockData() {
        // Alarms are looked up for the device mac kept in shared preferences under the key mac.
        String mac = (String) SPUtils.get(mContext,"mac","");
        addCompositeDisposable(mModel.getAlarmClockDataFromDao(mac)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(this::handleRequestAlarmClockDataSuccess
                        , this::handleRequestAlarmClockDataFault));
    }


    /**
     * 处理请求闹钟数据失败
     */
    private void handleRequestAlarmClockDataFault(Throwable throwable) {

        // A load error does not reach the view as a failure; the view is told instead that there
        // are no alarms.
        if (mRootView != null)
            mRootView.onResponseEmptyAlarmClock();
    }

    /**
     * 处理请求闹钟数据成功
     *
     * @param data 响应体数据
     */
    private void handleRequestAlarmClockDataSuccess(List<AlarmClockData> data) {

        if (mRootView != null) {
            mRootView.onResponseAlarmClockDataList(data);
        }
    }

    @Override
    public void saveAlarmClockData(AlarmClockData dailyRemindModel) {
        addCompositeDisposable(mModel.saveAlarmClockDataToDao(dailyRemindModel)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(this::handleSaveSuccess
                        , this::handleSaveFault));
    }

    /**
     * 保存数据成功
     *
     * @param Bean 保存后的闹钟数据
     */
    private void handleSaveSuccess(AlarmClockData Bean) {
        // A null saved bean is ignored, so the view then gets neither the success nor the failure
        // callback.
        if (Bean != null && mRootView != null) {
            mRootView.onResponseSaveResultSuccess(Bean);
        }
    }

    /**
     * 保存数据失败
     *
     * @param throwable 异常
     */
    private void handleSaveFault(Throwable throwable) {
        if (mRootView != null) {
            mRootView.onResponseSaveResultFail();
        }
    }

    @Override
    public void deleteAlarmClockData(AlarmClockData dailyRemindModel) {
        // The emitted Boolean is not inspected: any emission counts as success, and the view
        // receives the alarm that was passed in rather than anything from the model.
        addCompositeDisposable(mModel.deleteAlarmClockDataToDao(dailyRemindModel)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(aBoolean -> handleDeleteSuccess(dailyRemindModel)
                        , this::handleDeleteFault));
    }

    /**
     * 删除数据成功
     *
     * @param dailyRemindModel 被删除的闹钟数据
     */
    private void handleDeleteSuccess(AlarmClockData dailyRemindModel) {
        if (mRootView != null) {
            mRootView.onResponseDeleteResultSuccess(dailyRemindModel);
        }
    }

    /**
     * 删除数据失败
     *
     * @param throwable 异常
     */
    private void handleDeleteFault(Throwable throwable) {
        if (mRootView != null) {
            mRootView.onResponseDeleteResultFail();
        }
    }


    @Override
    public void deleteAllAlarmClockDataList() {
        String mac = (String) SPUtils.get(mContext,"mac","");
        int mid = (int) SPUtils.get(mContext,"mid",0);
        // This call goes straight to the model, with no rxSchedulerHelper, disposable or view
        // callback, unlike the other operations.
        mModel.deleteAllAlarmClockDataDataToDao();
    }
}
