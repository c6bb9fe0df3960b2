package com.galvolin.ui.origin;

import android.content.DialogInterface;

/**
 * The dialog is up (state 2); a hide asked for while it was coming up runs now.
 */
class ProgressShowListener implements DialogInterface.OnShowListener {
    final RegisterFragment fragment;

    ProgressShowListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onShow(DialogInterface dialog) {
        fragment.state = 2;
        // A hide asked for before the dialog finished showing was held back; it runs now.
        if (fragment.cancelPending) {
            fragment.hideProgressDialog();
        }
    }
}
