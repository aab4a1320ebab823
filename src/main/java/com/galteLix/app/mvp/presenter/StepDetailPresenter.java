/*
 * Loads step records for a date range from the local store through StepDetailModel and forwards
 * them to the view. Results pass through unchanged, including empty ones; only a query error
 * switches the view to its empty-data state.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.mvp.Contract.StepDetailContract;
import com.galteLix.app.mvp.model.StepDetailModel;
import com.galteLix.app.tool.RxUtil;

import io.reactivex.functions.Consumer;

public class StepDetailPresenter extends BluetoothDataPresenter<StepDetailContract.IStepDetailModel, StepDetailContract.IStepDetailView>
        implements StepDetailContract.IStepDetailPresenter {
    public StepDetailPresenter(StepDetailContract.IStepDetailView iStepDetailView) {
        super(iStepDetailView);
    }

    @Override
    protected StepDetailContract.IStepDetailModel createModel() {
        return new StepDetailModel(mContext);
    }

    @Override
    public void requestThisWeekStepData(String startDate, String endDate) {
        // startDate and endDate go to getStepDataFromDao as given, with no parsing or checks here.
        addCompositeDisposable(mModel.getStepDataFromDao(startDate, endDate)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(totalDetailBeans -> {
                    // The null check skips delivery once the view has detached.
                    if (mRootView != null) {
                        mRootView.onResponseThisWeekStepData(totalDetailBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.onResponseStepEmptyData();
                        }
                    }
                })
        );
    }

}
