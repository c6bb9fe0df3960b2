/*
 * Login request that takes either a username or a mobile number in one input, and reports the
 * outcome through subclass callbacks via LoginResponse.
 */
package com.galvolin.network;

import com.galvolin.utils.CryptoUtil;
import com.galvolin.utils.GalvolinString;

public abstract class PasswordLoginRequest extends GalvolinRequest {

    public PasswordLoginRequest(final String username, final String password) {
        super();
        setRequestAddress(NetworkUtil.getPayUrl() + "/api/usercenter/login");
        // Exactly one of username and mobile carries the input; the other is sent as "0". isMobile
        // decides which one.
        if (!isMobile(username)) {
            addParam("username", username);
            addParam("mobile", "0");
        } else {
            addParam("username", "0");
            addParam("mobile", username);
        }
        addParam("password", CryptoUtil.encrypt(password));
        loadingMessage = GalvolinString.network_loading_login;
        // LoginResponse gets the plain password, while only the encrypted form is sent to the
        // server.
        setResponse(new LoginResponse(this, username, password));
    }

    protected abstract void onError(int errorCode, String errMsg);

    protected abstract void onSuccess(String mobile, String username, String password, String userId, String nickname, String loginToken);
}
