/*
 * Turns a pay-password change reply into callbacks: success hands back the uid, token and both
 * passwords held since construction, and errors map -104, -16 and the rest to messages.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

class PayPasswordModifyResponse implements Response {

    final PayPasswordModifyRequest request;
    private final String uid;
    private final String token;
    private final String oldPassword;
    private final String newPassword;

    PayPasswordModifyResponse(PayPasswordModifyRequest request, String uid, String token, String oldPassword, String newPassword) {
        this.request = request;
        this.uid = uid;
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        switch (errorCode) {
            case 0:
                // No username is kept or passed, unlike the login-password change handler.
                request.onSuccess(uid, token, oldPassword, newPassword);
                break;
            // -104 gets the pay-password message here.
            case -104:
                request.onError(errorCode, GalvolinString.network_pay_password_error);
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
