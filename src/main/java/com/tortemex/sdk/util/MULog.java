/*
 * A logging switch: info, debug and warning messages reach Log only while DEBUG is on. DEBUG
 * starts on and stays on until setDEBUG(false) is called.
 */
package com.tortemex.sdk.util;

import android.util.Log;

/**
 * 日志: DEBUG 为 false 时不输出
 */
public class MULog {
    private static boolean DEBUG = true;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static String makeLogTag(Class<?> cls) {
        // The tag is the simple class name; ActBase.class gives "ActBase".
        return cls.getSimpleName();
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, msg);
    }
}
