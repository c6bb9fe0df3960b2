/*
 * Handles the stay choice of the payment cancel dialog: it only dismisses the dialog, leaving the
 * payment page and its request running.
 */
package com.galvolin.ui.pay;

import android.content.DialogInterface;

/**
 * The user stays on the payment page.
 */
class CancelDismissListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    CancelDismissListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
