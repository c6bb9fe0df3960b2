/*
 * Drives the in-app upgrade flow as a process-wide singleton. checkUpdate runs an UpdateChecker,
 * keeps the UpgradeModel and a Downloader when the result code is 1, and passes the UpgradeInfo to
 * the caller. autoCheckUpdate uses its own listener, which opens the upgrade dialog on code 1,
 * logs on code 0 and shows a result dialog otherwise. Confirming the dialog calls download, which
 * installs a local source or downloads one, with progress shown by downloadListener. init must
 * supply a context first, because the checker and every dialog use it.
 */
package cn.m4399.operate.control.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.UpgradeInfo;
import cn.m4399.operate.control.update.download.Downloader;
import cn.m4399.operate.model.UpdateResult;
import cn.m4399.operate.model.UpgradeModel;
import cn.m4399.operate.ui.widget.DialogListeners;
import cn.m4399.operate.ui.widget.DownloadDialog;
import cn.m4399.operate.ui.widget.ResultDialog;
import cn.m4399.operate.ui.widget.UpgradeDialog;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

public class UpgradeController {
    private static UpgradeController instance = null;

    protected Context mContext;
    private UpgradeModel upgradeModel;
    private Downloader   downloader;
    private UpdateChecker updateChecker;
    private UpgradeDialog  upgradeDialog;
    private DownloadDialog downloadDialog;

    /**
     * Becomes true after the first check result of any code. download and installApk read it
     * together with downloader.
     */
    private boolean checked = false;
    private boolean downloadRequested = false;
    /**
     * Shared by every download attempt of this instance and never reset here, so the limit covers
     * the instance's whole lifetime.
     */
    private RetryCounter retryCounter = new RetryCounter();

    private UpgradeController() {
    }

    /**
     * Creates the single instance lazily under the class lock.
     */
    public static UpgradeController getInstance() {
        synchronized (UpgradeController.class) {
            if (instance == null) {
                instance = new UpgradeController();
            }
            return instance;
        }
    }

    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * Clears the static reference so the next getInstance builds a fresh controller with new flags
     * and a new counter. This object keeps its own fields.
     */
    public void destroy() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * The listener runs on the main thread because the checker posts through a main-looper
     * Handler. A code other than 1 leaves any earlier model and downloader in place.
     */
    public void checkUpdate(final OperateCenter.OnCheckFinishedListener listener) {

        UpdateChecker.UpdateListener theUpdateListener = new UpdateChecker.UpdateListener() {
            @Override
            public void onUpdateResult(UpdateResult result) {
                FtnnLog.d("UpgradeController",
                        "Check update context finished, " + result);
                if (result.getCode() == 1) {
                    upgradeModel = result.getUpgradeModel();
                    downloader = Downloader.create(mContext, upgradeModel);
                }
                listener.onCheckResponse(result.getUpgradeInfo());
                // Make flag `checked` true
                checked = true;
            }
        };
        // Uses the context from init; each call builds a new checker, which getSourcePath later
        // reads.
        updateChecker = new UpdateChecker(mContext, theUpdateListener, new Handler(Looper.getMainLooper()));
        updateChecker.startCheck();
    }

    public void autoCheckUpdate() {
        boolean autoCheck = UpdateChecker.isAutoUpdateEnabled();
        FtnnLog.i("UpgradeController", "Auto check and update APK enabled? : " + autoCheck);
        if (autoCheck) {
            checkUpdate(checkListener);
        }
    }

    private OperateCenter.OnCheckFinishedListener checkListener = new OperateCenter.OnCheckFinishedListener(){
        @Override
        public void onCheckResponse(UpgradeInfo response) {
            int code = response.getResultCode();
            if (code == 1) {
                showUpgradeDialog();
            } else if (code == 0){
                FtnnLog.i("UpgradeController", response.getResultMsg());
            } else {
                // Error dialogs are shown only when the context is an Activity that is not
                // finishing.
                if (null != mContext && mContext instanceof Activity &&
                        !((Activity) mContext).isFinishing()) {
                    (new ResultDialog(mContext, code,
                            response.getResultMsg())).show();
                }
            }
        }
    };

    /**
     * Shows the upgrade dialog; it can't be cancelled when the upgrade is compulsory.
     */
    private synchronized void showUpgradeDialog() {
        // Builds a new dialog on each call. Confirming dismisses it and starts the download
        // through downloadListener.
        upgradeDialog = new UpgradeDialog(mContext);
        upgradeDialog.setConfirmListener(new DialogListeners.OnConfirmListener() {
            @Override
            public void onConfirm() {
                upgradeDialog.dismiss();
                retryDownload();
            }
        });
        upgradeDialog.setUpgradeModel(upgradeModel);
        // A compulsory upgrade gets no cancel listener and is shown with showForced.
        if (upgradeModel.isCompel()) {
            upgradeDialog.showForced();
        } else {
            upgradeDialog.setCancelListener(new DialogListeners.OnCancelListener() {
                @Override
                public void onCancel() {
                    upgradeDialog.dismiss();
                }
            });
            upgradeDialog.showOptional();
        }
    }

    public  void download(OperateCenter.OnDownloadListener downloadListener) {
        // Nothing happens without a completed check and a downloader, which is created only for
        // code 1.
        if (!checked || downloader == null) {
            FtnnLog.i("UpgradeController","Have you checked if new version available or have local available source?");
            return;
        }

        // A local source is installed from the checker's sourcePath; otherwise a download starts.
        // downloadRequested is set in both cases.
        boolean hasLocalSrc = downloader.haveLocalSrc();
        if (checked && hasLocalSrc) {
            downloader.install(updateChecker.getSourcePath());
        } else {
            downloader.download(downloadListener);
        }
        downloadRequested = true;
    }

    private  void retryDownload() {
        download(downloadListener);
    }

    private  void cancelDownload() {
        downloader.cancel();
    }

    /**
     * Both guards only log. Install still runs whenever a downloader exists.
     */
    public  void installApk() {
        if (!checked) {
            FtnnLog.d("UpgradeController","You have not check apk upgrade information...");
        }
        if ((downloader == null || !downloader.haveLocalSrc()) && !downloadRequested) {
            FtnnLog.d("UpgradeController","You have no downloaded source or local source to install...");
        }
        if (downloader != null) {
            downloader.install(updateChecker.getSourcePath());
        }
    }

    private  void releaseDownloader() {
        if (downloader != null) {
            downloader.release();
        }
    }

    /**
     * Download callback
     */
    private OperateCenter.OnDownloadListener downloadListener = new OperateCenter.OnDownloadListener() {

        @Override
        public void onDownloadStart() {
            // Each download gets a fresh progress dialog. For a compulsory upgrade it is made
            // non-cancelable, and cancelling through its listener reopens the upgrade dialog.
            downloadDialog = new DownloadDialog(mContext);
            downloadDialog.setCancelListener(new DialogListeners.OnCancelListener() {
                @Override
                public void onCancel() {
                    FtnnLog.d("UpgradeController", "cancel request download ");
                    cancelDownload();
                    downloadDialog.endDownload();
                    if (upgradeModel.isCompel()) {
                        upgradeDialog.show();
                    }
                }
            });
            downloadDialog.setUpgradeModel(upgradeModel);
            if (upgradeModel.isCompel()){
                downloadDialog.setCancelable(false);
            }
            downloadDialog.show();
            downloadDialog.beginDownload();
        }

        @Override
        public void onDownloadProgress(long current, long total) {
            // Only the current byte count is passed; total is not used here.
            downloadDialog.setProgress(current);
        }

        @Override
        public void onDownloadSuccess() {
            // The progress dialog is ended only if it is still showing, and then install runs with
            // the checker's sourcePath.
            if (null != downloadDialog && downloadDialog.isShowing()) {
                downloadDialog.endDownload();
            }
            downloader.install(updateChecker.getSourcePath());
        }

        @Override
        public void onDownloadFail(int errorCode, String msg) {
            Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();

            // Each failure uses up one retry only when the user is offered a retry; once the count
            // reaches the limit both dialogs close and the downloader is released.
            if (retryCounter.canRetry()) {
                retryCounter.incrementRetry();
                // The retry cancels the current download, resets the dialog and calls download
                // again with the same listener. With the default limit of 20, failures 1 to 20
                // offer a retry and the 21st closes the dialogs.
                downloadDialog.setRetryListener(new DownloadDialog.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        cancelDownload();
                        downloadDialog.endDownload();
                        retryDownload();
                    }
                });
            } else {
                Toast.makeText(mContext, FtnnRes.RStringStr("m4399_ope_retry_too_many_times"),
                        Toast.LENGTH_SHORT).show();
                downloadDialog.dismiss();
                upgradeDialog.dismiss();
                releaseDownloader();
            }
        }
    };
}
