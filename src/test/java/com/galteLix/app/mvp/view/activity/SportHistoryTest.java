/*
 * Checks the sport history list and detail screens against SportDetailData rows written straight
 * into the database, and against two workouts that the band installed by BandStandIn sends in the
 * sync after a connection. Most tests route RxJava's io scheduler to trampoline in setUp so
 * database work runs on the calling thread, seed rows with record(), open the list through
 * MainScreen with history(), and use row() to lay the RecyclerView out before reading a row. The
 * band test instead undoes the trampoline, resets the three singletons, starts the service and
 * polls real time until two rows are saved. tearDown closes every screen, and destroys the service
 * and uninstalls the band only when that test created them.
 */
package com.galteLix.app.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.db.SportDetailDataDao;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.app.mvp.view.service.GalteLixService;
import com.galteLix.app.tool.DbUtils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.common.AutoConnect;
import com.galteLix.stubs.band.BandStandIn;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.android.controller.ServiceController;

/**
 * Sport history and detail, opened from the main screen's Today tab and from the history list: the
 * month tabs and the type filter of the history list, the detail of a saved record (found by its
 * sport time and id), and a workout with its GPS track recorded on the band (stand-in) that comes in
 * with the sync after binding and shows in the history and the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SportHistoryTest {
    /**
     * MAC is stored under "mac" in setUp and stamped on every row that record() inserts; ADDRESS
     * is only used by the band sync test.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01", ADDRESS = "C0:11:22:33:44:55";
    private Application app;
    private SportDetailDataDao dao;
    private MainScreen main;
    /**
     * service and band are assigned only in bandWorkoutWithTrackComesInWithTheSync and stay null
     * in every other test.
     */
    private ServiceController<GalteLixService> service;
    private BandStandIn band;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With trampoline, work subscribed on Schedulers.io() runs on the subscribing thread, so a
        // main-looper idle() is enough to see loaded data in the views.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        SPUtils.put(app, "mac", MAC);
        dao = DbUtils.get().getDaoSession().getSportDetailDataDao();
    }

    @After
    public void tearDown() {
        // main is null in a test that failed before history() ran.
        if (main != null) {
            main.close();
        }
        // band is set in the same test as service, so checking service alone covers both.
        if (service != null) {
            service.destroy();
            band.uninstall();
        }
        // Restores RxJava's default schedulers so the trampoline handler does not leak into the
        // next test.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen, and the history that a tap on the Today tab's "more sports" icon opens. */
    private NewSportHistoryListActivity history() {
        // tab(0) selects Today; open() then taps the icon and builds whichever activity of that
        // type the tap asked to start.
        main = new MainScreen();
        main.tab(0);
        return main.open(main.main, R.id.today_sport_more_iv, NewSportHistoryListActivity.class);
    }

    /** The history list's row at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out, and only rows
        // that fit the 1920-pixel height are bound, so the position must be near the top or
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Every record has the same duration (1200 s) and calories (100), so only time, type and
     * distance differ; the returned object is what a caller changes and passes to dao.update.
     */
    private SportDetailData record(String time, int type, double distance) {
        SportDetailData data = new SportDetailData();
        data.setMac(MAC);
        data.setMid("mid");
        data.setSportTimes(DateUtils.string2SecondsTimes(time));
        data.setSportType(type);
        data.setDistance(distance);
        data.setDuration(1200);
        data.setCalorie(100);
        dao.insert(data);
        return data;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void historyHasMonthTabsAndFiltersByType() {
        // Two May rows and one April row: two month tabs, a total count of 3, and 2 headers plus 3
        // rows make 5 list items.
        record("2024-05-10 07:00:00", 1, 3000);
        record("2024-05-12 07:00:00", 0, 1000);
        record("2024-04-02 07:00:00", 1, 5000);
        NewSportHistoryListActivity activity = history();
        idle();
        TabLayout tabs = activity.findViewById(R.id.sport_history_list_tabLayout);
        RecyclerView list = activity.findViewById(R.id.sport_history_list_recyclerView);
        assertEquals(2, tabs.getTabCount());
        assertEquals("May", tabs.getTabAt(0).getText().toString());
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.sport_history_list_sum_count));
        // three sports of 1200 s: one hour
        assertEquals("1.0", text(activity.getWindow().getDecorView(), R.id.sport_history_list_sum_duration));
        assertEquals(5, list.getAdapter().getItemCount());

        // The title arrow opens the type picker as a DialogFragment tagged "select".
        activity.findViewById(R.id.sport_history_list_title_down).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select");
        RecyclerView types = dialog.getDialog().findViewById(R.id.dialog_select_sport_type_recyclerView);
        // Laid out for the same reason as in row(), or the picker's view holders would not exist.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, 1920);
        // entry 0 is "all sports", then the types 0, 1, 2, ... of sport_detail_type
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.adapter_dialog_type_title).performClick();
        idle();

        // Position 2 is type 1, "Outdoor running"; both type-1 rows, one in May and one in April,
        // remain, so both tabs stay and the list holds 2 headers plus 2 rows.
        assertEquals("Outdoor running", text(activity.getWindow().getDecorView(), R.id.sport_history_list_title));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.sport_history_list_sum_count));
        assertEquals(2, tabs.getTabCount());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** The same month of two years makes two groups, newest first; a rotation with the type picker open keeps the list. */
    @Test
    public void monthsOfDifferentYearsStayApartNewestFirst() {
        // Three January and December rows across 2023 and 2024 give three groups ordered January
        // 2024, December 2023, January 2023: header, row, header, row, header, row, so row 5 is
        // the oldest and the list has 6 items.
        record("2023-01-15 07:00:00", 1, 1000);
        record("2024-01-05 07:00:00", 1, 4000);
        record("2023-12-20 07:00:00", 1, 2000);
        NewSportHistoryListActivity activity = history();
        idle();
        TabLayout tabs = activity.findViewById(R.id.sport_history_list_tabLayout);
        RecyclerView list = activity.findViewById(R.id.sport_history_list_recyclerView);
        assertEquals(3, tabs.getTabCount());
        assertEquals("January", tabs.getTabAt(0).getText().toString());
        assertEquals("December", tabs.getTabAt(1).getText().toString());
        assertEquals("January", tabs.getTabAt(2).getText().toString());
        // The first group's header sums its one 4000 m row as 4.0 km.
        assertEquals("4.0 km this month", text(row(list, 0), R.id.adapter_sport_history_item_title_distance));
        assertEquals("2024-01-05 07:00:00", text(row(list, 1), R.id.adapter_sport_history_item_time));
        assertEquals("2023-01-15 07:00:00", text(row(list, 5), R.id.adapter_sport_history_item_time));

        activity.findViewById(R.id.sport_history_list_title_down).performClick();
        idle();
        // recreate() saves and restores the history screen through its controller in MainScreen;
        // the picker that was open is no longer found afterwards.
        activity = main.recreate(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("select"));
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.sport_history_list_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheRecordOfTheGivenTimeAndId() {
        // 2345 m shows as 2.35 km, the 1200 s duration as 00:20:00, pace 511 s as 8'31'', and the
        // fastest of the pace details, 490 s, as 8'10''.
        SportDetailData data = record("2024-05-10 07:00:00", 1, 2345);
        data.setStepNumber(3000);
        data.setPace(511);
        data.setSpeed(7.04);
        data.setPaceDetails("490,530");
        data.setAltitudeDetails("12.0,18.5,15.5");
        data.setCalorieDetails("5.0,6.0,7.0");
        data.setSportTrajectoryDetails("31.23|121.47,31.24|121.47");
        // The extra fields reach the database only through this update of the already inserted
        // row.
        dao.update(data);
        // another record at the same time: only the id tells them apart
        record("2024-05-10 07:00:00", 0, 999);

        NewSportHistoryListActivity history = history();
        idle();
        // the May header, then both records of 07:00 in either order: the running one is tapped
        RecyclerView list = history.findViewById(R.id.sport_history_list_recyclerView);
        View item = row(list, 1);
        if (!"Outdoor running".equals(text(item, R.id.adapter_sport_history_item_type))) {
            item = row(list, 2);
        }
        item.performClick();
        // Built from the intent the row's click queued, so the detail screen receives whatever
        // extras the list put in it.
        NewSportDetailActivity activity = main.open(NewSportDetailActivity.class);
        idle();
        View root = activity.getWindow().getDecorView();
        assertEquals("Outdoor running", text(root, R.id.sport_detail_title));
        assertEquals("2.35", text(root, R.id.sport_detail_distance));
        assertEquals("00:20:00", text(root, R.id.sport_detail_data_1_tv));
        assertEquals("8'31''", text(root, R.id.sport_detail_data_2_tv));
        assertEquals("150", text(root, R.id.sport_detail_data_6_tv));
        assertEquals("78", text(root, R.id.sport_detail_data_7_tv));
        assertEquals("Fastest 8'10''", text(root, R.id.sport_detail_pace_chart_max));
        assertEquals("Highest 18.5", text(root, R.id.sport_detail_altitude_chart_max));
        assertEquals(View.VISIBLE, root.findViewById(R.id.sport_detail_calorie_ll).getVisibility());

        // a tap right of the calorie chart's last point selects that point, the 7.0 kcal one
        View chart = root.findViewById(R.id.sport_detail_calorie_chart);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, chart.getHeight() / 2f, 0));
        // Drawing onto a bitmap canvas lets ShadowCanvas record each drawText call, which the loop
        // below reads back as strings.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        // The selected point's label ends in two spaces, the value and the kcal string.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("  7.0" + app.getString(R.string.string_kcal))));
    }

    @Test
    public void bandWorkoutWithTrackComesInWithTheSync() throws Exception {
        // This test waits on work done on other threads, so the trampoline from setUp is undone.
        RxJavaPlugins.reset();
        // a fresh process: these singletons keep the Application of the test that made them
        reset(CoolBandManager.class, "mInstance");
        reset(AutoConnect.class, "sInstance");
        reset(AutoSynHealthData.class, "sInstance");
        // After the resets, getInstance(app) builds a new manager tied to this test's Application.
        CoolBandManager.getInstance(app).init();
        band = BandStandIn.install(app, ADDRESS, "GX-Band");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BandStandIn.Workout walk = new BandStandIn.Workout();
        walk.type = 1; // the band's 1-based type: walking
        walk.start = "2024-06-01 06:30:00";
        walk.seconds = 900;
        walk.meters = 1200;
        walk.kcal = 80;
        walk.steps = 1500;
        // Pace values in seconds; the smallest, 500, is the 8'20'' fastest checked in the detail.
        walk.pace = new int[]{500, 520, 540};
        // Each track entry holds a time offset in seconds, then latitude and longitude; only
        // latitude|longitude pairs reach the saved trajectory.
        walk.track = new double[][]{{0, 31.23, 121.47}, {60, 31.235, 121.47}};
        band.addWorkout(walk);
        // a second GPS workout, earlier that day: 1113 m in its first 150 s
        BandStandIn.Workout ride = new BandStandIn.Workout();
        ride.start = "2024-06-01 05:00:00";
        ride.seconds = 600;
        ride.meters = 2650;
        ride.track = new double[][]{{0, 31.23, 121.47}, {150, 31.24, 121.47}};
        band.addWorkout(ride);
        service = Robolectric.buildService(GalteLixService.class).create().startCommand(0, 1);
        CoolBandManager.getInstance().connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        // Polls for up to 20 s, advancing the main looper 10 ms and sleeping 10 ms of real time
        // per round, until both workouts are saved.
        for (int t = 0; t < 20000 && dao.count() < 2; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        // Ascending by start time puts the 05:00 ride first and the 06:30 walk second.
        List<SportDetailData> saved = dao.queryBuilder().orderAsc(SportDetailDataDao.Properties.SportTimes).list();
        assertEquals(2, saved.size());
        // 2650 m over 600 s is 4.42 m/s, which is 15.9 km/h.
        assertEquals(15.9, saved.get(0).getSpeed(), 0.01); // km/h
        assertEquals("02'30'',", saved.get(0).getSpeedDetails()); // nothing left over from the walk
        SportDetailData data = saved.get(1);
        // The band's type 1 is saved as sport type 0.
        assertEquals(2, data.getDeviceType());
        assertEquals(0, data.getSportType());
        assertEquals(1200, data.getDistance(), 0);
        assertEquals("31.23|121.47,31.235|121.47,", data.getSportTrajectoryDetails());

        NewSportHistoryListActivity history = history();
        // Runs a second of main-looper time so delayed loads reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Row 0 is the June header; the walk, newer than the ride, comes right after it.
        View item = row(history.findViewById(R.id.sport_history_list_recyclerView), 1);
        assertEquals("Walking", text(item, R.id.adapter_sport_history_item_type));
        item.performClick();
        View detail = main.open(NewSportDetailActivity.class).getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("1.2", text(detail, R.id.sport_detail_distance));
        assertEquals("1500", text(detail, R.id.sport_detail_data_5_tv));
        assertEquals("Fastest 8'20''", text(detail, R.id.sport_detail_pace_chart_max));
    }

    /**
     * Clears a static singleton field by reflection so the next getInstance call builds a new one.
     */
    private static void reset(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
