/*
 * When the dialog closes, RegisterFragment's progress state returns to 0 and any pending hide is
 * dropped, so the next show starts fresh.
 */
package com.galvolin.ui.origin;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final RegisterFragment fragment;

    ProgressDismissListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss(DialogInterface dialog) {
        fragment.state = 0;
        fragment.cancelPending = false;
    }
}
