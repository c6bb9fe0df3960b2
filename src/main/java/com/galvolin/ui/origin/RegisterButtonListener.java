/*
 * Switches the host activity to the register screen when the login screen's register button is
 * clicked.
 */
package com.galvolin.ui.origin;

import android.view.View;

class RegisterButtonListener implements View.OnClickListener {
    final LoginFragment fragment;

    RegisterButtonListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.host().showRegisterFragment();
    }
}
