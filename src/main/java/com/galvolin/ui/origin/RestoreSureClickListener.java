/*
 * Reads the code, new password and confirmation from RestorePasswordFragment and stops at the
 * first invalid one with that field's alert. Otherwise it posts reset_password with the fragment's
 * mobile. On success, it cancels the static resend countdown, shows a toast and returns to login;
 * errors leave the user on this screen.
 */
package com.galvolin.ui.origin;

import android.view.View;

import com.galvolin.utils.CryptoUtil;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

/**
 * Checks the code, the new password and its repeat, then resets the password and returns to
 * login.
 */
class RestoreSureClickListener implements View.OnClickListener {
    final RestorePasswordFragment fragment;

    RestoreSureClickListener(RestorePasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        String code = fragment.codeField.getText().trim();
        String password = fragment.newPasswordField.getText().trim();
        // Only emptiness is checked here; the server reports a wrong code.
        if (code.isEmpty()) {
            fragment.codeField.showAlert();
        } else if (!fragment.isValidPassword(password)) {
            fragment.newPasswordField.showAlert();
        } else if (!password.equals(fragment.confirmPasswordField.getText().trim())) {
            fragment.confirmPasswordField.showAlert();
        } else {
            // reset_password: mobile, code, new_password (CryptoUtil.encrypt) -> no data read; -102 wrong code
            new AccountRequest(fragment, "reset_password") {
                @Override
                void onSuccess(JSONObject data) {
                    // countdownTimer is static on the class, so it is reached without the fragment
                    // instance and stopped before leaving the screen.
                    RestorePasswordFragment.countdownTimer.cancel();
                    fragment.showMessage(GalvolinString.account_pwd_set_success);
                    fragment.host().showLoginFragment();
                }
            }.addParam("mobile", fragment.mobile).addParam("code", code)
                    .addParam("new_password", CryptoUtil.encrypt(password)).connect();
        }
    }
}
