/*
 * Tests each reminder type on ReminderSettingActivity. Each test opens the type's Device tab row,
 * sets the switch and wheels, and presses done. It then compares the band's payload for that
 * type's command with the SPUtils values the screen saved. One MainScreen per test is shared by
 * every open(), and setUp only binds the band, so any stored setting a test depends on is put into
 * SPUtils first.
 */
package com.galteLix.app.mvp.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.mvp.view.BoundBand;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.utils.SPUtils;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ReminderSettingActivity per type, opened from its row of the main screen's Device tab (with
 * RepeatActivity for the weekdays, opened from its row): what the band is sent on "done" (the band
 * stand-in, bound through the app's service) and what the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {
    private Application app;
    private BoundBand band;
    private MainScreen main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        band = new BoundBand(app);
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.close();
        }
        band.close();
    }

    /** The reminder screen that this row of the Device tab opens, the main screen behind it. */
    private ReminderSettingActivity open(int row) {
        // Created once per test; the second open in reminderModeManualThenAutomatic reuses it and
        // only reselects the Device tab.
        if (main == null) {
            main = new MainScreen();
        }
        main.tab(2);
        return main.open(main.main, row, ReminderSettingActivity.class);
    }

    /**
     * Positions are indexes, not values: the sedentary hour wheels count whole hours, while the
     * drink and do-not-disturb wheels count half hours.
     */
    private static void wheel(Activity activity, int id, int position) {
        ((WheelView) activity.findViewById(id)).setSelection(position);
    }

    private static void done(Activity activity) {
        activity.findViewById(R.id.toolbar_share).performClick();
        // Checked straight after the click with no looper drain, so saving and finishing both
        // happen inside the click.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sedentaryWithWeekdaysFromRepeatScreen() throws Exception {
        // The preset step count of 1000 ends up as the last two bytes of the payload.
        SPUtils.put(app, "SIT_STEP", 1000);
        ReminderSettingActivity activity = open(R.id.device_sedentary_notify);
        activity.findViewById(R.id.open_switch).performClick();
        wheel(activity, R.id.start_wheelView, 9);   // whole hours: 09:00
        wheel(activity, R.id.end_wheelView, 18);
        wheel(activity, R.id.time_wheelView, 3);    // 90 minutes

        // Monday and Sunday ticked on the repeat screen, handed back as its result
        RepeatActivity repeatActivity = main.open(activity, R.id.repeat_setting_layout, RepeatActivity.class);
        // The weekday list must lay out before getChildAt can return its rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = repeatActivity.findViewById(R.id.recyclerView);
        days.getChildAt(0).performClick();
        days.getChildAt(6).performClick();
        done(repeatActivity);
        // Hands RepeatActivity's result to the reminder screen the way onActivityResult would
        // receive it.
        shadowOf(activity).receiveResult(repeatActivity.getIntent(), Activity.RESULT_OK, shadowOf(repeatActivity).getResultIntent());
        assertEquals("Monday Sunday", ((TextView) activity.findViewById(R.id.repeat_setting_content)).getText().toString());

        done(activity);
        // on, 9 h, 18 h, weekdays bit 0 Monday .. bit 6 Sunday, 90 and 1000 low byte first
        assertArrayEquals(new byte[]{1, 9, 18, 0x41, 90, 0, (byte) 0xE8, 3}, band.next(0x02, 0x25));
        assertEquals(true, SPUtils.get(app, "SIT_SWITCH", false));
        // The same two days are kept as a string read left to right from Monday, the reverse of
        // the bit order.
        assertEquals("1000001", SPUtils.get(app, "SIT_REPEAT_WEEK", ""));
        assertEquals(9, SPUtils.get(app, "SIT_START_TIME", 0));
        assertEquals(18, SPUtils.get(app, "SIT_STOP_TIME", 0));
        assertEquals(90, SPUtils.get(app, "SIT_TIME", 0));
    }

    @Test
    public void drinkWater() throws Exception {
        // No repeat screen is used here; the preset Monday-to-Friday string becomes 0x1F, bits 0
        // to 4, at byte 5.
        SPUtils.put(app, "DRINK_REPEAT_WEEK", "1111100");
        ReminderSettingActivity activity = open(R.id.device_water_notify);
        activity.findViewById(R.id.open_switch).performClick();
        // At 30 minutes a position, 15 gives 450 minutes and 42 gives 1260, sent as the hour and
        // minute pairs 7, 30 and 21, 0 in bytes 1 to 4.
        wheel(activity, R.id.start_wheelView, 15);    // half hours: 07:30
        wheel(activity, R.id.end_wheelView, 42);      // 21:00
        wheel(activity, R.id.interval_wheelView, 2);  // 90 minutes
        done(activity);
        assertArrayEquals(new byte[]{1, 7, 30, 21, 0, 0x1F, 90, 0}, band.next(0x02, 0x28));
        assertEquals(true, SPUtils.get(app, "DRINK_SWITCH", false));
        // Minutes are saved under their own key; the 30 here comes from the 07:30 start.
        assertEquals(30, SPUtils.get(app, "DRINK_START_TIME_MIN", 0));
        assertEquals(21, SPUtils.get(app, "DRINK_STOP_TIME", 0));
        assertEquals(90, SPUtils.get(app, "DRINK_FREQUENCY", 0));
    }

    @Test
    public void doNotDisturbAcrossMidnight() throws Exception {
        ReminderSettingActivity activity = open(R.id.device_disturb_mode_notify);
        activity.findViewById(R.id.open_switch).performClick();
        // 44 × 30 = 1320 minutes; an end earlier than the start is sent unchanged, spanning
        // midnight.
        wheel(activity, R.id.start_wheelView, 44);   // 22:00
        wheel(activity, R.id.end_wheelView, 15);     // 07:30
        done(activity);
        // Five bytes for 06/64: on, start hour and minute, end hour and minute.
        assertArrayEquals(new byte[]{1, 22, 0, 7, 30}, band.next(0x06, 0x64));
        assertEquals(true, SPUtils.get(app, "NO_SWITCH", false));
        assertEquals(22, SPUtils.get(app, "NO_START_TIME", 0));
        assertEquals(30, SPUtils.get(app, "NO_STOP_TIME_MIN", 0));
    }

    @Test
    public void reminderModeManualThenAutomatic() throws Exception {
        // No switch is tapped for this type; only the wheel is set.
        ReminderSettingActivity activity = open(R.id.device_reminder_mode_notify);
        wheel(activity, R.id.start_wheelView, 0);
        done(activity);
        // Position 0 is sent as 2, and position 1 as 3 further down.
        assertArrayEquals(new byte[]{2}, band.next(0x06, 0x65));
        // The default 3 differs from the expected 2, so a missing key fails the check; the second
        // check swaps them the same way.
        assertEquals(2, SPUtils.get(app, "ALARM_MODE", 3));

        activity = open(R.id.device_reminder_mode_notify);
        // Reopened, the wheel starts at position 0, read back from the saved mode 2.
        assertEquals(0, ((WheelView) activity.findViewById(R.id.start_wheelView)).getCurrentPosition());
        wheel(activity, R.id.start_wheelView, 1);
        done(activity);
        assertArrayEquals(new byte[]{3}, band.next(0x06, 0x65));
        assertEquals(3, SPUtils.get(app, "ALARM_MODE", 2));
    }
}
