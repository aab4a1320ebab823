/*
 * A one-pixel window activity that stays out of sight while the screen is off and closes itself
 * once the screen is on. It registers with EventBus in onCreate and unregisters in onDestroy.
 * While AppManager reports it as the current activity, bus messages can open the find-phone or
 * camera screens from it, or close it. The launcher adds FLAG_ACTIVITY_NEW_TASK so it can be
 * started from a non-activity context, and SINGLE_TOP so an instance already on top is reused.
 */
package com.galteLix.app.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galteLix.app.base.AppManager;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.tool.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class OnePixelActivity extends Activity{

    /**
     * Dismissed and cleared in onDestroy when set.
     */
    private AlertDialog mFindRingDialog;

    public static void startOnePixelActivity(Context context){
        Intent intent = new Intent(context, OnePixelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.i(getClass().getSimpleName(),"OnePixelActivity onCreate");
        EventBus.getDefault().register(this);
        // Shrink the window to a single pixel in the top-left corner
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        // The attributes object is edited in place and only takes effect once it is passed back
        // through setAttributes.
        window.setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // Checked on every resume: if the screen is already on, the activity finishes, so it
            // lingers only while the screen is off. An exception is printed and the activity
            // stays.
            if (pm.isScreenOn()) {
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus drops its reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (mFindRingDialog != null){
            mFindRingDialog.dismiss();
            mFindRingDialog = null;
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the handler can start activities and
     * call finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        if (msg == null){
            return;
        }
        // Only reacts when this activity is the current one; when another screen is in front, the
        // event is ignored here.
        if (!AppManager.getAppManager().currentActivity().equals(this)){
            return;
        }
        String   message = msg.getMessage();
        // Messages other than these three strings are ignored.
        if (message.equals("receive_find_phone")){
            FindPhoneActivity.startFindPhoneActivity(this);
        }else if (message.equals("open_camera")){
            CameraActivity.startCameraActivity(this);
        }else if (message.equals("close_onePixel")){
            finish();
        }
    }
}
