package com.galteLix.app.mvp.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.galteLix.app.R;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.app.mvp.view.service.GalteLixService;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.ble.common.AutoConnect;
import com.galteLix.ble.dfu.DfuService;
import com.galteLix.stubs.band.BandStandIn;
import com.galteLix.stubs.server.ServerStandIn;
import com.galteLix.utils.SPUtils;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Firmware upgrade through the main screen's Device tab and FirmwareUpgradeActivity against the
 * server stand-in (firmware check and download) and the band stand-in (01/10, then its Nordic DFU
 * boot loader, or the Realtek path for platform 2).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FirmwareUpgradeTest {
    private static final String ADDRESS = "C0:11:22:33:44:55", NAME = "GX-Band";
    private Application app;
    private MainScreen main;
    private final List<String> texts = new ArrayList<>();
    private ServerStandIn server;
    private BandStandIn band;
    private ServiceController<GalteLixService> service;

    @Before
    public void setUp() throws Exception {
        // the phone's shared storage, which the app (GalteLixApp's log, this screen) asks about before
        // Robolectric creates it
        ShadowEnvironment.addExternalDir("storage");
        app = RuntimeEnvironment.getApplication();
        // a fresh process: these singletons keep the Application of the test that made them
        reset(CoolBandManager.class, "mInstance");
        reset(AutoConnect.class, "sInstance");
        reset(AutoSynHealthData.class, "sInstance");
        CoolBandManager.getInstance(app).init();
        server = ServerStandIn.start();
        band = BandStandIn.install(app, ADDRESS, NAME);
        // channel 0 is the server's channel "A"
        band.channel = 0;
        // location for the scans, all-files access for the firmware file
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        service = Robolectric.buildService(GalteLixService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.close();
        }
        service.destroy();
        band.uninstall();
        server.stop();
        pump(() -> false, 300);
    }

    @Test
    public void nordicDfuFromTheDeviceTabThenTheBandComesBackWithTheNewFirmware() throws Exception {
        bind();
        Button button = openFromTheDeviceTab();
        button.performClick();
        Intent dfu = pumpForDfuService();
        // the service reads the zip through its file: uri, which Android's content resolver opens and Robolectric's does not
        Uri zip = dfu.getParcelableExtra(DfuBaseService.EXTRA_FILE_URI);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(zip, () -> {
            try {
                return new FileInputStream(zip.getPath());
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        pump(() -> texts.contains(app.getString(R.string.string_upgrade_firmware_success)), 60000);

        assertTrue(texts.toString(), texts.contains(app.getString(R.string.string_upgrade_firmware_ing_progress, "100%")));
        assertArrayEquals(new int[]{1, 0, 5}, band.firmware);
        // the screen closes and the app connects to the band again, which now reports the new version
        pump(() -> band.isConnected() && "V1.0.5".equals(SPUtils.get(app, "FIRMWARE_INFO", "FIRMWARE_VERSION", "")), 30000);
        assertEquals("V1.0.5", SPUtils.get(app, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));
        assertTrue(band.isConnected());
        assertEquals(false, SPUtils.get(app, "dfu_mode", true));
    }

    @Test
    public void realtekPlatformFlashesAtTheBoundAddress() throws Exception {
        band.platform = 2;
        bind();
        Button button = openFromTheDeviceTab();
        button.performClick();
        pump(() -> texts.contains(app.getString(R.string.string_upgrade_firmware_success)), 20000);
        assertTrue(band.received(0x01, 0x10).isEmpty());
        assertEquals("v1.0.5", SPUtils.get(app, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));
    }

    /** An image that can't be read fails every try: three retries, then the "max three times" tip and the start button again. */
    @Test
    public void realtekFailureIsRetriedThreeTimesThenLeftToTheUser() throws Exception {
        band.platform = 2;
        bind();
        // a folder stands where the downloaded image goes, so the OTA can't read it
        new File(app.getFilesDir(), "GX-Band_A_V1.0.5/GX-Band_A_V1.0.5.bin").mkdirs();
        Button button = openFromTheDeviceTab();
        button.performClick();
        pump(button::isEnabled, 20000);
        assertEquals(4, Collections.frequency(texts, app.getString(R.string.string_upgrade_firmware_fail_upgrade)));
        assertEquals(app.getString(R.string.string_start_upgrade_firmware), button.getText().toString());
        assertEquals(app.getString(R.string.string_upgrade_firmware_fail_to_max_three_time),
                ((TextView) button.getRootView().findViewById(R.id.firmware_upgrade_tip)).getText().toString());
    }

    @Test
    public void lowBatteryIsRefused() throws Exception {
        band.battery = 20;
        bind();
        deviceTab();
        main.main.findViewById(R.id.device_version_notify).performClick();
        assertEquals(app.getString(R.string.string_low_battery_to_upgrade_firmware), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDownloadIsShownAndTheBandIsLeftAlone() throws Exception {
        bind();
        // firmware the server has no file for
        SPUtils.put(app, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "{\"version\":\"1.0.9\",\"path\":\"GX-Band_A_V1.0.9.zip\",\"isNew\":true}");
        Button button = openFromTheDeviceTab();
        button.performClick();
        pump(button::isEnabled, 10000);
        assertEquals(app.getString(R.string.string_download_firmware_file_fail), button.getText().toString());
        assertTrue(band.received(0x01, 0x10).isEmpty());
        assertTrue(band.isConnected());
    }

    /** Connects as the QR screen does and waits for the bind, the sync and the firmware check after it. */
    private void bind() throws Exception {
        CoolBandManager.getInstance().connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        pump(() -> (boolean) SPUtils.get(app, "bind_device", false) && !AutoSynHealthData.get(app).isSynData()
                && ((String) SPUtils.get(app, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "")).contains("1.0.5"), 20000);
        assertTrue(band.isConnected());
    }

    /** The version row of the Device tab, then "go" in the new-firmware dialog: the upgrade screen's start button. */
    private Button openFromTheDeviceTab() {
        deviceTab();
        main.main.findViewById(R.id.device_version_notify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Button button = main.open(FirmwareUpgradeActivity.class).findViewById(R.id.firmware_upgrade_start);
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return button;
    }

    /** Until the screen has the band in DFU mode and starts the Nordic DFU service on the boot loader it found. */
    private Intent pumpForDfuService() throws Exception {
        Intent[] found = new Intent[1];
        pump(() -> (found[0] = shadowOf(app).getNextStartedService()) != null && DfuService.class.getName().equals(found[0].getComponent().getClassName()), 20000);
        assertEquals(DfuService.class.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** The main screen opened as the app opens it (after the bind), its Device tab selected. */
    private void deviceTab() {
        main = new MainScreen();
        main.tab(2);
    }

    private static void reset(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper and real time (the library threads) until done or maxMs. */
    private static void pump(BooleanSupplier done, long maxMs) throws InterruptedException {
        for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
