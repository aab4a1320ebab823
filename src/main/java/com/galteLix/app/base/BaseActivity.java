/*
 * Base for MVP screens: it sets a shared layout with a toolbar, inflates the subclass layout into
 * that layout's content frame, and ties an optional presenter, EventBus registration, RxJava
 * subscriptions and a loading dialog to the activity lifecycle. onCreate runs in a fixed order:
 * presenter attach, bus registration, dialog creation, view setup (initParams then initView), then
 * initData, status bar styling and keyboard hiding. onDestroy undoes these steps and clears
 * pending handler posts. Bus messages reach only the current foreground activity, which then opens
 * the find-phone, camera or one-pixel screen.
 */
package com.galteLix.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.galteLix.app.R;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.dialog.LoadingDialog;
import com.galteLix.app.manager.RingManager;
import com.galteLix.app.mvp.view.activity.CameraActivity;
import com.galteLix.app.mvp.view.activity.FindPhoneActivity;
import com.galteLix.app.mvp.view.activity.OnePixelActivity;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseActivity
 */
public abstract class BaseActivity<P extends IPresenter> extends FragmentActivity implements IView, View.OnClickListener {
    /**
     * Created lazily by addSubscribe, so it stays null for screens that never subscribe; onDestroy
     * checks for that.
     */
    protected CompositeDisposable mCompositeDisposable;
    protected P mPresenter; //MVP Presenter
    /**
     * 状态栏沉浸
     */
    protected ImmersionBar mImmersionBar;
    protected Context mContext;

    protected ConstraintLayout mToolbar;
    protected ImageView mIvBack;
    protected ImageView mIvRight;
    protected TextView mToolBarTitle;
    protected FrameLayout mContentView;

    private LoadingDialog mLoadingDialog;
    private Handler mHandler = new Handler();
    /**
     * showLoading posts this with a 15 s delay, so the dialog closes itself if hideLoading is
     * never called.
     */
    private Runnable timeOutRunnable = () ->
        //超时
        hideLoading();

    private AlertDialog mFindRingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mContext = this;
        // createPresenter may return null, and every later use of the presenter checks for that.
        mPresenter = createPresenter();

        if (mPresenter != null) {
            mPresenter.onAttach();
        }
        if (isUserEventBus()) {
            // The isRegistered check keeps a second register call from making EventBus throw.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        mLoadingDialog = new LoadingDialog(this);

        // Must follow setContentView, since it looks up views in activity_base, and must come
        // before initData so subclasses find their inflated views ready.
        initBaseView();

        initData(savedInstanceState);
        initImmersionBar();
        hideSoftKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initImmersionBar();
    }

    private void initBaseView() {
        mToolbar = findViewById(R.id.toolbar);
        mContentView = findViewById(R.id.content);

        mIvBack = findViewById(R.id.back);
        mToolBarTitle = findViewById(R.id.toolbar_title);
        mIvRight = findViewById(R.id.toolbar_share);

        mToolbar.setVisibility(isUseToolbar() ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, keeps the right icon's space in the toolbar even when it is hidden.
        mIvRight.setVisibility(isIvRightVisibility() ? View.VISIBLE : View.INVISIBLE);

        mIvBack.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        //添加布局
        LayoutInflater.from(this).inflate(getLayout(), mContentView, true);

        // Intent arguments are read before initView, so subclasses can build their views from
        // them.
        initParams(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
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
        }
        if (mFindRingDialog != null) {
            mFindRingDialog.dismiss();
            mFindRingDialog = null;
        }
        RingManager.get().stopRing();
        // Drops every pending post, including a loading timeout that is still queued.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * @return create Presenter
     */
    protected abstract P createPresenter();

    /**
     * @return view layout
     */
    protected abstract int getLayout();

    protected void initParams(Intent argument) {

    }

    protected abstract void initView();

    public boolean isUseToolbar() {
        return true;
    }

    public boolean isIvRightVisibility() {
        return false;
    }

    public boolean isUseTabLayout() {
        return false;
    }


    public boolean isImmersionBarEnabled() {
        return true;
    }


    @Override
    public void showLoading() {
        // The isShowing check means a second showLoading neither shows the dialog again nor queues
        // another timeout; 15 * 1000 is 15000 ms.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
            //超时回调
            mHandler.postDelayed(timeOutRunnable, 15 * 1000);
        }

    }

    @Override
    public void hideLoading() {
        if (!isFinishing()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mHandler.removeCallbacks(timeOutRunnable);
        }

    }

    @Override
    public void showToast(String message) {
        // Posting to the UI thread lets presenters report from background threads.
        runOnUiThread(() -> {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        });
    }

    protected void onClickIvRight() {

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Called from both onCreate and onResume, so status bar styling is applied again whenever the
     * screen returns to the front.
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(this);
            if (isUseToolbar()) {
                // When the toolbar is shown, ImmersionBar is given it as the title bar and asked
                // for dark status-bar text.
                mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true);
            }
            mImmersionBar.init();
        }
    }

    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    protected Flowable<View> isFastClick(View view) {
        return Flowable.just(view)
                .throttleFirst(1000, TimeUnit.SECONDS).map(view1 -> view1);
    }

    protected void setToolbarTitle(String title) {
        // mToolBarTitle is looked up in initBaseView, so calling this before onCreate reaches that
        // step throws a NullPointerException.
        mToolBarTitle.setText(title);
    }


    @Override
    public void onClick(View v) {
        // Back finishes the screen and the right icon goes to onClickIvRight; any other view using
        // this listener falls through to onClickView for subclasses.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.toolbar_share) {
            onClickIvRight();
        } else {
            onClickView(v);
        }
    }

    public void onClickView(View v) {
    }

    @Override
    public void onRefreshData() {
    }

    public boolean isUserEventBus() {
        return true;
    }

    private InputMethodManager imm;

    /**
     * 隐藏输入法
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        // The InputMethodManager is fetched once and cached.
        if (this.imm == null) {
            this.imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        }

        if ((localView != null) && (this.imm != null)) {
            this.imm.hideSoftInputFromWindow(localView.getWindowToken(), 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Only the activity that AppManager reports as current reacts, so one message opens one
        // screen rather than one per registered activity in the back stack.
        if (AppManager.getAppManager().currentActivity().equals(this)) {
            String message = event.getMessage();
            if (message.equals("receive_find_phone")) {
                //显示 查找手机
                FindPhoneActivity.startFindPhoneActivity(this);
            } else if (message.equals("open_camera")) {
                //远程拍照
                CameraActivity.startCameraActivity(this);

            } else if (message.equals("open_onePixel")) {
                //显示 一像素界面
                OnePixelActivity.startOnePixelActivity(this);

            }
        }
    }
}
