/*
 * Routes the app at launch. A process-wide flag on GalteLixApp lets the splash show only once;
 * later launches go straight to MainActivity. On the first showing, after a 2 second delay it
 * opens the privacy policy screen if the "init_privacy_policy" preference is not true. Otherwise
 * it opens NewSportActivity when "sport_save_temporarity" is true, and MainActivity if not. Each
 * path finishes this activity.
 */
package com.galteLix.app.mvp.view.activity;

import android.os.Bundle;
import android.os.Handler;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.utils.SPUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class SplashActivity extends BaseActivity {
    /**
     * Runs the delayed navigation. onDestroy removes its callbacks, so a destroyed splash doesn't
     * start another screen.
     */
    private Handler mHandler=new Handler();

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (GalteLixApp.getInstance().getShowSplash()){
            MainActivity.startMainActivity(mContext);
            finish();
            return;
        }
        boolean isShowPrivacyPolicy= (boolean) SPUtils.get(mContext, "init_privacy_policy",false);
        //不管是否首次显示隐私政策 都只一次启动欢迎页
        GalteLixApp.getInstance().setShowSplash(true);
       if (isShowPrivacyPolicy){
           goToMain();
       }else {
           goToPrivacy();
       }
    }
    private void goToPrivacy(){
        mHandler.postDelayed(() -> {
           PrivacyPolicyActivity.startPrivacyPolicyActivity(mContext);
           finish();
        },2000);
    }
    private void goToMain(){
        mHandler.postDelayed(() -> {
            //是否有运行时的运动信息 有 跳转到新运动页面
            boolean sportSaved= (boolean) SPUtils.get(mContext,"sport_save_temporarity",false);
            if (sportSaved){
                NewSportActivity.startNewSportActivity(mContext);
            }else {
                MainActivity.startMainActivity(mContext);
            }
            finish();
        },2000);
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
