/*
 * Links a view to its model. The constructor takes the view and builds the model, onAttach wraps
 * the view in a weak reference, and onDetach tears everything down. Subclasses work through
 * mRootView, mModel and addCompositeDisposable, none of which remain usable after onDetach.
 */
package com.galteLix.app.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter {

    protected V mRootView;
    protected M mModel;
    protected Context mContext;
    private CompositeDisposable compositeDisposable;
    private Reference<V> mView;

    public BasePresenter(V view) {
        this.mRootView = view;
        this.mContext = view.getViewContext();
        // createModel runs inside this constructor, before a subclass's own field initializers, so
        // it must not depend on subclass fields.
        this.mModel = createModel();
        this.compositeDisposable = new CompositeDisposable();
    }

    //绑定View
    @Override
    public void onAttach() {
        this.mView = new WeakReference<>(mRootView);
    }

    //创建Model
    abstract protected M createModel();

    //添加订阅
    public void addCompositeDisposable(Disposable disposable) {
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    //解绑View
    @Override
    public void onDetach() {
        if (mView != null) {
            mView.clear();
        }
        if (mModel != null) {
            mModel.onDestroy();
        }
        // The fields are nulled after cleanup, so later adds are silently ignored and a detached
        // presenter is not reused; BaseFragment builds a new one whenever its view is recreated.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        this.compositeDisposable = null;
        this.mView = null;
        this.mModel = null;
        this.mRootView = null;
    }
}
