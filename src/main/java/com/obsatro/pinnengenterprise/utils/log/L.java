/*
 * Thin wrappers over android.util.Log at debug and error levels; String.valueOf turns a null
 * message into "null" before it is passed on.
 */
package com.obsatro.pinnengenterprise.utils.log;

import android.util.Log;

/**
 * 日志
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
