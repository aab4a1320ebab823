/*
 * Shows messages in one shared toast, so repeated calls replace the visible text instead of
 * queuing new toasts.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Static, so it lasts for the life of the process.
     */
    private static Toast mToast;

    /**
     * Shows the text in one reused short toast, so a new text replaces the one showing.
     */
    public static void showTextToast(Context context, String text) {
        if (mToast == null) {
            // The application context is used so the cached toast holds no reference to an
            // activity.
            mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
}
