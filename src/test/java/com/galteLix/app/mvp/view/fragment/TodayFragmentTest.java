/*
 * Checks the main screen's Today tab against health rows saved for yesterday and today, and its
 * reload after a sync-end event. `ring` reads the step ring by drawing it onto a bitmap-backed
 * canvas and collecting the text-draw calls Robolectric's shadow canvas recorded. `HealthRows`
 * sets up the data, and `tearDown` resets it so the next test starts empty.
 */
package com.galteLix.app.mvp.view.fragment;

import static com.galteLix.app.mvp.view.activity.HealthRows.TODAY;
import static com.galteLix.app.mvp.view.activity.HealthRows.YESTERDAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.galteLix.app.R;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.mvp.view.MainScreen;
import com.galteLix.app.mvp.view.activity.HealthRows;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The main screen's Today tab on two synced days shows today's rows, and reloads them when a sync ends.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayFragmentTest {
    private MainScreen main;

    @After
    public void tearDown() {
        if (main != null) {
            main.close();
        }
        HealthRows.reset();
    }

    /** The texts the step ring draws. */
    private static List<String> ring(View root) {
        View view = root.findViewById(R.id.today_step_circleProgressView);
        // `Bitmap.createBitmap` throws on a zero width or height, so the ring must already be laid
        // out. That is why the test idles before calling this.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // Every text-draw call on this canvas, in the order drawn.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowTodayAndReloadAfterASync() {
        Application app = HealthRows.setUp();
        HealthRows.save(app, YESTERDAY, 5000, 360, 70);
        HealthRows.save(app, TODAY, 12000, 450, 80);
        main = new MainScreen();
        View root = main.tab(0);
        // Lets the tab's loading finish before anything is read.
        HealthRows.idle();

        assertTrue(ring(root).contains("12000"));
        // Yesterday's 5000 must not appear, so only today's row is drawn.
        assertFalse(ring(root).contains("5000"));
        // Sleep is split into hours and minutes. The 450 saved above gives 450 / 60 = 7 hours with
        // 30 left over, which is "7 30".
        assertEquals("7 30", text(root, R.id.item_sleep_hour) + " " + text(root, R.id.item_sleep_minute));
        assertEquals("80", text(root, R.id.item_heart));
        assertEquals("130/90", text(root, R.id.today_blood_title_item_blood));
        assertEquals("98", text(root, R.id.item_oxygen));

        // The ring keeps showing 12000 until the sync-end event below makes the tab reload.
        HealthRows.save(app, TODAY, 13000, 450, 80);
        EventBus.getDefault().post(new MessageEvent("receive_data_success"));
        HealthRows.idle();
        assertTrue(ring(root).contains("13000"));
    }
}
