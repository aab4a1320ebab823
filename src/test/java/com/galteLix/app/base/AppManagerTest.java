/*
 * Checks that AppManager keeps the activities the application registers as a stack. The newest is
 * current, a lookup by class finds an older one, finishActivity finishes only the top, and
 * removing the last one leaves none.
 */
package com.galteLix.app.base;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void keepsTheLiveActivitiesAsAStackWithTheNewestOnTop() {
        AppManager manager = AppManager.getAppManager();
        // The manager is a singleton shared by every test in the process, so leftover entries are
        // popped until none remain before anything is counted.
        while (manager.isActivity()) {
            manager.removeActivity(manager.currentActivity());
        }
        assertNull(manager.currentActivity());

        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // GalteLixApp's onActivityCreated has fed both in
        assertTrue(manager.isActivity());
        assertSame(second, manager.currentActivity());
        // Asking for Activity.class returns first, not second, even though second is also an
        // Activity; a class never registered gives null.
        assertSame(first, manager.getActivity(Activity.class));
        assertNull(manager.getActivity(AppManagerTest.class));

        // With no argument, finishActivity acts on the top entry and pops it, so first becomes
        // current while it is still running.
        manager.finishActivity();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        assertSame(first, manager.currentActivity());

        // as onActivityDestroyed does
        manager.removeActivity(first);
        assertFalse(manager.isActivity());
    }
}
