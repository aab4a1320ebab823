/*
 * Reads and writes sport records in the local store, filtered by the value saved under the "mac"
 * preference. Both request overloads query through SportDetailModel, show only the first record
 * returned, and report failure when the list is null or empty or the query errors. saveSportData
 * hands the record straight to the model without any view callback.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.mvp.Contract.SportDetailContract;
import com.galteLix.app.mvp.model.SportDetailModel;
import com.galteLix.app.tool.RxUtil;
import com.galteLix.utils.SPUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SportDetailPresenter extends BluetoothDataPresenter<SportDetailContract.ISportDetailModel, SportDetailContract.ISportDetailView>
        implements SportDetailContract.ISportDetailPresenter {

    public SportDetailPresenter(SportDetailContract.ISportDetailView iSportDetailView) {
        super(iSportDetailView);
    }

    @Override
    protected SportDetailContract.ISportDetailModel createModel() {
        return new SportDetailModel(mContext);
    }

    @Override
    public void requestSportData(long endDate) {
        // Falls back to an empty string when no mac is saved, so the query still runs with that
        // value.
        String mac = (String) SPUtils.get(mContext, "mac", "");
        // The argument order here is endDate then mac, while the range overload below passes
        // startDate, mac, endDate.
        addCompositeDisposable(mModel.getSportDataFromDao(endDate, mac)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<List<SportDetailData>>() {
                    @Override
                    public void accept(List<SportDetailData> sportDetailData) throws Exception {
                        // Only the first element is shown. With three records returned, the second
                        // and third are not passed to the view.
                        if (sportDetailData != null && sportDetailData.size() > 0) {
                            if (mRootView != null) {
                                mRootView.onResponseSportDataSuccess(sportDetailData.get(0));
                            }

                        } else {
                            if (mRootView != null) {
                                mRootView.onResponseSportDataFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.onResponseSportDataFail();
                        }
                    }
                })
        );
    }

    @Override
    public void requestSportData(long startDate, long endDate) {
        String mac = (String) SPUtils.get(mContext, "mac", "");
        // Range query, with mac placed between the two dates in the model's parameter order.
        addCompositeDisposable(mModel.getSportDataFromDao(startDate, mac, endDate)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<List<SportDetailData>>() {
                    @Override
                    public void accept(List<SportDetailData> sportDetailData) throws Exception {
                        if (sportDetailData != null && sportDetailData.size() > 0) {
                            if (mRootView != null) {
                                mRootView.onResponseSportDataSuccess(sportDetailData.get(0));
                            }

                        } else {
                            if (mRootView != null) {
                                mRootView.onResponseSportDataFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.onResponseSportDataFail();
                        }
                    }
                }));
    }

    @Override
    public void saveSportData(SportDetailData sportDetailData) {
        // No view callback follows, and whatever the model call returns is not used here.
        mModel.saveSportDataToDao(sportDetailData);
    }


}
