/*
 * Opens the user centre from the Today tab's user name and checks that its dialog and picker edits
 * are stored in SPUtils, shown on the rows and, with a BoundBand connected, written into the
 * band's user block; that a new step goal sets the calorie and distance goals and moves the Today
 * ring; and that the version row queries ServerStandIn. HealthRows.setUp and reset bracket every
 * test, and whatever BoundBand, MainScreen or server a test opened is closed in tearDown. find and
 * pick drive the wheel dialogs by walking their view trees.
 */
package com.galteLix.app.mvp.view.activity;

import static com.galteLix.app.mvp.view.activity.HealthRows.TODAY;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galteLix.app.R;
import com.galteLix.app.mvp.view.BoundBand;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.stubs.band.BandStandIn;
import com.galteLix.stubs.server.ServerStandIn;
import com.galteLix.utils.SPUtils;
import com.tencent.bugly.beta.Beta;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The user centre, opened from the user row of the main screen's Today tab: profile edits are kept
 * and sent to a connected band; a new step goal sets the calorie and distance goals and the Today
 * ring follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private Application app;
    private BoundBand bound;
    private MainScreen main;
    private ServerStandIn server;

    /**
     * Holds the edited update data served on the second server start in
     * versionRowChecksForAnUpdate.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        app = HealthRows.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Each of these is made only by some tests, hence the null checks; HealthRows.reset runs
        // last.
        if (main != null) {
            main.close();
        }
        if (bound != null) {
            bound.close();
        }
        if (server != null) {
            server.stop();
        }
        HealthRows.reset();
    }

    /**
     * Depth-first search returning the first view of the type whose text equals text, or the first
     * of the type when text is null; with text given the type must be a TextView kind, since the
     * view is cast to one.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // Children are searched in index order, so the earliest match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row, turns the picker's wheel to the index and confirms. */
    private static void pick(Activity screen, int row, int index) {
        screen.findViewById(row).performClick();
        // The picker is the latest dialog; its decor view is searched by type and text rather than
        // by id.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // index is a wheel position, not a value: callers subtract the list's first value, so 180
        // cm is passed as 180 − 50 = 130.
        find(picker, WheelView.class, null).setSelection(index);
        // The confirm button is found by its R.string.sure text.
        find(picker, TextView.class, screen.getString(R.string.sure)).performClick();
    }

    /** The main screen, and the user centre that a tap on the Today tab's user name opens. */
    private UserCenterActivity userCenter() {
        main = new MainScreen();
        main.tab(0);
        // The Today tab is built first so its user-name view exists to be tapped.
        return main.open(main.main, R.id.today_user_name, UserCenterActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileEditsAreKeptAndReachTheBand() throws Exception {
        // Sex 1 and birth year 1990 are stored before the screen opens so it starts from them.
        SPUtils.put(app, "sex_new", 1);
        SPUtils.put(app, "birth", 1990);
        // The band is bound before the screen opens, so each edit is sent to it as it is made.
        bound = new BoundBand(app);
        UserCenterActivity screen = userCenter();

        screen.findViewById(R.id.user_center_user_name_layout).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_edt)).setText("Ann");
        name.findViewById(R.id.dialog_sure).performClick();
        assertEquals("Ann", SPUtils.get(app, "username", ""));
        assertEquals("Ann", text(screen, R.id.user_center_user_name_tv));

        // a sex chosen earlier opens preselected
        screen.findViewById(R.id.user_center_sex_layout).performClick();
        View sexPicker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheel opens at the stored position 1; pick then taps the row again and uses the
        // newest dialog.
        assertEquals(1, find(sexPicker, WheelView.class, null).getCurrentPosition());
        pick(screen, R.id.user_center_sex_layout, 0);
        pick(screen, R.id.user_center_height_layout, 180 - 50);
        pick(screen, R.id.user_center_weight_layout, 75 - 20);

        assertEquals(0, SPUtils.get(app, "sex_new", -1));
        assertEquals(180, SPUtils.get(app, "height", 0));
        assertEquals(75, SPUtils.get(app, "weight", 0));
        assertEquals(app.getString(R.string.string_height_data, 180), text(screen, R.id.user_center_height_tv));
        // the user block of the band's settings, which its 02/2F dump gives back to the parser:
        // sex (1 male), age, height, weight
        byte[] config = bound.band.config;
        // Weight is edited last, so waiting up to 3 s for its byte waits for the last write.
        BoundBand.pump(() -> config[BandStandIn.USER + 3] == 75, 3000);
        // Age is the current calendar year minus the stored 1990.
        int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990;
        // The sex picked as index 0 in the app is expected as 1 in the band's block.
        assertEquals(1, config[BandStandIn.USER]);
        assertEquals(age, config[BandStandIn.USER + 1]);
        // Java bytes are signed: 180 is held as -76, so & 0xFF reads it back as 180.
        assertEquals(180, config[BandStandIn.USER + 2] & 0xFF);
        assertEquals(75, config[BandStandIn.USER + 3] & 0xFF);
    }

    @Test
    public void stepGoalSetsTheOtherGoalsAndTheTodayRing() {
        // Today's row is saved before the main screen is built, so the Today tab reads it when
        // created.
        HealthRows.save(app, TODAY, 5000, 450, 80);
        main = new MainScreen();
        View ring = main.tab(0).findViewById(R.id.today_step_circleProgressView);
        // Three seconds of looper time let the tab load and the ring settle before its fields are
        // read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The ring's percentages are read through ReflectionHelpers by field name.
        assertEquals(0.5f, (float) ReflectionHelpers.getField(ring, "mFirstPercent"), 0.001f);

        UserCenterActivity screen = main.open(main.main, R.id.today_user_name, UserCenterActivity.class);
        // Wheel index 15 is expected to give a 20000-step goal.
        pick(screen, R.id.user_center_goal_setting_layout, 15);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(20000, SPUtils.get(app, "step_goal", 0));
        assertEquals(550, SPUtils.get(app, "calorie_goal", 0));
        // The calorie and distance goals follow from the step goal alone; neither is picked.
        assertEquals(11, SPUtils.get(app, "distance_goal", 0));
        assertEquals(app.getString(R.string.string_step_goal, 20000), text(screen, R.id.user_center_goal_setting_tv));
        // The step share halves, 0.5 to 0.25, as the goal becomes 20000, and the second share now
        // has the new 550 calorie goal as its denominator.
        assertEquals(0.25f, (float) ReflectionHelpers.getField(ring, "mFirstPercent"), 0.001f);
        assertEquals(200f / 550, (float) ReflectionHelpers.getField(ring, "mSecondPercent"), 0.001f);
    }

    /** The version row asks the update server: the latest version, then a newer one on the server. */
    @Test
    public void versionRowChecksForAnUpdate() throws Exception {
        UserCenterActivity screen = userCenter();
        // The server starts after the screen opens and before the row is tapped.
        server = ServerStandIn.start();
        screen.findViewById(R.id.user_center_app_version_layout).performClick();
        // The checking toast shows at once, before any reply arrives.
        assertEquals(Beta.strToastCheckingUpgrade, ShadowToast.getTextOfLatestToast());
        String latest = Beta.strToastYourAreTheLatestVersion;
        // Waits up to 5 s for the reply's toast.
        BoundBand.pump(() -> latest.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(latest, ShadowToast.getTextOfLatestToast());
        server.stop();

        // The default data is copied with the release version raised from 1.0.8 to 1.1.0; if the
        // exact text is absent, replace leaves the data unchanged and the wait below times out.
        String data = new String(Files.readAllBytes(new File(ServerStandIn.DEFAULT_DATA, "data.json").toPath()), "UTF-8");
        Files.write(folder.getRoot().toPath().resolve("data.json"),
                data.replace("\"channel\": \"release\", \"version\": \"1.0.8\"", "\"channel\": \"release\", \"version\": \"1.1.0\"").getBytes("UTF-8"));
        // Restarted on the temporary folder, the server now serves the edited data.
        server = ServerStandIn.start(folder.getRoot());
        screen.findViewById(R.id.user_center_app_version_layout).performClick();
        BoundBand.pump(() -> ShadowToast.getTextOfLatestToast().endsWith("1.1.0"), 5000);
        // The toast is the new-version text followed, on its own line, by the version label and
        // the server's version.
        assertEquals(Beta.strNotificationHaveNewVersion + "\n"
                + Beta.strUpgradeDialogVersionLabel + ": 1.1.0", ShadowToast.getTextOfLatestToast());
    }
}
