/*
 * Checks for a newer build of the installed app on a background thread. It locates the APK, hashes
 * it, picks a download directory and posts the device id, version code and hash to the upgrade
 * endpoint. Every outcome, including storage and network errors, is wrapped in an UpdateResult and
 * handed to the listener through the executor, which posts onto the Handler passed in. sourcePath,
 * apkMd5 and storageDir are filled in that order by runCheck, and each later step reads the
 * earlier ones.
 */
package cn.m4399.operate.control.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Handler;

import cn.m4399.operate.core.SdkRuntime;
import cn.m4399.operate.util.FileHasher;
import cn.m4399.operate.model.UpdateResult;
import cn.m4399.recharge.utils.common.FtnnIOUtils;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.StringUtils;
import cn.m4399.recharge.utils.common.SystemUtils;
import cn.m4399.recharge.utils.common.network.HttpStack;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class UpdateChecker {

    protected Context    mContext;
    private UpdateListener listener;

    private String apkMd5;
    private String sourcePath;
    private String storageDir;
    /**
     * Wraps the Handler so that every listener call is posted to its thread instead of the check
     * thread.
     */
    private final Executor executor;
    private final HttpStack httpStack;

    public UpdateChecker(final Context context, UpdateListener listener, final Handler handler) {
        mContext = context;
        this.listener = listener;
        httpStack = HttpStack.newHttpStack();
        executor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }

    /**
     * Returns at once; the result arrives later through the listener.
     */
    public void startCheck() {
        new CheckThread().start();
    }

    /**
     * This check is responsible for:
     *
     * <li>Check if the storage ready or not.
     * <li>Calculate the apk's md5 and then check update to remote server.
     *
     */
    private void runCheck() {
        // Both APK steps report failure with code 3 and the storage-error key, the same as a
        // failed directory. The || skips hashing when no path was found.
        if (!readApkPath(mContext) || !computeApkMd5()) {
            notifyListener(new UpdateResult(3,
                    "m4399_ope_check_storage_error"));
            return;
        }

        // Storage not ready
        if (!prepareStorageDir()) {
            notifyListener(new UpdateResult(3,
                    "m4399_ope_check_storage_error"));
        } else {
            // Now check if new version available
            requestUpgrade();
        }
    }

    private boolean readApkPath(Context context) {
        boolean success = false;
        ApplicationInfo applicationInfo = SystemUtils.getAppInfo(context);
        if (applicationInfo != null) {
            // sourceDir is the installed APK's path; getSourcePath later hands it to the
            // installer.
            sourcePath = applicationInfo.sourceDir;
            success = true;
        }
        return success;
    }

    private boolean computeApkMd5() {
        boolean success = false;

        if (!StringUtils.isEmpty(sourcePath)) {
            File apkFile = new File(sourcePath);
            // Only an existing, readable file is hashed; anything else ends the check with the
            // storage error.
            if (apkFile != null && apkFile.exists() && apkFile.canRead()) {
                apkMd5 = FileHasher.md5(apkFile);
                success = true;
            }
        }

        return success;
    }

    private boolean prepareStorageDir() {
        boolean success = true;

        // With external storage the directory is its root plus m4399SDK, e.g. "/sdcard" gives
        // "/sdcard/m4399SDK". Otherwise the app cache directory is used.
        if (FtnnIOUtils.checkExternalStorage()) {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            storageDir = sdCardPath + File.separator + "m4399SDK";
        } else {
            storageDir = mContext.getCacheDir().getAbsolutePath();
        }

        // Ensure downloading storage ready.
        File storageFolder = new File(storageDir);
        // An existing directory counts as ready and only a failed mkdir gives false. mkdir creates
        // a single level, so the parent must already exist.
        if (storageFolder != null && !storageFolder.exists()) {
            if (storageFolder.mkdir()) {
                FtnnLog.v("CheckController","Check Storage finished, patch or new apk storage at " + storageDir);
            } else {
                success = false;
            }
        }

        return success;
    }

    private void requestUpgrade() {

        SdkRuntime env = SdkRuntime.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("device", env.getDeviceId());
        params.put("versioncode", String.valueOf(env.getGameSettings().getVersionCode()));
        params.put("md5File", apkMd5);

        final String chkUrl = "https://update.example/openapi/check-upgrade.html";
        // A blocking request made on the check thread. A null response maps to code 17 with the
        // network-error key.
        JSONObject response = httpStack.performRequest(chkUrl, params);

        FtnnLog.v("CheckController","check update context, params: " + params
                + ", result: " + response);

        if (response == null) {
            notifyListener(new UpdateResult(17,
                    "m4399_ope_update_result_network_error"));
        } else {
            // A response is passed on together with storageDir; UpdateResult turns it into a
            // result code.
            notifyListener(new UpdateResult(storageDir, response));
        }
    }

    private void notifyListener(final UpdateResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateResult(result);
            }
        });
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    /**
     * Whether to auto check the new version of apk.
     *
     */
    public static boolean isAutoUpdateEnabled() {
        return SdkRuntime.getInstance().getGameSettings().isAutoUpdate();
    }

    /**
     * Thread whose run performs the whole check, off the caller's thread.
     */
    private class CheckThread extends Thread implements Runnable {
        @Override
        public void run() {
            super.run();

            runCheck();
        }
    }

    public interface UpdateListener {
        public void onUpdateResult(UpdateResult result);
    }
}
