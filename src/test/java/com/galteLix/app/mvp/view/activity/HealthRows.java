/*
 * Writes one day of band data through GalteLixServiceModel's save methods, as a sync would, so
 * detail screens read it from the real database. Every row is keyed by the day's seconds joined
 * with MAC, which links each summary to its detail rows. A single value gives heart rate, blood
 * pressure and SpO2, so tests can predict each text from it. setUp must run before save; TODAY and
 * YESTERDAY are fixed when the class loads.
 */
package com.galteLix.app.mvp.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.BloodDetailData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.HeartDetailData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.OxygenDetailData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SleepDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.StepDetailData;
import com.galteLix.app.http.ApiRetrofit;
import com.galteLix.app.mvp.model.GalteLixServiceModel;
import com.galteLix.app.tool.DbUtils;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

/**
 * A day of band data saved through the sync model as a sync leaves it: steps, sleep (a deep hour
 * from 23:00, then light), heart rate, blood pressure and SpO2. Database reads run on the calling
 * thread; call {@link #reset()} after the test.
 */
public final class HealthRows {
    public static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Computed once when the class loads, so every test in a run uses the same pair of days.
     */
    public static final String TODAY = DateUtils.getOldDate(0, "yyyy-MM-dd");
    public static final String YESTERDAY = DateUtils.getOldDate(-1, "yyyy-MM-dd");

    private HealthRows() {
    }

    public static Application setUp() {
        // Runs io-scheduler work on the calling thread at once, so the saves and the screens'
        // database reads finish before the next statement.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        DbUtils.init(app);
        ApiRetrofit.init(app);
        // Stores the same MAC that every saved row carries.
        SPUtils.put(app, "mac", MAC);
        return app;
    }

    public static void reset() {
        // Clears every RxJava hook, including the io handler set in setUp.
        RxJavaPlugins.reset();
    }

    public static void idle() {
        // Runs only the tasks due now on the main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** value: heart rate; SBP is value + 50, DBP value + 10, SpO2 90 + value / 10 */
    public static void save(Application app, String date, int steps, int sleepMinutes, int value) {
        GalteLixServiceModel sync = new GalteLixServiceModel(app);
        long day = DateUtils.string2Seconds(date);
        // The day's seconds joined with MAC, shared by each summary row and its detail rows.
        String key = day + "_" + MAC;
        // The two derived numbers come from steps: 12000 steps give 480.0 and about 8.57.
        StepData step = new StepData(null, day, "mid", MAC, steps, steps / 25.0, steps / 1400.0, key, 0);
        // A single detail, one hour into the day, that holds all of the day's steps.
        step.setStepDetails(Arrays.asList(new StepDetailData(null, key, day + 3600, 1, steps, 0, 0)));
        sync.saveStepDataToDao(step);

        // 450 minutes is 27000 s: 3600 s of deep sleep and 23400 s of light sleep.
        int total = sleepMinutes * 60;
        SleepData sleep = new SleepData(null, "mid", MAC, day, key, "", "", total - 3600, 3600, 0, total, 0);
        // The type-2 detail runs from an hour before the day starts up to the day's start. The
        // type-1 detail then runs for the rest of the total, ending at day + total - 3600.
        sleep.setSleepDetails(Arrays.asList(
                new SleepDetailData(null, key, day - 3600, 2, day, 3600),
                new SleepDetailData(null, key, day, 1, day + total - 3600, total - 3600)));
        sync.saveSleepDataToDao(sleep);

        HeartData heart = new HeartData(null, "mid", MAC, day, key, 0, 0, 0, 0, date);
        // One detail ten minutes into the day, with one JSON sample ten seconds later at the same
        // rate.
        heart.setHeartDetails(Arrays.asList(new HeartDetailData(null, key, day + 600, "", value, value, value, value,
                "[{\"timeStamp\":" + (day + 610) + ",\"heart\":" + value + "}]")));
        sync.saveHeartDataToDao(heart);

        BloodData blood = new BloodData(null, "mid", key, MAC, day, 0, 0, 0, 0, 0, 0, 0, 0);
        // Value 80 gives 130 and 90.
        blood.setBloodDetails(Arrays.asList(new BloodDetailData(null, key, day + 60, value + 50, value + 10)));
        sync.saveBloodDataToDao(blood);

        OxygenData oxygen = new OxygenData(null, "mid", key, MAC, day, 0, 0, 0, 0);
        // Integer division: 80 gives 98 and 75 gives 97.
        oxygen.setOxygenDetailDataList(Arrays.asList(new OxygenDetailData(null, key, day + 60, 90 + value / 10)));
        sync.saveOxygenDataToDao(oxygen);
    }
}
