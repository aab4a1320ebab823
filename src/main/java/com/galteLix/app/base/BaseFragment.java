/*
 * Base for fragments that follow a view–presenter pattern, adding a loading dialog, optional
 * EventBus registration, RxJava cleanup and one-time lazy loading. onCreateView inflates the
 * layout, builds and attaches the presenter, then calls initView. onDestroyView undoes each of
 * these steps, so a recreated view starts fresh. initData runs at most once per fragment instance,
 * and only once onActivityCreated has set isPrepared and the fragment is reported visible;
 * lazyLoad checks both on every visibility change.
 */
package com.galteLix.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galteLix.app.dialog.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends IPresenter> extends SimpleImmersionFragment
        implements IView, View.OnClickListener {

    protected Context mContext;
    protected View mView;
    protected P mPresenter;
    private CompositeDisposable mCompositeDisposable;
    private LoadingDialog mLoadingDialog;
    /**
     * isFirst starts true and only lazyLoad clears it, so it never becomes true again. isPrepared
     * and isVisible must both hold at the same time for loading to happen.
     */
    private boolean isPrepared,
            isFirst = true,
            isVisible;

    public static Fragment newInstance() {
        Fragment fragment = new Fragment();
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sends a true hint on resume so lazyLoad gets another chance. For example, if a pager
        // marked the fragment visible before onActivityCreated, lazyLoad returned early because
        // isPrepared was false, and this call is what finally runs initData. A fragment outside a
        // pager keeps the default hint of true, so it loads here as well.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected abstract int getLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract P createPresenter();

    protected abstract void initPrepare();

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the hosting activity, which showToast later uses as its context.
        mContext = getLifecycleActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayout(), container, false);
        //加载动画视图
        mLoadingDialog = new LoadingDialog(getContext());
        //绑定presenter
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onAttach();
        }
        initView(savedInstanceState);
        if (isUserEventBus()) {
            // This method runs again whenever the view is recreated, and EventBus rejects
            // registering the same object twice, hence the isRegistered check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return mView;
    }

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onRefreshData() {

    }

    protected void lazyLoad() {
        // All three flags must be true together. Once initData has run, later visibility changes
        // only reach onInvisible or do nothing.
        if (isPrepared && isVisible && isFirst) {
            initData();
            isFirst = false;
        }
    }

    protected abstract void onInvisible();

    @Override
    public void showLoading() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    public void showToast(final String message) {
        // runOnUiThread lets presenters call this from background threads. While the fragment is
        // detached there is no activity, so the toast is dropped.
        if (getLifecycleActivity() != null)
            getLifecycleActivity().runOnUiThread(() -> Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached and dropped so the next onCreateView builds a new one. The
        // EventBus unregister pairs with the register in onCreateView.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        if (isUserEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        mPresenter = null;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    /**
     * A disposed CompositeDisposable stays disposed, so onDestroyView drops it and the next call
     * here creates a fresh one for the recreated view.
     */
    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed to onClickView, which does nothing unless a subclass overrides it.
        onClickView(v);
    }

    public void onClickView(View view) {
    }

    public boolean isUserEventBus() {
        return false;
    }

    protected Flowable<View> isFastClick(View view) {
        return Flowable.just(view)
                .throttleFirst(1000, TimeUnit.SECONDS)
                .map(view1 -> view1);
    }


    @Override
    public void initImmersionBar() {
        // keyboardEnable lets the layout adjust for the soft keyboard, and statusBarDarkFont draws
        // dark status-bar icons for a light background.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
    }
}
