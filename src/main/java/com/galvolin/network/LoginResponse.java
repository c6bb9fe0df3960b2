/*
 * Handles a password-login reply for PasswordLoginRequest, holding the typed username and password
 * because only these stored values are passed on for them, not fields from the reply.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

/**
 * Passes the account on in notifyNormalLoginSuccess's order (mobile, username, password, userId,
 * nickname, token); the password is the one typed.
 */
class LoginResponse implements Response {

    final PasswordLoginRequest request;
    /**
     * Fallback used only when the reply has no username field.
     */
    private final String username;
    private final String password;

    LoginResponse(PasswordLoginRequest request, String username, String password) {
        this.request = request;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResponse(Result result) {
        int errorCode = result.getCode();
        JSONObject data = result.getData();
        switch (errorCode) {
            case 0:
                // optString gives an empty string for a missing field; only username falls back,
                // e.g. a reply without username after typing "player1" passes "player1".
                request.onSuccess(data.optString("mobile"), data.optString("username", username), password,
                        data.optString("user_id"), data.optString("nickname"), data.optString("login_token"));
                break;
            // -104 and -105 get login-specific messages; every other code, network codes included,
            // gets the common one.
            case -104:
                request.onError(errorCode, GalvolinString.network_login_password_incorrect);
                break;
            case -105:
                request.onError(errorCode, GalvolinString.network_username_error);
                break;
            default:
                request.onError(errorCode, NetworkUtil.getCommonErrorMessage(errorCode));
                break;
        }
    }
}
