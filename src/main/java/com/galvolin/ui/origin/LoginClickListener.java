package com.galvolin.ui.origin;

import android.view.View;

import com.galvolin.utils.CryptoUtil;

class LoginClickListener implements View.OnClickListener {
    final DefaultFragment owner;
    private final String username;
    private final String password;

    LoginClickListener(DefaultFragment defaultFragment, String str, String str2) {
        this.owner = defaultFragment;
        this.username = str;
        this.password = str2;
    }

    public void onClick(View v) {
        String verifyCode = this.owner.verifyCodeField.getText().trim();
        // With a code entered, it is checked locally and the password is sent encoded; with none,
        // a plain login request is made.
        if (!verifyCode.isEmpty()) {
            if (!this.owner.checkVerifyCode(verifyCode)) {
                this.owner.verifyCodeField.showAlert();
                return;
            }
            new LoginWithCodeRequest(this, this.username, verifyCode, CryptoUtil.encode(this.password)).connect();
            return;
        }
        new PlainLoginRequestHandler(this, this.username, this.password).connect();
    }
}
