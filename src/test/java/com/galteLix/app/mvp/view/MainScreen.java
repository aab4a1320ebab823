package com.galteLix.app.mvp.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galteLix.app.R;
import com.galteLix.app.mvp.view.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen as the app opens it: MainActivity with its three tabs (Today, Dial, Device) alive
 * on the event bus. Screens are opened from it as the app opens them, by a tap on the view that
 * starts them, and stay alive with it until close().
 */
public final class MainScreen {
    public final MainActivity main;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    public MainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(controller);
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects tab 0 (Today), 1 (Dial) or 2 (Device); returns the main screen's view, which holds all three. */
    public View tab(int index) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getWindow().getDecorView();
    }

    /** A tap on the view id of from (the main screen or a screen opened from it); the screen of that type that it starts, opened. */
    public <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return open(type);
    }

    /** The next screen of that type that the app asked to start (others started before it are passed over), opened. */
    public <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The screen re-created as Android re-creates it (a rotation): its state saved, the new one restored from it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.recreate();
                shadowOf(Looper.getMainLooper()).idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " was not opened here");
    }

    /** Closes every screen, the last opened first, then the main screen. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }
}
