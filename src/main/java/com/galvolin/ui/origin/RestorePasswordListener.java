/*
 * Click handler on the login screen that switches the host activity to the email password-restore
 * screen.
 */
package com.galvolin.ui.origin;

import android.view.View;

class RestorePasswordListener implements View.OnClickListener {
    final LoginFragment fragment;

    RestorePasswordListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.host().showPasswordFragment();
    }
}
