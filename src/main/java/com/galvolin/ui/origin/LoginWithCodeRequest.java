/*
 * Replaces a guest account's password on behalf of a LoginClickListener. The constructor fills all
 * three params. On success, the stored username and new password go to LoginWithCodeRequestHandler
 * for the follow-up login.
 */
package com.galvolin.ui.origin;

import com.galvolin.utils.CryptoUtil;

import org.json.JSONObject;

/**
 * guest_set_password: username, ori_password (CryptoUtil.encode, as given), new_password
 * (CryptoUtil.encrypt) -> no data read; then logs in with the new password.
 */
class LoginWithCodeRequest extends AccountRequest {
    final LoginClickListener owner;
    private final String username;
    /**
     * Kept in plain form for that follow-up login; only the copy sent as a param is encrypted.
     */
    private final String newPassword;

    LoginWithCodeRequest(LoginClickListener owner, String username, String newPassword, String encodedOldPassword) {
        // owner.owner is the fragment that shows error toasts through AccountRequest.onError.
        super(owner.owner, "guest_set_password");
        this.owner = owner;
        this.username = username;
        this.newPassword = newPassword;
        addParam("username", username);
        addParam("ori_password", encodedOldPassword);
        addParam("new_password", CryptoUtil.encrypt(newPassword));
    }

    @Override
    void onSuccess(JSONObject data) {
        new LoginWithCodeRequestHandler(this, username, newPassword).connect();
    }
}
