/*
 * Maps the bind-email result code to a callback on the request. Code 0 calls onSuccess with the
 * email captured at construction, three codes get specific messages, and any other code falls back
 * to NetworkUtil's common message.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

class BindEmailResponse implements Response {

    final BindEmailRequest request;
    private final String email;

    BindEmailResponse(BindEmailRequest request, String email) {
        super();
        this.request = request;
        this.email = email;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        // Example: code 2 has no case here, so it reaches default, and getCommonErrorMessage
        // returns the timed-out text.
        switch (errorCode) {

            case 0: {
                request.onSuccess(email);
                break;
            }

            case -116:
                request.onError(errorCode, GalvolinString.email_format_incorrect);
                break;

            case -104: {
                request.onError(errorCode, GalvolinString.network_login_password_incorrect);
                break;
            }

            case -117: {
                request.onError(errorCode, GalvolinString.network_email_has_been_bound);
                break;
            }

            default: {
                request.onError(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
                break;
            }

        }
    }
}
