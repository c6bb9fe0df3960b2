package com.galvolin.ui.user;

import com.galvolin.network.PasswordModifyRequest;
import com.galvolin.utils.CryptoUtil;

/**
 * Changes the login password and reports to the fragment's handler. The base sends the new
 * password as given, so it gets the digest, the form the server keeps (as login sends it).
 */
class PasswordModifyCallback extends PasswordModifyRequest {
    final ModifyPasswordFragment fragment;

    PasswordModifyCallback(ModifyPasswordFragment fragment, String oldPassword, String newPassword) {
        super(fragment.args.getString("userId"), fragment.args.getString("username"),
                fragment.args.getString("loginToken"), oldPassword, CryptoUtil.encrypt(newPassword));
        this.fragment = fragment;
    }

    @Override
    protected void onError(int errorCode, String errMsg) {
        // Errors reach the handler as what 2, with the message in obj; the error code is dropped.
        fragment.handler.obtainMessage(2, errMsg).sendToTarget();
    }

    @Override
    protected void onSuccess(String uid, String username, String token, String oldPassword,
            String newPassword) {
        // Success carries no data to the handler, only what 1.
        fragment.handler.sendEmptyMessage(1);
    }
}
