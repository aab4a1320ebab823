/*
 * Checks which phone events reach the band, and in what form, depending on the switches on the
 * message push screen. It also checks that the band's keys act on media and calls. `setUp` clears
 * three singletons so they pick up this test's `Application`, grants the phone permissions,
 * installs the phone with one contact, and binds the band. Each test first produces an event while
 * its switch is off, then turns the switch on through the screen and asserts on the exact list of
 * band messages. The first event must therefore leave no trace. `tearDown` closes the screen if a
 * test opened one, then the band binding.
 */
package com.galteLix.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.base.AppManager;
import com.galteLix.app.manager.MusicManager;
import com.galteLix.app.manager.NotificationAppListManager;
import com.galteLix.app.mvp.view.BoundBand;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.app.mvp.view.activity.NotificationListActivity;
import com.galteLix.app.mvp.view.activity.NotificationOtherAppListActivity;
import com.galteLix.stubs.band.BandStandIn;
import com.galteLix.stubs.phone.PhoneStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * With the band stand-in bound through the app's service and the phone stand-in: calls, SMS
 * and app notifications reach the band as 06/60 (type byte, UTF-16LE text; the stand-in keeps them
 * as "type:text") only while their switch on the message push screen is on; the band's 0D keys
 * reach the audio manager and reject a call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalteLixApp.class, shadows = PhoneStandIn.Telecom.class)
public class NotificationJobsTest {
    /**
     * The contact's number. Call messages carry it after the name, and SMS messages carry it after
     * the name.
     */
    private static final String NUMBER = "+15550101";
    private GalteLixApp app;
    private BoundBand bound;
    private BandStandIn band;
    private PhoneStandIn phone;
    private MainScreen main;

    @Before
    public void setUp() throws Exception {
        // a fresh process: these singletons keep the Application of the test that made them
        for (Class<?> type : new Class<?>[]{AppManager.class, MusicManager.class, NotificationAppListManager.class}) {
            // Each of these classes keeps its singleton in a static field named "instance". A
            // renamed field makes `getDeclaredField` throw and fails every test here.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = (GalteLixApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        phone = PhoneStandIn.install(app);
        phone.addContact("Alice", NUMBER);
        bound = new BoundBand(app);
        band = bound.band;
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.close();
        }
        bound.close();
    }

    /** Off until switched on (after the explanation); rings, answers and hang-ups go with the caller's name; off again, nothing. */
    @Test
    public void callsWhileTheCallSwitchIsOn() throws Exception {
        // This call comes before the switch is on, so none of it may reach the band. The assertion
        // below expects exactly three messages.
        phone.ring(NUMBER);
        phone.hangUp();
        NotificationListActivity screen = messagePush();
        screen.findViewById(R.id.notification_call_switch).performClick();
        // Turning the switch on first shows an explanation dialog, and `btn_pos` accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        phone.ring(NUMBER);
        phone.answer();
        phone.hangUp();
        BoundBand.pump(() -> band.messages.size() == 3, 5000);
        // Ring, answer and hang-up arrive in that order as types 0, 16 and 15. Each is formatted
        // as type, name and number joined by colons.
        assertEquals(List.of("0:Alice:" + NUMBER, "16:Alice:" + NUMBER, "15:Alice:" + NUMBER), band.messages);

        // A second click turns the switch off again.
        screen.findViewById(R.id.notification_call_switch).performClick();
        phone.ring(NUMBER);
        // The wait only ends early if a fourth message arrives. A passing run therefore always
        // spends the full second here.
        BoundBand.pump(() -> band.messages.size() > 3, 1000);
        assertEquals(3, band.messages.size());
    }

    /** An SMS goes with the sender's name only once the SMS switch is on. */
    @Test
    public void smsWhileTheSmsSwitchIsOn() throws Exception {
        phone.sms(NUMBER, "Before");
        NotificationListActivity screen = messagePush();
        screen.findViewById(R.id.notification_sms_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        phone.sms(NUMBER, "Dinner at 7?");
        BoundBand.pump(() -> !band.messages.isEmpty(), 5000);
        // The SMS sent before the switch was on is absent. The message format is type 1, then the
        // name, a space, the number, a colon and the text.
        assertEquals(List.of("1:Alice " + NUMBER + ": Dinner at 7?"), band.messages);
    }

    /** The WeChat switch first asks for notification access; once on, its notifications go as type 3, cut to 64 chars. */
    @Test
    public void weChatNotificationsWhileItsSwitchIsOn() throws Exception {
        // Built directly, so the test calls `onNotificationPosted` itself instead of the system
        // doing so.
        NotificationReceiver listener = Robolectric.buildService(NotificationReceiver.class).create().get();
        listener.onNotificationPosted(notification("com.tencent.mm", "Bob: before"));
        NotificationListActivity screen = messagePush();
        screen.findViewById(R.id.notification_weChat_switch).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        // Runs the queued work from the click, which starts the settings activity read on the next
        // line.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());
        // Access is written before the result comes back, so the screen finds it granted when it
        // handles the result. The switch is then clicked again to turn it on.
        allowNotificationAccess();
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        screen.findViewById(R.id.notification_weChat_switch).performClick();

        // This text is longer than 64 characters, so it shows the cut. The expected message is its
        // first 64 characters followed by "...".
        String text = "Bob: " + "see you at the station at eight, the train leaves at a quarter past";
        listener.onNotificationPosted(notification("com.tencent.mm", text));
        BoundBand.pump(() -> !band.messages.isEmpty(), 5000);
        assertEquals(List.of("3:" + text.substring(0, 64) + "..."), band.messages);
    }

    /** An installed app chosen on the other-apps list goes as type 0x0A; the same text again at once is dropped. */
    @Test
    public void otherAppChosenFromTheList() throws Exception {
        // Registers an installed package labelled "Chat" so that the other-apps list has a row for
        // it.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        // Access is granted up front here, so choosing the app does not go through the access
        // request.
        allowNotificationAccess();
        NotificationReceiver listener = Robolectric.buildService(NotificationReceiver.class).create().get();
        // Posted before the app is chosen, so it must not be sent.
        listener.onNotificationPosted(notification(chat.packageName, "Before"));

        NotificationListActivity screen = messagePush();
        NotificationOtherAppListActivity list = main.open(screen, R.id.notification_other_layout, NotificationOtherAppListActivity.class);
        RecyclerView rows = list.findViewById(R.id.notification_other_app_list_recyclerView);
        // The list fills in asynchronously, so the test waits up to 5 s for the row to be laid
        // out.
        BoundBand.pump(() -> row(rows, "Chat") != null, 5000);
        row(rows, "Chat").performClick();
        listener.onNotificationPosted(notification(chat.packageName, "Lunch?"));
        // The same text posted again right away. The wait below gives a second message 2 s to
        // appear, and the assertion requires that none does.
        listener.onNotificationPosted(notification(chat.packageName, "Lunch?"));
        BoundBand.pump(() -> band.messages.size() > 1, 2000);
        // Type 0x0A is 10, the prefix seen here.
        assertEquals(List.of("10:Lunch?"), band.messages);
    }

    /** The band's previous, next, play and pause keys become media key presses; its reject key ends a ringing call. */
    @Test
    public void bandKeysControlMusicAndRejectACall() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Band keys 7, 6, 4 and 5 map, in that order, to previous, next, play and pause.
        for (int key : new int[]{7, 6, 4, 5}) {
            band.mediaKey(key);
        }
        // Each key press is sent as a down event and an up event, so four keys give eight events.
        // Only the down events are kept below.
        BoundBand.pump(() -> shadowOf(audio).getDispatchedMediaKeyEvents().size() == 8, 3000);
        List<Integer> pressed = new ArrayList<>();
        for (KeyEvent event : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                pressed.add(event.getKeyCode());
            }
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE), pressed);

        phone.ring(NUMBER);
        // Key 2 on the band while the phone is ringing must clear the caller.
        band.mediaKey(2);
        BoundBand.pump(() -> phone.caller() == null, 3000);
        assertNull(phone.caller());
    }

    /** The main screen's Device tab: its message push row opens the switches screen. */
    private NotificationListActivity messagePush() {
        // Stored in `main`, so `tearDown` closes the screen.
        main = new MainScreen();
        main.tab(2);
        return main.open(main.main, R.id.device_notification_notify, NotificationListActivity.class);
    }

    private void allowNotificationAccess() {
        // Android's secure setting listing the flattened component names of the enabled
        // notification listeners. Writing `NotificationReceiver` here is what makes access count
        // as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationReceiver.class).flattenToString());
    }

    private StatusBarNotification notification(String pkg, String text) {
        // The text travels in the ticker. Every notification uses id 1 and the current time.
        Notification notification = new Notification.Builder(app, "chat").setTicker(text).build();
        // `StatusBarNotification` takes the package, the op package, id, tag, uid, pid, the
        // notification, the user, an override group key and the post time.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    /**
     * Only checks the children the `RecyclerView` currently has attached. It returns null until a
     * row with that label is laid out.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.adapter_notification_item_name);
            // `contentEquals` compares against the label's `CharSequence` without needing a
            // `String`.
            if (name.contentEquals(label.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
