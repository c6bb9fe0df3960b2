/*
 * Changes the payment password of a logged-in user identified by user id and login token. No
 * username is sent, unlike the account password change, and results come back through the subclass
 * callbacks.
 */
package com.galvolin.network;

import com.galvolin.utils.CryptoUtil;
import com.galvolin.utils.GalvolinString;

public abstract class PayPasswordModifyRequest extends GalvolinRequest {

    public PayPasswordModifyRequest(final String uid, final String token, final String oldPassword, final String newPassword) {
        super();
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/paypwd_modify");
        addParam("user_id", uid);
        addParam("login_token", token);
        addParam("ori_password", CryptoUtil.encrypt(oldPassword));
        addParam("new_password", newPassword);
        loadingMessage = GalvolinString.network_loading_login;
        // The response holds the values as given and hands them back through onSuccess.
        setResponse(new PayPasswordModifyResponse(this, uid, token, oldPassword, newPassword));
    }

    protected abstract void onError(int errorCode, String errMsg);

    protected abstract void onSuccess(String uid, String token, String oldPassword, String newPassword);
}
