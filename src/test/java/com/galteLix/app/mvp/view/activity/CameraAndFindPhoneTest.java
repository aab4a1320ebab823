/*
 * Tests the paths where the band drives the phone. The band object sends camera keys and
 * find-phone requests, BoundBand.pump lets the app handle them, and the checks read the
 * started-activity queue, dialogs, RingManager and what the band received. setUp clears three
 * singletons by reflection, grants the camera permission, and installs the camera shadows and
 * media info so each test starts empty. Screens opened outside MainScreen, such as the camera and
 * one-pixel screens, are torn down by the tests themselves.
 */
package com.galteLix.app.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.widget.TextView;

import com.galteLix.app.GalteLixApp;
import com.galteLix.app.R;
import com.galteLix.app.base.AppManager;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.manager.RingManager;
import com.galteLix.app.manager.UserOperationManager;
import com.galteLix.app.mvp.view.BoundBand;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.stubs.band.BandStandIn;
import com.galteLix.stubs.camera.CameraStandIn;
import com.otaliastudios.cameraview.CameraView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/**
 * With the band stand-in bound through the app's service and the camera stand-in: the remote
 * shutter, the camera screen opened from the band, find my phone, and the one-pixel screen's relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalteLixApp.class, shadows = {CameraStandIn.Device.class, CameraStandIn.Jpeg.class})
public class CameraAndFindPhoneTest {
    private GalteLixApp app;
    private BoundBand bound;
    // The band side of the binding: its cameraKey and findPhone calls act as the band, and
    // received() lists what it got.
    private BandStandIn band;
    private MainScreen main;

    @Before
    public void setUp() throws Exception {
        // a fresh process: these singletons keep the state of the test that made them
        for (Class<?> type : new Class<?>[]{AppManager.class, RingManager.class, UserOperationManager.class}) {
            // getDeclaredField throws NoSuchFieldException for a class with no field named
            // instance, which would fail setUp for every test here.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = (GalteLixApp) RuntimeEnvironment.getApplication();
        // Granted up front so the camera screen can open the camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraStandIn.install();
        // Every media source reports a 2000 ms duration and no preparation delay, so any
        // MediaPlayer the app prepares finds media info.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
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

    /** The Device tab's camera row opens the screen and puts the band in photo mode; 04/47 saves a JPEG to DCIM; 04/48 closes it, unechoed; a close by the user tells the band. */
    @Test
    public void bandShutterSavesToDcimAndClosesTheScreen() throws Exception {
        main = new MainScreen();
        // A direct click rather than main.open, because the test needs the started intent itself
        // and checks the 04/46 the click sends.
        main.tab(2).findViewById(R.id.device_camera_notify).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        // Starting the camera screen from the row also sends 04/46 to the band.
        assertNotNull(bound.next(0x04, 0x46));

        ActivityController<CameraActivity> camera = openCamera(next);
        ByteArrayOutputStream dcim = new ByteArrayOutputStream();
        ShadowContentResolver media = shadowOf(camera.get().getContentResolver());
        // ShadowContentResolver adds one to this before using it, so the first insert gets id 1.
        // That is the Uri the stream below is registered for, so the saved JPEG lands in dcim.
        media.setNextDatabaseIdForInserts(0);
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), dcim);
        band.cameraKey(0x47);
        BoundBand.pump(() -> dcim.size() > 0, 5000);
        byte[] jpeg = dcim.toByteArray();
        // A JPEG begins with the bytes FF D8; the length check rules out a near-empty file.
        assertTrue(jpeg.length > 100 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        // The photo's row places it under DCIM through RELATIVE_PATH.
        assertEquals("DCIM", media.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

        band.cameraKey(0x48);
        BoundBand.pump(() -> camera.get().isFinishing(), 3000);
        // The camera controller is not in MainScreen's list, so the test destroys it itself.
        camera.pause().stop().destroy();
        // the user opens it again from the camera row and leaves it with back
        main.main.findViewById(R.id.device_camera_notify).performClick();
        ActivityController<CameraActivity> again = openCamera(shadowOf(app).getNextStartedActivity());
        again.get().onBackPressed();
        again.pause().stop().destroy();
        // This waits for a second 04/48 that should never come. Only the user's close is sent; the
        // band's own 04/48 was not echoed back.
        BoundBand.pump(() -> band.received(0x04, 0x48).size() > 1, 1000);
        assertEquals(1, band.received(0x04, 0x48).size());
    }

    /** 04/46 opens the camera from the screen on top (the message push screen over the main screen), not twice; 04/46 while the band's 04/48 is closing it opens it again, once. */
    @Test
    public void bandOpensTheCamera() throws Exception {
        main = new MainScreen();
        main.tab(2);
        NotificationListActivity screen = main.open(main.main, R.id.device_notification_notify, NotificationListActivity.class);
        band.cameraKey(0x46);
        // The condition is never true, so the pump runs the full 300 while the app handles the
        // key.
        BoundBand.pump(() -> false, 300);
        // The start is recorded against the notification screen on top, not against the main
        // screen.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<CameraActivity> camera = openCamera(open);
        band.cameraKey(0x46);
        BoundBand.pump(() -> false, 300);
        // A second 04/46 while the camera is already open starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        band.cameraKey(0x48);
        // Sent back to back, so the open request arrives while the close is still under way.
        band.cameraKey(0x46);
        BoundBand.pump(() -> camera.get().isFinishing(), 3000);
        // Extra time after the close so the delayed reopen has been started.
        BoundBand.pump(() -> false, 300);
        camera.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one new start is expected, which the null check after this screen closes
        // confirms.
        ActivityController<CameraActivity> reopened = openCamera(shadowOf(screen).getNextStartedActivity());
        reopened.get().onBackPressed();
        reopened.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** H3, with the main screen open: 05/51 shows the find-phone dialog over other apps and rings until its cancel; without the overlay the band's 05/51 rings and stops. */
    @Test
    public void findPhoneFromTheBand() throws Exception {
        main = new MainScreen();
        // With overlays allowed, the request shows a dialog over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        band.findPhone();
        BoundBand.pump(() -> RingManager.get().isRing(), 3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.string_find_my_find), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // Cancel stops the ring and dismisses the dialog.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(RingManager.get().isRing());
        assertFalse(dialog.isShowing());

        ShadowSettings.setCanDrawOverlays(false);
        // Without the overlay, the first request starts the ring and a second one stops it.
        band.findPhone();
        BoundBand.pump(() -> RingManager.get().isRing(), 3000);
        band.findPhone();
        BoundBand.pump(() -> !RingManager.get().isRing(), 3000);
        assertFalse(RingManager.get().isRing());
    }

    /** The one-pixel screen (started over the main screen when the screen goes off) relays the band's camera and, below Android Q, find-phone requests. */
    @Test
    public void onePixelScreenRelaysCameraAndFindPhone() throws Exception {
        main = new MainScreen();
        // The power manager reports the screen off before the broadcast, as it would on a real
        // screen-off.
        shadowOf(app.getSystemService(PowerManager.class)).turnScreenOn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The app answers the broadcast by starting the one-pixel screen; the test builds it
        // itself from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<OnePixelActivity> pixel = Robolectric.buildActivity(OnePixelActivity.class, started).setup();

        band.cameraKey(0x46);
        BoundBand.pump(() -> false, 300);
        // The camera request is relayed as a start from the one-pixel screen.
        assertEquals(CameraActivity.class.getName(), shadowOf(pixel.get()).getNextStartedActivity().getComponent().getClassName());
        // what the service posts for 05/51 below Android Q
        EventBus.getDefault().post(new MessageEvent("receive_find_phone"));
        // The post is handled before it returns, so the start is already recorded without draining
        // the looper.
        Intent find = shadowOf(pixel.get()).getNextStartedActivity();
        assertEquals(FindPhoneActivity.class.getName(), find.getComponent().getClassName());
        ActivityController<FindPhoneActivity> findPhone = Robolectric.buildActivity(FindPhoneActivity.class, find).setup();
        // Ringing starts as soon as the find-phone screen is set up.
        assertTrue(RingManager.get().isRing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        // The dialog's cancel finishes the screen; ringing is checked as off only after the screen
        // is destroyed.
        assertTrue(findPhone.get().isFinishing());
        findPhone.pause().stop().destroy();
        assertFalse(RingManager.get().isRing());
        pixel.pause().stop().destroy();
    }

    /** The camera screen with the camera stand-in's preview running. */
    private ActivityController<CameraActivity> openCamera(Intent intent) throws InterruptedException {
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        CameraView view = camera.get().findViewById(R.id.camera);
        CameraStandIn.showPreview(view);
        // Gives the preview up to 3000 to report the camera as opened; the assert below fails if
        // it never did.
        BoundBand.pump(view::isOpened, 3000);
        assertTrue(view.isOpened());
        return camera;
    }
}
