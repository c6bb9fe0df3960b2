/*
 * Request to remove an email binding; it sends the same fields as BindEmailRequest but to the
 * unbind endpoint. UnbindEmailResponse gets the email so it can report it back.
 */
package com.galvolin.network;

import com.galvolin.utils.CryptoUtil;

public abstract class UnbindEmailRequest extends GalvolinRequest {

    public UnbindEmailRequest(final String uid, final String username, final String password, final String loginToken, final String email) {
        super();
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/unbind_email");
        addParam("user_id", uid);
        addParam("username", username);
        // Only the password is encrypted before sending; the user id, username, token and email go
        // as given.
        addParam("password", CryptoUtil.encrypt(password));
        addParam("login_token", loginToken);
        addParam("email", email);
        setResponse(new UnbindEmailResponse(this, email));
    }

    protected abstract void onError(int errorCode, String errMsg);

    protected abstract void onSuccess(String email);
}
