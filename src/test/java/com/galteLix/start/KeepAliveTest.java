/*
 * Tests the keep-alive start: the Application, a scheduled job and the screen-off handling.
 * Service intents are drained from Robolectric's record of started services, which only records
 * them, so each service under test is built and started by hand. Its foreground notification is
 * then read through its shadow. The one-pixel test empties AppManager's activity stack first, then
 * drives the screen state by setting PowerManager's interactive flag and sending the matching
 * broadcast.
 */
package com.galteLix.start;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.galteLix.app.base.AppManager;
import com.galteLix.app.mvp.view.activity.OnePixelActivity;
import com.galteLix.app.mvp.view.service.GalteLixService;
import com.galteLix.app.mvp.view.service.JobHandlerService;
import com.galteLix.app.notification.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2/B7: the Application starts the background services, which stay in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains the queue, so each call returns only the services started since the previous call, in
     * start order.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void applicationStartsTheServicesAfterItsDelay() {
        // Nothing is started before the main looper advances, so the Application's start is posted
        // with a delay.
        assertTrue(startedServices().isEmpty());
        // One second of looper time covers that delay; the three starts then come in this order.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(GalteLixService.class.getName(), NotificationReceiver.class.getName(),
                JobHandlerService.class.getName()), startedServices());
        // Started by hand, since Robolectric records a started service intent but creates no
        // service from it.
        NotificationReceiver receiver = Robolectric.buildService(NotificationReceiver.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(receiver).getLastForegroundNotification());
    }

    @Test
    public void jobServiceRestartsTheServices() {
        JobHandlerService job = Robolectric.buildService(JobHandlerService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(job).getLastForegroundNotification());
        // The job that the service schedules has id 100.
        assertEquals(100, app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getId());
        // Drains what creating the job service started, so the next comparison holds only
        // onStartJob's starts.
        startedServices();
        job.onStartJob(null);
        assertEquals(List.of(GalteLixService.class.getName(), NotificationReceiver.class.getName()), startedServices());
    }

    @Test
    public void onePixelScreenWhileTheScreenIsOff() {
        AppManager manager = AppManager.getAppManager();
        // Empties AppManager's stack so the screen-off handling sees no open screen.
        while (manager.isActivity()) {
            manager.removeActivity(manager.currentActivity());
        }
        ServiceController<GalteLixService> service = Robolectric.buildService(GalteLixService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The power state is set to match each broadcast, so a check of isInteractive agrees with
        // it.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), next.getComponent().getClassName());
        OnePixelActivity pixel = Robolectric.buildActivity(OnePixelActivity.class, next).setup().get();
        // While the screen is off, the one-pixel screen stays open.
        assertFalse(pixel.isFinishing());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        // Screen on finishes it.
        assertTrue(pixel.isFinishing());
        service.destroy();
    }
}
