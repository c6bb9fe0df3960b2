/*
 * Maps the server code of an ApiRequest reply to the request's callbacks: 0 calls onSuccess, three
 * known codes get their own message strings, and every other code gets the shared text from
 * NetworkUtil.getCommonErrorMessage.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

class ApiResponse implements Response {

    final ApiRequest request;

    ApiResponse(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        // Only the code is read and the reply's data is ignored; network failure codes such as -1
        // or 5 fall to default.
        switch (errorCode) {
            case 0:
                request.onSuccess();
                break;
            case -104:
                request.onFailure(errorCode, GalvolinString.network_login_password_incorrect);
                break;
            case -101:
                request.onFailure(errorCode, GalvolinString.username_exists);
                break;
            case -16:
                request.onFailure(errorCode, GalvolinString.network_token_invalid);
                break;
            default:
                request.onFailure(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
                break;
        }
    }
}
