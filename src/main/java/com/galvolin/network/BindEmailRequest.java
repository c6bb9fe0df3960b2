/*
 * Request to bind an email to an account; subclasses supply onSuccess and onError, and
 * BindEmailResponse calls them with the result.
 */
package com.galvolin.network;

import com.galvolin.utils.CryptoUtil;

public abstract class BindEmailRequest extends GalvolinRequest {

    public BindEmailRequest(final String uid, final String username, final String password, final String loginToken, final String email) {
        super();
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/bind_email");
        addParam("user_id", uid);
        addParam("username", username);
        // Only the password goes through CryptoUtil.encrypt; the other values are sent as given.
        addParam("password", CryptoUtil.encrypt(password));
        addParam("login_token", loginToken);
        addParam("email", email);
        // The email is handed to the response so onSuccess can report it back without reading the
        // params.
        setResponse(new BindEmailResponse(this, email));
    }

    protected abstract void onError(int errorCode, String errMsg);

    protected abstract void onSuccess(String email);
}
