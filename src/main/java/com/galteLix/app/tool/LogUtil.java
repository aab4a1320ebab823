/*
 * Forwards debug, error, warn, info and verbose messages to XLog, with three overloads per level
 * that choose the tag. The tag is either an explicit string, the shared default "LogUtils", or the
 * simple name of a given class. Every call first checks XLogState.isInitialized(), so messages
 * sent before XLog has been initialized are dropped instead of reaching XLog.
 */
package com.galteLix.app.tool;

import com.elvishew.xlog.XLog;
import com.elvishew.xlog.XLogState;

public class LogUtil {

    /**
     * Default tag for the overloads that take only a message.
     */
    public static final String tag ="LogUtils";
    public static final boolean isDebug = false;

    public static void d(String tag, String msg){
        // The guard makes every call a silent no-op until XLog is initialized.
        if(XLogState.isInitialized()){
            XLog.tag(tag).d(msg);
        }
    }

    public static void d(String msg){
        if(XLogState.isInitialized()){
            XLog.tag(LogUtil.tag).d(msg);
        }
    }

    /**
     * Tags with the class's simple name, so com.example.Foo logs as "Foo"; cls must be non-null
     * once XLog is initialized.
     */
    public static void d(Class cls, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(cls.getSimpleName()).d(msg);
        }
    }

    public static void e(String tag, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(tag).e(msg);
        }
    }

    public static void e(String msg){
        if(XLogState.isInitialized()){
            XLog.tag(LogUtil.tag).e(msg);
        }
    }

    public static void e(Class cls, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(cls.getSimpleName()).e(msg);
        }
    }

    public static void w(String tag, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(tag).w(msg);
        }
    }

    public static void w(String msg){
        if(XLogState.isInitialized()){
            XLog.tag(LogUtil.tag).w(msg);
        }
    }
    public static void w(Class cls, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(cls.getSimpleName()).w(msg);
        }
    }

    public static void i(String tag, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(tag).i(msg);
        }
    }

    public static void i(String msg){
        if(XLogState.isInitialized()){
            XLog.tag(LogUtil.tag).i(msg);
        }
    }
    public static void i(Class cls, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(cls.getSimpleName()).i(msg);
        }
    }

    public static void v(String tag, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(tag).v(msg);
        }
    }

    public static void v(String msg){
        if(XLogState.isInitialized()){
            XLog.tag(LogUtil.tag).v(msg);
        }
    }
    public static void v(Class cls, String msg){
        if(XLogState.isInitialized()){
            XLog.tag(cls.getSimpleName()).v(msg);
        }
    }

}
