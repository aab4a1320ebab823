/*
 * Checks the step, sleep, heart, blood pressure and SpO2 detail screens against two days saved
 * through HealthRows. open starts the main screen on its Today tab and taps a card. shown runs the
 * looper and draws the new screen so its views are bound. choose mimics the calendar by answering
 * request 1010 with a date, and each test compares the visible texts before and after. The last
 * test opens the real CalendarActivity, reads the rings it draws from the shadow canvas, and taps
 * a day cell through touch events.
 */
package com.galteLix.app.mvp.view.activity;

import static com.galteLix.app.mvp.view.activity.HealthRows.TODAY;
import static com.galteLix.app.mvp.view.activity.HealthRows.YESTERDAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galteLix.app.R;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.utils.SPUtils;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The health detail screens on two synced days, each opened from its card on the main screen's
 * Today tab: each opens on today's values, and the day chosen in the calendar (opened by the
 * toolbar icon, request 1010) brings that day's values; the calendar, opened from the step
 * detail, marks each day's share of the step goal and returns the tapped day.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDetailTest {
    private Application app;
    private MainScreen main;

    @Before
    public void setUp() {
        // Must run before save, because it sets up the database and makes io work run on the
        // calling thread.
        app = HealthRows.setUp();
        // Yesterday: 5000 steps, 360 sleep minutes, value 70. Today: 12000 steps, 450 minutes,
        // value 80. The expected texts below come from these numbers.
        HealthRows.save(app, YESTERDAY, 5000, 360, 70);
        HealthRows.save(app, TODAY, 12000, 450, 80);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.close();
        }
        // Removes the trampoline io handler that HealthRows.setUp installed.
        HealthRows.reset();
    }

    /** The main screen, and the screen that a tap on the Today tab's card opens. */
    private <T extends Activity> T open(int card, Class<T> type) {
        main = new MainScreen();
        main.tab(0);
        return shown(main.open(main.main, card, type));
    }

    private static <T extends Activity> T shown(T activity) {
        // Runs the main looper first, so the screen's database reads and view updates are done
        // before it is drawn.
        HealthRows.idle();
        draw(activity.getWindow().getDecorView());
        return activity;
    }

    private static ShadowCanvas draw(View view) {
        // The view must already be laid out with a nonzero size, because createBitmap rejects a
        // width or height of zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The shadow keeps a history of arcs and texts drawn, which tests read back in place of
        // pixels.
        return shadowOf(canvas);
    }

    private static void choose(Activity activity, String date) {
        activity.findViewById(R.id.toolbar_share).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1010, started.requestCode);
        // Removes the same start from the plain started-activity list too, so a later
        // MainScreen.open does not pick up this calendar start.
        shadowOf(activity).getNextStartedActivity(); // the same start, in the list that MainScreen.open reads
        // Delivers the result that the calendar would send, so the screen's onActivityResult
        // reloads the chosen day.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("date", date));
        // The reload happens through the looper, so it is idled again and the screen redrawn
        // before the texts are read.
        HealthRows.idle();
        draw(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stepDetail() {
        StepDetailActivity activity = open(R.id.today_step_layout, StepDetailActivity.class);
        assertEquals(TODAY, text(activity, R.id.item_step_date));
        assertEquals("12000", text(activity, R.id.item_step));
        choose(activity, YESTERDAY);
        assertEquals(YESTERDAY, text(activity, R.id.item_step_date));
        assertEquals("5000", text(activity, R.id.item_step));
    }

    @Test
    public void sleepDetail() {
        SleepDetailActivity activity = open(R.id.today_sleep_layout, SleepDetailActivity.class);
        // 450 minutes is shown as 7 h 30; HealthRows stores one deep hour, leaving 390 minutes, or
        // 6 h 30, of light sleep.
        assertEquals("7 30", text(activity, R.id.item_sleep_hour) + " " + text(activity, R.id.item_sleep_minute));
        assertEquals("1 0", text(activity, R.id.detail_item_sleep_deep_sleep_hour_tv) + " "
                + text(activity, R.id.detail_item_sleep_deep_sleep_minute_tv));
        assertEquals("6 30", text(activity, R.id.detail_item_sleep_light_sleep_hour_tv) + " "
                + text(activity, R.id.detail_item_sleep_light_sleep_minute_tv));
        choose(activity, YESTERDAY);
        // 360 minutes from yesterday's row is shown as 6 h 0.
        assertEquals("6 0", text(activity, R.id.item_sleep_hour) + " " + text(activity, R.id.item_sleep_minute));
    }

    @Test
    public void heartDetail() {
        HeartDetailActivity activity = open(R.id.today_heart_layout, HeartDetailActivity.class);
        assertEquals(TODAY, text(activity, R.id.item_heart_date));
        assertEquals("80", text(activity, R.id.item_heart));
        choose(activity, YESTERDAY);
        assertEquals("70", text(activity, R.id.item_heart));
    }

    @Test
    public void bloodDetail() {
        BloodDetailActivity activity = open(R.id.today_blood_layout, BloodDetailActivity.class);
        // Value 80 gives 80 + 50 = 130 over 80 + 10 = 90; yesterday's 70 gives 120/80.
        assertEquals("130/90", text(activity, R.id.detail_blood_title_item_blood));
        choose(activity, YESTERDAY);
        assertEquals("120/80", text(activity, R.id.detail_blood_title_item_blood));
    }

    @Test
    public void oxygenDetail() {
        OxygenDetailActivity activity = open(R.id.today_oxygen_layout, OxygenDetailActivity.class);
        // 90 + 80 / 10 = 98 today; 90 + 70 / 10 = 97 yesterday, using integer division.
        assertEquals("98", text(activity, R.id.detail_oxygen_title_item));
        choose(activity, YESTERDAY);
        assertEquals("97", text(activity, R.id.detail_oxygen_title_item));
    }

    @Test
    public void calendarMarksTheStepGoalAndReturnsTheTappedDay() {
        HealthRows.save(app, "2024-03-04", 5000, 360, 70);
        HealthRows.save(app, "2024-03-05", 12000, 450, 80);
        // With a goal of 10000, 5000 steps is half the goal and 12000 steps is more than the goal.
        SPUtils.put(app, "step_goal", 10000);
        StepDetailActivity step = open(R.id.today_step_layout, StepDetailActivity.class);
        choose(step, "2024-03-05");
        // Taps the step detail's toolbar icon and returns the CalendarActivity it starts, drawn.
        CalendarActivity activity = shown(main.open(step, R.id.toolbar_share, CalendarActivity.class));
        CalendarView month = activity.findViewById(R.id.progress_calendarView);

        // Each day with steps gets a ring filled to its share of the goal: 50 % and a full one.
        ShadowCanvas canvas = draw(month);
        List<Float> sweeps = new ArrayList<>();
        for (int i = 0; i < canvas.getArcPaintHistoryCount(); i++) {
            // Only arcs that start at -90 (twelve o'clock) are counted as goal rings; other arcs
            // on the canvas are ignored.
            if (canvas.getDrawnArc(i).startAngle == -90) {
                sweeps.add(canvas.getDrawnArc(i).sweepAngle);
            }
        }
        // Sorted because the check must not depend on the order the days are drawn in. 5000/10000
        // gives 180°, and 12000 gives a full 360° rather than more, so the share never exceeds the
        // goal.
        Collections.sort(sweeps);
        assertEquals("[180.0, 360.0]", sweeps.toString());

        // March 2024 starts on a Friday: the 4th is row 1, column 1 of the month grid.
        float row = month.getHeight() / 6.6f;
        float x = 1.5f * month.getWidth() / 7;
        float y = row * 0.6f + 1.5f * row;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap on that day cell.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2024-03-04", shadowOf(activity).getResultIntent().getStringExtra("date"));
    }
}
