package com.galteLix.app.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.db.SportDetailDataDao;
import com.galteLix.app.mvp.Contract.BleServiceContract;
import com.galteLix.app.mvp.presenter.GalteLixServicePresenter;
import com.galteLix.app.tool.DbUtils;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sport history and detail: the month tabs and the type filter of the history list, the detail of
 * a saved record (found by its sport time and id), and a workout with its GPS track sent by the band
 * (0A/A5 values as the parser reads them) that lands in the history and the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SportHistoryTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private Application app;
    private SportDetailDataDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        SPUtils.put(app, "mac", MAC);
        dao = DbUtils.get().getDaoSession().getSportDetailDataDao();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SportDetailData record(String time, int type, double distance) {
        SportDetailData data = new SportDetailData();
        data.setMac(MAC);
        data.setMid("mid");
        data.setSportTimes(DateUtils.string2MillisTimes(time));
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
        record("2024-05-10 07:00:00", 1, 3000);
        record("2024-05-12 07:00:00", 0, 1000);
        record("2024-04-02 07:00:00", 1, 5000);
        NewSportHistoryListActivity activity = Robolectric.buildActivity(NewSportHistoryListActivity.class).setup().get();
        idle();
        TabLayout tabs = activity.findViewById(R.id.sport_history_list_tabLayout);
        RecyclerView list = activity.findViewById(R.id.sport_history_list_recyclerView);
        assertEquals(2, tabs.getTabCount());
        assertEquals("May", tabs.getTabAt(0).getText().toString());
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.sport_history_list_sum_count));
        assertEquals(5, list.getAdapter().getItemCount());

        activity.findViewById(R.id.sport_history_list_title_down).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select");
        RecyclerView types = dialog.getDialog().findViewById(R.id.dialog_select_sport_type_recyclerView);
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, 1920);
        // entry 0 is "all sports", then the types 0, 1, 2, ... of sport_detail_type
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.adapter_dialog_type_title).performClick();
        idle();

        assertEquals("Outdoor running", text(activity.getWindow().getDecorView(), R.id.sport_history_list_title));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.sport_history_list_sum_count));
        assertEquals(2, tabs.getTabCount());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheRecordOfTheGivenTimeAndId() {
        SportDetailData data = record("2024-05-10 07:00:00", 1, 2345);
        data.setStepNumber(3000);
        data.setPace(511);
        data.setSpeed(7.04);
        data.setPaceDetails("490,530");
        data.setAltitudeDetails("12.0,18.5,15.5");
        data.setCalorieDetails("5.0,6.0,7.0");
        data.setSportTrajectoryDetails("31.23|121.47,31.24|121.47");
        dao.update(data);
        // another record at the same time: only the id tells them apart
        record("2024-05-10 07:00:00", 0, 999);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewSportDetailActivity.startNewSportDetailActivity(host, data.getId(), data.getSportTimes());
        NewSportDetailActivity activity = Robolectric.buildActivity(NewSportDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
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
    }

    @Test
    public void bandWorkoutWithTrackIsImported() {
        BleServiceContract.IGalteLixServiceView view = (BleServiceContract.IGalteLixServiceView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{BleServiceContract.IGalteLixServiceView.class},
                (proxy, method, args) -> "getViewContext".equals(method.getName()) ? app : null);
        GalteLixServicePresenter presenter = new GalteLixServicePresenter(view);
        // summary: type 1 (walking), 2024-06-01 06:30:00, 900 s, 1200 m, 80000 (= 80 kcal), 1500 steps,
        // heart, cadence and pace, then 2 track points to come
        byte[] summary = frame(42);
        summary[5] = 1;
        System.arraycopy(new byte[]{24, 6, 1, 6, 30, 0}, 0, summary, 6, 6);
        le(summary, 12, 900);
        le(summary, 16, 1200);
        le(summary, 20, 80000);
        le(summary, 24, 1500);
        summary[37] = 0x01;
        summary[38] = (byte) 0xF4; // pace0 500
        le(summary, 43, 2);
        presenter.dealHistorySportData(summary);
        byte[] track = frame(32);
        for (int i = 0; i < 2; i++) {
            System.arraycopy(new byte[]{24, 6, 1, 6, (byte) (30 + i), 0}, 0, track, 5 + i * 16, 6);
            le(track, 13 + i * 16, 31230000 + i * 5000);
            le(track, 17 + i * 16, 121470000);
        }
        presenter.dealHistorySportData(track);
        idle();

        List<SportDetailData> saved = dao.loadAll();
        assertEquals(1, saved.size());
        SportDetailData data = saved.get(0);
        assertEquals(2, data.getDeviceType());
        assertEquals(0, data.getSportType());
        assertEquals(1200, data.getDistance(), 0);
        assertEquals("31.23|121.47,31.235|121.47,", data.getSportTrajectoryDetails());

        NewSportHistoryListActivity history = Robolectric.buildActivity(NewSportHistoryListActivity.class).setup().get();
        idle();
        RecyclerView list = history.findViewById(R.id.sport_history_list_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Walking", text(item, R.id.adapter_sport_history_item_type));
        item.performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        View detail = Robolectric.buildActivity(NewSportDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        idle();
        assertEquals("1.2", text(detail, R.id.sport_detail_distance));
        assertEquals("1500", text(detail, R.id.sport_detail_data_5_tv));
        assertTrue(text(detail, R.id.sport_detail_pace_chart_min).endsWith("8'20''"));
    }

    private static byte[] frame(int length) {
        byte[] bytes = new byte[5 + length];
        bytes[3] = (byte) (length >> 8);
        bytes[4] = (byte) length;
        return bytes;
    }

    private static void le(byte[] bytes, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            bytes[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
