package com.tencent.bugly;

/**
 * Stand-in for Bugly's BuglyStrategy (the served crashreport_upgrade SDK can't run under
 * Robolectric): the app channel and version sent with each upgrade check.
 */
public class BuglyStrategy {

    String appChannel;
    String appVersion;

    public BuglyStrategy setAppChannel(String channel) {
        appChannel = channel;
        return this;
    }

    public BuglyStrategy setAppVersion(String version) {
        appVersion = version;
        return this;
    }
}
