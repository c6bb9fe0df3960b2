/*
 * Dialog button listener that passes a click on the exit dialog's positive button to the stored
 * callback's onConfirm; the dialog and button index arguments are not read.
 */
package com.galvolin.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ExitDialogHelper owner;
    private final ExitDialogHelper.ExitCallback callback;

    ConfirmClickListener(ExitDialogHelper exitDialogHelper, ExitDialogHelper.ExitCallback exitCallback) {
        this.owner = exitDialogHelper;
        this.callback = exitCallback;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.callback.onConfirm();
    }
}
