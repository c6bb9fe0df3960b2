/*
 * Return button handler for the reset screen. It calls RestorePasswordFragment.goBack, so that
 * fragment decides where back leads.
 */
package com.galvolin.ui.origin;

import android.view.View;

class RestoreReturnClickListener implements View.OnClickListener {
    final RestorePasswordFragment fragment;

    RestoreReturnClickListener(RestorePasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.goBack();
    }
}
