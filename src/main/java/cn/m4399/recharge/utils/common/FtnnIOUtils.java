package cn.m4399.recharge.utils.common;

import android.os.Environment;

public class FtnnIOUtils {
    /** Mounted and writable; scoped storage leaves the root unwritable, so the cache dir is used then. */
    public static boolean checkExternalStorage() {
        // A mounted volume can still be read-only, so both checks must pass.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
    }
}
