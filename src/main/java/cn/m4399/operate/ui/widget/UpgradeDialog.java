/*
 * Presents an upgrade offer. setUpgradeModel builds the details text, then showForced or
 * showOptional opens the dialog in one of two modes. The confirm button calls the confirm listener
 * but does not close the dialog itself. Cancelling reaches the cancel listener.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.m4399.common.BaseDialog;
import cn.m4399.operate.model.UpgradeModel;
import cn.m4399.recharge.utils.common.FtnnRes;

/** Offers the upgrade; a forced one keeps its mode (no cancel, force hint) when shown again. */
public class UpgradeDialog extends BaseDialog {
    private DialogListeners.OnConfirmListener confirmListener;
    private DialogListeners.OnCancelListener cancelListener;
    /**
     * Kept apart from the message view so each show method rebuilds the message from it. Showing
     * forced twice adds the hint only once, and showOptional drops it again.
     */
    private String details = "";

    public UpgradeDialog(Context context) {
        super(context);
        setText(titleView, FtnnRes.RStringStr("m4399_ope_dialog_update_title"));
        setButton(rightButton, FtnnRes.RStringStr("m4399_ope_update_now"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    public void setConfirmListener(DialogListeners.OnConfirmListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(DialogListeners.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setUpgradeModel(UpgradeModel model) {
        details = model.getVersionName() + "\n" + model.getDescription() + "\n"
                + FtnnRes.RStringStr("m4399_ope_dialog_size_label") + DownloadDialog.formatSize(model.getSize()) + "\n"
                + FtnnRes.RStringStr("m4399_ope_dialog_update_time") + model.getUpdateTime();
        setText(messageView, details);
    }

    public void showForced() {
        // Not cancelable, so the back key does not close the dialog and the cancel listener is not
        // called.
        setCancelable(false);
        setText(messageView, details + "\n\n" + FtnnRes.RStringStr("m4399_ope_update_force_hint"));
        // Replaces the left button's text and listener with null, undoing the "next time" action
        // set by showOptional.
        setButton(leftButton, null, null);
        show();
    }

    public void showOptional() {
        setCancelable(true);
        setText(messageView, details);
        setButton(leftButton, FtnnRes.RStringStr("m4399_ope_action_next_time"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() so the listener given to setCancelListener is told.
                cancel();
            }
        });
        show();
    }
}
