/*
 * Loads sleep records for a date range from the local store through SleepDetailModel and passes
 * them to the view. The result is forwarded as delivered, even when it is empty; only a query
 * error switches the view to its empty-data callback.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.SleepDetailContract;
import com.galteLix.app.mvp.model.SleepDetailModel;
import com.galteLix.app.tool.RxUtil;

import io.reactivex.functions.Consumer;

public class SleepDetailPresenter extends BluetoothDataPresenter<SleepDetailContract.ISleepDetailModel, SleepDetailContract.ISleepDetailView>
        implements SleepDetailContract.ISleepDetailPresenter {
    public SleepDetailPresenter(SleepDetailContract.ISleepDetailView iSleepDetailView) {
        super(iSleepDetailView);
    }

    @Override
    protected SleepDetailContract.ISleepDetailModel createModel() {
        return new SleepDetailModel(mContext);
    }

    @Override
    public void requestThisWeekSleepData(String startDate, String endDate) {
        // startDate and endDate go to getSleepDataFromDao unchanged, with no parsing or checks
        // here.
        addCompositeDisposable(mModel.getSleepDataFromDao(startDate, endDate)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(sleepData -> {
                    if (mRootView != null) {
                        mRootView.onResponseThisWeekSleepData(sleepData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Query errors show the empty-data state.
                        if (mRootView != null) {
                            mRootView.onResponseStepEmptyData();
                        }
                    }
                })
        );
    }
}
