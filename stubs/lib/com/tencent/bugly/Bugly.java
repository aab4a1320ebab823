package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for Bugly's entry point (the served crashreport_upgrade SDK can't run under
 * Robolectric): init records the app id, channel, version and context for Beta's upgrade checks.
 */
public class Bugly {

    public static Context applicationContext;
    public static String appId;
    public static String appChannel;
    public static String appVersion;

    /**
     * isDebug is ignored and no crash reporting starts, unlike Bugly's own init, which also sets
     * up crash reports.
     */
    public static void init(Context context, String id, boolean isDebug, BuglyStrategy strategy) {
        applicationContext = context.getApplicationContext();
        appId = id;
        appChannel = strategy == null ? null : strategy.appChannel;
        appVersion = strategy == null ? null : strategy.appVersion;
    }
}
