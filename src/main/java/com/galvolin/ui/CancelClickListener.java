/*
 * Dialog button listener that passes a click on the exit dialog's negative button to the stored
 * callback's onCancel; the dialog and button index arguments are not read.
 */
package com.galvolin.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ExitDialogHelper owner;
    private final ExitDialogHelper.ExitCallback callback;

    CancelClickListener(ExitDialogHelper exitDialogHelper, ExitDialogHelper.ExitCallback exitCallback) {
        this.owner = exitDialogHelper;
        this.callback = exitCallback;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.callback.onCancel();
    }
}
