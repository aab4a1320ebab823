/*
 * Builds a bound band for the view tests. It clears the singletons left by earlier tests,
 * initialises the database and HTTP client, installs BandStandIn, starts GalteLixService and
 * connects to the band's address, then pumps until the bind is stored and the sync flag is clear.
 * read marks how many frames the band had received by then, and next moves it past each frame it
 * returns, so successive next calls walk forward through the frames sent after the bind. pump
 * drives looper time and real time together, and close stops the service and the band.
 */
package com.galteLix.app.mvp.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.http.ApiRetrofit;
import com.galteLix.app.mvp.view.service.GalteLixService;
import com.galteLix.app.tool.DbUtils;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.common.AutoConnect;
import com.galteLix.stubs.band.BandStandIn;
import com.galteLix.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The band stand-in bound and synced through the app's own CoolBandManager and GalteLixService,
 * as a bind from the Today tab leaves it.
 */
public final class BoundBand {
    public static final String ADDRESS = "C0:11:22:33:44:55", NAME = "GX-Band";
    public final BandStandIn band;
    private final ServiceController<GalteLixService> service;
    private int read;

    public BoundBand(Application app) throws Exception {
        this(app, NAME);
    }

    /** A band of that name (the dial screens serve some names only). */
    public BoundBand(Application app, String name) throws Exception {
        // a fresh process: these singletons keep the Application of the test that made them
        reset(CoolBandManager.class, "mInstance");
        reset(AutoConnect.class, "sInstance");
        reset(AutoSynHealthData.class, "sInstance");
        CoolBandManager.getInstance(app).init();
        // what the app's start does before the service runs
        DbUtils.init(app);
        ApiRetrofit.init(app);
        band = BandStandIn.install(app, ADDRESS, name);
        service = Robolectric.buildService(GalteLixService.class).create().startCommand(0, 1);
        CoolBandManager.getInstance().connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        // Waits up to 20 s for bind_device to be stored and for AutoSynHealthData to report no
        // sync running; pump returns quietly on timeout, so the connection is checked next.
        pump(() -> (boolean) SPUtils.get(app, "bind_device", false) && !AutoSynHealthData.get(app).isSynData(), 20000);
        if (!band.isConnected()) {
            throw new AssertionError("the band did not bind");
        }
        // Frames up to here belong to the bind and the sync; next starts searching after them.
        read = band.received().size();
    }

    public void close() throws InterruptedException {
        service.destroy();
        band.uninstall();
        // 300 ms more of looper and real time lets work queued by the teardown run before the next
        // test starts.
        pump(() -> false, 300);
    }

    /**
     * The value of the next frame the band gets with this command id and key, after the bind and
     * after the frame this returned last; waits up to 3 s for it, null if none came.
     */
    public byte[] next(int id, int key) throws InterruptedException {
        // A one-element array, so the lambda can record the index it finds.
        int[] found = {-1};
        pump(() -> {
            List<byte[]> all = band.received();
            for (int i = read; i < all.size() && found[0] < 0; i++) {
                // Bytes are masked to 0 to 255 before comparing, so id and key are given as
                // unsigned values.
                if ((all.get(i)[8] & 0xFF) == id && (all.get(i)[10] & 0xFF) == key) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        }, 3000);
        if (found[0] < 0) {
            return null;
        }
        read = found[0] + 1;
        byte[] frame = band.received().get(found[0]);
        return Arrays.copyOfRange(frame, 13, frame.length);
    }

    /** Runs the main looper (and real time, for Nordic's timers) until done, at most maxMs. */
    public static void pump(BooleanSupplier done, long maxMs) throws InterruptedException {
        // Each step moves the main looper on by 10 ms and sleeps 10 ms. done is checked before
        // every step, so 3000 ms means at most 300 steps, and a timeout simply returns.
        for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void reset(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
