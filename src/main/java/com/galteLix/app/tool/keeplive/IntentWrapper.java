/*
 * Shows a dialog asking the user to exempt the app from battery optimisation, but only when the
 * system supports the exemption and the app does not already have it.
 */
package com.galteLix.app.tool.keeplive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Asks the user to let the app run in the background (the battery optimisation whitelist).
 */
public class IntentWrapper {

    /**
     * When the app is not yet exempt from battery optimisation, explains why (reason) and, on
     * "OK", opens the system request to exempt it.
     */
    public static void whiteListMatters(Activity activity, String reason) {
        // isIgnoringBatteryOptimizations and the request action exist from API 23 (Android 6.0),
        // so earlier versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // An app that is already exempt gets no dialog, so calling this on every start prompts
        // only until the user agrees.
        if (pm == null || pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return;
        }
        new android.app.AlertDialog.Builder(activity)
                .setMessage(reason)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The "package:" URI names this app as the one to exempt; Cancel just closes
                    // the dialog.
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                })
                .show();
    }
}
