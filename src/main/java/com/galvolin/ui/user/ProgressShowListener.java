package com.galvolin.ui.user;

import android.content.DialogInterface;

/**
 * The dialog is up (state 2); a cancel asked for while it was coming up takes it down now.
 */
class ProgressShowListener implements DialogInterface.OnShowListener {
    final BindPhoneFragment fragment;

    ProgressShowListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.state = 2;
        // A cancel asked for before onShow is carried out only now, once the dialog is up.
        if (fragment.pendingCancel) {
            fragment.showRetryDialog();
        }
    }
}
