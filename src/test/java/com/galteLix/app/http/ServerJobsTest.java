/*
 * Drives FirmwareUpgradePresenter and NewDialPresenter against a ServerStandIn started fresh for
 * each test, with the views replaced by proxies that log every callback. The presenters answer
 * asynchronously, so each check calls next, which idles the main looper and sleeps until a
 * callback arrives, then takes the oldest one. The server's request log, one line per request with
 * method, path and status, shows which calls were made, including 401 answers and token fetches.
 * Settings go through SPUtils: the token tests seed them and the firmware test reads the cached
 * bean back.
 */
package com.galteLix.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galteLix.app.http.bean.DialBean;
import com.galteLix.app.http.bean.UpgradeFirmwareBean;
import com.galteLix.app.manager.DeviceModelManager;
import com.galteLix.app.mvp.Contract.FirmwareUpgradeContract;
import com.galteLix.app.mvp.Contract.NewDialContract;
import com.galteLix.app.mvp.presenter.FirmwareUpgradePresenter;
import com.galteLix.app.mvp.presenter.NewDialPresenter;
import com.galteLix.stubs.server.ServerStandIn;
import com.galteLix.utils.SPUtils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The server jobs through the app's own presenters and models against the server stand-in: the
 * firmware check finds a newer firmware and not an equal one; the dial market comes back page by
 * page; a token the server refuses is dropped and a new one fetched, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerJobsTest {
    private Application app;
    private ServerStandIn server;
    /**
     * Written by the view proxies and drained by next; a copy-on-write list can be added to and
     * removed from across threads without extra locking.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ServerStandIn.start();
        ApiRetrofit.init(app);
        DeviceModelManager.get().clear();
        // deviceName matches the name passed to requestDeviceFirmware in the tests below.
        SPUtils.put(app, "deviceName", "GX-Band");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firmwareCheckFindsANewerVersionButNotAnEqualOne() throws Exception {
        FirmwareUpgradePresenter presenter = new FirmwareUpgradePresenter(view(FirmwareUpgradeContract.IFirmwareUpgradeView.class));
        presenter.requestDeviceFirmware("1.0.4", "GX-Band", "0");
        Object[] call = next();
        assertEquals("onFirmwareNewVersion", call[0]);
        // call[2] is the second argument of onFirmwareNewVersion: 1.0.5, against the 1.0.4 that
        // was asked about.
        assertEquals("1.0.5", call[2]);
        assertTrue(cachedFirmware().isNew());

        // Asking again with 1.0.5, equal to what the server offers, must report the last version
        // and overwrite the cached bean so that isNew turns false.
        presenter.requestDeviceFirmware("1.0.5", "GX-Band", "0");
        assertEquals("onFirmwareLastVersion", next()[0]);
        assertFalse(cachedFirmware().isNew());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dialMarketComesBackPageByPage() throws Exception {
        // bind_device is stored as true first, as a bound band leaves it, before the dial market
        // is asked for.
        SPUtils.put(app, "bind_device", true);
        NewDialPresenter presenter = new NewDialPresenter(view(NewDialContract.IDialView.class));
        presenter.requestDialBean(1, false);
        Object[] page = next();
        assertEquals("onResponseDialBean", page[0]);
        // Page 1 holds 12 dials out of a total of 14 (page[2]), so page 2 holds the remaining 14 -
        // 12 = 2, beginning with the 13th resource.
        assertEquals(12, ((List<DialBean>) page[1]).size());
        assertEquals(14, page[2]);

        presenter.requestDialBean(2, true);
        page = next();
        List<DialBean> rows = (List<DialBean>) page[1];
        assertEquals(2, rows.size());
        assertEquals("face13.zip", rows.get(0).getResource());
        assertEquals(true, page[3]);
    }

    @Test
    public void aRefusedTokenIsDroppedAndANewOneFetched() throws Exception {
        // The stored token is issued now (token_time in seconds) and lasts 7200 s, so the client
        // sends it as still valid and only the server's 401 shows that it is refused.
        SPUtils.put(app, "client_key", "{\"access_token\":\"revoked\",\"token_type\":\"bearer\",\"expires_in\":7200,"
                + "\"token_time\":" + System.currentTimeMillis() / 1000 + "}");
        FirmwareUpgradePresenter presenter = new FirmwareUpgradePresenter(view(FirmwareUpgradeContract.IFirmwareUpgradeView.class));
        presenter.requestDeviceFirmware("1.0.4", "GX-Band", "0");
        assertEquals("onFirmwareNewVersion", next()[0]);
        List<String> requests = server.getRequests();
        // The request line is the assertion message, so a failure shows what the server saw: first
        // the firmware call answered 401, then the token fetch.
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /firmware/new") && requests.get(0).endsWith(" 401"));
        assertTrue(requests.get(1), requests.get(1).startsWith("POST /auth/oauth/token"));
        // The newly fetched token has replaced the refused one in client_key.
        assertFalse(((String) SPUtils.get(app, "client_key", "")).contains("revoked"));
    }

    /** A server that refuses even a fresh token: one retry with a new token, then the failure callback. */
    @Test
    public void aTokenRefusedAgainEndsInFailure() throws Exception {
        server.stop();
        File data = Files.createTempDirectory("server").toFile();
        // The default data is copied with expiresIn set to 0, so every token this server issues is
        // refused as well.
        String json = new String(Files.readAllBytes(new File(ServerStandIn.DEFAULT_DATA, "data.json").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(data, "data.json").toPath(), json.replace("\"expiresIn\": 7200", "\"expiresIn\": 0").getBytes(StandardCharsets.UTF_8));
        server = ServerStandIn.start(data);
        FirmwareUpgradePresenter presenter = new FirmwareUpgradePresenter(view(FirmwareUpgradeContract.IFirmwareUpgradeView.class));
        presenter.requestDeviceFirmware("1.0.4", "GX-Band", "0");
        assertEquals("onFirmwareFail", next()[0]);
        // The request count is pinned at 4 and the request log is the failure message, so an extra
        // or a missing retry shows here.
        assertEquals(server.getRequests().toString(), 4, server.getRequests().size());
    }

    /** What the Device tab reads for its new-firmware badge. */
    private UpgradeFirmwareBean cachedFirmware() {
        // Parses the JSON string SPUtils holds under these two names; on the empty default Gson
        // returns null, and the isNew calls above would then throw.
        return new Gson().fromJson((String) SPUtils.get(app, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", ""), UpgradeFirmwareBean.class);
    }

    /** A view that records each callback as {name, args...}. */
    private <V> V view(Class<V> type) {
        // Only getViewContext returns a value, the application. Object's own methods get identity
        // behaviour so the proxy works in maps and logs, and every other method is recorded and
        // returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getViewContext")) {
                return app;
            }
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : method.getName().equals("equals") ? proxy == args[0] : "view";
            }
            // A call with no arguments arrives with args null and becomes a one-element record
            // holding just the name.
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            return null;
        }));
    }

    private Object[] next() throws InterruptedException {
        // Polls up to 500 times, idling the main looper and sleeping 20 ms each time, so it gives
        // up after about 10 s; the failure message then lists the server's requests.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("no callback; server saw " + server.getRequests(), calls.isEmpty());
        // The oldest record is removed, so consecutive next calls see callbacks in the order they
        // arrived.
        return calls.remove(0);
    }
}
