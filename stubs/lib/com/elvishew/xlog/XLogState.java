package com.elvishew.xlog;

/**
 * Not a stand-in: an addition to the served xLog library (com.elvishew:xlog), which keeps whether
 * XLog.init has run in a package-private flag and offers no public way to read it. The app's two
 * LogUtil classes need it to log only after GalteLixApp has started XLog.
 */
public class XLogState {

    public static boolean isInitialized() {
        return XLog.sIsInitialized;
    }
}
