/*
 * Static logging front end that sends each message to XLog when XLogState reports it initialized,
 * and otherwise to Android's Log at the same level. Each level (d, e, w, i, v) has three forms: a
 * caller tag, the default tag, or a class whose simple name becomes the XLog tag. Because isDebug
 * is a constant true, the early returns never fire, and the two d methods taking String tags or
 * messages only do not test it at all.
 */
package com.galteLix.utils;

import android.util.Log;

import com.elvishew.xlog.XLog;
import com.elvishew.xlog.XLogState;

public class LogUtil {

    /**
     * Compile-time gate tested by every method except d(String, String) and d(String); while true,
     * no call returns early.
     */
    private static final boolean isDebug = true;

    /**
     * Tag for the single-argument methods, and the Log fallback tag for the Class methods.
     */
    private static final String tag = "LogUtil";

    /**
     * The caller's tag is used on both the XLog path and the Log path.
     */
    public static void d(String type, String msg) {
        if (XLogState.isInitialized()) {
            XLog.tag(type).d(msg);
        } else {
            Log.d(type, msg);
        }
    }

    public static void d(String msg) {
        if (XLogState.isInitialized()) {
            XLog.tag(tag).d(msg);
        } else {
            Log.d(tag, msg);
        }
    }

    /**
     * getSimpleName runs before the isDebug test, so a null class throws NullPointerException
     * whatever the gate says. Example: d(MainActivity.class, "x") tags XLog output "MainActivity",
     * but before XLog is initialized it goes to Log.d under "LogUtil".
     */
    public static void d(Class clz, String msg) {
        String type = clz.getSimpleName();
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).d(msg);
        } else {
            Log.d(tag, msg);
        }
    }

    /**
     * Error level, with the same routing as d(String, String) plus the isDebug gate.
     */
    public static void e(String type, String msg) {
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).e(msg);
        } else {
            Log.e(type, msg);
        }
    }

    public static void e(String msg) {
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(tag).e(msg);
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * Like the other Class methods, the Log fallback uses the fixed tag, not the class name.
     */
    public static void e(Class clz, String msg) {
        String type = clz.getSimpleName();
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).e(msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void w(String type, String msg) {
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).w(msg);
        } else {
            Log.w(type, msg);
        }
    }

    public static void w(String msg) {
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(tag).w(msg);
        } else {
            Log.w(tag, msg);
        }
    }

    /**
     * The warning message goes to XLog under the class name or to Log under "LogUtil", never both.
     */
    public static void w(Class clz, String msg) {
        String type = clz.getSimpleName();
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).w(msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void i(String type, String msg) {
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).i(msg);
        } else {
            Log.i(type, msg);
        }
    }

    public static void i(String msg) {
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(tag).i(msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * Info level, same split: the class name appears only on the XLog path.
     */
    public static void i(Class clz, String msg) {
        String type = clz.getSimpleName();
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).i(msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void v(String type, String msg) {
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).v(msg);
        } else {
            Log.v(type, msg);
        }
    }

    public static void v(String msg) {
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(tag).v(msg);
        } else {
            Log.v(tag, msg);
        }
    }

    /**
     * Verbose level; as in every Class method, the Log fallback loses the class name.
     */
    public static void v(Class clz, String msg) {
        String type = clz.getSimpleName();
        if (!isDebug) {
            return;
        }
        if (XLogState.isInitialized()) {
            XLog.tag(type).v(msg);
        } else {
            Log.v(tag, msg);
        }
    }

}
