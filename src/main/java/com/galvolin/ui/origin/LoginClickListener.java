package com.galvolin.ui.origin;

import android.view.View;

import com.galvolin.utils.CryptoUtil;

class LoginClickListener implements View.OnClickListener {
    final DefaultFragment owner;
    private final String username;
    private final String password;

    LoginClickListener(DefaultFragment owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    public void onClick(View v) {
        String newPassword = this.owner.newPasswordField.getText().trim();
        // With a new password entered, it is checked locally and the old password is sent encoded; with none,
        // a plain login request is made.
        if (!newPassword.isEmpty()) {
            if (!this.owner.checkNewPassword(newPassword)) {
                this.owner.newPasswordField.showAlert();
                return;
            }
            new LoginWithCodeRequest(this, this.username, newPassword, CryptoUtil.encode(this.password)).connect();
            return;
        }
        new PlainLoginRequestHandler(this, this.username, this.password).connect();
    }
}
