/*
 * Runs the dial and font jobs from the screens a user would use, with BoundBand providing a bound
 * band and ServerStandIn the downloads. Each test builds its band, opens the main screen or its
 * Dial tab, clicks through and waits for the success toast. It then compares what the band
 * received, keyed by flash type in bound.band.flashFiles, with the files the app wrote or the
 * assets it bundles. The band's name decides whether the app offers market dials or bundled ones.
 * tearDown closes the main screen, then the band, then the server.
 */
package com.galteLix.app.mvp.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;
import com.galteLix.app.mvp.view.activity.CustomerDialActivity;
import com.galteLix.app.mvp.view.activity.DialUpgradeActivity;
import com.galteLix.app.mvp.view.activity.FontUpgradeActivity;
import com.galteLix.stubs.server.ServerStandIn;
import com.galteLix.utils.SPUtils;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

/**
 * The dial jobs (E1-E3, D14) through the app's own screens, opened from the main screen as the app
 * opens them: each dial reaches the band stand-in as two whole files (it checks every chunk's index, length and CRC8 and each file's size).
 */
@RunWith(RobolectricTestRunner.class)
public class DialJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BoundBand bound;
    private MainScreen main;
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        // Not every test opens the main screen or gets as far as binding a band, so each is closed
        // only when it was set.
        if (main != null) {
            main.close();
        }
        if (bound != null) {
            bound.close();
        }
        server.stop();
    }

    /** The market lists the server's dials; installing the first downloads its zip and flashes both resources. */
    @Test
    public void marketDialIsDownloadedAndFlashed() throws Exception {
        bound = new BoundBand(app, "GX-Band");
        RecyclerView grid = dialTab();
        // Waits up to 10 s for at least two tiles, a sign that the market list has loaded.
        BoundBand.pump(() -> grid.getChildCount() > 1, 10000);
        grid.getChildAt(0).findViewById(R.id.adapter_item_dial_btn).performClick();
        waitForInstalled();

        // The downloaded face01 zip is unpacked into the app's files directory, and the flashed
        // bytes must match those files.
        File unzipped = new File(app.getFilesDir(), "face01");
        // Type 2 receives res1 and type 3 receives res2; the length is pinned as well as the
        // bytes.
        assertEquals(2112, bound.band.flashFiles.get(2).length);
        assertArrayEquals(Files.readAllBytes(new File(unzipped, "face01_res1.bin").toPath()), bound.band.flashFiles.get(2));
        assertArrayEquals(Files.readAllBytes(new File(unzipped, "face01_res2.bin").toPath()), bound.band.flashFiles.get(3));
    }

    /** Below 30 % battery the market refuses to flash a dial, as the other dial screens do. */
    @Test
    public void marketRefusesADialOnLowBattery() throws Exception {
        bound = new BoundBand(app, "GX-Band");
        // 20 is below the 30 % limit, so the click must be refused with the low battery toast.
        SPUtils.put(app, "battery", 20); // as the band last reported it
        RecyclerView grid = dialTab();
        BoundBand.pump(() -> grid.getChildCount() > 1, 10000);
        grid.getChildAt(0).findViewById(R.id.adapter_item_dial_btn).performClick();
        assertEquals(app.getString(R.string.string_low_battery_to_upgrade_firmware), ShadowToast.getTextOfLatestToast());
    }

    /** Each market tile shows its own dial's preview, which Glide fetches over https from the server stand-in. */
    @Test
    public void marketTilesShowTheirDialsPreviews() throws Exception {
        bound = new BoundBand(app, "GX-Band");
        RecyclerView grid = dialTab();
        BoundBand.pump(() -> grid.getChildCount() > 1 && icon(grid, 0) != null && icon(grid, 1) != null, 10000);

        // getCreatedFromResId is -1 when a drawable was not made from a resource, so showing the
        // error image would fail this.
        for (int tile = 0; tile < 2; tile++) {
            // a picture from the server, not the error image (the launcher icon resource)
            assertEquals(-1, shadowOf(icon(grid, tile)).getCreatedFromResId());
        }
        // Request lines read as method, path and status; both previews must have been fetched with
        // 200.
        assertTrue(server.getRequests().toString(), server.getRequests().containsAll(List.of(
                "GET /firmware/ftp/download/faces?file=face01_preview.png 200", "GET /firmware/ftp/download/faces?file=face02_preview.png 200")));
    }

    /**
     * From the main screen, with its Dial tab alive behind it, the Device tab's dial resource row
     * downloads the resource zip over https, unzips it, flashes every file in order and shows success.
     */
    @Test
    public void dialResourcesAreDownloadedAndFlashed() throws Exception {
        bound = new BoundBand(app, "GX-Band");
        main = new MainScreen();
        DialUpgradeActivity screen = main.open(main.main, R.id.device_dial_notify, DialUpgradeActivity.class);
        screen.findViewById(R.id.firmware_upgrade_start).performClick();
        waitForInstalled();

        // The zip unpacks under the external storage directory, in a folder under the package
        // name.
        File unzipped = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/dial/CH920_RES_DT_IW300_V1.1.0_20200403");
        // Type 2 gets font.bin and type 3 gets picture.bin, in that order.
        assertEquals(8192, bound.band.flashFiles.get(2).length);
        assertArrayEquals(Files.readAllBytes(new File(unzipped, "font.bin").toPath()), bound.band.flashFiles.get(2));
        assertArrayEquals(Files.readAllBytes(new File(unzipped, "picture.bin").toPath()), bound.band.flashFiles.get(3));
        // On success the start button's text is replaced with the success string.
        assertEquals(app.getString(R.string.string_dial_upgrade_success),
                ((TextView) screen.findViewById(R.id.firmware_upgrade_start)).getText().toString());
    }

    /** The font row flashes the picked file as flash type 4 and the screen shows success after its last packet. */
    @Test
    public void pickedFontIsFlashed() throws Exception {
        bound = new BoundBand(app, "GX-Band");
        main = new MainScreen();
        FontUpgradeActivity screen = main.open(main.main, R.id.device_font_notify, FontUpgradeActivity.class);
        screen.findViewById(R.id.firmware_upgrade_file_button_1).performClick();
        // The file row starts a GET_CONTENT picker, and its result is delivered by hand with a
        // file Uri.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] font = new byte[3000];
        // Seeded Random, so the 3000 bytes are the same on every run.
        new Random(4).nextBytes(font);
        File file = new File(app.getCacheDir(), "font.bin");
        Files.write(file.toPath(), font);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        screen.findViewById(R.id.firmware_upgrade_start).performClick();
        waitForInstalled();

        // The font goes out as flash type 4, byte for byte.
        assertArrayEquals(font, bound.band.flashFiles.get(4));
        assertEquals(app.getString(R.string.string_dial_upgrade_success),
                ((TextView) screen.findViewById(R.id.firmware_upgrade_start)).getText().toString());
    }

    /** An IW300 band is offered the bundled dials; installing the first flashes its two asset files. */
    @Test
    public void bundledDialIsFlashed() throws Exception {
        // A band named IW300 is offered the bundled dials instead of the market.
        bound = new BoundBand(app, "IW300");
        RecyclerView grid = dialTab();
        BoundBand.pump(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0, 5000);
        grid.getChildAt(0).findViewById(R.id.adapter_item_dial_btn).performClick();
        waitForInstalled();

        // Flash types 2 and 3 carry dial1's two asset files unchanged.
        assertArrayEquals(asset("dial/dial1_res1.bin"), bound.band.flashFiles.get(2));
        assertArrayEquals(asset("dial/dial1_res2.bin"), bound.band.flashFiles.get(3));
    }

    /** An album picture, cropped, becomes the background of a dial built on the dial4 template. */
    @Test
    public void customDialFromAnAlbumPictureIsFlashed() throws Exception {
        bound = new BoundBand(app, "IW300");
        // Both permissions are granted up front, so no prompt interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        main = new MainScreen();
        // The Dial tab is opened first, and dial_customer is then clicked from the main screen.
        main.tab(1);
        CustomerDialActivity screen = main.open(main.main, R.id.dial_customer, CustomerDialActivity.class);
        RecyclerView tiles = screen.findViewById(R.id.customer_dial_recyclerView);
        BoundBand.pump(() -> tiles.getChildCount() == 1, 3000);
        // The tile's background opens a chooser dialog, and its second entry leads to the album
        // picker checked next.
        tiles.getChildAt(0).findViewById(R.id.adapter_item_customer_dial_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_tv_2).performClick();

        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album returns a 320 by 200 PNG filled with a single colour.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(320, 200, 0xFF2080C0))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop screen really runs with the intent the app built, and its result code and
        // intent are passed back to the screen.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        View install = screen.findViewById(R.id.customer_dial_btn);
        BoundBand.pump(install::isEnabled, 5000);
        install.performClick();
        waitForInstalled();

        byte[] dial = bound.band.flashFiles.get(2);
        // The dial is built into bin1.bin and bin2.bin in the external cache, and types 2 and 3
        // must carry them unchanged.
        assertArrayEquals(Files.readAllBytes(new File(app.getExternalCacheDir(), "bin1.bin").toPath()), dial);
        assertArrayEquals(Files.readAllBytes(new File(app.getExternalCacheDir(), "bin2.bin").toPath()), bound.band.flashFiles.get(3));
        // the background (first image, 240 x 240) is the picture's colour in RGB565: 225 runs of 255 and one of 225
        ByteBuffer table = ByteBuffer.wrap(dial).order(ByteOrder.LITTLE_ENDIAN);
        // The int at byte 12 is where the first image's data starts. The int at 16 must be 678:
        // 240 x 240 = 57600 pixels make 225 runs of 255 plus one of 225, and 226 runs of 3 bytes
        // each take 678 bytes.
        int offset = table.getInt(12);
        assertEquals(226 * 3, table.getInt(16));
        assertEquals(255, dial[offset] & 0xFF);
        // Each run is a count byte followed by a little-endian RGB565 colour. 0x20, 0x80 and 0xC0
        // keep their top 5, 6 and 5 bits, which are 4, 32 and 24, giving 4 << 11 | 32 << 5 | 24 =
        // 0x2418.
        assertEquals(0x2418, table.getShort(offset + 1));
        // The 226th run starts 225 runs of 3 bytes further on and covers the last 225 pixels.
        assertEquals(225, dial[offset + 225 * 3] & 0xFF);
    }

    private void waitForInstalled() throws Exception {
        String installed = app.getString(R.string.string_dial_upgrade_success);
        // Waits up to 60 s for the success toast; if it never comes, the assertion fails showing
        // the latest toast's text.
        BoundBand.pump(() -> installed.equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals(installed, ShadowToast.getTextOfLatestToast());
    }

    private static Drawable icon(RecyclerView grid, int tile) {
        return ((ImageView) grid.getChildAt(tile).findViewById(R.id.adapter_item_dial_icon)).getDrawable();
    }

    private File picture(int width, int height, int colour) throws Exception {
        // ARGB_8888 filled with one opaque colour and saved as a lossless PNG, so the colour
        // survives exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** The main screen's Dial tab: the market, or the bundled dials for the bands that have them. */
    private RecyclerView dialTab() {
        // The screen is kept in main so that tearDown closes it.
        main = new MainScreen();
        return main.tab(1).findViewById(R.id.dial_recyclerView);
    }
}
