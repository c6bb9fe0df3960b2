/*
 * Handles a bind-mobile poll reply: 0 passes the bound mobile number, -16 the token message, and
 * any other code, -120 included, the common message.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

class SimpleApiResponse implements Response {

    final SimpleApiRequest request;

    SimpleApiResponse(SimpleApiRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        switch (errorCode) {
            case 0:
                // A missing mobile field is passed as an empty string.
                request.onSuccess(result.getData().optString("mobile"));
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
