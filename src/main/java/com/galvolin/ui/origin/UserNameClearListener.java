/*
 * Empties the login screen's username field on click by setting its text to an empty string.
 */
package com.galvolin.ui.origin;

import android.view.View;

class UserNameClearListener implements View.OnClickListener {
    final LoginFragment fragment;

    UserNameClearListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.usernameField.setText("");
    }
}
