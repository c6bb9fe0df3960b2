/*
 * When the progress dialog goes away, resets the bind state to 0 and drops any cancel still
 * pending.
 */
package com.galvolin.ui.user;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final BindPhoneFragment fragment;

    ProgressDismissListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.state = 0;
        fragment.pendingCancel = false;
    }
}
