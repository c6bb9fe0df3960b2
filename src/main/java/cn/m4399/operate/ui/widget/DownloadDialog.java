/*
 * Shows download progress in a dialog. setUpgradeModel fixes the total, and setProgress moves a
 * 1000-step bar and a "done / total" size line. setRetryListener switches the dialog to a failure
 * state with a retry button, and beginDownload clears that state for a new attempt. Cancelling
 * reaches the listener given to setCancelListener.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import com.lorvovia.Iron.m4399.R;

import cn.m4399.common.BaseDialog;
import cn.m4399.operate.model.UpgradeModel;
import cn.m4399.recharge.utils.common.FtnnRes;

/** Download progress against the model's size; after a failure it offers a retry button. */
public class DownloadDialog extends BaseDialog {
    public interface OnRetryListener {
        void onRetry();
    }

    private final ProgressBar progressBar;
    private final TextView sizeView;
    private final TextView statusView;
    private DialogListeners.OnCancelListener cancelListener;
    /**
     * Byte count taken from the model; until setUpgradeModel runs it is 0 and the bar stays empty.
     */
    private long total;

    public DownloadDialog(Context context) {
        super(context);
        setText(titleView, FtnnRes.RStringStr("m4399_ope_dialog_downloding_msg"));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(R.id.dialog_progress_bar);
        progressBar.setMax(1000);
        content.addView(progressBar);
        sizeView = addText(content, R.id.tv_download_size, 13);
        statusView = addText(content, R.id.tv_download_status, 13);
        setButton(leftButton, FtnnRes.RStringStr("m4399_ope_action_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the dialog's cancel listener below runs.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The field is read when the cancel happens, so a listener set after construction
                // still gets the call.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    static String formatSize(long bytes) {
        // 1048576 bytes is one MiB, so 1572864 bytes gives "1.5 MB"; Locale.US keeps a decimal
        // point whatever the device language.
        return String.format(Locale.US, "%.1f MB", bytes / 1048576f);
    }

    public void setCancelListener(DialogListeners.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setUpgradeModel(UpgradeModel model) {
        total = model.getSize();
        setProgress(0);
    }

    public void beginDownload() {
        setProgress(0);
        setText(statusView, null);
        // Passes null text and a null listener for the right button, undoing what setRetryListener
        // put there.
        setButton(rightButton, null, null);
    }

    public void setProgress(long current) {
        // Example: 5242880 of 20971520 bytes gives 5242880 * 1000 / 20971520 = 250; min caps the
        // value at 1000 when current passes total.
        progressBar.setProgress(total > 0 ? (int) Math.min(1000, current * 1000 / total) : 0);
        setText(sizeView, formatSize(current) + " / " + formatSize(total));
    }

    public void setRetryListener(final OnRetryListener listener) {
        setText(statusView, FtnnRes.RStringStr("m4399_ope_update_result_download_error"));
        setButton(rightButton, FtnnRes.RStringStr("m4399_ope_retry"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });
    }

    /** Closes the dialog: every caller (success, cancel, retry) is done with it. */
    public void endDownload() {
        dismiss();
    }
}
