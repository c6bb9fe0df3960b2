/*
 * Routes an email-unbind reply: success returns the email held since construction, as the reply's
 * data is not read, while -104 and -118 get their own messages and other codes the common one.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

class UnbindEmailResponse implements Response {

    final UnbindEmailRequest request;
    private final String email;

    UnbindEmailResponse(UnbindEmailRequest request, String email) {
        this.request = request;
        this.email = email;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        switch (errorCode) {
            case 0:
                request.onSuccess(email);
                break;
            case -104:
                request.onError(errorCode, GalvolinString.network_login_password_incorrect);
                break;
            case -118:
                request.onError(errorCode, GalvolinString.network_email_not_exists);
                break;
            default:
                request.onError(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
                break;
        }
    }
}
