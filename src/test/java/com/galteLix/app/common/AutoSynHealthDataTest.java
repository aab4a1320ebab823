/*
 * Checks that AutoSynHealthData releases a sync flag that was set and never cleared once 30
 * seconds of main-looper time have passed.
 */
package com.galteLix.app.common;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoSynHealthDataTest {

    @Test
    public void aSyncThatNeverEndsIsReleasedAfter30Seconds() {
        AutoSynHealthData syn = AutoSynHealthData.get(RuntimeEnvironment.getApplication());
        syn.setSynData(true);
        // 29 s of looper time is still inside the window, and 2 more carry it past the 30 s mark;
        // idleFor moves the clock on without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(syn.isSynData());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(syn.isSynData());
    }
}
