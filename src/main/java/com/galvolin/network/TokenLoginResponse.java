/*
 * Maps a token-login reply for LoginRequest: code 0 passes user id, nickname, login token,
 * platform name and third-party uid, -16 the token-invalid message, and other codes the common
 * message.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

class TokenLoginResponse implements Response {

    final LoginRequest request;

    TokenLoginResponse(LoginRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        JSONObject data = result.getData();
        switch (errorCode) {
            case 0:
                // The token passed on is the reply's login_token, not the one sent; a missing
                // field becomes an empty string.
                request.onLoginSuccess(data.optString("user_id"), data.optString("nickname"), data.optString("login_token"),
                        data.optString("platform_name"), data.optString("tp_uid"));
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
