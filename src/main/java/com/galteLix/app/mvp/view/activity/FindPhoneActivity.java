/*
 * Shows a ringing alert while the band is looking for the phone: onCreate starts the ring and
 * shows a dialog whose only button finishes the screen, and onDestroy dismisses the dialog and
 * stops the ring, so every way of closing the screen also ends the ring.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galteLix.app.R;
import com.galteLix.app.dialog.AlertDialog;
import com.galteLix.app.manager.RingManager;

/**
 * 查找手机: opened when the band asks for the phone (05/51). The phone rings until the user
 * taps cancel or the screen closes.
 */
public class FindPhoneActivity extends AppCompatActivity {

    private AlertDialog mFindRingDialog;

    public static void startFindPhoneActivity(Context context) {
        Intent intent = new Intent(context, FindPhoneActivity.class);
        // NEW_TASK lets this be started from a context that is not an Activity, which Android
        // requires for such starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RingManager.get().startRing();
        mFindRingDialog = new AlertDialog(this).builder();
        mFindRingDialog.setMsg(getString(R.string.string_find_my_find));
        mFindRingDialog.setCancelGone();
        // Finishing leads to onDestroy, which stops the ring; the button does not stop it
        // directly.
        mFindRingDialog.setNegativeButton(getString(R.string.cancel), v -> finish());
        mFindRingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFindRingDialog.dismiss();
        RingManager.get().stopRing();
    }
}
