/*
 * Token login request: replies go through TokenLoginResponse, which calls onLoginSuccess with the
 * account fields or onFailure with a code and message.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

// POST /api/usercenter/token_login: params username, login_token; data user_id, nickname, login_token, platform_name, tp_uid.
public abstract class LoginRequest extends GalvolinRequest {

    public LoginRequest(String username, String token) {
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/token_login");
        addParam("username", username);
        addParam("login_token", token);
        // Replaces the default wording, so the progress dialog shows the login message.
        loadingMessage = GalvolinString.network_loading_login;
        setResponse(new TokenLoginResponse(this));
    }

    protected abstract void onFailure(int code, String msg);

    protected abstract void onLoginSuccess(String uid, String nick, String token, String platformName, String tpUid);
}
