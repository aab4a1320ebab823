/*
 * Static device checks: whether telephony reports a usable SIM state, and whether
 * Build.MANUFACTURER matches one of three vendor names, ignoring case.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /**
     * Only ABSENT and UNKNOWN count as no SIM; every other state, including PIN-locked or
     * not-ready cards, returns true.
     */
    public static boolean ishasSimCard(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false; // 没有SIM卡或状态未知
                break;
        }
        return result;

    }

    public static boolean isMIUI(){
        // Checks only the manufacturer, so any Xiaomi device returns true whatever ROM it runs;
        // "XIAOMI" or "Xiaomi" both match.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSony(){
        if ("Sony".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOppo(){
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }
}
