package com.galvolin.ui.pay;

import android.content.DialogInterface;

/**
 * The user leaves the payment: stop loading the page, report the cancel and close.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    CancelConfirmListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // No request may have started yet; abort only one that exists.
        if (activity.payRequest != null) {
            activity.payRequest.abort();
        }
        // Reported before closing, so every confirmed leave produces a cancelled result.
        PayResultRunnable.report(activity, PayResultRunnable.CANCELLED);
        activity.finish();
    }
}
