package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

/**
 * Maps bind-email result codes to localized messages; unlisted codes use the shared network
 * messages.
 */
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
        switch (errorCode) {

            case 0: {
                request.onSuccess(email);
                break;
            }

            // errMsg is declared in this case without braces, so the cases after it reuse the same
            // variable.
            case -116:
                String errMsg = GalvolinString.email_format_incorrect;
                request.onError(errorCode, errMsg);
                break;

            case -104: {
                errMsg = GalvolinString.network_login_password_incorrect;
                request.onError(errorCode, errMsg);
                break;
            }

            case -117: {
                errMsg = GalvolinString.network_email_has_been_bound;
                request.onError(errorCode, errMsg);
                break;
            }

            default: {
                errMsg = NetworkUtil.getCommonErrorMessage(errorCode);
                request.onError(errorCode, errMsg);
                break;
            }

        }
    }
}
