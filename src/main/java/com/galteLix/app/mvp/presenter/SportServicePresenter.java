/*
 * Persists sport records and a temporary GPS data file for the sport service view. saveSportData
 * subscribes to the model's save and returns either the saved record or a failure to the view.
 * saveTempGpsData writes a JSON string to a file. getTempGpsData reads that file back and parses
 * it with Gson into a TemporarilyGpsBean.
 */
package com.galteLix.app.mvp.presenter;

import android.text.TextUtils;

import com.galteLix.app.base.BasePresenter;
import com.galteLix.app.bean.TemporarilyGpsBean;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.mvp.Contract.SportServiceContract;
import com.galteLix.app.mvp.model.SportServiceModel;
import com.galteLix.app.tool.FileIOUtils;
import com.galteLix.app.tool.RxUtil;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

public class SportServicePresenter extends BasePresenter<SportServiceContract.ISportServiceModel, SportServiceContract.ISportServiceView>
        implements SportServiceContract.ISportServicePresenter {

    public SportServicePresenter(SportServiceContract.ISportServiceView iSportServiceView) {
        super(iSportServiceView);
    }

    @Override
    protected SportServiceContract.ISportServiceModel createModel() {
        return new SportServiceModel(mContext);
    }

    @Override
    public void saveSportData(SportDetailData sportDetailData) {
        // The record given to onResponseSaveSuccess is the one the model's save emits, not the
        // argument itself.
        addCompositeDisposable(mModel.saveSportDataToDao(sportDetailData)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<SportDetailData>() {
                    @Override
                    public void accept(SportDetailData sportDetailData) throws Exception {
                        if (mRootView != null) {
                            mRootView.onResponseSaveSuccess(sportDetailData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.onResponseSaveFail();
                        }
                    }
                })
        );
    }

    @Override
    public void saveTempGpsData(File file, String jsonArray) {
        // Flowable.just takes a value that is already computed, so the file write happens
        // immediately on the calling thread, before compose applies any schedulers. The chain only
        // carries the Boolean result.
        addCompositeDisposable(Flowable.just(FileIOUtils.writeFileFromString(file, jsonArray))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<Boolean>() {
                    // Both consumers are empty, so the view gets no callback for this write.
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
        );
    }

    @Override
    public void getTempGpsData(File file) {
        // Unlike the write, the read sits inside map, so it runs when the chain is subscribed
        // rather than at call time.
        addCompositeDisposable(Flowable.just(file)
                .map(new Function<File, String>() {
                    @Override
                    public String apply(File file) throws Exception {
                        return FileIOUtils.readFile2String(file);
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A null from the read never gets here, because RxJava 2 rejects null from
                        // map and routes it to the error consumer; an empty string is caught by
                        // this check.
                        if (TextUtils.isEmpty(s)) {
                            if (mRootView != null) {
                                mRootView.onResponseSaveTempGpsDataFail();
                            }
                            return;
                        }
                        Gson gson = new Gson();
                        // Malformed JSON makes fromJson throw inside this consumer. RxJava then
                        // cancels the chain and passes the exception to the error consumer, which
                        // reports the same failure.
                        TemporarilyGpsBean temporarilyGpsBean = gson.fromJson(s, TemporarilyGpsBean.class);
                        // A null parse result also counts as a failure.
                        if (temporarilyGpsBean != null) {
                            if (mRootView != null) {
                                mRootView.onResponseSaveTempGpsDataSuccess(temporarilyGpsBean);
                            }
                        } else {
                            if (mRootView != null) {
                                mRootView.onResponseSaveTempGpsDataFail();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.onResponseSaveTempGpsDataFail();
                        }
                    }
                })
        );

    }
}
