/*
 * Return button handler for the register screen. It delegates to RegisterFragment.goBack, so that
 * fragment decides where back leads.
 */
package com.galvolin.ui.origin;

import android.view.View;

class RegisterReturnClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterReturnClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.goBack();
    }
}
