package cn.m4399.recharge.utils.common;

import android.content.Context;

/** Resolves string resources by name in the app's package; set up by OperateCenter.init. */
public class FtnnRes {
    private static Context sContext;

    public static void init(Context context) {
        // Holds the application context so this static field keeps no activity alive.
        sContext = context.getApplicationContext();
    }

    /** Returns the name itself when there is no context or no such string, so callers never get null. */
    public static String RStringStr(String name) {
        if (sContext == null) {
            return name;
        }
        int id = sContext.getResources().getIdentifier(name, "string", sContext.getPackageName());
        // getIdentifier returns 0 for an unknown name.
        return id == 0 ? name : sContext.getString(id);
    }
}
