/*
 * Tells whether the current resource configuration is in night mode.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.content.res.Configuration;

public class StatusBarUtil {

    /**
     * Whether notifications are drawn dark (the system's night mode), so their text must be light.
     */
    public static boolean isDarkNotificationTheme(Context context) {
        // The mask keeps only the night bits of uiMode and drops the UI mode type bits, so both
        // UI_MODE_NIGHT_NO and UNDEFINED give false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
