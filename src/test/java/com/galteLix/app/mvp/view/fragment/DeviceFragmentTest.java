/*
 * Builds the main screen against a connected BoundBand and checks the Device tab: header text from
 * the band's state, rows enabled only while bound and connected, and switches that both send bytes
 * to the band and store their state in SPUtils. Each switch test compares band.next for a command
 * pair with the bytes a tap is expected to send, and reads the stored key with the opposite
 * default so a missing write fails. Settings are also cleared locally and then expected back from
 * the band's configuration after a reconnect. The Config annotation makes GalteLixApp the
 * application.
 */
package com.galteLix.app.mvp.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.mvp.view.BoundBand;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.app.mvp.view.activity.ReminderSettingActivity;
import com.galteLix.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's Device tab with the band stand-in bound: the header, rows usable only while
 * bound and connected, the all-day heart and raise-to-wake switches (sent and kept), settings read
 * back from the band's configuration dump into the rows, the feedback row and the background
 * switch. The app is GalteLixApp, as the tab needs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalteLixApp.class)
public class DeviceFragmentTest {
    private Application app;
    /**
     * Bound in setUp and closed in tearDown for every test, even one that made no main screen.
     */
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

    /** The main screen opened as the app opens it, its Device tab selected. */
    private View tab() {
        main = new MainScreen();
        // Index 2 is the Device tab, and this builds a fresh main screen each call.
        return main.tab(2);
    }

    /** The Device tab selected again after the Today tab, as the user comes back to it. */
    private View tabAgain() {
        // Going to the Today tab and back makes the Device tab read stored keys and the band state
        // again, so changes made meanwhile show.
        main.tab(0);
        return main.tab(2);
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Wraps a state string into the connection-state row's format.
     */
    private String state(int state) {
        return app.getString(R.string.string_device_connect_state_value, app.getString(state));
    }

    private static int icon(View tab, int id) {
        // Drawables are compared by the resource id they were created from.
        return shadowOf(((ImageView) tab.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headerAndRowsFollowTheBinding() throws Exception {
        // The stored firmware info marks 1.0.4 as new while the band reports V1.0.3, so the
        // new-version mark must show.
        SPUtils.put(app, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "{\"isNew\":true,\"version\":\"1.0.4\"}");
        View tab = tab();
        assertEquals(app.getString(R.string.string_device_name_value, BoundBand.NAME), text(tab, R.id.item_device_name));
        assertEquals(state(R.string.string_connected), text(tab, R.id.item_device_connect_state));
        assertEquals(app.getString(R.string.string_battery_value, "80", "%"), text(tab, R.id.item_device_battery_value));
        assertEquals(app.getString(R.string.string_device_version_value, "V1.0.3"), text(tab, R.id.item_device_version));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.device_version_new).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.device_unbind_btn).getVisibility());
        assertTrue(tab.findViewById(R.id.device_sedentary_notify).isEnabled());

        // out of range: still bound, the rows of the tab on screen wait for the link
        band.band.uninstall();
        // Waits up to 3 s for the link to drop; the tab already on screen must update without
        // being reselected.
        BoundBand.pump(() -> !band.band.isConnected(), 3000);
        assertEquals(state(R.string.string_connecting), text(tab, R.id.item_device_connect_state));
        assertFalse(tab.findViewById(R.id.device_sedentary_notify).isEnabled());
        assertFalse(tab.findViewById(R.id.device_clock_notify).isEnabled());

        // With the link down, clearing bind_device makes the reselected tab treat the band as
        // unbound.
        SPUtils.put(app, "bind_device", false);
        tab = tabAgain();
        assertEquals(View.GONE, tab.findViewById(R.id.device_unbind_btn).getVisibility());
        assertEquals(app.getString(R.string.string_device_name_value, "--"), text(tab, R.id.item_device_name));
        assertEquals(View.GONE, tab.findViewById(R.id.device_version_new).getVisibility());
    }

    @Test
    public void allDayHeartAfterConfirmingThenOff() throws Exception {
        View tab = tab();
        tab.findViewById(R.id.device_heart_detection_notify).performClick();
        // In this dialog btn_neg is the button that turns detection on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        // on, 00:00 to 23:59, every 5 minutes
        assertArrayEquals(new byte[]{1, 0, 0, 23, 59, 5}, band.next(0x09, 0x92));
        // The default of false makes a missing write fail the assert.
        assertEquals(true, SPUtils.get(app, "HEART_SWITCH", false));
        assertEquals(R.mipmap.ic_switch_on, icon(tab, R.id.device_heart_detection_notify_switchButton));

        tab.findViewById(R.id.device_heart_detection_notify).performClick();
        // Turning it off sends the same times and interval with only the first byte cleared, and
        // no dialog is handled.
        assertArrayEquals(new byte[]{0, 0, 0, 23, 59, 5}, band.next(0x09, 0x92));
        assertEquals(false, SPUtils.get(app, "HEART_SWITCH", true));
    }

    @Test
    public void raiseToWakeOffAndOn() throws Exception {
        View tab = tab();   // the band comes with raise to wake on
        tab.findViewById(R.id.device_raise_hand_notify).performClick();
        // Off sends {0, 0, 0} and on sends {0, 1, 1}; the first byte is 0 both times.
        assertArrayEquals(new byte[]{0, 0, 0}, band.next(0x04, 0x4A));
        assertEquals(false, SPUtils.get(app, "RAISE_BRIGHT", true));
        tab.findViewById(R.id.device_raise_hand_notify).performClick();
        assertArrayEquals(new byte[]{0, 1, 1}, band.next(0x04, 0x4A));
        assertEquals(true, SPUtils.get(app, "RAISE_BRIGHT", false));
    }

    /** Set on the screens, forgotten by the app, then read back from the band after a reconnect. */
    @Test
    public void settingsComeBackFromTheBandsConfiguration() throws Exception {
        View tab = tab();
        // For each reminder row: open its settings screen, flip the switch and tap the toolbar
        // button to apply it.
        for (int row : new int[]{R.id.device_sedentary_notify, R.id.device_disturb_mode_notify}) {
            Activity screen = main.open(main.main, row, ReminderSettingActivity.class);
            screen.findViewById(R.id.open_switch).performClick();
            screen.findViewById(R.id.toolbar_share).performClick();
        }
        tab.findViewById(R.id.device_heart_detection_notify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        // One command per changed setting must have reached the band before the app's copies are
        // cleared.
        assertNotNull(band.next(0x02, 0x25));
        assertNotNull(band.next(0x06, 0x64));
        assertNotNull(band.next(0x09, 0x92));

        // Clearing the three keys makes the app forget the settings, so the reselected tab shows
        // them closed.
        for (String key : new String[]{"SIT_SWITCH", "NO_SWITCH", "HEART_SWITCH"}) {
            SPUtils.put(app, key, false);
        }
        tab = tabAgain();
        String on = app.getString(R.string.string_already_open);
        assertEquals(app.getString(R.string.string_already_close), text(tab, R.id.device_sedentary_notify_status));

        // Up to 20 s allows for the reconnect and the configuration read; the disturb row is the
        // wait condition and the other rows are checked after.
        band.band.disconnect();   // the app reconnects by itself and reads the band's configuration
        // An effectively final copy of tab for the lambda.
        View rows = tab;
        BoundBand.pump(() -> on.equals(text(rows, R.id.device_disturb_mode_notify_status)), 20000);
        assertEquals(on, text(tab, R.id.device_sedentary_notify_status));
        assertEquals(on, text(tab, R.id.device_disturb_mode_notify_status));
        assertEquals(R.mipmap.ic_switch_on, icon(tab, R.id.device_heart_detection_notify_switchButton));
    }

    @Test
    public void feedbackKeepsOneIdAndBackgroundSwitchAsksForTheWhitelist() {
        View tab = tab();
        // An empty address makes the feedback row create an id.
        SPUtils.put(app, "bind_device_address", "");
        tab.findViewById(R.id.device_feedback_notify).performClick();
        String id = (String) SPUtils.get(app, "bind_device_address", "");
        // The created id is 12 characters long and a second tap must keep it unchanged.
        assertEquals(12, id.length());
        tab.findViewById(R.id.device_feedback_notify).performClick();
        assertEquals(id, SPUtils.get(app, "bind_device_address", ""));

        tab.findViewById(R.id.background_switch).performClick();
        // Turning the switch on shows a dialog and stores true; turning it off stores false.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(true, SPUtils.get(app, "tb_background_notify", false));
        tab.findViewById(R.id.background_switch).performClick();
        assertEquals(false, SPUtils.get(app, "tb_background_notify", true));
    }
}
