/*
 * Service counterpart of BaseFragment: onCreate builds and attaches the presenter, and onDestroy
 * detaches it and disposes the subscriptions added through addSubscribe. The loading and refresh
 * callbacks are no-ops because a service has no screen, so presenters can call them
 * unconditionally.
 */
package com.galteLix.app.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseService<P extends IPresenter> extends Service implements IView {

    protected CompositeDisposable mCompositeDisposable;
    protected P mPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onAttach();
        }
    }

    protected abstract P createPresenter();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so subclasses run as started services unless
        // they override this.
        return null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void showToast(final String message) {
        // Unlike the fragment version, this does not switch threads, so it must be called from a
        // thread with a Looper, normally the main thread.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        mPresenter = null;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            // The composite is disposed but not nulled. A later addSubscribe on this instance
            // would therefore dispose its Disposable at once.
            mCompositeDisposable.dispose();
        }
    }

    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }
}
