/*
 * Tests the alarm list through the real screens. Each test opens the list from the Device tab,
 * drives AddAlarmClockActivity through setTime, then checks the database rows and the 02/21
 * payload the band got. The database is emptied before each test and the IO scheduler is made to
 * run at once, so stored() sees each change as soon as the looper has been drained.
 */
package com.galteLix.app.mvp.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.mvp.view.BoundBand;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.app.tool.DbUtils;
import com.wx.wheelview.widget.WheelView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The alarm clocks, the list opened from the main screen's Device tab: added and edited on
 * AddAlarmClockActivity (opened from the list), toggled and deleted on the list; each change is
 * kept in the database and the five slots go to the band (stand-in) as 02/21.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    private static final String MAC = BoundBand.ADDRESS;
    private Application app;
    private BoundBand band;
    private MainScreen main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        band = new BoundBand(app);
        // Rows otherwise survive between tests; addEditToggleAndDelete expects exactly one row and
        // noSixthAlarm exactly five.
        DbUtils.get().getDaoSession().getAlarmClockDataDao().deleteAll();
        // the database work runs at once; its answer still comes on the main looper
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.close();
        }
        band.close();
        // Removes the scheduler override so later tests get the normal IO scheduler.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<AlarmClockData> stored() {
        return DbUtils.get().getDaoSession().getAlarmClockDataDao().loadAll();
    }

    /** The alarm list that the Device tab's alarm row opens, the main screen behind it. */
    private AlarmClockReminderActivity list() {
        // Kept in the field so tearDown closes it together with every screen it opened.
        main = new MainScreen();
        main.tab(2);
        return main.open(main.main, R.id.device_clock_notify, AlarmClockReminderActivity.class);
    }

    /** Runs the add/edit screen the list started, sets the time and hands its result back. */
    private void setTime(AlarmClockReminderActivity list, int hour, int minute) {
        // The list's own tap started this screen, so its intent is already waiting in the queue.
        // The wheel positions are the hour and minute themselves: 7 and 30 are stored as "07:30".
        AddAlarmClockActivity add = main.open(AddAlarmClockActivity.class);
        ((WheelView) add.findViewById(R.id.start_wheelView)).setSelection(hour);
        ((WheelView) add.findViewById(R.id.end_wheelView)).setSelection(minute);
        add.findViewById(R.id.toolbar_share).performClick();
        idle();
        assertTrue(add.isFinishing());
        // Robolectric does not deliver activity results by itself. This hands the add screen's
        // result to the list's onActivityResult, matched by the intent the list started it with.
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    private static RecyclerView rows(Activity list) {
        // Drains first so the adapter has taken the latest data before its children are read.
        idle();
        return list.findViewById(R.id.recyclerView);
    }

    @Test
    public void addEditToggleAndDelete() throws Exception {
        AlarmClockReminderActivity list = list();
        // With no alarms stored, the empty-state layout is the way to add one.
        list.findViewById(R.id.alarm_clock_reminder_no_alarm_layout).performClick();
        setTime(list, 7, 30);
        assertEquals(1, stored().size());
        assertEquals("07:30", stored().get(0).getTime());
        assertEquals(MAC, stored().get(0).getMac());
        byte[] slots = new byte[25];
        // The payload is five slots of five bytes. The first slot carries 7 and 30 in bytes 0 and
        // 1, byte 4 is the on/off flag that is cleared further down, and slots 1 to 4 stay zero.
        slots[0] = 7; slots[1] = 30; slots[3] = 1; slots[4] = 1;
        assertArrayEquals(slots, band.next(0x02, 0x21));

        // edit: the same row gets the new time
        rows(list).getChildAt(0).performClick();
        // Tapping the row reopens the add screen for that alarm, so the count below stays 1
        // instead of growing to 2.
        setTime(list, 6, 45);
        assertEquals(1, stored().size());
        assertEquals("06:45", stored().get(0).getTime());
        // Only the time bytes change; bytes 3 and 4 keep their earlier 1s.
        slots[0] = 6; slots[1] = 45;
        assertArrayEquals(slots, band.next(0x02, 0x21));

        // switch off
        rows(list).getChildAt(0).findViewById(R.id.alarm_clock_reminder_item_switch).performClick();
        idle();
        // The switch state is stored as the string "0" in the type field.
        assertEquals("0", stored().get(0).getType());
        slots[4] = 0;
        assertArrayEquals(slots, band.next(0x02, 0x21));

        // delete: gone from the database, the band gets five empty slots
        rows(list).getChildAt(0).findViewById(R.id.txt_delete).performClick();
        idle();
        assertTrue(stored().isEmpty());
        // Deleting the only alarm sends all 25 bytes as zero rather than sending nothing.
        assertArrayEquals(new byte[25], band.next(0x02, 0x21));
        assertEquals(0, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void noSixthAlarm() {
        for (int i = 0; i < 5; i++) {
            // "0" + i + ":00" gives 00:00 to 04:00, filling all five slots before the list opens.
            DbUtils.get().getDaoSession().getAlarmClockDataDao().insert(
                    new AlarmClockData(null, "mid", MAC, "0" + i + ":00", "0000000", "0", "1", "", "0"));
        }
        AlarmClockReminderActivity list = list();
        assertEquals(5, rows(list).getAdapter().getItemCount());
        list.findViewById(R.id.alarm_clock_reminder_no_alarm_layout).performClick();
        // At five alarms the tap starts no add screen and shows the save_last_to_five toast
        // instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(app.getString(R.string.save_last_to_five), ShadowToast.getTextOfLatestToast());
    }
}
