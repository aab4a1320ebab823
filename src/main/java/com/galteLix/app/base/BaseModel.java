/*
 * Gives each model the shared network clients and database session, plus its own set of RxJava
 * subscriptions. Everything is fetched once in the constructor. onDestroy, which
 * BasePresenter.onDetach calls, disposes the subscriptions.
 */
package com.galteLix.app.base;

import android.content.Context;

import com.galteLix.app.db.DaoSession;
import com.galteLix.app.http.Api;
import com.galteLix.app.http.ApiRetrofit;
import com.galteLix.app.tool.DbUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseModel implements IModel {

    private CompositeDisposable mCompositeDisposable;

    protected Context mContext;
    private Api mApi;
    private Api mApiNew;
    private DaoSession mDaoSession;

    /**
     * ApiRetrofit and DbUtils are read here, so they must be ready before any model is
     * constructed.
     */
    public BaseModel(Context context) {
        this.mContext = context;
        //管理RxJava的订阅
        mCompositeDisposable = new CompositeDisposable();
        //rxjava网络请求客户端
        mApi = ApiRetrofit.getInstance().getApi();
        mApiNew = ApiRetrofit.getInstance().getApiNew();
        //数据库实例
        mDaoSession = DbUtils.get().getDaoSession();
    }

    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        this.mCompositeDisposable.add(disposable);
    }

    protected Api getApi() {
        return mApi;
    }

    protected Api getApiNew() {
        return mApiNew;
    }

    protected DaoSession getDB() {
        return mDaoSession;
    }

    @Override
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            // The composite is disposed but kept. RxJava disposes anything added to a disposed
            // composite at once, so a subscription added after onDestroy ends immediately.
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();
        }
    }
}
