/*
 * Forwards to android.util.Log at info, warning and error level, under the tag "Galvolin" unless a
 * tag is given.
 */
package com.galvolin.utils;

import android.util.Log;

public class Debug {
    private static final String TAG = "Galvolin";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Logs the throwable's stack trace with no message.
     */
    public static void w(Throwable t) {
        Log.w(TAG, t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
