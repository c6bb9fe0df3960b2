package com.galvolin.ui.pay;

import android.content.DialogInterface;

/**
 * The result was shown and reported: close the payment.
 */
class TipConfirmListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    TipConfirmListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Dismiss before finish, so the dialog does not outlive its activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
