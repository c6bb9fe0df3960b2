/*
 * Turns a password-change reply into PasswordModifyRequest callbacks; on success it echoes the
 * account values it was built with, since the reply's data is never read.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

class PasswordModifyResponse implements Response {

    final PasswordModifyRequest request;
    /**
     * These come from the caller at construction; the reply supplies none of them.
     */
    private final String uid;
    private final String username;
    private final String token;
    private final String oldPassword;
    private final String newPassword;

    PasswordModifyResponse(PasswordModifyRequest request, String uid, String username, String token, String oldPassword, String newPassword) {
        this.request = request;
        this.uid = uid;
        this.username = username;
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        switch (errorCode) {
            case 0:
                request.onSuccess(uid, username, token, oldPassword, newPassword);
                break;
            // Here -104 means the old password was wrong, so it gets a different message than in
            // the login handlers.
            case -104:
                request.onError(errorCode, GalvolinString.network_ori_password_error);
                break;
            case -16:
                request.onError(errorCode, GalvolinString.network_token_invalid);
                break;
            default:
                request.onError(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
                break;
        }
    }
}
