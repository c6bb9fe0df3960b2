package cn.m4399.recharge.utils.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class SystemUtils {
    /** Null when the context is null or the package is unknown. */
    public static ApplicationInfo getAppInfo(Context context) {
        try {
            // Flags 0 loads no meta-data. A null context ends in the catch and returns null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
