package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.View;

import com.galvolin.utils.CryptoUtil;
import com.galvolin.utils.VerifyUtil;

import org.json.JSONObject;

/**
 * Checks username, password and its repeat (alert on the first bad one), then registers.
 */
class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Fields are trimmed before checking and sending, so surrounding spaces never reach the
        // server.
        final String username = fragment.usernameField.getText().trim();
        final String password = fragment.passwordField.getText().trim();
        // not a mobile number: login would send it as one
        if (!VerifyUtil.isValidUsername(username)) {
            fragment.usernameField.showAlert();
        } else if (!fragment.isValidPassword(password)) {
            fragment.passwordField.showAlert();
        } else if (!password.equals(fragment.confirmPasswordField.getText().trim())) {
            fragment.confirmPasswordField.showAlert();
        } else {
            // register: username, password (CryptoUtil.encrypt) -> no data read; -101 username taken
            new AccountRequest(fragment, "register") {
                @Override
                void onSuccess(JSONObject data) {
                    Bundle args = new Bundle();
                    args.putString("username", username);
                    // The plain password goes to the success screen for login; only the request
                    // sends it encrypted.
                    args.putString("password", password);
                    fragment.host().showAuthFragment(args);
                }
            }.addParam("username", username).addParam("password", CryptoUtil.encrypt(password)).connect();
        }
    }
}
