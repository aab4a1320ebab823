/*
 * Drives the main screen's Device tab through linking Google Fit, a band sync, unlinking and a
 * second sync, reading back what the Fitness history client holds after each step. The test
 * creates `bound` and `main` and `tearDown` closes them. `sync` loads hourly steps for today onto
 * the band, posts the auto-sync event, and waits for the sync to start and then to end.
 * `stepsInFit` sums every step-count delta, so each check compares a single total.
 */
package com.galteLix.app.mvp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galteLix.app.R;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.view.BoundBand;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.stubs.google.PlayServicesConsent;
import com.galteLix.utils.DateUtils;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's Device tab's Google Fit row links and unlinks (the row and a toast answer at once); while
 * linked, a sync with the band writes today's steps to Google Fit.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitTest {
    /**
     * Today's date in yyyy-MM-dd. `putSteps` files the band's steps under this key.
     */
    private static final String TODAY = DateUtils.getOldDate(0, "yyyy-MM-dd");
    private BoundBand bound;
    private MainScreen main;

    @After
    public void tearDown() throws Exception {
        // `main` is still null if the test failed before building the screen.
        if (main != null) {
            main.close();
        }
        bound.close();
    }

    /**
     * Adds `FIELD_STEPS` over every step-count delta point read back. After the first sync of 1200
     * and 800 this returns 2000.
     */
    private static int stepsInFit(Application app) {
        int steps = 0;
        for (DataPoint point : Fitness.getHistoryClient(app, null).readData(DataType.TYPE_STEP_COUNT_DELTA)) {
            steps += point.getValue(Field.FIELD_STEPS).asInt();
        }
        return steps;
    }

    /** Pull-to-refresh's sync after the band has counted these steps today. */
    private void sync(Application app, int... hourly) throws InterruptedException {
        bound.band.putSteps(TODAY, hourly);
        EventBus.getDefault().post(new MessageEvent("auto_syn_ble_data"));
        // First waits up to 3 s for the sync to begin. Without this, the second wait could pass at
        // once, before the sync had even started. It then waits up to 30 s for the sync to finish.
        BoundBand.pump(() -> AutoSynHealthData.get(app).isSynData(), 3000);
        BoundBand.pump(() -> !AutoSynHealthData.get(app).isSynData(), 30000);
    }

    @Test
    public void linkSyncAndUnlink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        bound = new BoundBand(app);
        main = new MainScreen();
        View tab = main.tab(2);
        TextView state = tab.findViewById(R.id.device_google_tv);
        assertEquals(app.getString(R.string.unbounded), state.getText().toString());

        tab.findViewById(R.id.device_google_notify).performClick();
        // The link row starts a sign-in for a result. The test grants consent for that intent and
        // returns RESULT_OK, which is what turns the row to bounded.
        ShadowActivity.IntentForResult signIn = shadowOf(main.main).getNextStartedActivityForResult();
        PlayServicesConsent.grant(app, signIn.intent);
        shadowOf(main.main).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.bounded), state.getText().toString());

        // Nine hourly values that sum to 2000.
        sync(app, 0, 0, 0, 0, 0, 0, 0, 1200, 800);
        assertEquals(2000, stepsInFit(app));

        tab.findViewById(R.id.device_google_notify).performClick();
        // In this dialog, the `btn_neg` button is the one that completes the unlink, as the
        // following assertions show.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        // A condition that is never true, so this just runs the looper and threads for a fixed 300
        // ms.
        BoundBand.pump(() -> false, 300);
        assertEquals(app.getString(R.string.unbounded), state.getText().toString());
        assertEquals(app.getString(R.string.string_unbind_success), ShadowToast.getTextOfLatestToast());
        // The band now holds 5000 steps for today, but the total in Fit must stay at 2000, so
        // nothing is written after unlinking.
        sync(app, 0, 0, 0, 0, 0, 0, 0, 1200, 800, 3000);
        assertEquals(2000, stepsInFit(app));
    }
}
