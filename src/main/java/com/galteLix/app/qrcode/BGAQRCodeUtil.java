/*
 * Keeps one process-wide flag, set by setDebug, that gates the package's logging under a fixed
 * tag.
 */
package com.galteLix.app.qrcode;

import android.util.Log;

/**
 * Debug switch of the QR scanner: when on, each decode attempt is logged.
 */
public class BGAQRCodeUtil {
    private static final String TAG = "QRCode";
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * Package-private, so only the scanner classes log through it.
     */
    static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
