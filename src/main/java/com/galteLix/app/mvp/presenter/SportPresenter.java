/*
 * Serves the sport overview from locally stored records through SportModel. requestSportData sums
 * the distance of every record and reports a number in every case, 0 when empty or on error. The
 * two list requests return either all records or one page, and switch to the empty-data callback
 * when nothing is found or the query fails.
 */
package com.galteLix.app.mvp.presenter;

import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.mvp.Contract.SportContract;
import com.galteLix.app.mvp.model.SportModel;
import com.galteLix.app.tool.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SportPresenter extends BluetoothDataPresenter<SportContract.ISportModel, SportContract.ISportView>
        implements SportContract.ISportPresenter {
    public SportPresenter(SportContract.ISportView iSportView) {
        super(iSportView);
    }

    @Override
    protected SportContract.ISportModel createModel() {
        return new SportModel(mContext);
    }

    @Override
    public void requestSportData() {
        addCompositeDisposable(mModel.getAllSportDataFromDao()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<List<SportDetailData>>() {
                    @Override
                    public void accept(List<SportDetailData> sportDetailData) throws Exception {
                        // Starts at 0 so an empty or null result still reports a total. Example:
                        // distances 1.2, 0.5 and 3.0 add up to 4.7.
                        double distance = 0;
                        // Both branches make the same call; the else branch just reports the
                        // starting 0.
                        if (sportDetailData != null && sportDetailData.size() > 0) {
                            for (SportDetailData detailData : sportDetailData) {
                                distance += detailData.getDistance();
                            }
                            if (mRootView != null) {
                                mRootView.onResponseSportData(distance);
                            }
                        } else {
                            if (mRootView != null) {
                                mRootView.onResponseSportData(distance);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            // Errors report 0 as well, the same value as an empty store.
                            mRootView.onResponseSportData(0);
                        }
                    }
                })
        );
    }

    @Override
    public void requestSportDataList() {
        // Loads every stored record in one list, with no paging.
        addCompositeDisposable(mModel.getAllSportDataFromDao()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<List<SportDetailData>>() {
                    @Override
                    public void accept(List<SportDetailData> sportDetailData) throws Exception {
                        // Null and empty results both show the empty state rather than an empty
                        // list.
                        if (sportDetailData != null && sportDetailData.size() > 0) {
                            if (mRootView != null) {
                                mRootView.onResponseSportListData(sportDetailData);
                            }
                        } else {
                            if (mRootView != null) {
                                mRootView.onResponseSportEmptyData();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.onResponseSportEmptyData();
                        }
                    }
                })
        );
    }

    @Override
    public void requestSportDataList(int pageNum) {
        // pageNum is handed to getSportDataFromDao(int) unchanged; page size and numbering are
        // handled in that call.
        addCompositeDisposable(mModel.getSportDataFromDao(pageNum)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<List<SportDetailData>>() {
                    @Override
                    public void accept(List<SportDetailData> sportDetailData) throws Exception {
                        if (sportDetailData != null && sportDetailData.size() > 0) {
                            if (mRootView != null) {
                                mRootView.onResponseSportListData(sportDetailData);
                            }
                        } else {
                            // An empty page reports onResponseSportEmptyData, the same as an empty
                            // store.
                            if (mRootView != null) {
                                mRootView.onResponseSportEmptyData();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.onResponseSportEmptyData();
                        }
                    }
                })
        );
    }
}
