package com.galvolin.ui.user;

import android.view.View;

/**
 * Checks the old password, the new one and its repeat; only the first failing field shows an
 * alert, and the request is sent only if all pass.
 */
class ModifyPasswordClickListener implements View.OnClickListener {
    final ModifyPasswordFragment fragment;

    ModifyPasswordClickListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so spaces at the ends never become part of a password.
        String oldPassword = fragment.oldPasswordField.getText().trim();
        String newPassword = fragment.newPasswordField.getText().trim();
        if (!fragment.isValidPassword(oldPassword)) {
            fragment.oldPasswordField.showAlert();
        } else if (!fragment.isValidPassword(newPassword)) {
            fragment.newPasswordField.showAlert();
        } else if (!newPassword.equals(fragment.repeatPasswordField.getText().trim())) {
            fragment.repeatPasswordField.showAlert();
        } else {
            new PasswordModifyCallback(fragment, oldPassword, newPassword).connect();
        }
    }
}
