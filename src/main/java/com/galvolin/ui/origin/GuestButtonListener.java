/*
 * Forwards a click to LoginFragment.guestLogin and adds no checks or state of its own.
 */
package com.galvolin.ui.origin;

import android.view.View;

class GuestButtonListener implements View.OnClickListener {
    final LoginFragment fragment;

    GuestButtonListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.guestLogin();
    }
}
