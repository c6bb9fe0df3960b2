package com.galvolin.ui.user;

import android.view.View;

/**
 * Checks the username, the password and its repeat; only the first failing field shows an alert,
 * and the upgrade request is sent only if all pass.
 */
class RegularRegisterClickListener implements View.OnClickListener {
    final RegularRegisterFragment fragment;

    RegularRegisterClickListener(RegularRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String username = fragment.userNameField.getText().trim();
        String password = fragment.passwordField.getText().trim();
        // Fields are trimmed before checking and sending. The username is checked first, and only
        // the first failure alerts.
        if (!fragment.isValidUsername(username)) {
            fragment.userNameField.showAlert();
        } else if (!fragment.isValidPassword(password)) {
            fragment.passwordField.showAlert();
        } else if (!password.equals(fragment.repeatPasswordField.getText().trim())) {
            fragment.repeatPasswordField.showAlert();
        } else {
            new GuestUpgradeRequest(fragment, username, password).connect();
        }
    }
}
