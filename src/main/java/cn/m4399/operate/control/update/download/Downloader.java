/*
 * Keeps at most one download thread per instance, tracked in task and guarded by synchronizing on
 * the Downloader. download posts the start callback, then starts a Task that streams the model's
 * URL into a temporary file, reporting throttled progress. After that it swaps the temporary file
 * into place and verifies it. Every callback is posted to the main handler and dropped once its
 * task is cancelled. The final result post also clears task, so a new download can start after
 * success or failure. cancel only sets the task's flag and drops it, leaving the thread to notice
 * between reads and delete its partial file.
 */
package cn.m4399.operate.control.update.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.model.UpgradeModel;
import cn.m4399.operate.util.FileHasher;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * Downloads the model's full APK to its file path (through a ".tmp" file) and installs it. Callbacks
 * run on the main thread: start, progress, then success or fail (17 network/IO, 4 MD5 mismatch);
 * a cancelled download reports nothing more.
 */
public class Downloader {
    public static final int FAIL_NETWORK = 17;
    public static final int FAIL_MD5 = 4;

    private final Context mContext;
    private final UpgradeModel model;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null when idle. download sets it, while cancel and the task's own final post clear it.
     */
    private Task task;

    private Downloader(Context context, UpgradeModel model) {
        mContext = context;
        this.model = model;
    }

    public static Downloader create(Context context, UpgradeModel model) {
        return new Downloader(context, model);
    }

    /** A file at the model's path that matches its MD5 (or its size when the reply gave no MD5). */
    public boolean haveLocalSrc() {
        File file = new File(model.getFilePath());
        return file.isFile() && verify(file);
    }

    private boolean verify(File file) {
        // With no MD5 in the model, only the byte length is compared with the model's size, so a
        // file of the right length passes whatever its contents.
        return StringUtils.isEmpty(model.getMd5()) ? file.length() == model.getSize()
                : model.getMd5().equalsIgnoreCase(FileHasher.md5(file));
    }

    public synchronized void download(OperateCenter.OnDownloadListener listener) {
        // A call while a task is running is ignored, and its listener never receives any callback.
        if (task != null) {
            return;
        }
        // The local t is captured so the start callback checks this task's flag even if task is
        // cleared or replaced before it runs.
        final Task t = task = new Task(listener);
        // Posted before the thread starts, and the main handler runs posts in order, so
        // onDownloadStart always comes before any progress or result from this task.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!t.cancelled) {
                    t.listener.onDownloadStart();
                }
            }
        });
        t.start();
    }

    /** Safe to call any time; the running transfer stops without a callback. */
    public synchronized void cancel() {
        if (task != null) {
            // The flag is volatile, so the download thread sees it at its next read. Clearing task
            // lets a new download begin at once.
            task.cancelled = true;
            task = null;
        }
    }

    /**
     * Starts the package installer on the downloaded APK. Updates are full APKs, never patches, so
     * the installed APK's path (sourcePath) is not needed.
     */
    public void install(String sourcePath) {
        File file = new File(model.getFilePath());
        if (!file.isFile()) {
            FtnnLog.i("Downloader", "Nothing to install at " + file);
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is required when the stored context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    public void release() {
        cancel();
    }

    private class Task extends Thread {
        final OperateCenter.OnDownloadListener listener;
        volatile boolean cancelled;
        /**
         * Starting at -1 means the first chunk always posts a progress call.
         */
        private int lastPermille = -1;

        Task(OperateCenter.OnDownloadListener listener) {
            super("Downloader");
            this.listener = listener;
        }

        @Override
        public void run() {
            File file = new File(model.getFilePath());
            File tmp = new File(file.getPath() + ".tmp");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(model.getUrl()).openConnection();
                // Both the connect and read timeouts are 15 seconds; a timeout throws and ends in
                // the network failure branch.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // Any status outside 200 to 299 counts as a failure; for example, 404 / 100 is 4,
                // which throws and is reported as FAIL_NETWORK.
                if (conn.getResponseCode() / 100 != 2) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                // When the server sends no length (-1), the model's size is used; if that is not
                // positive either, progress counts in 64 KB steps.
                long total = conn.getContentLength() > 0 ? conn.getContentLength() : model.getSize();
                long current = 0;
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[8192];
                    // The flag is checked before each read, so a cancel stops the loop within one
                    // 8 KB buffer.
                    for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        progress(current, total);
                    }
                } finally {
                    // The finally block closes both streams even when a read or write throws; the
                    // catch below then deletes the partial temporary file.
                    out.close();
                    in.close();
                }
                // A cancelled task deletes its partial file and returns without any callback.
                if (cancelled) {
                    tmp.delete();
                    return;
                }
                // The old file is removed first because File.renameTo onto an existing file may
                // fail on some platforms.
                file.delete();
                // A failed rename is reported with the same FAIL_MD5 code as a verification
                // failure, and whatever reached the final path is deleted.
                if (!tmp.renameTo(file) || !verify(file)) {
                    file.delete();
                    post(FAIL_MD5, "m4399_ope_check_md5_error");
                } else {
                    post(0, null);
                }
            } catch (Exception e) {
                FtnnLog.i("Downloader", "Download failed: " + e);
                tmp.delete();
                post(FAIL_NETWORK, "m4399_ope_update_result_download_error");
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /** Posts at most one progress call per 0.1% (per 64 KB when the total is unknown). */
        private void progress(final long current, final long total) {
            // For example, 5,000,000 of 10,000,000 bytes gives 500 permille. With no total,
            // 200,000 bytes >> 16 gives step 3.
            int permille = (int) (total > 0 ? current * 1000 / total : current >> 16);
            // The last chunk, where current equals total, is always posted, even if its permille
            // matches the previous one.
            if (permille == lastPermille && current != total) {
                return;
            }
            lastPermille = permille;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        listener.onDownloadProgress(current, total);
                    }
                }
            });
        }

        /** code 0 is success, else a failure with the named string as message. */
        private void post(final int code, final String msgRes) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Holding the lock makes the cancel check and clearing task atomic with
                    // cancel() and download().
                    synchronized (Downloader.this) {
                        if (cancelled) {
                            return;
                        }
                        // task is cleared only if it is still this task, since a cancel followed
                        // by a new download may already have replaced it.
                        if (task == Task.this) {
                            task = null;
                        }
                    }
                    if (code == 0) {
                        listener.onDownloadSuccess();
                    } else {
                        listener.onDownloadFail(code, FtnnRes.RStringStr(msgRes));
                    }
                }
            });
        }
    }
}
