/*
 * Converts dp to pixels and reads the screen size from the context's display metrics.
 */
package com.galteLix.app.tool;

import android.content.Context;

public class WindowUtils {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 6 dp at density
        // 2.75 is 16.5, which becomes 17.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
