/*
 * Writes health rows for two consecutive days through GalteLixServiceModel, reopens the database
 * with DbUtils.init, and reads the rows back through BluetoothDataModel per day, per range and in
 * full. Alarms go through AlarmClockReminderModel and DeviceModel. Each day's values grow with d,
 * so a read of the second day can be told apart from the first by its numbers. Every day row and
 * its detail share one key, which ties the details to their day. The MAC is also stored under mac
 * in SPUtils before each test.
 */
package com.galteLix.app.mvp.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.bean.dao.BloodData;
import com.galteLix.app.bean.dao.BloodDetailData;
import com.galteLix.app.bean.dao.HeartData;
import com.galteLix.app.bean.dao.HeartDetailData;
import com.galteLix.app.bean.dao.OxygenData;
import com.galteLix.app.bean.dao.OxygenDetailData;
import com.galteLix.app.bean.dao.SleepData;
import com.galteLix.app.bean.dao.SleepDetailData;
import com.galteLix.app.bean.dao.SportDetailData;
import com.galteLix.app.bean.dao.StepData;
import com.galteLix.app.bean.dao.StepDetailData;
import com.galteLix.app.bean.dao.TemperatureData;
import com.galteLix.app.bean.dao.TemperatureDetailData;
import com.galteLix.app.http.ApiRetrofit;
import com.galteLix.app.tool.DbUtils;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The health database through DbUtils and the app's models: what the sync model saves for two days
 * comes back per day and per range with its details, after the database is opened again; alarm
 * rows are saved, listed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthDatabaseTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Two consecutive days; DateUtils.string2Seconds turns each one into the seconds that stamp
     * that day's rows.
     */
    private static final String[] DAYS = {"2024-03-04", "2024-03-05"};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DbUtils.init(app);
        ApiRetrofit.init(app);
        SPUtils.put(app, "mac", MAC);
    }

    @Test
    public void savedDaysComeBackByDayAndByRange() {
        GalteLixServiceModel sync = new GalteLixServiceModel(app);
        for (int d = 0; d < 2; d++) {
            long day = DateUtils.string2Seconds(DAYS[d]);
            // The key shared by a day row and its details: the day's seconds, an underscore, then
            // the MAC.
            String key = day + "_" + MAC;
            // For d = 1 the step total is 1000 * 2 = 2000, the value the second day's read expects
            // below.
            StepData step = new StepData(null, day, "mid", MAC, 1000 * (d + 1), 0, 0, key, 0);
            step.setStepDetails(list(new StepDetailData(null, key, day + 3600, 1, 1000 * (d + 1), 0, 0)));
            sync.saveStepDataToDao(step);
            // The heart, blood, oxygen and temperature day rows are given only zeros for their
            // numbers, so the values read back later (71, 121, 98, 37.5) can only come from their
            // details.
            HeartData heart = new HeartData(null, "mid", MAC, day, key, 0, 0, 0, 0, DAYS[d]);
            heart.setHeartDetails(list(new HeartDetailData(null, key, day + 600, "", 70 + d, 70 + d, 70 + d, 70 + d,
                    "[{\"timeStamp\":" + (day + 610) + ",\"heart\":" + (70 + d) + "}]")));
            sync.saveHeartDataToDao(heart);
            SleepData sleep = new SleepData(null, "mid", MAC, day, key, "", "", 0, 3600 * (d + 1), 0, 3600 * (d + 1), 0);
            // The sleep detail starts an hour before the day's mark and lasts 3600 s.
            sleep.setSleepDetails(list(new SleepDetailData(null, key, day - 3600, 2, day, 3600)));
            sync.saveSleepDataToDao(sleep);
            // For d = 1 the detail's systolic value is 120 + 1 = 121, which the day row's average
            // must also read after the save.
            BloodData blood = new BloodData(null, "mid", key, MAC, day, 0, 0, 0, 0, 0, 0, 0, 0);
            blood.setBloodDetails(list(new BloodDetailData(null, key, day + 60, 120 + d, 80)));
            sync.saveBloodDataToDao(blood);
            OxygenData oxygen = new OxygenData(null, "mid", key, MAC, day, 0, 0, 0, 0);
            oxygen.setOxygenDetailDataList(list(new OxygenDetailData(null, key, day + 60, 97 + d)));
            sync.saveOxygenDataToDao(oxygen);
            TemperatureData temperature = new TemperatureData(null, "mid", MAC, day, key, DAYS[d], 0, 0, 0, 0, 0, 0);
            // For d = 1 the detail temperature is 36.5 + 1 = 37.5.
            temperature.setTemperatureDetails(list(new TemperatureDetailData(null, key, day + 60, "", 36.5 + d, 33)));
            sync.saveTemperatureDataToDao(temperature);
            // The sport row carries only its time, two hours after the day's mark, and is told
            // apart by that alone.
            SportDetailData sport = new SportDetailData();
            sport.setSportTimes(day + 7200);
            sync.saveSportDetailToDao(sport);
        }
        // A new start: a new session, so every row and detail is read from the tables.
        DbUtils.init(app);
        BluetoothDataModel model = new BluetoothDataModel(app);
        long day2 = DateUtils.string2Seconds(DAYS[1]);

        // one asserts exactly one row, so a query for one day that also returned the other day
        // would fail here.
        StepData step = one(model.getStepDataFromDao(DAYS[1]));
        assertEquals(2000, step.getTotalStep());
        assertEquals(2000, step.getStepDetails().get(0).getRealStep());
        HeartData heart = one(model.getHeartDataFromDao(DAYS[1]));
        assertEquals(71, heart.getHeartRate());
        assertEquals(day2 + 600, heart.getHeartDetails().get(0).getTimestamp());
        SleepData sleep = one(model.getSleepDataFromDao(DAYS[1]));
        assertEquals(7200, sleep.getTotalSleepDuration());
        assertEquals(3600, sleep.getSleepDetails().get(0).getSleepDuration());
        BloodData blood = one(model.getBloodDataFromDao(DAYS[1]));
        assertEquals(121, blood.getAvgSBP());
        assertEquals(121, blood.getBloodDetails().get(0).getSBP());
        OxygenData oxygen = one(model.getOxygenDataFromDao(DAYS[1]));
        assertEquals(98, oxygen.getOxygen());
        assertEquals(98, oxygen.getOxygenDetailDataList().get(0).getOxygen());
        TemperatureData temperature = one(model.getTemperatureDataFromDao(DAYS[1]));
        assertEquals(37.5, temperature.getTemperature(), 0.001);
        assertEquals(37.5, temperature.getTemperatureDetails().get(0).getTemperature(), 0.001);
        assertEquals(day2 + 7200, one(model.getSportDataFromDao(DAYS[1])).getSportTimes());

        List<Integer> steps = new ArrayList<>();
        // The range covers both days and comes back in day order: 1000, then 2000.
        for (StepData s : model.getStepDataFromDao(DAYS[0], DAYS[1]).blockingFirst()) {
            steps.add(s.getTotalStep());
        }
        assertEquals(Arrays.asList(1000, 2000), steps);
        // The first row of the range is the first day's, with rate 70.
        assertEquals(70, model.getHeartDataFromDao(DAYS[0], DAYS[1]).blockingFirst().get(0).getHeartRate());
        assertEquals(2, model.getSleepDataFromDao(DAYS[0], DAYS[1]).blockingFirst().size());
        assertEquals(2, model.getBloodDataFromDao(DAYS[0], DAYS[1]).blockingFirst().size());
        assertEquals(2, model.getOxygenDataFromDao(DAYS[0], DAYS[1]).blockingFirst().size());
        assertEquals(2, model.getSportDataFromDao(DAYS[0], DAYS[1]).blockingFirst().size());
        // The full sport list has the second day's row first.
        assertEquals(day2 + 7200, model.getAllSportDataFromDao().blockingFirst().get(0).getSportTimes());
    }

    @Test
    public void alarmsSaveListAndDelete() {
        AlarmClockReminderModel alarms = new AlarmClockReminderModel(app);
        AlarmClockData first = alarm(MAC, "07:30", "1");
        AlarmClockData second = alarm(MAC, "08:00", "0");
        // blockingFirst waits for each write to finish before the next one starts.
        alarms.saveAlarmClockDataToDao(first).blockingFirst();
        alarms.saveAlarmClockDataToDao(second).blockingFirst();
        // An alarm for another MAC, which the MAC query below must leave out.
        alarms.saveAlarmClockDataToDao(alarm("11:22:33:44:55:66", "09:00", "1")).blockingFirst();
        first.setTime("06:45");
        // Saving the same object again with a new time updates its row, so the list keeps two
        // alarms for MAC, not three.
        alarms.saveAlarmClockDataToDao(first).blockingFirst();
        assertEquals(Arrays.asList("06:45", "08:00"), times(alarms.getAlarmClockDataFromDao(MAC).blockingFirst()));
        // getAlarmClockOpenData lists only the alarm built with type 1.
        assertEquals(Collections.singletonList("06:45"), times(new DeviceModel(app).getAlarmClockOpenData(MAC)));

        alarms.deleteAlarmClockDataToDao(first).blockingFirst();
        // The database is reopened before listing, so the result reflects the stored rows after
        // the delete.
        DbUtils.init(app);
        assertEquals(Collections.singletonList("08:00"),
                times(new AlarmClockReminderModel(app).getAlarmClockDataFromDao(MAC).blockingFirst()));
    }

    private static <T> List<T> list(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    private static <T> T one(Flowable<List<T>> rows) {
        List<T> list = rows.blockingFirst();
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static AlarmClockData alarm(String mac, String time, String type) {
        // Every field except mac, time and type is the same for all alarms.
        return new AlarmClockData(null, "mid", mac, time, "10000000", "0", type, "", "0");
    }

    private static List<String> times(List<AlarmClockData> alarms) {
        List<String> times = new ArrayList<>();
        for (AlarmClockData alarm : alarms) {
            times.add(alarm.getTime());
        }
        return times;
    }
}
