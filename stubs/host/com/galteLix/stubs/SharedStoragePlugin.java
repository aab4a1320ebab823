package com.galteLix.stubs;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * STAND-IN for the phone's shared storage: a phone always has a primary shared-storage directory,
 * Robolectric's host has none, so Environment.isExternalStorageManager() (GalteLixApp's check
 * before file logging) fails on the empty directory list. A Robolectric plugin (listed in
 * src/test/resources/META-INF/services) that adds one before each test's Application is created.
 */
public class SharedStoragePlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.addExternalDir("shared-storage");
    }
}
