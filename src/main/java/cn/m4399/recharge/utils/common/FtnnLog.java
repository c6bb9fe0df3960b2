package cn.m4399.recharge.utils.common;

import android.util.Log;

/** Log wrapper; a null message is logged as "null" instead of failing. */
public class FtnnLog {
    public static void d(String tag, String msg) {
        // String.valueOf takes the Object overload here, which turns null into "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
