/*
 * Runs the band link end to end: the band object records what the app sends and replies over
 * Bluetooth, while the app's own manager, service and screens do the work. `setUp` clears the
 * three singletons, initialises `CoolBandManager` with this test's `Application`, installs the
 * band, grants location and camera, and starts `GalteLixService`. `bind` connects as the QR screen
 * would and waits until the binding is stored and no sync is running. Most tests build on that
 * state. `pump` interleaves main-looper time with real sleeps, because part of the work runs on
 * other threads. `tearDown` destroys the service, uninstalls the band and lets pending work drain
 * before the next test.
 */
package com.galteLix.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.bean.dao.AlarmClockData;
import com.galteLix.app.common.AutoSynHealthData;
import com.galteLix.app.mvp.model.AlarmClockReminderModel;
import com.galteLix.app.mvp.model.TodayModel;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.app.mvp.view.activity.QRCodeActivity;
import com.galteLix.app.mvp.view.activity.ScanDeviceActivity;
import com.galteLix.app.mvp.view.service.GalteLixService;
import com.galteLix.app.qrcode.ZXingView;
import com.galteLix.ble.common.AutoConnect;
import com.galteLix.stubs.band.BandStandIn;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.HexUtil;
import com.galteLix.utils.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The band link's jobs (B1-B6, D9, D10) against the band stand-in, through the app's own
 * CoolBandManager, GalteLixService and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BandJobsTest {
    /**
     * `ADDRESS` is both the remote device the app connects to and the MAC expected in preferences.
     * `NAME` is what the scan list and preferences must show.
     */
    private static final String ADDRESS = "C0:11:22:33:44:55", NAME = "GX-Band";
    private final Application app = RuntimeEnvironment.getApplication();
    private BandStandIn band;
    private MainScreen main;
    /**
     * Created and started in `setUp` and destroyed in `tearDown`. It stays null if `setUp` failed
     * before building it.
     */
    private ServiceController<GalteLixService> service;

    @Before
    public void setUp() throws Exception {
        // a fresh process: these singletons keep the Application of the test that made them
        reset(CoolBandManager.class, "mInstance");
        // The resets must come before `getInstance(app).init()`, so that these singletons are
        // rebuilt around this test's `Application`.
        reset(AutoConnect.class, "sInstance");
        reset(AutoSynHealthData.class, "sInstance");
        CoolBandManager.getInstance(app).init();
        band = BandStandIn.install(app, ADDRESS, NAME);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        // Runs `onCreate` and then `onStartCommand` with flags 0 and start id 1.
        service = Robolectric.buildService(GalteLixService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.close();
        }
        if (service != null) {
            service.destroy();
        }
        band.uninstall();
        // Gives callbacks still queued after the uninstall 300 ms to run, so they do not spill
        // into the next test.
        pump(() -> false, 300);
    }

    /** The Today header of an unbound app opens the QR screen; the band's code binds it. */
    @Test
    public void qrCodeFromTheTodayHeaderBindsTheBand() throws Exception {
        QRCodeActivity qr = qrScreen();
        // The code carries the band's address as a mac parameter. The screen finishing is the sign
        // that it bound.
        showQrCode(qr, "https://band.example/bind?mac=" + ADDRESS);

        pump(qr::isFinishing, 15000);
        assertTrue((boolean) SPUtils.get(app, "bind_device", false));
        assertEquals(ADDRESS, SPUtils.get(app, "mac", ""));
        assertEquals(NAME, SPUtils.get(app, "deviceName", ""));
        // The bind id is kept in preferences as a hex string. Decoded, it must equal the bytes the
        // band recorded.
        assertArrayEquals(HexUtil.hexStringToBytes((String) SPUtils.get(app, "bind_device_address", "")), band.bindId);
    }

    /** When the band drops the link, the app connects again by itself and checks the binding (04/44 type 3). */
    @Test
    public void reconnectsAfterTheBandDropsTheLink() throws Exception {
        bind();
        band.disconnect();
        pump(() -> !band.isConnected(), 2000);
        // A second 04/44 message means the app checked the binding again after reconnecting. The
        // wait also requires the sync that follows to have finished.
        pump(() -> band.received(0x04, 0x44).size() == 2 && !AutoSynHealthData.get(app).isSynData(), 20000);
        assertEquals(3, band.received(0x04, 0x44).get(1)[12]);
        assertEquals(2, CoolBandManager.getInstance().getConnectState());
        assertTrue((boolean) SPUtils.get(app, "bind_device", false));
    }

    /** Binding from the QR screen's manual list, then the band's day records land in the database while the Today header counts 1/5..5/5, then success. */
    @Test
    public void syncStoresTheBandsDayRecords() throws Exception {
        String day1 = DateUtils.getOldDate(-1, "yyyy-MM-dd"), day2 = DateUtils.getOldDate(-2, "yyyy-MM-dd");
        // Day1 steps sum to 1200+800+3000 = 5000, and day2 to 500. These are the totals asserted
        // below.
        band.putSteps(day1, 0, 0, 0, 0, 0, 0, 0, 0, 1200, 800, 0, 0, 3000);
        band.putSteps(day2, 0, 0, 0, 0, 0, 0, 0, 500);
        // Nine values, which come back below as three heart details.
        band.putHeart(day1, 8, 5, 72, 8, 17, 80, 9, 40, 66);
        band.putSleep(day2, 1, 22, 30, 2, 23, 30, 0, 6, 0, 0, 6, 30);
        QRCodeActivity qr = qrScreen();
        TextView header = main.main.findViewById(R.id.today_connect_state_tv);
        List<String> texts = new ArrayList<>();
        // Records every text the header takes. The short-lived progress texts "1/5".."5/5" can
        // then still be checked after the sync ends.
        header.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });

        ScanDeviceActivity list = main.open(qr, R.id.qr_scan_device, ScanDeviceActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The scan fills the list asynchronously, so the test waits up to 5 s for the first row.
        pump(() -> rows.getChildCount() > 0, 5000);
        assertEquals(NAME, ((TextView) rows.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        rows.getChildAt(0).performClick();
        pump(() -> texts.contains(app.getString(R.string.syn_data_success)), 30000);

        for (int n = 1; n <= 5; n++) {
            // Passing the recorded texts as the message shows the whole sequence if a step is
            // missing.
            assertTrue(texts.toString(), texts.contains(app.getString(R.string.is_syn_ing_data, n)));
        }
        TodayModel model = new TodayModel(app);
        assertEquals(5000, model.getStepDataFromDao(day1).blockingFirst().get(0).getTotalStep());
        assertEquals(500, model.getStepDataFromDao(day2).blockingFirst().get(0).getTotalStep());
        assertEquals(3, model.getHeartDataFromDao(day1).blockingFirst().get(0).getHeartDetails().size());
        // the night from day2 to day1: 1 h light, 6.5 h deep, 30 min awake
        assertEquals((60 + 390) * 60, model.getSleepDataFromDao(day1).blockingFirst().get(0).getTotalSleepDuration());
    }

    /** Settings made on the band come back through its configuration dump into the app's settings and alarms. */
    @Test
    public void bandConfigurationIsReadBackIntoSettings() throws Exception {
        // Set on the band before binding, so the configuration dump read during the sync returns
        // them.
        band.set(0x02, 0x25, 1, 9, 18, 0x1F, 90, 0, 200, 0);
        band.set(0x02, 0x28, 1, 9, 0, 21, 30, 0x7F, 90, 0);
        band.set(0x06, 0x64, 1, 22, 30, 7, 0);
        band.set(0x09, 0x92, 1, 8, 0, 20, 30, 30);
        band.set(0x04, 0x4A, 0, 0, 1);
        band.set(0x02, 0x21, 7, 15, 0x1F, 1, 1);
        bind();

        assertEquals(90, SPUtils.get(app, "SIT_TIME", 0));
        assertEquals(200, SPUtils.get(app, "SIT_STEP", 0));
        assertEquals(true, SPUtils.get(app, "DRINK_SWITCH", false));
        assertEquals(30, SPUtils.get(app, "DRINK_STOP_TIME_MIN", 0));
        assertEquals(90, SPUtils.get(app, "DRINK_FREQUENCY", 0));
        assertEquals(22, SPUtils.get(app, "NO_START_TIME", 0));
        assertEquals(30, SPUtils.get(app, "NO_START_TIME_MIN", 0));
        assertEquals(30, SPUtils.get(app, "HEART_FREQUENCY", 0));
        // The default is true, so false only comes back if the sync stored it.
        assertEquals(false, SPUtils.get(app, "RAISE_BRIGHT", true));
        assertEquals(true, SPUtils.get(app, "FANWAN_BRIGHT", false));
        // Alarms are stored per device address, so `ADDRESS` selects this band's alarm.
        List<AlarmClockData> saved = new AlarmClockReminderModel(app).getAlarmClockDataFromDao(ADDRESS).blockingFirst();
        assertEquals(1, saved.size());
        assertEquals("07:15", saved.get(0).getTime());
    }

    /** Readings the band sends by itself are stored; a heart rate, blood pressure or body temperature over its limit raises an alert. */
    @Test
    public void realTimeReadingsAreStoredAndHighOnesAlert() throws Exception {
        bind();
        band.sendRealSteps(4321, 150.5f, 3.2f);
        band.sendHeartRate(75);
        band.sendHeartRate(172);
        band.sendBloodPressure(150, 95);
        band.sendOxygen(97);
        // Of the six readings, the test expects exactly three alerts, and their texts must include
        // 172, 150 and 38.6. Heart rate 75 and oxygen 97 raise none.
        band.sendTemperature(33.5f, 38.6f);
        pump(() -> alerts().size() == 3, 5000);

        String today = DateUtils.getCurrentDate(new java.util.Date());
        TodayModel model = new TodayModel(app);
        // Temperature is the last reading sent, so once it is stored the other reads below can
        // run.
        pump(() -> !model.getTemperatureDataFromDao(today).blockingFirst().isEmpty(), 3000);
        assertEquals(4321, model.getStepDataFromDao(today).blockingFirst().get(0).getTotalStep());
        assertEquals(150, model.getBloodDataFromDao(today).blockingFirst().get(0).getCurrentSBP());
        assertEquals(97, model.getOxygenDataFromDao(today).blockingFirst().get(0).getOxygen());
        // Tolerance of 0.01, because the temperature goes over the link as a float.
        assertEquals(38.6, model.getTemperatureDataFromDao(today).blockingFirst().get(0).getTemperature(), 0.01);
        String texts = alerts().toString();
        assertTrue(texts, texts.contains("172") && texts.contains("150") && texts.contains("38.6"));
    }

    /** The sync reads the band's battery and firmware; unbinding on the band clears the binding and the link stays down. */
    @Test
    public void batteryFirmwareAndUnbindOnTheBand() throws Exception {
        // Set before binding, so the sync reads them. Firmware {2, 1, 7} is stored as "V2.1.7" and
        // platform 2 as "2".
        band.battery = 64;
        band.firmware = new int[]{2, 1, 7};
        band.platform = 2;
        bind();
        assertEquals(64, SPUtils.get(app, "battery", 0));
        assertEquals("V2.1.7", SPUtils.get(app, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));
        assertEquals("2", SPUtils.get(app, "FIRMWARE_INFO", "FIRMWARE_TYPE", ""));

        band.unbind();
        pump(() -> !band.isConnected(), 5000);
        assertFalse((boolean) SPUtils.get(app, "bind_device", true));
        // Waits up to 4 s for a reconnect that must not happen, then asserts the link is still
        // down.
        pump(() -> band.isConnected(), 4000);
        assertFalse(band.isConnected());
    }

    /** The Device tab's find row makes the band ring; its answer stops the row's spinner. */
    @Test
    public void findTheBandFromTheDeviceTab() throws Exception {
        bind();
        View tab = deviceTab();
        tab.findViewById(R.id.device_find_device_notify).performClick();
        View spinner = tab.findViewById(R.id.device_find_device_notify_load);
        // Checked right after the click, before the band has answered.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        pump(() -> band.findCount == 1 && spinner.getVisibility() == View.GONE, 5000);
        assertEquals(1, band.findCount);
    }

    /** The Device tab's unbind button unbinds the band and drops the link. */
    @Test
    public void unbindFromTheDeviceTab() throws Exception {
        bind();
        View tab = deviceTab();
        tab.findViewById(R.id.device_unbind_btn).performClick();
        // As in the unlink flow, the dialog's `btn_neg` carries out the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        pump(() -> !band.isConnected(), 5000);
        assertEquals(null, band.bindId);
        assertFalse((boolean) SPUtils.get(app, "bind_device", true));
        // The default "-" means an empty string must actually have been written.
        assertEquals("", SPUtils.get(app, "deviceName", "-"));
    }

    /** Connects as the QR screen does once it has found the band, and waits for the bind and the sync after it. */
    private void bind() throws Exception {
        CoolBandManager.getInstance().connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        // Up to 20 s for the binding to be stored and the sync that follows it to finish.
        pump(() -> (boolean) SPUtils.get(app, "bind_device", false) && !AutoSynHealthData.get(app).isSynData(), 20000);
        assertTrue(band.isConnected());
    }

    /** The main screen's Today tab: its header, while no band is bound, opens the QR screen. */
    private QRCodeActivity qrScreen() {
        main = new MainScreen();
        main.tab(0);
        return main.open(main.main, R.id.today_connect_state_layout, QRCodeActivity.class);
    }

    /** The main screen's Device tab. */
    private View deviceTab() {
        main = new MainScreen();
        return main.tab(2);
    }

    /** The preview frame (NV21) of a camera looking at the QR code of text, handed to the QR view. */
    private static void showQrCode(QRCodeActivity screen, String text) throws Exception {
        // An NV21 frame is width×height luma bytes followed by half as many chroma bytes. For
        // 320×240 that is 76800 + 38400 = 115200. Filling with 128 leaves the chroma neutral, and
        // the loop below overwrites only the luma plane.
        int width = 320, height = 240;
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The camera is given the same 320×240 preview size as the frame built below.
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The 200×200 code sits at offset (60, 20), so it ends at 260 and 220, inside the
                // 320×240 frame with a light margin.
                int cx = x - 60, cy = y - 20;
                boolean dark = cx >= 0 && cy >= 0 && cx < 200 && cy < 200 && code.get(cx, cy);
                // 16 and 235 are the dark and light ends of video-range luma.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        ((ZXingView) screen.findViewById(R.id.zxingview)).onPreviewFrame(frame, camera);
        camera.release();
    }

    private List<String> alerts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Only notifications on this channel count as alerts. Other notifications from the
            // service are ignored.
            if ("GalteLixService_data_Channel".equals(n.getChannelId())) {
                texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
        }
        return texts;
    }

    /** Runs the main looper and real time (Nordic's delays and the app's queue threads) until done or maxMs. */
    private static void pump(BooleanSupplier done, long maxMs) throws InterruptedException {
        // Each round checks `done`, advances the main looper by 10 ms and sleeps 10 ms of real
        // time. `maxMs` therefore bounds the number of rounds: a 300 ms limit is 30 rounds. A
        // timeout returns silently, so the caller's own assertion is what reports it.
        for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void reset(Class<?> type, String field) throws ReflectiveOperationException {
        // Each class names its singleton field differently, so the name is passed in.
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
