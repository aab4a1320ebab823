/*
 * Shows a 3-2-1-GO countdown and then opens NewSportActivity. An RxJava timer updates the text and
 * replays a fade animation once a second on the main thread. Its Disposable is released in
 * onDestroy. The back key is not passed on to default handling while the count runs.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SportCountdownActivity extends BaseActivity {

    private TextView text;
    private AnimationSet set;
    private Disposable mCountDownDisposable;

    public static void startSportCountdownActivity(Context context) {
        Intent starter = new Intent(context, SportCountdownActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_count_down;
    }

    @Override
    protected void initView() {
        text = findViewById(R.id.count_down);
        // The text fades from 10% to full opacity. The scale stays at 1 on both axes, so the fade
        // is the visible change. Both run for the set's 500 ms and share its interpolator.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.f, 1.f,
                1.f, 1.0f,
                100.0f, 200.0f);

        set = new AnimationSet(true);
        //叠加各种动画效果
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(500);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Emits 0 to 4, the first at once and then one each second. With num = 4 - aLong, ticks 0,
        // 1 and 2 show 3, 2 and 1 (from 3 - aLong). Tick 3 gives num 1, which shows "GO", vibrates
        // for 500 ms, opens the workout and finishes.
        mCountDownDisposable = Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    long num = 4 - aLong;
                    // Restarting the shared set on each tick replays the fade for every number.
                    text.startAnimation(set);
                    if (num == 1) {
                        text.setText("GO");
                        //设置震动
                        Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vib != null) {
                            vib.vibrate(500);
                        }
                        NewSportActivity.startNewSportActivity(mContext);
                        finish();
                    } else {
                        text.setText(String.valueOf((3 -aLong)));
                    }
                })
                .doOnComplete(() -> {

                })
                .subscribe();
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops any ticks still pending when the activity is destroyed, so they no
        // longer touch the text.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses return false without reaching super.onKeyDown, so the default back
        // handling that starts there does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
