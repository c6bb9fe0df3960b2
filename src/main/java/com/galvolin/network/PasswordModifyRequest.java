/*
 * Asks the user center to change an account password. The request is identified by user id,
 * username and login token, and the response keeps every input so onSuccess can hand them back to
 * the subclass.
 */
package com.galvolin.network;

import com.galvolin.utils.CryptoUtil;
import com.galvolin.utils.GalvolinString;

public abstract class PasswordModifyRequest extends GalvolinRequest {

    public PasswordModifyRequest(final String uid, final String username, final String token, final String oldPassword, final String newPassword) {
        super();
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/pwd_modify");
        addParam("user_id", uid);
        addParam("username", username);
        addParam("login_token", token);
        addParam("ori_password", CryptoUtil.encrypt(oldPassword));
        addParam("new_password", newPassword);
        loadingMessage = GalvolinString.network_loading_login;
        // The old and new passwords are passed to the response as given, not encrypted, so
        // onSuccess receives the values the caller supplied.
        setResponse(new PasswordModifyResponse(this, uid, username, token, oldPassword, newPassword));
    }

    protected abstract void onError(int errorCode, String errMsg);

    protected abstract void onSuccess(String uid, String username, String token, String oldPassword, String newPassword);
}
