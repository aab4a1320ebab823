/*
 * Drives a sport recorded on the phone from Today's start button through the countdown and sport
 * screens to one saved SportDetailData row, and resumes an unfinished one from its snapshot
 * through SplashActivity. Location fixes go in through the shadow LocationManager's GPS provider
 * and step totals through a shadow step-counter sensor; fix() waits for a "send_receive_gps"
 * message that Recorder collects off EventBus, and stopAndSave() checks the "send_save_data_ok"
 * message and the saved row. Robolectric only records a started service, so startSport() builds
 * SportService from the intent the sport screen sent. RxJava's io scheduler runs on the calling
 * thread, and the countdown's computation scheduler is a TestScheduler advanced by hand.
 */
package com.galteLix.app.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galteLix.app.R;
import com.galteLix.app.bean.TemporarilyGpsBean;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.app.mvp.view.service.SportService;
import com.galteLix.app.tool.DbUtils;
import com.galteLix.app.tool.FileIOUtils;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Recording a sport: Today's "start" (permissions, background tip) opens the countdown, which opens
 * the sport screen, which starts SportService; the test feeds GPS fixes (through the GPS provider)
 * and step-counter values, pauses, holds End and confirms; the saved record has the track's
 * distance and steps and its detail opens. An unfinished sport comes back after a restart from its
 * snapshot (Splash → sport screen).
 */
@RunWith(RobolectricTestRunner.class)
public class SportRecordTest {
    private Application app;
    private ServiceController<SportService> service;
    /**
     * Screens built directly with start(), outside MainScreen; tearDown destroys them before
     * closing the main screen.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MainScreen main;
    /**
     * Messages can be posted from threads other than the test's while count() iterates; a
     * copy-on-write list lets both run without a ConcurrentModificationException.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();

    public class Recorder {
        /**
         * EventBus only finds public methods annotated with Subscribe.
         */
        @Subscribe
        public void on(MessageEvent event) {
            posted.add(event.getMessage());
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Activity recognition is granted alongside location so the step counter can be used.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Without a registered step counter getDefaultSensor returns null and steps() has no
        // sensor to send from.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        SPUtils.put(app, "mac", "AA:BB:CC:DD:EE:01");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (main != null) {
            main.close();
        }
        EventBus.getDefault().unregister(recorder);
        if (service != null) {
            service.destroy();
        }
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The sport screen, with the SportService it started. */
    private NewSportActivity startSport(NewSportActivity activity) {
        // Passes over other started services and builds SportService from the intent the sport
        // screen sent, so it receives that intent's extras.
        Intent started = shadowOf(app).getNextStartedService();
        while (!SportService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        service = Robolectric.buildService(SportService.class, started).create().startCommand(0, 1);
        idle();
        return activity;
    }

    /** One fix at latitude lat (longitude 2.35); waits until the service has posted it. */
    private void fix(double lat) throws InterruptedException {
        fix(lat, 2.35);
    }

    private void fix(double lat, double lng) throws InterruptedException {
        // Counts the "send_receive_gps" messages before sending, so the loop can tell when this
        // fix has been taken.
        int before = count("send_receive_gps");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // a fix as a GPS receiver reports it (speed, satellites): the location SDK drops bare ones
        location.setSpeed(2f);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        location.setExtras(extras);
        // Up to 100 rounds of 50 ms real sleep and 100 ms of looper time; the fix is re-sent on
        // rounds 0, 20, 40, 60 and 80, at most five times.
        for (int i = 0; i < 100 && count("send_receive_gps") == before; i++) {
            if (i % 20 == 0) {
                // Each re-send carries the current elapsed-realtime stamp.
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("fix " + lat + " not delivered", count("send_receive_gps") > before);
    }

    /**
     * total is the counter's running reading, not a delta: 1000 then 1012 records 12 steps.
     */
    private void steps(int total) {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), new float[]{total}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    private int count(String message) {
        int n = 0;
        for (String s : posted) {
            n += s.equals(message) ? 1 : 0;
        }
        return n;
    }

    /**
     * Assumes the sport is the only row in the database: it asserts exactly one saved row and that
     * the detail intent carries that row's id and sportTimes.
     */
    private SportDetailData stopAndSave(NewSportActivity activity) {
        activity.findViewById(R.id.sport_pause_iv).performClick();
        activity.findViewById(R.id.sport_end_iv).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        idle();
        assertTrue(posted.contains("send_save_data_ok"));
        assertTrue(activity.isFinishing());
        // The snapshot flag is read with a default of true, so the assertion only passes if saving
        // wrote false.
        assertFalse((boolean) SPUtils.get(app, "sport_save_temporarity", true));
        List<SportDetailData> saved = DbUtils.get().getDaoSession().getSportDetailDataDao().loadAll();
        assertEquals(1, saved.size());
        SportDetailData data = saved.get(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals((long) data.getId(), detail.getLongExtra("id", -1));
        assertEquals(data.getSportTimes(), detail.getLongExtra("sportTimes", -1));
        return data;
    }

    /**
     * Today's "start" on the main screen: permissions held (all-files access too), the background
     * tip, "I know"; the countdown it opens opens the sport screen.
     */
    private NewSportActivity sportFromTodayStart() {
        // All-files access is an app op, not a runtime permission, so it is set through
        // AppOpsManager.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        main = new MainScreen();
        main.tab(0).findViewById(R.id.today_sport_start_iv).performClick();
        idle();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sport_background_tip_message),
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // The countdown's timer is subscribed when its screen is set up, so the TestScheduler must
        // be installed before open(); advancing it 3 s finishes the countdown.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        SportCountdownActivity countdown = main.open(SportCountdownActivity.class);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertTrue(countdown.isFinishing());
        return startSport(main.open(NewSportActivity.class));
    }

    @Test
    public void todayStartThenCountdownThenSportFromFixesAndStepsToSavedRecord() throws Exception {
        NewSportActivity activity = sportFromTodayStart();

        // The first fix arms and the second starts the track; 48.8505 to 48.8510 and on to 48.8515
        // are two legs of 0.0005 degrees of latitude, about 55.6 m each, 111.2 m in total, shown
        // as 0.11 km.
        steps(1000);
        fix(48.8500); // the first fix only arms the track
        fix(48.8505);
        steps(1012);
        fix(48.8510);
        fix(48.8515);
        assertEquals("0.11", ((TextView) activity.findViewById(R.id.map_sport_distance_tv)).getText().toString());

        SportDetailData data = stopAndSave(activity);
        assertEquals(111.2, data.getDistance(), 1.0);
        assertEquals(12, data.getStepNumber());
        // Sport type 1 and device type 0 are those of a sport started from Today on the phone.
        assertEquals(1, data.getSportType());
        assertEquals(0, data.getDeviceType());
        assertEquals("48.8505|2.35,48.851|2.35,48.8515|2.35", data.getSportTrajectoryDetails());
    }

    /** The leg walked while paused is not added to the distance after resuming; the resume fix joins the track. */
    @Test
    public void legWalkedWhilePausedAddsNoDistance() throws Exception {
        NewSportActivity activity = sportFromTodayStart();
        fix(48.8500);
        fix(48.8505);
        activity.findViewById(R.id.sport_pause_iv).performClick();
        // Pause then start again resumes the same sport.
        activity.findViewById(R.id.sport_start_iv).performClick();
        fix(48.8512); // 78 m walked while paused
        fix(48.8517);
        SportDetailData data = stopAndSave(activity);
        // Only the 48.8512 to 48.8517 leg, about 55.6 m, counts.
        assertEquals(55.6, data.getDistance(), 1.0);
        assertEquals("48.8505|2.35,48.8512|2.35,48.8517|2.35", data.getSportTrajectoryDetails());
    }

    /** West of Greenwich (negative longitude) the fixes are measured and kept as anywhere else. */
    @Test
    public void sportWestOfGreenwichIsMeasured() throws Exception {
        NewSportActivity activity = sportFromTodayStart();
        // 51.5000 arms, 51.5005 starts the track, 51.5010 adds about 55.6 m.
        fix(51.5000, -0.1278);
        fix(51.5005, -0.1278);
        fix(51.5010, -0.1278);
        SportDetailData data = stopAndSave(activity);
        assertEquals(55.6, data.getDistance(), 1.0);
        assertEquals("51.5005|-0.1278,51.501|-0.1278", data.getSportTrajectoryDetails());
    }

    @Test
    public void unfinishedSportResumesFromItsSnapshotAfterARestart() throws Exception {
        // The snapshot holds 1500 m, 600 s and 2000 steps; with the track's last point at 48.8635,
        // one more fix 0.0005 degrees north adds about 55.6 m, giving 1555.6.
        TemporarilyGpsBean bean = new TemporarilyGpsBean();
        bean.setmMile(1500);
        bean.setSportTimeCount(600);
        bean.setmAllStepCount(2000);
        bean.setSportMode(1);
        bean.setFirstStep(true);
        bean.setFirstPoint(true);
        bean.setArrSportLatLng("48.85|2.35,48.8635|2.35");
        bean.setStartSportTimeStamp(DateUtils.string2SecondsTimes("2024-06-01 06:30:00"));
        // Written as JSON to sportSave.txt in the external cache, with the flag below marking it
        // as unfinished.
        FileIOUtils.writeFileFromString(new File(app.getExternalCacheDir(), "sportSave.txt"), new Gson().toJson(bean));
        SPUtils.put(app, "sport_save_temporarity", true);
        SPUtils.put(app, "init_privacy_policy", true);

        SplashActivity splash = start(SplashActivity.class, null);
        // Two seconds of looper time, by which the splash has asked to start the sport screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The sport screen is built from the intent the splash queued, so it carries what the
        // splash put in it.
        NewSportActivity activity = startSport(start(NewSportActivity.class, shadowOf(splash).getNextStartedActivity()));
        assertTrue(posted.contains("reset_latLng"));
        assertEquals("1.5", ((TextView) activity.findViewById(R.id.map_sport_distance_tv)).getText().toString());

        fix(48.8640);
        SportDetailData data = stopAndSave(activity);
        assertEquals(1555.6, data.getDistance(), 1.0);
        assertEquals(2000, data.getStepNumber());
        assertEquals(DateUtils.string2SecondsTimes("2024-06-01 06:30:00"), data.getSportTimes());
        // At least the snapshot's 600 s, plus whatever ran after the restore.
        assertTrue(data.getDuration() >= 600);
        assertTrue(data.getSportTrajectoryDetails().startsWith("48.85|2.35,48.8635|2.35,48.864|2.35"));
    }
}
